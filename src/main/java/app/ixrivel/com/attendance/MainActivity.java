package app.ixrivel.com.attendance;

import Fragment.ShowLeaveFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ixrivel.com.attendance.EveryDayAttendance.DayAttendance;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LocationListener callbacks below are empty; positions are read from gpsTracker inside
 * onConnected, and the GoogleApiClient callbacks decide when that happens.
 */
public class MainActivity extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        OnMapReadyCallback,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private ImageView btnCheckIn;
    /**
     * Raised by the clock button before a fetch; onConnected reads it to decide whether to send a
     * clock request, and CheckInOperation and CheckOutOperation clear it only on a successful
     * reply.
     */
    public Boolean btnCheckInClicked = false;
    protected LocationManager locationManager;
    String strAdd = "";
    private TextView txtcheckin, txtlocation;
    private LinearLayout clocklinear;
    /**
     * One progress dialog shared by fetchLocation and all four background tasks; each of them
     * replaces the field with a new instance, so a dismiss call always acts on whichever dialog
     * was created last.
     */
    ProgressDialog pDialog;
    /**
     * Created in onCreate; its checkProviders result gates every location fetch, and onConnected
     * reads location, latitude, longitude and the detailed address from it.
     */
    private GPSTrack gpsTracker;
    /**
     * Assigned only in onMapReady, so it stays null until the map has loaded; every marker and
     * camera step in this class calls methods on it.
     */
    private GoogleMap mMap;
    private Button btnLoginIn;
    SessionManager sessionManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * location holds the address sent with check-in and check-out; attendanceid is the
     * UserLoginTimeId read back from the session just before clock-out.
     */
    String attendanceid, location, time;
    /**
     * Last coordinates read in onConnected; the background tasks reuse them when they draw the
     * marker that onConnected left pending.
     */
    double latitude, longitude;
    private static final String[] LOCATION_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    Location location1;
    /**
     * Replaced with a new client on each buildGoogleApiClient call; onRequestPermissionsResult
     * builds one only when none exists yet.
     */
    private GoogleApiClient googleApiClient;
    SupportMapFragment mapFragment;

    /**
     * Request code used when the no-connection dialogs open the system settings screen.
     */
    private static final int INTERNET_REQUEST_RESULT = 1;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
    /**
     * Request code for the fine-location prompt from askForPermission; onRequestPermissionsResult
     * reacts only to this code, so the startup prompt made with
     * REQUEST_CODE_SOME_FEATURES_PERMISSIONS has no branch there.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 919;
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 113;
    /**
     * Set to the application context in onCreate.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();

        // Runtime permissions exist from Android 6.0; only permissions not yet granted go into the
        // list, so when both are already held the list stays empty and no prompt appears. Earlier
        // versions grant them at install time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<>();
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionsList.size() > 0) {
                // Fine and coarse location are asked for in one system prompt; the user's answer
                // is not awaited here, so the rest of onCreate runs straight away.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }
        }
        // Session store read here for UserId, UserName, UserEmail and UserCheckIn, and written by
        // the tasks when the clock state changes.
        sessionManager = new SessionManager(getApplicationContext());

        txtlocation = (TextView) this.findViewById(R.id.txtlocation);
        clocklinear = (LinearLayout) findViewById(R.id.clockliner);

        txtcheckin = (TextView) this.findViewById(R.id.txtlogIn);
        btnCheckIn = (ImageView) findViewById(R.id.clockin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // createFromAsset throws when the asset is missing, so this path has to match the font
        // bundled under assets.
        Typeface face = Typeface.createFromAsset(getAssets(), "font/licidasans.ttf");
        txtcheckin.setTypeface(face);
        txtlocation.setTypeface(face);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's menu icon to the drawer; syncState draws the icon in its
        // closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of the default tint.
        navigationView.setItemIconTintList(null);

        //get the reference of the navigation-view's header
        View navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_final_leave);

        //get the views from the navgation header
        TextView headerUserName = (TextView) navHeaderView.findViewById(R.id.UserName);
        // Header views come from the header inflated just above, not from the activity layout.
        TextView headerUserEmail = (TextView) navHeaderView.findViewById(R.id.UserEmail);

        // UserId is read from the session on every creation, since every server request needs it.
        GlobalVariables.UserId = sessionManager.getDataofAny("UserId");

        // Name and email are read from the session only on the first pass after app start or
        // sign-out, because AlertDialogueForSignout sets the flag back to true; later creations
        // reuse the values already held in GlobalVariables.
        if (GlobalVariables.onceCheckedForNavName) {
            GlobalVariables.UserName = sessionManager.getDataofAny("UserName");
            GlobalVariables.UserEmail = sessionManager.getDataofAny("UserEmail");
            headerUserName.setText(GlobalVariables.UserName);
            headerUserEmail.setText(GlobalVariables.UserEmail);
            GlobalVariables.onceCheckedForNavName = false;
        } else {
            //set the value of variables in navigation bar
            headerUserName.setText(GlobalVariables.UserName);
            headerUserEmail.setText(GlobalVariables.UserEmail);
        }

        // Marks this instance as newly created so the onResume that follows onCreate does not
        // restart it; onResume clears the mark, and any later onResume restarts the screen.
        getIntent().setAction("Already created");

        //initializing the map
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously and calls onMapReady when done; until then mMap is null.
        mapFragment.getMapAsync(this);

        //checking location
        gpsTracker = new GPSTrack(MainActivity.this);
        //check if user is connected to internet or not
        if (CheckInternet.isConnectionAvailable(MainActivity.this)) {

            // Check if GPS enabled
            if (gpsTracker.checkProviders()) {
                // With a network and a provider available, the server is asked whether the user is
                // already clocked in, and that task's onPostExecute then starts the location
                // fetch. Without a provider, showGpsAlert offers the settings screen or ends the
                // app.
                txtlocation.setText("Fetching Location....");
                new AlreadySignInCheckOperation().execute(GlobalVariables.UserId);
            } else {
                showGpsAlert();
            }
        } else {
            // Non-cancelable dialog, also built the same way in the clock button handler and
            // refreshAddress: OK opens the system settings, Cancel shows a no-internet image over
            // the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("You need internet connection for this app. Please turn on mobile network or Wi-Fi.")
                    .setTitle("Unable to connect")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Started for a result under INTERNET_REQUEST_RESULT; on
                                    // return onResume restarts the screen, so the startup checks
                                    // run again.
                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(i, INTERNET_REQUEST_RESULT);
                                }
                            }
                    )
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(getApplicationContext(), "Please turn on mobile network or Wi-Fi.", Toast.LENGTH_SHORT).show();
                                    // The image view is looked up when the button is tapped and
                                    // made visible only from this path.
                                    ImageView iv = (ImageView) findViewById(R.id.nointernet);
                                    iv.setImageResource(R.drawable.nointernetconnection);
                                    iv.setVisibility(View.VISIBLE);
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }

        // Restores the last known clock state from the session before the server answers, so the
        // button and background match it at once; only the string 1 counts as clocked in, and any
        // other value, null included, shows clocked out.
        String CheckIn = sessionManager.getDataofAny("UserCheckIn");
        GlobalVariables.isCheckedIN = CheckIn;
        if ("1".equals(CheckIn)) {
            // In the clocked-in branch the status text keeps its layout default until the sign-in
            // check writes the start time.
            btnCheckIn.setImageResource(R.drawable.clockout);
            clocklinear.setBackgroundResource(R.drawable.appscreenclockgreene);
        } else {
            txtcheckin.setText("You Are Currently Clocked Out");
            btnCheckIn.setImageResource(R.drawable.clockin);
            clocklinear.setBackgroundResource(R.drawable.appscreenclockrede);
        }

        //btnCheckIn onclick
        btnCheckIn.setOnClickListener(new View.OnClickListener() {

            // A tap only starts a location fetch and raises btnCheckInClicked; the actual clock-in
            // or clock-out request goes out later from onConnected, once an address has been
            // resolved.
            @Override
            public void onClick(View v) {
                //check if user is connected to internet or not
                if (CheckInternet.isConnectionAvailable(MainActivity.this)) {

                    // Check if GPS enabled
                    if (gpsTracker.checkProviders()) {
                        // The flag is read only when onConnected fires, after this handler has
                        // returned, so raising it after fetchLocation still takes effect for this
                        // fetch.
                        fetchLocation();
                        btnCheckInClicked = true;
                        Toast.makeText(MainActivity.this, "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
                    } else {
                        // With no provider on, the flag stays as it was and no fetch starts.
                        showGpsAlert();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("You need internet connection for this app. Please turn on mobile network or Wi-Fi.")
                            .setTitle("Unable to connect")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                                            startActivityForResult(i, INTERNET_REQUEST_RESULT);
                                        }
                                    }
                            )
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Toast.makeText(getApplicationContext(), "Please turn on mobile network or Wi-Fi.", Toast.LENGTH_SHORT).show();
                                            ImageView iv = (ImageView) findViewById(R.id.nointernet);
                                            iv.setImageResource(R.drawable.nointernetconnection);
                                            iv.setVisibility(View.VISIBLE);
                                        }
                                    }
                            );
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog, then connects a new GoogleApiClient if fine location
     * is granted or asks for it otherwise; onConnected dismisses the dialog once an address is
     * found, and onPause dismisses it whenever the screen is left.
     */
    public void fetchLocation() {
        // The old dialog is dismissed before the field is replaced, because after that it could no
        // longer be reached.
        if (pDialog != null)
            pDialog.dismiss();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("please wait..Fetching Location");
        pDialog.show();

        // Below Android 6.0 the permission was granted at install time, so the client is built
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionLocation1 = ContextCompat.checkSelfPermission(MainActivity.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionLocation1 == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            } else {
                // On denial no client is built here; onRequestPermissionsResult builds one once
                // the user grants the permission.
                askForPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }

    /**
     * Clears onlyLatLong so onConnected takes its display-only branch, which compares the new fix
     * with the stored coordinates and redraws the marker but never sends a clock request; no
     * progress dialog is created here.
     */
    public void CheckOnlyLatNLon() {
        GlobalVariables.onlyLatLong = false;
        buildGoogleApiClient();
    }

    /**
     * Each call replaces googleApiClient with a new client that reports to this activity; connect
     * returns at once, and onConnected or onConnectionFailed follows later on the main thread.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returns the superclass result so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled by the return value below, whatever its id.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Forces a full refresh: onlyLatLong true sends onConnected down its full branch,
                // zeroed coordinates cannot both match a real fix because a 0,0 fix is skipped
                // there, and checkedLocation true makes that branch redraw the marker.
                GlobalVariables.onlyLatLong = true;
                GlobalVariables.CurrentLatitude = 0.0;
                GlobalVariables.CurrentLongitude = 0.0;
                GlobalVariables.checkedLocation = true;
                refreshAddress();
                break;
        }

        return true;
    }

    /**
     * Same network and provider checks as the clock button, but btnCheckInClicked is not raised
     * here, so the fetch is meant only to update the address and map.
     */
    public void refreshAddress() {
        if (CheckInternet.isConnectionAvailable(MainActivity.this)) {

            // Check if GPS enabled
            if (gpsTracker.checkProviders()) {
                fetchLocation();
                Toast.makeText(this, "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
            } else {
                showGpsAlert();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("You need internet connection for this app. Please turn on mobile network or Wi-Fi.")
                    .setTitle("Unable to connect")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(i, INTERNET_REQUEST_RESULT);
                                }
                            }
                    )
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(getApplicationContext(), "Please turn on mobile network or Wi-Fi.", Toast.LENGTH_SHORT).show();
                                    ImageView iv = (ImageView) findViewById(R.id.nointernet);
                                    iv.setImageResource(R.drawable.nointernetconnection);
                                    iv.setVisibility(View.VISIBLE);
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Shown from AlreadySignInCheckOperation's worker thread through runOnUiThread after a timeout
     * or I/O failure; Retry runs the same check again with the stored UserId, and Cancel leaves
     * the no-internet image showing.
     */
    public void CantConnectToServer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Your Network Connection is Slow")
                .setTitle("Unable to connect to Acme Server")
                .setCancelable(false)
                .setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A new task instance is created for the retry, because an
                                // AsyncTask can be executed only once.
                                new AlreadySignInCheckOperation().execute(GlobalVariables.UserId);
                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(getApplicationContext(), "Try again Clicking on the Navigation Icon on Top Left & then click on Attendace.", Toast.LENGTH_LONG).show();
                                ImageView iv = (ImageView) findViewById(R.id.nointernet);
                                iv.setImageResource(R.drawable.nointernetconnection);
                                iv.setVisibility(View.VISIBLE);
                            }
                        }
                );
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Called by GoogleApiClient after buildGoogleApiClient connects; the position is read from
     * gpsTracker, not from the client. When GlobalVariables.onlyLatLong is false (set by
     * CheckOnlyLatNLon) it does a display-only refresh and sets the flag back to true; when it is
     * true it runs the full path, which resolves the address, may redraw the map and sends the
     * clock request if btnCheckInClicked is set.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {

            // When no provider is on at connect time, nothing at all is done in this callback.
            if (gpsTracker.checkProviders()) {
                gpsTracker.getLocation();

                if (!GlobalVariables.onlyLatLong) {
                    System.out.println("changing locaiton  once again");
                    // Resetting the flag first means the display-only branch runs once for each
                    // CheckOnlyLatNLon call; the next connection takes the full branch.
                    GlobalVariables.onlyLatLong = true;

                    if (gpsTracker.location != null) {

                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        // A fix of exactly 0,0 is treated as no fix, while one zero coordinate is
                        // accepted: 0.0, 77.2 passes this test, and 0.0, 0.0 only prints a
                        // message.
                        if (latitude != 0 || longitude != 0) {
                            // Double.equals compares exact values, so any change in the last digit
                            // counts as a new position and causes a new address lookup below.
                            if ((GlobalVariables.CurrentLatitude.equals(latitude)) && (GlobalVariables.CurrentLongitude.equals(longitude))) {
                                System.out.println("Same isliye here");
                                pDialog.dismiss();
                                txtlocation.setText(GlobalVariables.CurrentLocation);
                                LatLng currentPosition = new LatLng(latitude, longitude);
                                // Adds a new marker at the unchanged spot; moveCamera centres on
                                // it and animateCamera then zooms to level 14.
                                mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));

                            } else {

                                System.out.println("not Same isliye here");
                                // The coordinates are stored before the null check below, so after
                                // a failed lookup the next display-only pass sees them as
                                // unchanged and shows the stored address, which may be null.
                                GlobalVariables.CurrentLocation = gpsTracker.getDetailedAddress(latitude, longitude);
                                GlobalVariables.CurrentLatitude = latitude;
                                GlobalVariables.CurrentLongitude = longitude;
                                if (GlobalVariables.CurrentLocation != null) {
                                    pDialog.dismiss();
                                    txtlocation.setText(GlobalVariables.CurrentLocation);
                                    // The marker is skipped while checkedLocation is true, which
                                    // the settings item and sign-out set; the text is still
                                    // updated.
                                    if (!GlobalVariables.checkedLocation) {
                                        LatLng currentPosition = new LatLng(latitude, longitude);
                                        mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));
                                    }
                                    if (GlobalVariables.CurrentLocation != null) {
                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                    } else {
                                        txtlocation.setText("Fetching Location...");
                                    }
                                } else {
                                    // A null address from getDetailedAddress leads to the
                                    // manual-location alert instead of an update.
                                    showUnableAlert();
                                }
                            }
                        } else {
                            System.out.println("Again Locaiton Find");
                        }

                        // Logged on every pass through this branch, including the skipped 0,0
                        // case.
                        Log.e("gpsTracker LatLng: ", latitude + "::" + longitude);


                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.

                        showGpsAlert();
                    }
                } else {
                    System.out.println("First Time locaiton  once again");

                    if (gpsTracker.location != null) {

                        // Full branch: reached when onlyLatLong is true, which is the case after a
                        // display-only pass and whenever the settings item or sign-out set it.
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                        if (latitude != 0 || longitude != 0) {
                            // The address is looked up every time on this branch, even when the
                            // coordinates match the stored ones.
                            GlobalVariables.CurrentLocation = gpsTracker.getDetailedAddress(latitude, longitude);

                            if (GlobalVariables.CurrentLocation != null) {
                                pDialog.dismiss();
                                txtlocation.setText(GlobalVariables.CurrentLocation);
                                // With checkedLocation false only the text and stored coordinates
                                // change; when the position moved, onlyLatLong goes false so the
                                // following task's onPostExecute draws the marker, or, with no
                                // task, the next connection takes the display-only branch.
                                if (!GlobalVariables.checkedLocation) {

                                    System.out.println("helloo true hai isliye yaha===11111");
                                    if ((GlobalVariables.CurrentLatitude.equals(latitude)) && (GlobalVariables.CurrentLongitude.equals(longitude))) {
                                        // Unchanged position: nothing is left pending, so no later
                                        // step redraws the map.
                                        GlobalVariables.onlyLatLong = true;
                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                    } else {
                                        System.out.println("helloo true hai isliye yaha===");
                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                        GlobalVariables.onlyLatLong = false;
                                        GlobalVariables.CurrentLatitude = latitude;
                                        GlobalVariables.CurrentLongitude = longitude;
                                    }

                                } else {
                                    // checkedLocation true, set by a settings refresh or sign-out,
                                    // keeps onlyLatLong true and draws the marker here itself when
                                    // the position changed.
                                    System.out.println("helloo true hai isliye yaha===22222");
                                    if ((GlobalVariables.CurrentLatitude.equals(latitude)) && (GlobalVariables.CurrentLongitude.equals(longitude))) {

                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                        GlobalVariables.onlyLatLong = true;
                                    } else {
                                        System.out.println("helloo true hai isliye yaha===33333");
                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                        // onlyLatLong stays true because the marker is drawn right
                                        // here, so the task that follows does not draw it again.
                                        GlobalVariables.onlyLatLong = true;
                                        GlobalVariables.CurrentLatitude = latitude;
                                        GlobalVariables.CurrentLongitude = longitude;
                                        LatLng currentPosition = new LatLng(latitude, longitude);
                                        mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));
                                    }
                                }
                                // Cleared so later fetches follow the checkedLocation-false rules
                                // above until the settings item or sign-out raise it again.
                                GlobalVariables.checkedLocation = false;
                                //if btnCheckIn Clicked
                                if (btnCheckInClicked) {
                                    // A tap while clocked in first asks the server again about the
                                    // open session before offering clock-out; while clocked out it
                                    // sends the check-in at once with the resolved address.
                                    if ("1".equals(GlobalVariables.isCheckedIN)) {
                                        new AlreadyCheckoutCheckOperation().execute(GlobalVariables.UserId);
                                    } else {
                                        // The address is copied into the field because the task's
                                        // arguments are read later on a worker thread.
                                        location = GlobalVariables.CurrentLocation;
                                        new CheckInOperation().execute(GlobalVariables.UserId, location);
                                    }
                                } else {
                                    // Without a tap the fetch only refreshes the address text.
                                    if (GlobalVariables.CurrentLocation != null) {
                                        txtlocation.setText(GlobalVariables.CurrentLocation);
                                    } else {
                                        txtlocation.setText("Fetching Location...");
                                    }
                                }
                            } else {
                                // Reached when the address lookup returns null; any pending clock
                                // request is then not sent.
                                showUnableAlert();
                            }
                        }

                        Log.e("gpsTracker LatLng: ", latitude + "::" + longitude);
                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.

                        showGpsAlert();
                    }
                }

            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings opens the location source settings; Cancel kills the app's own process, so choosing
     * it ends the app rather than only closing the dialog.
     */
    public void showGpsAlert() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Location Settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu ?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                }).create().show();
    }

    /**
     * Information only; Okay just closes the dialog and does not retry the fetch.
     */
    public void showUnableAlert() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Location Settings")
                .setMessage("Unable to locate you. Select manually on the map, or try again later...")
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                }).create().show();
    }

    /**
     * Reconnects the same client; onConnected then runs again and repeats the whole fetch logic,
     * including any clock request while btnCheckInClicked is still set.
     */
    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    /**
     * Failure is only logged with its message and resolution; nothing here dismisses the progress
     * dialog or retries.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e("Connection failed:", "ConnectionResult.getErrorMessage() = " + connectionResult.getErrorMessage());
        Log.e("Connection failed:", "ConnectionResult.getResolution() = " + connectionResult.getResolution());
    }

    /**
     * When the user has denied the permission before and the system asks for an explanation, a
     * non-cancelable dialog is shown whose Okay starts the request; otherwise the request starts
     * at once. The answer comes back in onRequestPermissionsResult under
     * PERMISSIONS_REQUEST_LOCATION.
     */
    private void askForPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // When the permission is already held, this method does nothing.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please grant permissions to use location functionality")
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {

                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Only the fine-location request code is handled. A denial shows an indefinite Snackbar whose
     * action calls askForPermission again; a grant builds a client only if none exists, which is
     * the case when fetchLocation reached askForPermission before any client was built.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_LOCATION: {
                // The result arrays are empty when the request is interrupted, and that case is
                // handled as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(findViewById(android.R.id.content),
                            "app requires you to grant the permissions",
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction("Permissions", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    askForPermission();
                                }
                            }).show();
                } else {
                    // When a client already exists, granting does not reconnect it, so a new fetch
                    // has to come from the button or the menu.
                    if (googleApiClient == null) {
                        buildGoogleApiClient();
                    }

                }
                return;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the progress dialog on every pause, so a fetch cut short by leaving the screen
        // does not leave it showing when the user returns.
        if (pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Every onResume after the first restarts the screen: onCreate sets the action, the first
     * onResume clears it, and a later one, after returning from settings or another screen, finds
     * null, starts a new MainActivity and finishes this one. The new instance runs onCreate again,
     * which repeats the startup server check and location fetch.
     */
    @Override
    protected void onResume() {
        super.onResume();


        String action = getIntent().getAction();
        // Prevent endless loop by adding a unique action, don't restart if action present
        if (action == null || !action.equals("Already created")) {
            Log.v("Example", "Force restart");
            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            // Runs on the instance that is being finished; it draws nothing unless this instance's
            // map has already loaded.
            setUpMapIfNeeded();
            finish();
        } else {
            // Remove the unique action so the next time onResume is called it will restart
            getIntent().setAction(null);
        }
    }

    //on back action
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it ask whether to
        // leave the app.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            closeConfirm();
        }
    }

    /**
     * EXIT clears the WebView cookies and then finishes this activity together with every activity
     * below it in the same task.
     */
    private void closeConfirm() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Are You Sure you want to Close the app?")
                .setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearCookiesAndCache(MainActivity.this);
                        finishAffinity();
                        // The toast uses the finishing activity as context and is shown after
                        // finishAffinity has been called.
                        Toast.makeText(MainActivity.this, "ACME, see you soon!!  :)", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("CONTINUE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.icon)
                .show();
    }

    /**
     * On Lollipop and newer the asynchronous removeAllCookies is used with no callback; older
     * versions use the older synchronous removeAllCookie, which is preceded by creating the
     * CookieSyncManager instance.
     */
    public void clearCookiesAndCache(Context context) {

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }
    /**
     * Attendance-related items start other activities, the leave-list item swaps a fragment into
     * this screen's main container, and the send item opens the sign-out confirmation. The drawer
     * is closed for every item, and returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            // Starts another MainActivity on top of this one; the new instance runs the full
            // onCreate startup again.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_slideshow) {
            Intent i = new Intent(getApplicationContext(), LeaveActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {

            // The replace is committed without being added to the back stack, so Back does not
            // undo it and goes straight to the drawer and exit logic.
            ShowLeaveFragment showLeaveFragment = new ShowLeaveFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .replace(R.id.relativeformain, showLeaveFragment, showLeaveFragment.getTag())
                    .commit();

        } else if (id == R.id.nav_attendance) {
            Intent i = new Intent(getApplicationContext(), DayAttendance.class);
            startActivity(i);

        } else if (id == R.id.nav_send) {
            // Sign-out does not happen at once; it waits for the confirmation dialog.
            AlertDialogueForSignout();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showGPSDisabledAlertToUser() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Turn ON your GPS to get better RESULTS.")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Stores the map; the print shows the current latitude field, which stays 0.0 until
     * onConnected has read a fix.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        System.out.println("latitude========" + latitude);
    }

    /**
     * Draws a marker at the stored global coordinates only when the map is ready; after sign-out
     * or a settings refresh those coordinates are 0.0, 0.0. Asking getMapAsync again just leads to
     * another onMapReady call.
     */
    private void setUpMapIfNeeded() {
        if (mMap != null) {
            mapFragment.getMapAsync(this);
            LatLng currentPosition = new LatLng(GlobalVariables.CurrentLatitude, GlobalVariables.CurrentLongitude);
            mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));
        }
    }

    //COMMON ALERT FOR CHECKOUT
    private void AlertcheckoutOperation() {
        // Confirming clock-out sends the UserLoginTimeId stored by the last successful check-in or
        // sign-in check, together with the last resolved address, to CheckOutOperation.
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Are you sure you want to ClockOut?")
                .setCancelable(false)
                .setPositiveButton("ClockOut",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                attendanceid = sessionManager.getDataofAny("UserLoginTimeId");
                                location = GlobalVariables.CurrentLocation;
                                new CheckOutOperation().execute(attendanceid, location);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Sign-out sets every GlobalVariables value this screen reads back to its start state: the
     * flags onceCheckedForNavName, checkedLocation and onlyLatLong become true, so the next login
     * reloads the name and takes the full location path; the coordinates become 0.0 and the
     * identity, address and clock state become null. A local database is deleted before
     * SessionManager ends the session.
     */
    private void AlertDialogueForSignout() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Are you sure you want to SignOut ?")
                .setCancelable(false)
                .setPositiveButton("SignOut",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                GlobalVariables.CurrentLocation = null;
                                GlobalVariables.CurrentLongitude = 0.0;
                                GlobalVariables.CurrentLatitude = 0.0;
                                GlobalVariables.UserEmail = null;
                                GlobalVariables.UserId = null;
                                GlobalVariables.isCheckedIN = null;
                                GlobalVariables.checkedLocation = true;
                                GlobalVariables.onceCheckedForNavName = true;
                                GlobalVariables.onlyLatLong = true;
                                // Deleted through the application context by name.
                                getApplicationContext().deleteDatabase("Electromac");
                                sessionManager.logoutUser(MainActivity.this);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    /**
     * True only when there is an active network that reports itself connected; the tasks'
     * onPreExecute methods use it to choose their dialog text, and every task still sends its
     * request either way.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        boolean isAvailable;
        if (netInfo != null && netInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
            Log.e("Network Testing", "***Available***");
        } else {
            Log.e("Network Testing", "***Not Available***");
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * Runs when the clock button is tapped while marked clocked in. It asks the server about the
     * session again with action SignInCheck; if the session is still open it refreshes the start
     * time and UserLoginTimeId and then asks for clock-out confirmation, and if not it switches
     * the screen to clocked out without sending anything.
     */
    class AlreadyCheckoutCheckOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setCancelable(false);
            // Offline, the dialog is set up and dismissed without ever being shown, and a toast
            // appears instead; the request below still runs.
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait..Checking You Are SignIn Or Not.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(MainActivity.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String Userid = params[0];
            URL url = null;
            String response = null;
            try {

                String data = "?action=SignInCheck";
                // UserId is URL-encoded as UTF-8; a null UserId makes encode throw, and the catch
                // below turns that into an error string.
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");


                String link = GlobalVariables.Login_Url + data;

                url = new URL(link);
                Log.e("Check out url---- url--", link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Only the first line of the body is read, so the server reply has to be a
                // single-line JSON object.
                response = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
            } catch (Exception ex) {
                // Any failure becomes a string starting with Exception:, which is not JSON, so
                // onPostExecute ends in its JSONException handler with no change beyond dismissing
                // the dialog.
                response = "Exception: " + ex.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // Dismissed before parsing so the dialog goes away even when the reply fails to parse.
            pDialog.dismiss();
            try {
                if (jsonResponse != null) {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null, strJsonUserLoginTimeId = null, strJsonDate = null, strJsonStat = null;
                    /*---get jsondata---*/
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    /*---get userid---*/
                    if (jsonResObj.has("userid")) {
                        strJsonUserLoginTimeId = jsonResObj.getString("userid");
                    }
                    /*---get Status---*/
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    /*---get Date---*/
                    if (jsonResObj.has("time")) {
                        strJsonDate = jsonResObj.getString("time");
                    }
                    Log.e("strJsonData", strJsonData);

                    // A message of true means a clock-in is still open; the userid in this reply
                    // is stored as UserLoginTimeId, the value later sent as uid at clock-out.
                    if ("true".equals(strJsonStat)) {
                        // Add and Retrive into sharedpref
                        try {
                            txtcheckin.setText("Clock Started at: " + strJsonDate);
                            btnCheckIn.setImageResource(R.drawable.clockout);
                            sessionManager.AddSpecificData("UserLoginTimeId", strJsonUserLoginTimeId);
                            GlobalVariables.isCheckedIN = "1";
                            sessionManager.AddSpecificData("UserCheckIn", "1");

                            clocklinear.setBackgroundResource(R.drawable.appscreenclockgreene);
                            // onlyLatLong false here means onConnected found a moved position and
                            // left the marker undrawn; it is drawn now and the flag set back.
                            if (!GlobalVariables.onlyLatLong) {
                                txtlocation.setText(GlobalVariables.CurrentLocation);
                                GlobalVariables.onlyLatLong = true;
                                LatLng currentPosition = new LatLng(latitude, longitude);
                                mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));

                            }
                        } catch (Exception e) {
                        }
                        // The confirmation comes after the state update, so Cancel leaves the
                        // screen showing clocked in with the refreshed start time.
                        AlertcheckoutOperation();
                        Log.e("response", strJsonData);
                    } else {
                        // Any other reply, including one with no message, marks the user clocked
                        // out in memory and in the session; btnCheckInClicked stays set, and the
                        // next tap fetches again and sends a check-in.
                        GlobalVariables.isCheckedIN = "0";
                        sessionManager.AddSpecificData("UserCheckIn", "0");
                        txtcheckin.setText("You are Currently Clocked Out");
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        clocklinear.setBackgroundResource(R.drawable.appscreenclockrede);
                        if (!GlobalVariables.onlyLatLong) {
                            txtlocation.setText(GlobalVariables.CurrentLocation);
                            GlobalVariables.onlyLatLong = true;
                            LatLng currentPosition = new LatLng(latitude, longitude);
                            mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));

                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Startup check, also run again from CantConnectToServer's Retry: the same SignInCheck request
     * with a connect timeout, after which it sets the clock state and starts the right kind of
     * location fetch.
     */
    class AlreadySignInCheckOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pDialog != null)
                pDialog.dismiss();
            // Any earlier dialog is dismissed first because Retry can start this task while a
            // previous dialog is still in the field.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setCancelable(false);
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait..Checking You Are Already CheckIn Or CheckOut.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(MainActivity.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String Userid = params[0];
            URL url = null;
            String response = null;
            // 40000 milliseconds, that is 40 seconds, applied to setting up the connection below.
            int TIMEOUT_VALUE = 40000;
            try {
                String data = "?action=SignInCheck";
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(TIMEOUT_VALUE);
                Log.e("Check in URl---url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                response = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.e("response", response);
                System.out.println("Response : " + response);
            } catch (SocketTimeoutException e) {
                System.out.println("More than111 " + TIMEOUT_VALUE + " elapsed.");
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Can't Connect To Server Connection Timeout", Toast.LENGTH_SHORT).show();
                        CantConnectToServer();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        CantConnectToServer();
                    }
                });
            }

            return response;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            if (pDialog != null)
                pDialog.dismiss();
            try {
                if (jsonResponse != null) {


                    Log.e("Already check in strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null, strJsonUserLoginTimeId = null, strJsonDate = null, strJsonStat = null;
                    /*---get jsondata---*/
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    /*---get userid---*/
                    if (jsonResObj.has("userid")) {
                        strJsonUserLoginTimeId = jsonResObj.getString("userid");
                    }
                    /*---get Status---*/
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("time")) {
                        strJsonDate = jsonResObj.getString("time");
                    }
                    Log.e("strJsonData", strJsonData);

                    // Both outcomes end in a location fetch. checkedLocation true or no stored
                    // address gives the full fetch with a progress dialog; otherwise
                    // CheckOnlyLatNLon refreshes the map without one. Example: on the first start
                    // after sign-out checkedLocation is true, so fetchLocation runs.
                    if ("true".equals(strJsonStat)) {
                        try {
                            txtcheckin.setText("Clock Started at: " + strJsonDate);
                            // The open session's id is saved so that a later clock-out can send it
                            // without asking the server again.
                            sessionManager.AddSpecificData("UserCheckIn", "1");
                            sessionManager.AddSpecificData("UserLoginTimeId", strJsonUserLoginTimeId);
                            btnCheckIn.setImageResource(R.drawable.clockout);
                            GlobalVariables.isCheckedIN = "1";
                            clocklinear.setBackgroundResource(R.drawable.appscreenclockgreene);
                            System.out.println("fetchLocation==" + GlobalVariables.checkedLocation);
                            if (GlobalVariables.checkedLocation) {
                                fetchLocation();
                            } else if (GlobalVariables.CurrentLocation == null) {
                                fetchLocation();
                            } else {
                                CheckOnlyLatNLon();
                            }

                        } catch (Exception e) {

                        }
                    } else {
                        // Any reply other than a true message, including an error reply without
                        // that field, is handled as clocked out.
                        GlobalVariables.isCheckedIN = "0";
                        sessionManager.AddSpecificData("UserCheckIn", "0");
                        txtcheckin.setText("You are Currently Clocked Out");
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        clocklinear.setBackgroundResource(R.drawable.appscreenclockrede);
                        System.out.println("fetchLocation==" + GlobalVariables.checkedLocation);

                        if (GlobalVariables.checkedLocation) {
                            fetchLocation();
                        } else if (GlobalVariables.CurrentLocation == null) {
                            fetchLocation();
                        } else {
                            CheckOnlyLatNLon();
                        }
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Sends action CheckIn with the user id and the resolved address. On a true message it stores
     * the returned userid as UserLoginTimeId, marks the user clocked in and clears
     * btnCheckInClicked; any other reply leaves the screen as it was, with btnCheckInClicked still
     * set.
     */
    class CheckInOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setCancelable(false);
            // Unlike the sign-in checks, this dialog is shown whether or not a network is found;
            // only its text changes.
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking in.");
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String Userid = params[0];
            String UserLocation = params[1];
            URL url = null;
            String response = null;
            try {
                String data = "?action=CheckIn";
                data += "&userId=" + URLEncoder.encode(Userid, "UTF-8");
                // uLocation carries the whole geocoded address text, URL-encoded so spaces and
                // commas survive in the query string.
                data += "&uLocation=" + URLEncoder.encode(UserLocation, "UTF-8");
                String link = GlobalVariables.Login_Url + data;


                url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.e("Check in Oreration    url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                response = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.e("Check in Response------response", response);
                System.out.println("Response : " + response);
            } catch (Exception ex) {
                // The error string is not JSON, so parsing below throws and only the stack trace
                // is printed.
                response = "Exception: " + ex.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null, strJsonUserLoginTimeId = null, strJsonDate = null, strJsonStat = null;
                    /*---get jsondata---*/
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    /*---get userid---*/
                    if (jsonResObj.has("userid")) {
                        strJsonUserLoginTimeId = jsonResObj.getString("userid");
                    }
                    /*---get time---*/
                    if (jsonResObj.has("time")) {
                        strJsonDate = jsonResObj.getString("time");
                    }
                    /*---get message---*/
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData", strJsonData);

                    // The userid returned here is stored as UserLoginTimeId and is what
                    // CheckOutOperation later sends as uid.
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        try {
                            txtcheckin.setText("Clock Started at: " + strJsonDate);
                            sessionManager.AddSpecificData("UserLoginTimeId", strJsonUserLoginTimeId);
                            GlobalVariables.isCheckedIN = "1";
                            sessionManager.AddSpecificData("UserCheckIn", "1");
                            btnCheckInClicked = false;
                            btnCheckIn.setImageResource(R.drawable.clockout);

                            clocklinear.setBackgroundResource(R.drawable.appscreenclockgreene);
                            // Draws the marker that onConnected left pending when the position
                            // moved, then sets the flag back to true.
                            if (!GlobalVariables.onlyLatLong) {
                                txtlocation.setText(GlobalVariables.CurrentLocation);
                                GlobalVariables.onlyLatLong = true;
                                LatLng currentPosition = new LatLng(latitude, longitude);
                                mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));

                            }
                        } catch (Exception e) {

                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }

    /**
     * Sends action Checkout with the stored UserLoginTimeId and the address as signoutLocation;
     * only a true message switches the screen and the session to clocked out.
     */
    class CheckOutOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setCancelable(false);
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Out.");
            } else {
                pDialog.setMessage("please wait... connecting to internet.");

            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] holds the UserLoginTimeId passed from AlertcheckoutOperation, not the user
            // id.
            String Userid = params[0];
            String UserLocation = params[1];
            URL url = null;
            String response = null;
            try {
                // The server receives the session id as uid, so a missing stored UserLoginTimeId
                // makes encode throw and no request is sent.
                String data = "?action=Checkout";
                data += "&uid=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&signoutLocation=" + URLEncoder.encode(UserLocation, "UTF-8");
                String link = GlobalVariables.Login_Url + data;

                url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.e("Check out url-----", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                response = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.e("response", response);
                System.out.println("Response : " + response);
            } catch (Exception ex) {
                response = "Exception: " + ex.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null, strJsonStat = null;
                    /*---get jsondata---*/
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    /*---get Status---*/
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData", strJsonData);

                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        // Clearing the flag means later fetches only refresh the display until the
                        // button is tapped again.
                        btnCheckInClicked = false;
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        txtcheckin.setText("You Are Currently Clocked Out");
                        clocklinear.setBackgroundResource(R.drawable.appscreenclockrede);

                        GlobalVariables.isCheckedIN = "0";
                        sessionManager.AddSpecificData("UserCheckIn", "0");
                        // The address text is refreshed whatever onlyLatLong holds; the block
                        // below also draws the marker when onConnected left it pending.
                        txtlocation.setText(GlobalVariables.CurrentLocation);

                        if (!GlobalVariables.onlyLatLong) {
                            txtlocation.setText(GlobalVariables.CurrentLocation);
                            GlobalVariables.onlyLatLong = true;
                            LatLng currentPosition = new LatLng(latitude, longitude);
                            mMap.addMarker(new MarkerOptions().position(currentPosition).title(GlobalVariables.CurrentLocation));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));

                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }

}
