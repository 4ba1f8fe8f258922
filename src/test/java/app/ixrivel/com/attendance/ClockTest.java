/*
 * Checks MainActivity's clock screen for a signed-in user with user id 1 on the server. Each test
 * opens the screen and compares its label, clock image, address text and map camera with the
 * server's data and the session. The tests clock in with a tap, and clock out with a tap plus
 * confirmation, then confirm the result through ask. Others change the device state first, such as
 * the last fix, network info or enabled providers, and check the dialog or refreshed view that
 * follows. The last test swaps SignInFragment into the main layout and checks its progress and GPS
 * dialogs.
 */
package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import Fragment.SignInFragment;

import com.google.android.gms.maps.model.CameraPosition;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ClockTest extends AppTestBase {

    @Before
    public void signInAsha() {
        // Runs after AppTestBase's @Before, so the server and GPS fix already exist; this account
        // is user 1 in the server queries below.
        signIn("asha@example.com", "secret1");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int clockImage(MainActivity main) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the test can
        // tell clockin from clockout.
        return shadowOf(((ImageView) main.findViewById(R.id.clockin)).getDrawable()).getCreatedFromResId();
    }

    private static CameraPosition camera(MainActivity main) {
        // A one-element array lets the lambda set a value, since it can only capture effectively
        // final locals.
        final CameraPosition[] position = new CameraPosition[1];
        main.mapFragment.getMapAsync(map -> position[0] = map.getCameraPosition());
        // Relies on the callback having run before getMapAsync returns; otherwise this returns
        // null and the caller fails.
        return position[0];
    }

    @Test
    public void openWhileClockedOutShowsRedStateAddressMapAndUser() {
        MainActivity main = open(MainActivity.class);

        // Case is ignored here, while the clock-out test compares the same label exactly.
        assertTrue(text(main, R.id.txtlogIn).equalsIgnoreCase("You Are Currently Clocked Out"));
        assertEquals(R.drawable.clockin, clockImage(main));
        assertEquals(ADDRESS, text(main, R.id.txtlocation));
        assertEquals(LATITUDE, camera(main).target.latitude, 1e-9);
        // The map is expected centred on the fix at zoom 14.
        assertEquals(14.0f, camera(main).zoom, 0f);
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.UserName);
        assertEquals("Asha Verma", name.getText().toString());
    }

    @Test
    public void openWithAnOpenAttendanceShowsGreenStateAndItsTime() throws Exception {
        // The check-in is made on the server before the screen opens, so the screen must learn the
        // open state from the server; the label shows the reply's time.
        JSONObject open = ask("action=CheckIn&userId=1&uLocation=Office");

        MainActivity main = open(MainActivity.class);

        assertEquals("Clock Started at: " + open.getString("time"), text(main, R.id.txtlogIn));
        assertEquals(R.drawable.clockout, clockImage(main));
    }

    @Test
    public void tapWhileClockedOutClocksInWithTheAddress() throws Exception {
        MainActivity main = open(MainActivity.class);

        // With no open attendance, a tap clocks in straight away, without a confirmation dialog.
        main.findViewById(R.id.clockin).performClick();
        idle();

        JSONObject open = ask("action=SignInCheck&userid=1");
        assertEquals("true", open.getString("message"));
        assertEquals("Clock Started at: " + open.getString("time"), text(main, R.id.txtlogIn));
        assertEquals(R.drawable.clockout, clockImage(main));
        SessionManager session = new SessionManager(app);
        // Clocking in stores "1" as UserCheckIn, and the open row's id, SignInCheck's userid, as
        // UserLoginTimeId.
        assertEquals("1", session.getDataofAny("UserCheckIn"));
        assertEquals(open.getString("userid"), session.getDataofAny("UserLoginTimeId"));
    }

    @Test
    public void tapWhileClockedInAsksThenClocksOut() throws Exception {
        ask("action=CheckIn&userId=1&uLocation=Office");
        MainActivity main = open(MainActivity.class);

        main.findViewById(R.id.clockin).performClick();
        idle();
        // While clocked in, a tap only asks; nothing reaches the server until the positive button
        // is clicked.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to ClockOut?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("false", ask("action=SignInCheck&userid=1").getString("message"));
        // The newest row now has an out_time value instead of null.
        assertFalse(ask("action=getsignintime&uid=1").getJSONArray("totalattandence").getJSONObject(0).isNull("out_time"));
        assertEquals("You Are Currently Clocked Out", text(main, R.id.txtlogIn));
        assertEquals(R.drawable.clockin, clockImage(main));
        assertEquals("0", new SessionManager(app).getDataofAny("UserCheckIn"));
    }

    private void moveTo(double latitude, double longitude) {
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(latitude);
        moved.setLongitude(longitude);
        // Only GPS's last known location changes, and the screen shows it only after fetching the
        // location again.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
    }

    @Test
    public void refreshFetchesTheLocationAgain() {
        MainActivity main = open(MainActivity.class);
        moveTo(28.6315, 77.2167);
        // Edits the shared address object in place; the base @Before rebuilds the list for the
        // next test.
        DeviceGeocoder.addresses.get(0).setAddressLine(0, "Connaught Place");

        // The action_settings menu item makes the screen fetch the location and address again.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        idle();

        assertEquals("Connaught Place\nNew Delhi", text(main, R.id.txtlocation));
        // The camera follows the new fix, not the one set in the base @Before.
        assertEquals(28.6315, camera(main).target.latitude, 1e-9);
    }

    @Test
    public void noNetworkOrNoLocationEachShowTheirDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Null network info makes CheckInternet.isConnectionAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(MainActivity.class);
        assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The network is restored so the second open gets past the network check, while with both
        // providers off GPSTrack.checkProviders is false.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open(MainActivity.class);
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Location Settings", title.getText().toString());
    }

    @Test
    public void aFixSouthAndWestOfZeroIsUsedToo() throws Exception {
        // Both coordinates are below zero, yet the test expects the address and clock-in to work
        // as for any fix.
        moveTo(-22.9068, -43.1729);
        MainActivity main = open(MainActivity.class);
        assertEquals(ADDRESS, text(main, R.id.txtlocation));

        main.findViewById(R.id.clockin).performClick();
        idle();
        assertEquals("true", ask("action=SignInCheck&userid=1").getString("message"));
    }

    @Test
    public void aTapAtTheSamePlaceAfterARefusedClockInLeavesNoDialogOpen() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The device moves before the refused tap, so both taps below come from the same new
        // place.
        moveTo(28.6315, 77.2167);
        // The next clock-in is answered with message "false", as a refusal.
        serverRepliesWith("{\"message\":\"false\"}");
        main.findViewById(R.id.clockin).performClick();
        idle();

        main.findViewById(R.id.clockin).performClick();
        idle();
        // After the second tap, the most recent dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Fails on any ProgressDialog still showing; dialogs of other kinds are not checked.
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void theClockFragmentOpensWithOneCheckAtATimeAndWithGpsOff() {
        MainActivity main = open(MainActivity.class);
        // commitNow attaches the fragment at once, and idle lets the replies to its requests
        // arrive before the check.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.relativeformain, new SignInFragment()).commitNow();
        idle();
        assertNoProgressShowing();

        // Only GPS is switched off this time, and the fragment shows its own message for that.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.relativeformain, new SignInFragment()).commitNow();
        idle();
        AlertDialog gpsOff = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Turn ON your GPS to get better RESULTS.", ((TextView) gpsOff.findViewById(android.R.id.message)).getText().toString());
    }
}
