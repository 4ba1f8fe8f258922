/*
 * Shows the signed-in user's attendance records in a table, fetched from the server one page at a
 * time. onCreate starts ShowAttendance, which requests the first page. After that, btn1 runs
 * ShowNextAttendance and btn2 runs ShowPreviousAttendance, and each sends the id of the last
 * record on the current page as the cursor. Every task shows a progress dialog and reads one line
 * of JSON in the background. It then adds a header row and one row per record to tl and sets new
 * listeners on both buttons. The tasks share the activity fields n, lastidid, pDialog and tl, and
 * the drawer menu opens other screens or signs out.
 */
package app.ixrivel.com.attendance.EveryDayAttendance;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.ixrivel.com.attendance.DataBaseHelper;
import app.ixrivel.com.attendance.FinalLeave;
import app.ixrivel.com.attendance.GlobalVariables;
import app.ixrivel.com.attendance.LeaveActivity;
import app.ixrivel.com.attendance.MainActivity;
import app.ixrivel.com.attendance.R;
import app.ixrivel.com.attendance.SessionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging works through fields that outlive any single task. lastidid is written while a page is
 * built and read only when a button is clicked. Each paging task therefore sends whatever page was
 * built last, not the page that was showing when its listener was set.
 */
public class DayAttendance extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    int count = 0;
    /**
     * lastidid holds the id of the last record in the most recently built page, and both buttons
     * send it as the cursor. outtime holds the current row's out time, or the string "null" when
     * there is none; ShowAttendance and ShowPreviousAttendance write it here, while
     * ShowNextAttendance uses a local variable instead.
     */
    String firstid,lastidid,outtime;
    /**
     * Number of records in the latest page. It bounds the row loop and gives the index n-1 used to
     * read the cursor id.
     */
    int n;
    /**
     * Each task's onPreExecute replaces this dialog, and its onPostExecute dismisses whatever the
     * field holds at that moment.
     */
    ProgressDialog pDialog;
    TextView outDateTV, inDateTV, inTimeTV, companyTV, valueTV, outTimeTV, totaltime;
    /**
     * The table that every task writes into: a header row, then one row per record.
     */
    TableLayout tl, t2, t3;
    TableRow tr, tr1,tr2;
    /**
     * btn1 and btn2 get their click listeners only after a page has been built; btn1 loads the
     * next page and btn2 the previous one.
     */
    Button btn1, btn2, btnnext;
    private DataBaseHelper db;
    /**
     * Kept so that the sign-out dialog can hand the logout to it.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_day_attendance);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer indicator with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null turns off icon tinting, so the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);


        // The header is inflated in code and filled from GlobalVariables, so it shows whatever
        // user name and email are stored there when this screen opens.
        View navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_final_leave);
        TextView headerUserName = (TextView) navHeaderView.findViewById(R.id.UserName);
        TextView headerUserEmail = (TextView) navHeaderView.findViewById(R.id.UserEmail);
        headerUserName.setText(GlobalVariables.UserName);
        headerUserEmail.setText(GlobalVariables.UserEmail);

        // The table and buttons are looked up here because the tasks' onPostExecute adds rows to
        // tl and sets listeners on btn1 and btn2.
        tl = (TableLayout) findViewById(R.id.maintable);

        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);

        // Both helpers take the application context rather than the activity.
        db = new DataBaseHelper(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());

        // Starts the first load with the stored user id. doInBackground receives it as arg0[0].
        // The task is started last, so tl and the buttons are already assigned when it finishes.
        ShowAttendance task = new ShowAttendance();
        task.execute(GlobalVariables.UserId);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts the target activity without finishing this one, so screens stack up.
        // nav_attendance opens a fresh DayAttendance, which loads its own first page.
        if (id == R.id.nav_camera) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_slideshow) {
            Intent i = new Intent(getApplicationContext(), LeaveActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            Intent i = new Intent(getApplicationContext(), FinalLeave.class);
            startActivity(i);
        } else if (id == R.id.nav_attendance) {
            Intent i = new Intent(getApplicationContext(), DayAttendance.class);
            startActivity(i);
        } else if (id == R.id.nav_send) {
            // Sign-out is not immediate: the user must confirm it in a dialog first.
            AlertDialogueForSignout();
        }

        // The drawer closes for every item, sign-out included. Returning true shows the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns the time from dateStart to dateStop as "hours:minutes:seconds". Both strings must be
     * in "yyyy-MM-dd HH:mm:ss" form and are parsed in the same zone, so the zone cancels out of
     * the difference. The fields are not zero-padded, and any parse failure is caught, which
     * leaves the empty string as the result. For example, 09:00:00 to 17:30:15 on the same day
     * gives "8:30:15".
     */
    public String getTimeDiff(String dateStart, String dateStop) {
        String finalhours = "";
        //HH converts hour in 24 hours format (0-23), day calculation
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Splits the millisecond difference into parts. For 30615000 ms: seconds = 30615 % 60
            // = 15, minutes = 510 % 60 = 30, hours = 8 % 24 = 8, days = 0. Java's % keeps the
            // sign, so a stop time before the start time gives negative parts, such as "-1:0:0"
            // for one hour earlier.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // Whole days are folded back into the hour count, so the result never has a day field.
            // For example, 26 hours gives diffDays 1 and diffHours 2, so hours = 1 * 24 + 2 = 26
            // and the result is "26:0:0".
            if (diffDays > 0) {
                int days = Integer.parseInt(String.valueOf(diffDays));
                int hours = days * 24 + (int) diffHours;
                finalhours = String.valueOf(hours) + ":" + diffMinutes + ":" + diffSeconds;
            } else {
                // Under one day the hours are used as they are. Five minutes and three seconds
                // gives "0:5:3", unlike the padded "00:00:00" that the tasks show for rows with no
                // out time.
                finalhours = String.valueOf(diffHours) + ":" + diffMinutes + ":" + diffSeconds;
            }

        } catch (Exception e) {
            // An unparsable or missing date lands here, and the method then returns the empty
            // string it started with.
            e.printStackTrace();
        }
        return finalhours;
    }

    /**
     * Reports only whether the active network is connected. It does not check that the server can
     * be reached. Both outcomes are logged at error level.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        boolean isAvailable;
        if (networkInfo == null || !networkInfo.isConnected()) {
            Log.e("Network Testing", "***Not Available***");
            isAvailable = false;
        } else {
            Log.e("Network Testing", "***Available***");
            isAvailable = true;
        }
        return isAvailable;
    }


    /**
     * Builds the sign-out confirmation. All of the clearing happens only in the positive button's
     * handler.
     */
    private void AlertDialogueForSignout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // setCancelable(false) means the back key and outside taps do not close the dialog, so the
        // user must pick one of the two buttons.
        alertDialogBuilder.setMessage("Are you sure you want to SignOut").setCancelable(false)
                .setPositiveButton("SignOut",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Clears the stored user and location values and sets the three
                                // flags back to true before the session is ended.
                                GlobalVariables.CurrentLocation = null;
                                GlobalVariables.CurrentLongitude = 0.0;
                                GlobalVariables.CurrentLatitude = 0.0;
                                GlobalVariables.UserEmail = null;
                                GlobalVariables.UserId = null;
                                GlobalVariables.isCheckedIN = null;
                                GlobalVariables.checkedLocation = true;
                                GlobalVariables.onceCheckedForNavName = true;
                                GlobalVariables.onlyLatLong = true;

                                // Removes the app's local database by name before logging out.
                                deleteDatabase("Electromac");

                                // The logout itself is left to SessionManager, which is given this
                                // activity.
                                sessionManager.logoutUser(DayAttendance.this);
                            }
                        });


        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog; no stored value is changed.
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Loads the first page for the user id alone, with no cursor. Unlike the paging tasks, it does
     * not clear tl first and shows no toast when the message is not "true".
     */
    class ShowAttendance extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created on the UI thread here. It is shown only when a network is
            // available.
            pDialog = new ProgressDialog(DayAttendance.this);

            // The request in doInBackground still runs in the offline branch, because onPreExecute
            // cannot stop the task. It usually ends as an "Exception: " reply that onPostExecute
            // cannot parse.
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Getting your Attendance.");
                pDialog.setCancelable(false);
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                // This dialog was never shown, so dismissing it has no visible effect.
                // onPostExecute dismisses it again later.
                pDialog.dismiss();
                Toast.makeText(DayAttendance.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String Userid = arg0[0];
            String data = "";
            BufferedReader bufferedReader = null;
            try {
                // The query is built by hand, and only the user id is URL-encoded. This action
                // takes the id under "uid", while the paging actions use "userid" and "lastid".
                data = "?action=getsignintime";
                data += "&uid=" + URLEncoder.encode(Userid, "UTF-8");

                String link = GlobalVariables.Login_Url + data;

                Log.e("Time card Url", link);

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // An HTTP error status makes getInputStream throw, and the catch below turns that
                // into the returned text.
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String result;

                // Only the first line of the body is read, so the reply must be JSON on a single
                // line.
                result = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", result);
                System.out.println("Response : " + result);

                return result;
            } catch (Exception e) {
                // Every failure becomes text starting with "Exception: " instead of null. That
                // text is not JSON, so in onPostExecute the JSONObject constructor throws and the
                // outer catch swallows the error, leaving the table unchanged.
                return "Exception: "+e.getMessage();
            }
        }

        /**
         * Runs on the UI thread. It dismisses the dialog, parses the reply object, then builds the
         * header and one row per record inside an inner try, so a bad record cannot escape to the
         * outer handler.
         */
        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // Dismissed before any parsing, so the dialog closes on success and on failure alike.
            pDialog.dismiss();

            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);

                    // A reply that is not a JSON object, including the "Exception: " text from
                    // doInBackground, throws JSONException here and skips everything down to the
                    // outer catch.
                    JSONObject jsonResObj = new JSONObject(jsonResponse);


                    String strJsonData = null, strjsonintim = null, strJsonStat = null;
                    Object objJsonData = null;
                    if (!jsonResObj.equals("")) {
                        objJsonData = jsonResObj;
                        strJsonData = objJsonData.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    // Both "message" and "totalattandence" are optional. getString returns the
                    // array's JSON text, which is parsed back into a JSONArray below.
                    if (jsonResObj.has("totalattandence")) {
                        strjsonintim = jsonResObj.getString("totalattandence");
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(strjsonintim);
                        // n is reset for every page. When the array is empty, only the header is
                        // added and lastidid keeps its earlier value.
                        n = jsonArray.length();
                        System.out.println("lastuindex" + n);

                        // The header row is built fresh on each load. Its five labels are in the
                        // same order as the cells added to each data row.
                        tr1 = new TableRow(DayAttendance.this);
                        tr2 = new TableRow(DayAttendance.this);



                        TextView title1 = new TextView(DayAttendance.this);
                        TextView title2 = new TextView(DayAttendance.this);
                        TextView title3 = new TextView(DayAttendance.this);
                        TextView title4 = new TextView(DayAttendance.this);
                        TextView title5 = new TextView(DayAttendance.this);

                        // The first column gets 65 px of right padding and the others 5 px.
                        title1.setPadding(0, 0, 65, 0);
                        title2.setPadding(0, 0, 5, 0);
                        title3.setPadding(0, 0, 5, 0);
                        title4.setPadding(0, 0, 5, 0);
                        title5.setPadding(0, 0, 5, 0);

                        title1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);


                        title1.setTextSize(20);
                        title2.setTextSize(20);
                        title3.setTextSize(20);
                        title4.setTextSize(20);
                        title5.setTextSize(20);

                        title1.setTextColor(Color.WHITE );
                        title2.setTextColor(Color.WHITE );
                        title3.setTextColor(Color.WHITE );
                        title4.setTextColor(Color.WHITE );
                        title5.setTextColor(Color.WHITE );



                        title1.setText("In Date");
                        title1.setGravity( Gravity.CENTER_HORIZONTAL );
                        title2.setGravity( Gravity.CENTER_HORIZONTAL );
                        title3.setGravity( Gravity.CENTER_HORIZONTAL );
                        title4.setGravity( Gravity.CENTER_HORIZONTAL );
                        title5.setGravity( Gravity.CENTER_HORIZONTAL );
                        tr1.addView(title1);

                        title2.setText("Out Date");
                        tr1.addView(title2);

                        title3.setText("In Time");
                        tr1.addView(title3);

                        title4.setText("Out Time");
                        tr1.addView(title4);

                        title5.setText("Total Time");
                        tr1.addView(title5);
                        // The header is added before the record loop so that it sits at the top of
                        // the table.
                        tl.addView(tr1);

                        // Backgrounds can still be set after the views have been added to the row;
                        // they take effect when drawn.
                        title1.setBackgroundResource(R.drawable.borderradiuschange);
                        title2.setBackgroundResource(R.drawable.borderradiuschange);
                        title3.setBackgroundResource(R.drawable.borderradiuschange);
                        title4.setBackgroundResource(R.drawable.borderradiuschange);
                        title5.setBackgroundResource(R.drawable.borderradiuschange);

                        // One table row per record, in the order the server sent them.
                        for (int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // in_time must be present in "yyyy-MM-dd HH:mm:ss" form. A missing key
                            // gives "", whose parse throws and ends the build in the inner catch.
                            String intime = jsonObject.optString("in_time").toString();

                            // The raw out_time is kept only when it is a real value. Otherwise the
                            // string "null" is stored, and the date, time and total branches below
                            // test for that sentinel.
                            if (!jsonObject.optString("out_time").equals("null") && !jsonObject.optString("out_time").equals("0000-00-00 00:00:00")) {
                                outtime = jsonObject.optString("out_time").toString();
                            }else {
                                outtime = "null";
                            }
                            // This reads the same record, the last one on the page, on every pass,
                            // so lastidid ends up as that record's id. Inside the loop n is at
                            // least 1, so n-1 is a valid index.
                            lastidid = jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);

                            tr = new TableRow(DayAttendance.this);


                            // Both formats use the default zone, so the date column shows the day
                            // written in the server string with no zone shift. An in_time of
                            // 20:00:00 keeps its own day here, while the In Time column shows
                            // "01:30 AM".
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                            System.out.println(outputFormat.format(inputFormat.parse(intime)));
                            String intimefisrt = outputFormat.format(inputFormat.parse(intime));
                            inDateTV = new TextView(DayAttendance.this);
                            inDateTV.setText(intimefisrt);
                            inDateTV.setTextColor(Color.BLACK );

                            // Every data cell gets the same padding and the "rightborder"
                            // background, so the columns line up.
                            inDateTV.setPadding(10, 20, 35, 0);
                            inDateTV.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(inDateTV); //in date

                            // A record with no out time shows "--" here instead of being parsed.
                            outDateTV = new TextView(DayAttendance.this);

                            DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            if (outtime.equals("null")) {
                                outDateTV.setText("--");
                            } else {
                                String outtim = outputFormat1.format(inputFormat1.parse(outtime));
                                outDateTV.setText(outtim);
                            }

                            outDateTV.setTextColor(Color.BLACK );
                            outDateTV.setBackgroundResource(R.drawable.rightborder);
                            outDateTV.setPadding(10, 20, 35, 0);
                            tr.addView(outDateTV); //out date


                            // The In Time cell converts the string from UTC to Asia/Kolkata, which
                            // the date column above does not do.
                            inTimeTV = new TextView(DayAttendance.this);
                            DateFormat inputFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The server's UTC time is shown in Asia/Kolkata, as on the other pages.
                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                            // "hh" is the 12-hour field and "aa" adds the AM/PM marker of the
                            // default locale.
                            SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                            destFormat.setTimeZone(tz);
                            System.out.println("Time Zone Date--------" + destFormat.format(inputFormat3.parse(intime)));
                            // The in time is parsed again here instead of reusing the value from
                            // the log line; both calls give the same text.
                            String itime2 = destFormat.format(inputFormat3.parse(intime));
                            inTimeTV.setText(itime2); //in time
                            inTimeTV.setTextColor(Color.BLACK );
                            inTimeTV.setPadding(10, 20, 35, 0);
                            tr.addView(inTimeTV);
                            inTimeTV.setBackgroundResource(R.drawable.rightborder);


                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz1 = TimeZone.getTimeZone("Asia/Kolkata");
                            // "hh" is the 1-12 hour field, as for the in time, so 12:15 in Kolkata
                            // shows as "12:15 PM" in both columns.
                            DateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");
                            outputFormat2.setTimeZone(tz1);
                            // No out time gives "--", matching the Out Date column.
                            if (outtime.equals("null")) {
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText("--"); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            } else {
                                // Read as UTC and shown in Asia/Kolkata, like the in time.
                                String itime3 = outputFormat2.format(inputFormat3.parse(outtime));
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText(itime3); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            }

                            // A record with no out time shows the fixed "00:00:00". Otherwise
                            // getTimeDiff gives an unpadded span such as "8:30:15".
                            totaltime = new TextView(DayAttendance.this);
                            if (outtime.equals("null")) {
                                totaltime.setText("00:00:00");
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            } else {
                                // Both raw strings go to getTimeDiff, which parses them in one
                                // zone, so the shown span is not shifted the way the time columns
                                // are.
                                String diffii = getTimeDiff(intime, outtime);
                                totaltime.setText(diffii); //total time
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            }

                            // Each row spans the full table width, and its height wraps its cells.
                            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        }

                        int leftMargin = 30;
                        int topMargin = 10;
                        int rightMargin = 30;
                        int bottomMargin = 2;

                        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                                (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                        tr2.setLayoutParams(tableRowParams);



                        // The listeners are replaced after every successful build. They read
                        // lastidid when clicked, and both send the same cursor; which page comes
                        // back depends only on the action each task sends.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowNextAttendance task = new ShowNextAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowPreviousAttendance task = new ShowPreviousAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Logs the whole reply object as text.
                    Log.e("strJsonData", strJsonData);

                    // strJsonStat is null when "message" is missing, which counts as not "true".
                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply is only logged; the table stays as it was.
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }

    /**
     * Loads the page after the cursor and replaces the table contents. The steps mirror ShowAttendance,
     * except that a non-"true" message shows a toast.
     */
    class ShowNextAttendance extends AsyncTask<String, String, String> {

        /**
         * Unlike the first load, this clears the table, header included, before the network check.
         * The table is filled again only when onPostExecute parses a usable page.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            tl.removeAllViews();
            pDialog = new ProgressDialog(DayAttendance.this);

            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Getting your Attendance.");
                pDialog.setCancelable(false);
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(DayAttendance.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String Userid = arg0[0];
            // arg0[1] is the cursor: the id of the last record on the page shown when the button
            // was clicked.
            String lastid = arg0[1];
            String data = "";
            BufferedReader bufferedReader = null;
            try {
                // The server gets the action name, the user id and the cursor. The user id here
                // goes under "userid", not the "uid" used for the first page.
                data = "?action=ShowNextAttendance";
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&lastid=" + URLEncoder.encode(lastid, "UTF-8");

                String link = GlobalVariables.Login_Url + data;

                Log.e("Time card Url", link);

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String result;

                // As in the first load, only one line of the reply is read.
                result = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", result);
                System.out.println("Response : " + result);

                return result;
            } catch (Exception e) {
                // The error text fails JSON parsing in onPostExecute. Because the table was
                // already cleared, it stays empty, and no toast is shown on that path.
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // The dialog is closed before the reply is checked.
            pDialog.dismiss();

            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);

                    // Non-JSON replies throw here and go to the outer catch, which skips both the
                    // table and the toast.
                    JSONObject jsonResObj = new JSONObject(jsonResponse);


                    String strJsonData = null, strjsonintim = null, strJsonStat = null;
                    Object objJsonData = null;
                    if (!jsonResObj.equals("")) {
                        objJsonData = jsonResObj;
                        strJsonData = objJsonData.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("totalattandence")) {
                        // The records are held as array text until they are re-parsed in the inner
                        // try below.
                        strjsonintim = jsonResObj.getString("totalattandence");
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(strjsonintim);
                        // An empty array adds only the header, and lastidid stays at the previous
                        // page's id, so the next click sends the same cursor again.
                        n = jsonArray.length();
                        System.out.println("lastuindex" + n);

                        tr1 = new TableRow(DayAttendance.this);
                        tr2 = new TableRow(DayAttendance.this);



                        TextView title1 = new TextView(DayAttendance.this);
                        TextView title2 = new TextView(DayAttendance.this);
                        TextView title3 = new TextView(DayAttendance.this);
                        TextView title4 = new TextView(DayAttendance.this);
                        TextView title5 = new TextView(DayAttendance.this);

                        title1.setPadding(0, 0, 65, 0);
                        title2.setPadding(0, 0, 5, 0);
                        title3.setPadding(0, 0, 5, 0);
                        title4.setPadding(0, 0, 5, 0);
                        title5.setPadding(0, 0, 5, 0);

                        title1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);


                        title1.setTextSize(20);
                        title2.setTextSize(20);
                        title3.setTextSize(20);
                        title4.setTextSize(20);
                        title5.setTextSize(20);

                        title1.setTextColor(Color.WHITE );
                        title2.setTextColor(Color.WHITE );
                        title3.setTextColor(Color.WHITE );
                        title4.setTextColor(Color.WHITE );
                        title5.setTextColor(Color.WHITE );



                        title1.setText("In Date");
                        // This task centres the header labels both ways with Gravity.CENTER, while
                        // the other two tasks centre them only horizontally.
                        title1.setGravity( Gravity.CENTER );
                        title2.setGravity( Gravity.CENTER );
                        title3.setGravity( Gravity.CENTER );
                        title4.setGravity( Gravity.CENTER );
                        title5.setGravity( Gravity.CENTER );
                        tr1.addView(title1);

                        title2.setText("Out Date");
                        tr1.addView(title2);

                        title3.setText("In Time");
                        tr1.addView(title3);

                        title4.setText("Out Time");
                        tr1.addView(title4);

                        title5.setText("Total Time");
                        tr1.addView(title5);
                        tl.addView(tr1);

                        title1.setBackgroundResource(R.drawable.borderradiuschange);
                        title2.setBackgroundResource(R.drawable.borderradiuschange);
                        title3.setBackgroundResource(R.drawable.borderradiuschange);
                        title4.setBackgroundResource(R.drawable.borderradiuschange);
                        title5.setBackgroundResource(R.drawable.borderradiuschange);

                        for (int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String intime = jsonObject.optString("in_time").toString();
                            // A local variable hides the outtime field, so this task never changes
                            // the activity's shared out time.
                            String outtime;
                            // As in ShowAttendance, JSON null and the all-zero datetime both count as
                            // "no out time".
                            if (jsonObject.optString("out_time").equals("null") || jsonObject.optString("out_time").equals("0000-00-00 00:00:00")) {
                                outtime = "null";
                            } else {
                                outtime = jsonObject.optString("out_time").toString();
                            }
                            // As in ShowAttendance, this is the last id of the whole page, and it
                            // becomes the cursor for both buttons.
                            lastidid = jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("firstdataofelemet"+lastidid);

                            tr = new TableRow(DayAttendance.this);


                            // The date is formatted in the default zone without conversion, so it
                            // can show a different day from the In Time column for late times.
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                            System.out.println(outputFormat.format(inputFormat.parse(intime)));
                            String intimefisrt = outputFormat.format(inputFormat.parse(intime));
                            inDateTV = new TextView(DayAttendance.this);
                            inDateTV.setText(intimefisrt);
                            inDateTV.setTextColor(Color.BLACK );
                            title5.setGravity( Gravity.CENTER );
                            title5.setGravity( Gravity.CENTER );
                            title1.setGravity( Gravity.CENTER );
                            title2.setGravity( Gravity.CENTER );
                            title3.setGravity( Gravity.CENTER );
                            title4.setGravity( Gravity.CENTER );
                            inDateTV.setPadding(10, 20, 35, 0);
                            inDateTV.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(inDateTV); //in date

                            outDateTV = new TextView(DayAttendance.this);

                            DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            // "--" marks a record with no out time.
                            if (outtime.equals("null")) {
                                outDateTV.setText("--");
                            } else {
                                String outtim = outputFormat1.format(inputFormat1.parse(outtime));
                                outDateTV.setText(outtim);
                            }

                            outDateTV.setTextColor(Color.BLACK );
                            outDateTV.setBackgroundResource(R.drawable.rightborder);
                            outDateTV.setPadding(10, 20, 35, 0);
                            tr.addView(outDateTV); //out date


                            inTimeTV = new TextView(DayAttendance.this);
                            DateFormat inputFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // This task parses the in time as UTC and then formats it in
                            // Asia/Kolkata, so the shown time is 5 hours 30 minutes later than the
                            // server string. For example, 08:00:00 becomes "01:30 PM".
                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                            // "hh:mm aa" produces a 12-hour time with the locale's AM/PM marker.
                            SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                            destFormat.setTimeZone(tz);
                            String itime2 = destFormat.format(inputFormat3.parse(intime));
                            inTimeTV.setText(itime2); //in time
                            inTimeTV.setTextColor(Color.BLACK );
                            inTimeTV.setPadding(10, 20, 35, 0);
                            tr.addView(inTimeTV);
                            inTimeTV.setBackgroundResource(R.drawable.rightborder);


                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz1 = TimeZone.getTimeZone("Asia/Kolkata");
                            // The Out Time column uses the same UTC to Asia/Kolkata conversion as
                            // the In Time column.
                            DateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");
                            outputFormat2.setTimeZone(tz1);
                            // The sentinel check keeps the string "null" from reaching the parser.
                            if (outtime.equals("null")) {
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText("--"); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            } else {
                                String itime3 = outputFormat2.format(inputFormat3.parse(outtime));
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText(itime3); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            }

                            // The fixed "00:00:00" stands in for the span whenever the out time is
                            // missing.
                            totaltime = new TextView(DayAttendance.this);
                            if (outtime.equals("null")) {
                                totaltime.setText("00:00:00");
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            } else {
                                // The span comes from the raw server strings, so an in time of
                                // 09:00:00 and an out time of 17:30:15 show "8:30:15", with no
                                // time-zone shift.
                                String diffii = getTimeDiff(intime, outtime);
                                totaltime.setText(diffii); //total time
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            }

                            // Rows are added after the header, in array order.
                            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                        }

                        int leftMargin = 30;
                        int topMargin = 10;
                        int rightMargin = 30;
                        int bottomMargin = 2;

                        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                                (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                        tr2.setLayoutParams(tableRowParams);



                        // This sets up the same pair of listeners as the first load, so paging can
                        // go on from any page.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowNextAttendance task = new ShowNextAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowPreviousAttendance task = new ShowPreviousAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                    } catch (Exception e) {
                        // A bad record stops the build at that row, and the message check below
                        // still runs.
                        e.printStackTrace();
                    }


                    Log.e("strJsonData", strJsonData);

                    // Rows can be shown and the toast can still appear, because the message is
                    // checked only after the table has been built.
                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);

                    } else {
                        Toast.makeText(DayAttendance.this, " No More Attendance Data", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply also shows the toast, with the table already cleared.
                Toast.makeText(DayAttendance.this, " No More Attendance Data", Toast.LENGTH_LONG).show();

            }

            // This line is logged after either branch, whether or not a page was shown.
            Log.e("JSON_Error", "No JSON data.");
        }
    }



    /**
     * Loads the page before the cursor through ShowPreviousAttendance and replaces the table
     * contents. The parsing rules match ShowNextAttendance, but this task writes the shared outtime
     * field.
     */
    class ShowPreviousAttendance extends AsyncTask<String, String, String> {

        /**
         * Clears the table, shows the dialog when online, and otherwise only shows the offline
         * toast while the request still goes ahead.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The table is cleared up front, as in ShowNextAttendance, so a failed request leaves it
            // empty.
            tl.removeAllViews();

            // A new dialog replaces the field's previous one, which an earlier task has already
            // dismissed.
            pDialog = new ProgressDialog(DayAttendance.this);

            // The online check only decides whether the dialog is shown; it does not stop the
            // task.
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Getting your Attendance.");
                pDialog.setCancelable(false);
                pDialog.show();
            } else {
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(DayAttendance.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            String Userid = arg0[0];
            // The second argument is the cursor taken from lastidid when btn2 was clicked.
            String lastid = arg0[1];
            String data = "";
            BufferedReader bufferedReader = null;
            try {
                // Same query shape as the next-page request; only the action name differs.
                data = "?action=ShowPreviousAttendance";
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&lastid=" + URLEncoder.encode(lastid, "UTF-8");

                String link = GlobalVariables.Login_Url + data;

                Log.e("Time card Url", link);

                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String result;

                // Only the first line of the body is kept.
                result = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", result);
                System.out.println("Response : " + result);

                return result;
            } catch (Exception e) {
                // The error text cannot be parsed as JSON, so onPostExecute ends in its outer
                // catch with the table empty.
                return "Exception: "+e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            // Closed first, whatever the outcome.
            pDialog.dismiss();

            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);

                    // Anything other than a JSON object ends in the outer catch.
                    JSONObject jsonResObj = new JSONObject(jsonResponse);


                    String strJsonData = null, strjsonintim = null, strJsonStat = null;
                    Object objJsonData = null;
                    if (!jsonResObj.equals("")) {
                        objJsonData = jsonResObj;
                        strJsonData = objJsonData.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    // getString gives the array's text, which the inner try parses again.
                    if (jsonResObj.has("totalattandence")) {
                        strjsonintim = jsonResObj.getString("totalattandence");
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(strjsonintim);
                        // n comes from this page alone and bounds the loop below.
                        n = jsonArray.length();
                        System.out.println("lastuindex" + n);

                        tr1 = new TableRow(DayAttendance.this);
                        tr2 = new TableRow(DayAttendance.this);



                        TextView title1 = new TextView(DayAttendance.this);
                        TextView title2 = new TextView(DayAttendance.this);
                        TextView title3 = new TextView(DayAttendance.this);
                        TextView title4 = new TextView(DayAttendance.this);
                        TextView title5 = new TextView(DayAttendance.this);

                        title1.setPadding(0, 0, 65, 0);
                        title2.setPadding(0, 0, 5, 0);
                        title3.setPadding(0, 0, 5, 0);
                        title4.setPadding(0, 0, 5, 0);
                        title5.setPadding(0, 0, 5, 0);

                        title1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        title5.setTypeface(Typeface.DEFAULT, Typeface.BOLD);


                        title1.setTextSize(20);
                        title2.setTextSize(20);
                        title3.setTextSize(20);
                        title4.setTextSize(20);
                        title5.setTextSize(20);

                        title1.setTextColor(Color.WHITE );
                        title2.setTextColor(Color.WHITE );
                        title3.setTextColor(Color.WHITE );
                        title4.setTextColor(Color.WHITE );
                        title5.setTextColor(Color.WHITE );



                        title1.setText("In Date");
                        title1.setGravity( Gravity.CENTER_HORIZONTAL );
                        title2.setGravity( Gravity.CENTER_HORIZONTAL );
                        title3.setGravity( Gravity.CENTER_HORIZONTAL );
                        title4.setGravity( Gravity.CENTER_HORIZONTAL );
                        title5.setGravity( Gravity.CENTER_HORIZONTAL );
                        tr1.addView(title1);

                        title2.setText("Out Date");
                        tr1.addView(title2);

                        title3.setText("In Time");
                        tr1.addView(title3);

                        title4.setText("Out Time");
                        tr1.addView(title4);

                        title5.setText("Total Time");
                        tr1.addView(title5);
                        tl.addView(tr1);

                        title1.setBackgroundResource(R.drawable.borderradiuschange);
                        title2.setBackgroundResource(R.drawable.borderradiuschange);
                        title3.setBackgroundResource(R.drawable.borderradiuschange);
                        title4.setBackgroundResource(R.drawable.borderradiuschange);
                        title5.setBackgroundResource(R.drawable.borderradiuschange);

                        // Each record becomes one row, with cells in header order.
                        for (int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String intime = jsonObject.optString("in_time").toString();
                            // JSON null and the all-zero datetime count as "no out time", as in
                            // ShowNextAttendance.
                            if (jsonObject.optString("out_time").equals("null") || jsonObject.optString("out_time").equals("0000-00-00 00:00:00")) {
                                // Writes the shared outtime field, which the later branches in
                                // this pass read.
                                outtime = "null";
                            } else {
                                outtime = jsonObject.optString("out_time").toString();
                            }
                            // This becomes the cursor for the next click on either button; it is
                            // the last record's id on every pass.
                            lastidid = jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);

                            tr = new TableRow(DayAttendance.this);


                            // The date cell uses the default zone for both parse and format, so it
                            // shows the server string's own day.
                            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                            System.out.println(outputFormat.format(inputFormat.parse(intime)));
                            String intimefisrt = outputFormat.format(inputFormat.parse(intime));
                            inDateTV = new TextView(DayAttendance.this);
                            inDateTV.setText(intimefisrt);
                            inDateTV.setTextColor(Color.BLACK );
                            inDateTV.setPadding(10, 20, 35, 0);
                            inDateTV.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(inDateTV); //in date

                            outDateTV = new TextView(DayAttendance.this);

                            DateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            DateFormat outputFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            // A missing out time shows "--" instead of a date.
                            if (outtime.equals("null")) {
                                outDateTV.setText("--");
                            } else {
                                String outtim = outputFormat1.format(inputFormat1.parse(outtime));
                                outDateTV.setText(outtim);
                            }
                            outDateTV.setTextColor(Color.BLACK );
                            outDateTV.setBackgroundResource(R.drawable.rightborder);
                            outDateTV.setPadding(10, 20, 35, 0);
                            tr.addView(outDateTV); //out date


                            inTimeTV = new TextView(DayAttendance.this);
                            DateFormat inputFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // As in ShowNextAttendance, the in time is read as UTC and shown in
                            // Asia/Kolkata, which adds 5:30. For example, 09:15:00 is shown as
                            // "02:45 PM".
                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            inputFormat3.parse(intime);
                            TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
                            SimpleDateFormat destFormat = new SimpleDateFormat("hh:mm aa");
                            destFormat.setTimeZone(tz);
                            System.out.println(destFormat.format(inputFormat3.parse(intime)));
                            String itime2 = destFormat.format(inputFormat3.parse(intime));
                            inTimeTV.setText(itime2); //in time
                            inTimeTV.setTextColor(Color.BLACK );
                            inTimeTV.setPadding(10, 20, 35, 0);
                            tr.addView(inTimeTV);
                            inTimeTV.setBackgroundResource(R.drawable.rightborder);


                            inputFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
                            TimeZone tz1 = TimeZone.getTimeZone("Asia/Kolkata");
                            // 12-hour output with an AM/PM marker, rendered in Asia/Kolkata.
                            DateFormat outputFormat2 = new SimpleDateFormat("hh:mm a");
                            outputFormat2.setTimeZone(tz1);
                            // Sentinel rows get "--" and are never parsed.
                            if (outtime.equals("null")) {
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText("--"); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            } else {
                                String itime3 = outputFormat2.format(inputFormat3.parse(outtime));
                                outTimeTV = new TextView(DayAttendance.this);
                                outTimeTV.setText(itime3); //out time
                                outTimeTV.setTextColor(Color.BLACK );
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                outTimeTV.setPadding(10, 20, 35, 0);
                                outTimeTV.setBackgroundResource(R.drawable.rightborder);
                                tr.addView(outTimeTV);
                            }

                            totaltime = new TextView(DayAttendance.this);
                            // An open record gets "00:00:00" instead of a computed span.
                            if (outtime.equals("null")) {
                                totaltime.setText("00:00:00");
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            } else {
                                // getTimeDiff returns the empty string if either date fails to
                                // parse, leaving this cell blank.
                                String diffii = getTimeDiff(intime, outtime);
                                totaltime.setText(diffii); //total time
                                totaltime.setTextColor(Color.BLACK );
                                totaltime.setBackgroundResource(R.drawable.rightborder);
                                totaltime.setPadding(10, 20, 35, 0);
                                tr.addView(totaltime);
                            }

                            // The row is added at full width after any rows already in the table.
                            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                        }

                        int leftMargin = 30;
                        int topMargin = 10;
                        int rightMargin = 30;
                        int bottomMargin = 2;

                        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                                (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

                        tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);

                        tr2.setLayoutParams(tableRowParams);



                        // Listeners are set again so that paging continues from this page's last
                        // id.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowNextAttendance task = new ShowNextAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShowPreviousAttendance task = new ShowPreviousAttendance();
                                task.execute(GlobalVariables.UserId,lastidid);
                            }
                        });

                    } catch (Exception e) {
                        // A failure partway through leaves the rows built so far and skips this
                        // call's listener setup.
                        e.printStackTrace();
                    }


                    // Logs the whole reply text before the message check.
                    Log.e("strJsonData", strJsonData);

                    // As in ShowNextAttendance, a non-"true" message shows the toast after the table
                    // was rebuilt. A missing message gives a null strJsonStat and the same toast.
                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);

                    } else {
                        Toast.makeText(DayAttendance.this, " No More Attendance Data", Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply shows the toast over the cleared table.
                Toast.makeText(DayAttendance.this, "No More Attendance Data", Toast.LENGTH_LONG).show();

            }

            // Logged after either branch, whatever the reply was.
            Log.e("JSON_Error", "No JSON data.");
        }
    }

}
