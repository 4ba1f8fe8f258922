/*
 * Runs a clock-in/clock-out screen that combines the device's GPS position, a reverse-geocoded
 * address, a map marker and a remote attendance server. onCreateView and onResume read the
 * position into the fields and GlobalVariables, turn it into an address string, and start
 * AlreadySignInCheckOperation. The image button then picks AlreadyCheckoutCheckOperation or
 * CheckInOperation from db.getStatus(). Each of the four AsyncTask classes sends one GET request
 * to GlobalVariables.Login_Url, parses the first reply line as JSON and updates the button, text,
 * background and local database on the UI thread. They share the pDialog, time and finaldateresult
 * fields, and check-out only starts from the confirmation dialog opened after a "true" sign-in
 * check.
 */
package Fragment;

import Attendance.AttendanceInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ixrivel.com.attendance.DataBaseHelper;
import app.ixrivel.com.attendance.GPSTrack;
import app.ixrivel.com.attendance.GlobalVariables;
import app.ixrivel.com.attendance.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends Fragment implements OnMapReadyCallback{
    /**
     * Toggle button: its image is switched between the clockin and clockout drawables by
     * onCreateView, the click handler and the tasks' onPostExecute methods.
     */
    private ImageView btnCheckIn;
    private TextView txtlocation;
    private TextView txtcheckin;
    private Button btnLoginIn;
    /**
     * Created on the first onResume and kept for later resumes.
     */
    protected LocationManager locationManager;
    DataBaseHelper db;
    /**
     * Boxed values set from GPSTrack in onCreateView and onResume; setUpMapIfNeeded unboxes them.
     */
    Double latitude;
    Double longitude;
    /**
     * One progress dialog shared by all four tasks: each onPreExecute assigns a new one, and each
     * onPostExecute dismisses whatever the field holds when it runs, which may be a later task's
     * dialog.
     */
    ProgressDialog pDialog;
    /**
     * Filled from db.getUserName() and passed as the first argument to the sign-in check and
     * check-in tasks.
     */
    String id;
    /**
     * Marker title; getCompleteAddressString overwrites it only on a successful lookup, so a
     * failed lookup leaves the previous address in place.
     */
    String strAdd="";
    private GoogleMap googleMap;
    /**
     * Captured from GlobalVariables.CurrentLocation on each click; CheckOutOperation later sends
     * it as signoutLocation.
     */
    String location;
    /**
     * Read from db.getAttendanceUserid() only when the click finds status 1, and sent as uid by
     * CheckOutOperation.
     */
    String attendanceid;
    /**
     * Null until onMapReady runs; setUpMapIfNeeded does nothing while it is null.
     */
    private GoogleMap mMap;
    /**
     * Server time rewritten as hh:mm aa in Asia/Kolkata by the three tasks that parse a "time"
     * value.
     */
    String finaldateresult;
    /**
     * Raw "time" string from the last reply that had one; a reply without the key leaves the old
     * value, which is then parsed again.
     */
    String time;
    /**
     * Its background is switched between the green and red images together with the button image.
     */
    private LinearLayout clocklinear;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up location, address, map, font and button state, then asks the server for the real
        // sign-in state, whose reply may overwrite the state chosen from the local status here.
        View view=inflater.inflate(R.layout.fragment_sign_in, container, false);

        // GPSTrack is built with the context and getLocation is called before the latitude and
        // longitude getters are read.
        GPSTrack gps = new GPSTrack(getContext());
        gps.getLocation();
        // These fields are set here as well as in onResume, because setUpMapIfNeeded reads them
        // even when onResume finds GPS off.
        latitude = gps.getLatitude();
        GlobalVariables.CurrentLatitude=latitude;
        longitude = gps.getLongitude();
        GlobalVariables.CurrentLongitude=longitude;
        getCompleteAddressString(latitude, longitude);
        txtlocation=(TextView)view.findViewById(R.id.location);
        clocklinear=(LinearLayout)view.findViewById(R.id.clockliner);

        txtcheckin=(TextView) view.findViewById(R.id.txtlogIn);
        btnCheckIn=(ImageView)view.findViewById(R.id.clockin);
        txtlocation.setText(GlobalVariables.CurrentLocation);
        // The map arrives later through onMapReady, so mMap stays null for the rest of this
        // method.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        Typeface face=Typeface.createFromAsset(getActivity().getAssets(),"font/licidasans.ttf");
        txtcheckin.setTypeface(face);
        txtlocation.setTypeface(face);
        db=new DataBaseHelper(getActivity());
        id = db.getUserName();
        // Runs in the background; its onPostExecute can replace the button image, text and
        // background chosen from the local status just below.
        new AlreadySignInCheckOperation().execute(id);
        // Status 1 shows the clock-out image on green; any other value, including 0, shows the
        // clocked-out text on red.
        int status=db.getStatus();
            if(status == 1)
            {
                btnCheckIn.setImageResource(R.drawable.clockout);
                clocklinear.setBackgroundResource(R.mipmap.appscreenclockgreene);
            }
            else{
                txtcheckin.setText("You Are Currently Clocked Out");
                btnCheckIn.setImageResource(R.drawable.clockin);
                clocklinear.setBackgroundResource(R.mipmap.appscreenclockrede);
            }
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the status again at click time instead of reusing the value from
                // onCreateView, so database writes done by tasks since then are taken into
                // account.
                int status=db.getStatus();

                // Status 1 does not check out at once: AlreadyCheckoutCheckOperation asks the
                // server first, and only a "true" reply opens the confirmation whose LogOut button
                // sends attendanceid and location captured here.
                if(status==1){
                    btnCheckIn.setImageResource(R.drawable.clockout);
                    attendanceid=db.getAttendanceUserid();
                    location=GlobalVariables.CurrentLocation;
                    clocklinear.setBackgroundResource(R.mipmap.appscreenclockgreene);
                    new AlreadyCheckoutCheckOperation().execute(id);
                }
                else {
                    txtcheckin.setText("You Are Currently Clocked Out");
                    btnCheckIn.setImageResource(R.drawable.clockin);
                    location=GlobalVariables.CurrentLocation;
                    clocklinear.setBackgroundResource(R.mipmap.appscreenclockrede);
                    // Any status other than 1 sends a check-in with the user id and the current
                    // address string.
                    new CheckInOperation().execute(id, location);

                }
            }
        });

        return view;
    }
    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
        if (locationManager == null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }
        // Only the GPS provider is checked; an enabled network provider still leads to the alert.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            Toast.makeText(getContext(), "GPS is Enabled in your device", Toast.LENGTH_SHORT).show();
            GPSTrack gps = new GPSTrack(getContext());
            gps.getLocation();
             latitude = gps.getLatitude();
            GlobalVariables.CurrentLatitude=latitude;
            longitude = gps.getLongitude();
            GlobalVariables.CurrentLongitude=longitude;
            System.out.println("latitudeandar"+latitude);
            System.out.println("longitudeandar"+longitude);
        getCompleteAddressString(latitude,longitude);
        setUpMapIfNeeded();
        id = db.getUserName();
        // Runs again on each resume with GPS on, so coming back from the settings screen reloads
        // the server state.
        new AlreadySignInCheckOperation().execute(id);
        }
        else{
            showGPSDisabledAlertToUser();
        }

        // This second call also runs after the GPS-disabled alert. In that case it uses the
        // latitude and longitude that onCreateView or an earlier onResume stored.
        setUpMapIfNeeded();
    }
    /**
     * Shows a dialog that cannot be dismissed by back or outside taps, so the user must choose one
     * button. "Enable GPS" opens the system location settings, and returning from there runs
     * onResume again, which checks the provider once more.
     */
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Turn ON your GPS to get better RESULTS.")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        // Killing this process ends the app immediately; System.exit only runs if
                        // the process is still alive after the kill call.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Refreshes the map only after onMapReady has stored mMap. It also calls getMapAsync again, so
     * onMapReady runs again and adds its own marker from GlobalVariables besides the one added
     * here.
     */
    private void setUpMapIfNeeded() {
        if (mMap != null) {
            Log.d("MyMap", "setUpMapIfNeeded");
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            // The fields are Double objects, set in onCreateView and again in onResume.
            LatLng currentPosition = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions().position(currentPosition).title(strAdd));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
            // moveCamera centers the view at once; the animation then zooms to level 14 on the
            // same point.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));
        }
    }
    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        super.onPause();
    }
    /**
     * Returns true only when there is an active network and it reports connected. The tasks use it
     * only to decide whether to show the progress dialog; their request runs either way.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                Log.e("Network Testing","***Available***");

                return true;
            }
        }
        Log.e("Network Testing","***Not Available***");
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map so setUpMapIfNeeded can draw on it later.
        mMap = googleMap;
        // Uses the GlobalVariables copies of the position, which onCreateView and onResume set
        // together with the fields.
        LatLng currentPosition = new LatLng(GlobalVariables.CurrentLatitude, GlobalVariables.CurrentLongitude);
        mMap.addMarker(new MarkerOptions().position(currentPosition).title(strAdd));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 14.0f));
    }
    /**
     * Asks Geocoder for at most one address and joins all of its lines, each followed by a
     * newline; a two-line address "A","B" becomes "A\nB\n". On success both strAdd and
     * GlobalVariables.CurrentLocation change. A null list changes nothing, and any exception, such
     * as get(0) on an empty list or a lookup failure, is caught and leaves the previous values. It
     * always returns strAdd, and callers ignore it.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // getMaxAddressLineIndex is the highest index, not a count, hence <=; it is -1
                // when there are no lines, so the loop does not run.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(
                            "\n");
                }
                strAdd = strReturnedAddress.toString();
                GlobalVariables.CurrentLocation=strReturnedAddress.toString();
                System.out.println("My Current" + strReturnedAddress.toString());
            } else {
                System.out.println("My CurrentNo Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("My CurrentCanont get Address!");
        }
        return strAdd;
    }
    /**
     * Asks for confirmation before check-out; back and outside taps do not close it. LogOut starts
     * CheckOutOperation with the attendanceid and location fields from the last click; Cancel only
     * closes the dialog and leaves the local status as it was.
     */
    private void AlertcheckoutOperation()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you sure you want to LogOut")
                .setCancelable(false)
                .setPositiveButton("LogOut",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                new CheckOutOperation().execute(attendanceid,location);

                            }
                        });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Sends the same SignInCheck request as AlreadySignInCheckOperation, but a "true" reply leads
     * to the logout confirmation instead of a new database record.
     */
    class AlreadyCheckoutCheckOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the other tasks, this one builds the dialog from getContext().
            pDialog = new ProgressDialog(getContext());
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait..Checking You Are SignIn Or Not.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(getContext(), "NO Internet Connection", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected String doInBackground(String... arguments) {

            String Userid = arguments[0];
            String jsonResponse;
            try {
                String data = "?action=SignInCheck";
                data += "&" + "userid" + "=" + URLEncoder.encode(Userid, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                jsonResponse = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", jsonResponse);
                System.out.println("Response : " + jsonResponse);

            } catch (Exception e) {
                jsonResponse = "Exception: " + e.getMessage();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            JSONObject jsonResObj;
            try {
                if (jsonResponse != null) {
                    Log.e("strjsonresponse", jsonResponse);
                    jsonResObj = new JSONObject(jsonResponse);
                    String strJsonStat = null;
                    String strJsonData = null;

                    if (jsonResObj.equals("") == false) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("userid")) {
                         jsonResObj.getString("userid");
                    }
                    if (jsonResObj.has("message")) // checking false or true value
                        // in jsonResObj
                    {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("time")) {
                        time=jsonResObj.getString("time");
                    }
                    Log.e("strJsonData",strJsonData);
                    if ("true".equals(strJsonStat)) {
                        try {
                            // Reads "time" as UTC and shows it as 12-hour Kolkata time (UTC+5:30):
                            // a time part of 03:30:00 becomes 09:00 AM, with the AM/PM text in the
                            // default locale.
                            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date parsed = sourceFormat.parse(time);
                            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                            SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                            destFormat.setTimeZone(tz);
                            finaldateresult = destFormat.format(parsed);
                            System.out.println("Finaldate=="+finaldateresult);
                            txtcheckin.setText("Clock Started at:"+finaldateresult);
                            btnCheckIn.setImageResource(R.drawable.clockout);
                            clocklinear.setBackgroundResource(R.mipmap.appscreenclockgreene);
                        }catch(Exception ex){
                        }
                        // Outside the try, so the confirmation opens even when "time" is missing
                        // or cannot be parsed and the screen updates above were skipped.
                        AlertcheckoutOperation();
                        Log.e("response", strJsonData);
                    } else {
                        // This local shadows the fragment's field of the same name; db.getLastId()
                        // picks the record whose status is set to 0.
                        int id = db.getLastId();
                        db.updatestauts(id, 0);
                        txtcheckin.setText("You are Currently Clocked Out");
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        clocklinear.setBackgroundResource(R.mipmap.appscreenclockrede);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Checks with the server whether the user is already signed in. On a "true" reply it shows the
     * start time, records an AttendanceInfo through db.attendancedata and switches to the
     * clock-out image. It writes that record on every run with a "true" reply, and onCreateView
     * and onResume both start it.
     */
    class AlreadySignInCheckOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onCreateView and onResume both start this check; the earlier dialog is closed
            // before the shared field takes the new one.
            if (pDialog != null)
                pDialog.dismiss();
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait..Checking You Are SignIn Or Not.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(getActivity(), "NO Internet Connection", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected String doInBackground(String... arguments) {

            String Userid = arguments[0];
            String jsonResponse;
            try {
                String data = "?action=SignInCheck";
                data += "&" + "userid" + "=" + URLEncoder.encode(Userid, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                jsonResponse = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", jsonResponse);
                System.out.println("Response : " + jsonResponse);

            } catch (Exception e) {
                jsonResponse = "Exception: " + e.getMessage();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            JSONObject jsonResObj;
            try {
                if (jsonResponse != null) {
                    Log.e("strjsonresponse", jsonResponse);
                    jsonResObj = new JSONObject(jsonResponse);
                    String strJsonStat = null;
                    String strJsonData = null;
                    // Stays null when the reply has no "userid", and is then stored as null in the
                    // record.
                    String strJsonUserId = null;
                    if (jsonResObj.equals("") == false) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("userid")) {
                        strJsonUserId = jsonResObj.getString("userid");
                    }
                    if (jsonResObj.has("message")) // checking false or true value
                        // in jsonResObj
                    {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData",strJsonData);
                    if (jsonResObj.has("time")) {
                        time=jsonResObj.getString("time");
                    }
                    Log.e("strJsonData",strJsonData);
                    if ("true".equals(strJsonStat)) {
                        try {
                        // Time conversion as in AlreadyCheckoutCheckOperation: UTC in, hh:mm aa
                        // Kolkata time out.
                        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date parsed = sourceFormat.parse(time);
                        TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                        SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                        destFormat.setTimeZone(tz);
                            finaldateresult = destFormat.format(parsed);
                            System.out.println("Finaldate=="+finaldateresult);
                            txtcheckin.setText("Clock Started at:"+finaldateresult);
                        Log.e("response", strJsonData);
                        // The database write and the later image changes share the try with the
                        // date parse, so a missing or unparsable "time" skips all of them and
                        // leaves the screen as it was.
                        AttendanceInfo attendanceInfo = new AttendanceInfo();
                        attendanceInfo.setUserId(strJsonUserId);
                        attendanceInfo.setCheckIn(1);
                        // The record stores the formatted clock time, not the raw server string.
                        attendanceInfo.setDate(finaldateresult);
                        db.attendancedata(attendanceInfo);
                        btnCheckIn.setImageResource(R.drawable.clockout);
                        clocklinear.setBackgroundResource(R.mipmap.appscreenclockgreene);
                        }catch(Exception ex){
                        }
                    } else {
                        int id = db.getLastId();
                        db.updatestauts(id, 0);
                        txtcheckin.setText("You are Currently Clocked Out");
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        clocklinear.setBackgroundResource(R.mipmap.appscreenclockrede);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the check-out request with arguments in the order (attendance id, location), as
     * AlertcheckoutOperation passes them.
     */
    class CheckOutOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Out.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(getActivity(), "NO Internet Connection", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected String doInBackground(String... arguments) {

            String Userid = arguments[0];
            String UserLocation = arguments[1];
            String jsonResponse;
            try {
                String data = "?action=Checkout";
                data += "&" + "uid" + "=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&" + "signoutLocation" + "=" + URLEncoder.encode(UserLocation, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                jsonResponse = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", jsonResponse);
                System.out.println("Response : " + jsonResponse);

            } catch (Exception e) {
                jsonResponse = "Exception: " + e.getMessage();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            JSONObject jsonResObj;
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    jsonResObj = new JSONObject(jsonResponse);
                    String strJsonStat = null;
                    String strJsonData = null;
                    if (jsonResObj.equals("") == false) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("message")) // checking false or true value
                        // in jsonResObj
                    {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData",strJsonData);
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        int id = db.getLastId();
                        db.updatestauts(id, 0);
                        btnCheckIn.setImageResource(R.drawable.clockin);
                        txtcheckin.setText("You Are Currently Clocked Out");
                        clocklinear.setBackgroundResource(R.mipmap.appscreenclockrede);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when no response text came back at all.
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }
    /**
     * Sends a check-in for the user id with the current address, and on success records it locally
     * and switches the button to clock-out.
     */
    class CheckInOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking in.");
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(getActivity(), "NO Internet Connection", Toast.LENGTH_LONG).show();

            }
        }

        @Override
        protected String doInBackground(String... arguments) {

            String Userid = arguments[0];
            String UserLocation = arguments[1];
            String jsonResponse;
            try {
                String data = "?action=CheckIn";
                data += "&" + "userId" + "=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&" + "uLocation" + "=" + URLEncoder.encode(UserLocation, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                jsonResponse = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", jsonResponse);
                System.out.println("Response : " + jsonResponse);

            } catch (Exception e) {
                jsonResponse = "Exception: " + e.getMessage();
            }
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            JSONObject jsonResObj;

            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    jsonResObj = new JSONObject(jsonResponse);
                    String strJsonStat = null;
                    String strJsonUserId = null;
                    String strJsonData = null;
                    if (jsonResObj.equals("") == false) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("userid") ) {
                         strJsonUserId=jsonResObj.getString("userid");
                    }
                    if (jsonResObj.has("message")) {
                         strJsonStat=jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("time") ) {
                        time=jsonResObj.getString("time");
                    }
                    Log.e("strJsonData",strJsonData);
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        try{
                            // Same conversion as the other tasks: UTC "yyyy-MM-dd HH:mm:ss" in,
                            // hh:mm aa Kolkata time out.
                            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date parsed = sourceFormat.parse(time);
                            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                            SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                            destFormat.setTimeZone(tz);
                            finaldateresult = destFormat.format(parsed);
                            System.out.println("Finaldate=="+finaldateresult);
                            txtcheckin.setText("Clock Started at:"+finaldateresult);

                            // Unlike AlreadySignInCheckOperation, no date is set on this record.
                            // Because this block shares the try with the time parse, a bad or
                            // missing "time" also skips the database write and the image change.
                            AttendanceInfo attendanceInfo = new AttendanceInfo();
                        attendanceInfo.setUserId(strJsonUserId);
                        attendanceInfo.setCheckIn(1);
                        db.attendancedata(attendanceInfo);
                        btnCheckIn.setImageResource(R.drawable.clockout);
                        clocklinear.setBackgroundResource(R.mipmap.appscreenclockgreene);
                    }catch(Exception ex){

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }

}
