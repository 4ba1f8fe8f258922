/*
 * Gives every test a fresh server on a free port, a signed-out app state, and a device with
 * location permission, a GPS fix and one geocoder address. The @Before method rewrites the static
 * GlobalVariables fields to fixed starting values, so nothing left by an earlier test or activity
 * carries over. Subclasses drive the app through signIn and open, and check the server through
 * ask, which always goes to apiUrl. serverRepliesWith swaps in a second server for one test;
 * stopServer shuts down both servers. Because JUnit runs superclass @Before methods first, a
 * subclass's own @Before already has the server and device ready.
 */
package app.ixrivel.com.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.AttendanceServer;

/**
 * Runs the app against the stand-in server on a free port, on a device with the location
 * permission, a GPS fix and its address, and a network. AsyncTasks run on the calling thread;
 * their results arrive when the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTestBase {
    /**
     * The GPS fix given to the device; tests compare the map camera's target against LATITUDE.
     */
    static final double LATITUDE = 28.6139, LONGITUDE = 77.2090;
    /**
     * The two address lines set below, joined by "\n" as GPSTrack.getDetailedAddress joins them.
     */
    static final String ADDRESS = "12 Janpath\nNew Delhi";
    AttendanceServer server;
    /**
     * Set only by serverRepliesWith, so it stays null in most tests and stopServer checks it
     * first.
     */
    HttpServer otherServer;
    /**
     * Stays on the first server even after serverRepliesWith repoints Login_Url, so ask still
     * reaches the real data.
     */
    String apiUrl;
    Application app;

    @Before
    public void startServerAndDevice() throws Exception {
        server = new AttendanceServer(Paths.get("stubs", "server"));
        // Port 0 asks the system for a free port, and start returns the port actually bound, which
        // goes into the URL.
        apiUrl = "http://127.0.0.1:" + server.start(0) + "/app/api.php";
        // These static values outlive any single activity, so each is set to one fixed starting
        // value before every test.
        GlobalVariables.Login_Url = apiUrl;
        GlobalVariables.CurrentLocation = null;
        GlobalVariables.CurrentLatitude = 0.0;
        GlobalVariables.CurrentLongitude = 0.0;
        GlobalVariables.UserId = null;
        GlobalVariables.UserName = null;
        GlobalVariables.UserEmail = null;
        GlobalVariables.isCheckedIN = null;
        GlobalVariables.holiday = 1;
        GlobalVariables.checkedLocation = true;
        GlobalVariables.onceCheckedForNavName = true;
        GlobalVariables.onlyLatLong = true;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        app = RuntimeEnvironment.getApplication();
        // Granted so that GPSTrack.getLocation can read the fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is enabled here, so GPSTrack.getLocation takes this fix without reaching the
        // network provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 Janpath");
        address.setAddressLine(1, "New Delhi");
        // The list is static and some tests edit the address in it, so it is cleared and refilled
        // before each test.
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.addresses.add(address);
    }

    @After
    public void stopServer() {
        server.stop();
        if (otherServer != null) {
            otherServer.stop(0);
        }
    }

    /** Points the app at a server that answers every query with this one line. */
    void serverRepliesWith(String line) throws IOException {
        // Port 0 again picks a free port, bound to the loopback address only.
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", exchange -> {
            byte[] body = line.getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not the string's character count, so
            // non-ASCII replies are not cut short.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        otherServer.start();
        // Only the app's URL changes; apiUrl keeps pointing at the first server.
        GlobalVariables.Login_Url = "http://127.0.0.1:" + otherServer.getAddress().getPort() + "/app/api.php";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's reply to a query, as the app would get it. */
    JSONObject ask(String query) throws Exception {
        // Reads a single line as LoginOperation does; the query is passed without "?", so
        // ask("action=SignInCheck&userid=1") requests apiUrl?action=SignInCheck&userid=1.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(apiUrl + "?" + query).openStream()))) {
            return new JSONObject(in.readLine());
        }
    }

    /** Signs in through LoginActivity, as a user does, and returns the activity it opens next. */
    Intent signIn(String email, String password) {
        // No session is stored at this point, so setup shows the form instead of jumping to
        // MainActivity.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.email)).setText(email);
        ((EditText) login.get().findViewById(R.id.password)).setText(password);
        login.get().findViewById(R.id.btn_login).performClick();
        // The click has already run the request; idling delivers onPostExecute, which stores the
        // session and starts MainActivity on success.
        idle();
        // Null when sign-in fails, because no activity is started then.
        return shadowOf(login.get()).getNextStartedActivity();
    }

    /** A table row's cells, joined by "|". */
    static String row(TableLayout table, int index) {
        // Expects every child to be a TableRow of TextViews; anything else throws
        // ClassCastException.
        TableRow row = (TableRow) table.getChildAt(index);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Cells "a" and "b" give "a|b", with no separator before the first cell.
            cells.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return cells.toString();
    }

    <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Lets replies to tasks started during setup arrive before the activity is returned to the
        // test.
        idle();
        return activity;
    }
}
