/*
 * Shows the signed-in user's leave records in a table, one page at a time, inside an activity with
 * a navigation drawer and a sign-out dialog. onCreate starts ShowLeave with
 * GlobalVariables.UserId; its worker step sends a GET request with the action ShowleaveData and
 * reads one line of JSON, and its UI step turns the "totalleave" array into a header row plus one
 * row per leave in the table tl. It stores the id of the array's last entry in lastidid and sets
 * btn1 to run ShowNextLeave with that id, which clears the table, draws the following page and
 * sets btn1 again. Both tasks share the activity's pDialog, n, lastidid and row fields.
 */
package app.ixrivel.com.attendance;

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

import app.ixrivel.com.attendance.EveryDayAttendance.DayAttendance;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalLeave extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Local database helper, used only to turn a leave type id into a display name while rows are
     * built.
     */
    private DataBaseHelper db;
    TableLayout tl,t3;
    int count=0;
    TextView typeid,startdate,totalday,statusdone,valueTV,companyTV;
    Button btnnext,btn1;
    SessionManager sessionManager;
    /**
     * Number of entries in the most recently parsed page; both tasks overwrite it.
     */
    int n;
    TableLayout t2;
    TableRow tr1,tr2;
    TableRow tr;
    /**
     * Id of the last leave on the page now shown, sent as the lastid parameter when btn1 asks for
     * the next page. It stays null until a parsed page has at least one entry.
     */
    String lastidid;
    /**
     * Progress dialog shared by both tasks: each onPreExecute replaces it with a new one, and the
     * matching onPostExecute dismisses that one.
     */
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_leave);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new DataBaseHelper(this);
        // Kept so the sign-out dialog can call logoutUser on it.
        sessionManager =new SessionManager(getApplicationContext());
        // tl and btn1 must be looked up before the task starts, because onPostExecute adds rows to
        // tl and sets btn1's click listener.
        tl=(TableLayout)findViewById(R.id.maintable);
        btn1=(Button)findViewById(R.id.btn1);

        // The first page is requested as soon as the activity is created; the request runs on a
        // worker thread and the table fills only when onPostExecute later runs on the UI thread.
        ShowLeave showLeave =new ShowLeave();
        // If UserId is null, encoding it in doInBackground throws inside the try, the task returns
        // an "Exception: " string, and parsing that fails, so the table stays empty.
        showLeave.execute(GlobalVariables.UserId);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer icon to the drawer's open and close events;
        // syncState makes the icon match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        // The header is inflated in code and filled from GlobalVariables, so it shows whatever
        // name and email sign-in stored there.
        View navHeaderView=navigationView.inflateHeaderView(R.layout.nav_header_final_leave);
        TextView UserName =(TextView)navHeaderView.findViewById(R.id.UserName);
        TextView UserEmail=(TextView)navHeaderView.findViewById(R.id.UserEmail);
        UserName.setText(GlobalVariables.UserName);
        UserEmail.setText(GlobalVariables.UserEmail);

    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is already closed does it leave
        // the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each menu id starts its screen with a new Intent; nav_manage starts another instance of
        // this activity, which loads the first page again, and nav_send opens the sign-out
        // confirmation instead of a screen.
        if (id == R.id.nav_camera) {
            Intent i = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_slideshow) {
            Intent i = new Intent(getApplicationContext(),LeaveActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            Intent i = new Intent(getApplicationContext(),FinalLeave.class);
            startActivity(i);
        } else if (id == R.id.nav_attendance) {
            Intent i = new Intent(getApplicationContext(), DayAttendance.class);
            startActivity(i);
        } else if(id == R.id.nav_send){
            AlertDialogueForSignout();
        }
        // The drawer is closed whichever item was picked, and returning true marks the item as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * True only when there is an active network and it reports itself connected. Callers use it
     * only to choose between showing a progress dialog and showing a toast; the request is
     * attempted either way.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.e("Network Testing", "***Available***");
            return true;
        }else {
            Log.e("Network Testing", "***Not Available***");
            return false;
        }
    }
    private void AlertDialogueForSignout() {
        // The dialog is not cancelable, so the back key or a touch outside does not close it; only
        // its two buttons do.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure you want to SignOut")
                .setCancelable(false)

                .setPositiveButton("SignOut", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On confirm, the shared location, identity and check-in values in
                        // GlobalVariables are reset, the three flags go back to true, the local
                        // database named "Electromac" is deleted, and only then is the logout
                        // handed to SessionManager.
                        GlobalVariables.CurrentLocation=null;
                        GlobalVariables.CurrentLongitude=0.0;
                        GlobalVariables.CurrentLatitude=0.0;
                        GlobalVariables.UserEmail=null;
                        GlobalVariables.UserId=null;
                        GlobalVariables.isCheckedIN=null;
                        GlobalVariables.checkedLocation=true;
                        GlobalVariables.onceCheckedForNavName=true;
                        GlobalVariables.onlyLatLong=true;
                        getApplicationContext().deleteDatabase("Electromac");
                        sessionManager.logoutUser(FinalLeave.this);
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only closes the dialog; no shared state changes.
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Fetches and draws the first page of leaves; params[0] is the user id. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread, its return
     * value being passed to onPostExecute.
     */
    class ShowLeave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog=new ProgressDialog(FinalLeave.this);
            // With no network the dialog is configured but never shown; only the toast appears,
            // and the task still goes on to doInBackground, whose connection attempt then lands in
            // its catch.
            if(isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Your Leave.");
                pDialog.setCancelable(false);
                pDialog.show();
            }else{
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(FinalLeave.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }

        }
        @Override
        protected String doInBackground(String... params) {

            String Userid = params[0];

            String data = "";
            try {
                // The query string is built from URL-encoded values and appended to Login_Url;
                // HttpURLConnection sends it as a GET because no request method is set.
                data += "?action=" + URLEncoder.encode("ShowleaveData", "UTF-8");
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url",link);
                System.out.println("url "+link);
                // Only the first line of the body is read, so the server's JSON must arrive on a
                // single line; anything after the first line break is ignored.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                String result;
                result = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response",result);
                System.out.println("Response : "+result);
                return result;
            } catch (Exception e) {
                // Any failure, including an HTTP error status, which makes getInputStream throw,
                // comes back as a string starting with "Exception: " rather than null.
                // onPostExecute cannot parse that as a JSON object, so the outer catch prints it
                // and the table stays as it was.
                return ("Exception: " + e.getMessage());
            }

        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            pDialog.dismiss();

            // A null response skips parsing and is only logged.
            if (jsonResponse != null) {
                try {

                    Log.e("strjsonresponse", jsonResponse);

                    // Creating JSONObject from String
                    JSONObject jsonResObj = new JSONObject(jsonResponse);

                    String strJsonData=null;
                    String strJsonStat=null;
                    String strJsonleave=null;
                    if(!jsonResObj.equals("")){
                        strJsonData=jsonResObj.toString();
                    }
                    // "message" is expected to be the string "true" when leaves exist. A missing
                    // key leaves strJsonStat null, which counts as "no leaves" below.
                    if(jsonResObj.has("message")){
                        strJsonStat= jsonResObj.getString("message");
                    }

                    // getString turns an array value into its JSON text, which is parsed again
                    // below. If the key is missing, strJsonleave stays null, building the
                    // JSONArray fails, and the inner catch skips the table and the button while
                    // the toast still shows.
                    if(jsonResObj.has("totalleave")) {
                        strJsonleave = jsonResObj.getString("totalleave");
                    }
                    // This inner try keeps table-building failures apart from the outer
                    // JSONException handler, so the "message" check below still runs when the
                    // leave array is missing or malformed.
                    try {
                        final JSONArray jsonArray =new JSONArray(strJsonleave);


                        n=jsonArray.length();
                        System.out.println("lastuindex"+n);

                        // A fresh header row is built for every response, so each page in tl
                        // starts with its own column titles.
                        tr1 = new TableRow(FinalLeave.this);
                        tr2 = new TableRow(FinalLeave.this);
                        TextView t_leavetype;
                        TextView t_date;
                        TextView t_duration;
                        TextView t_status;
                        t_leavetype=new TextView(FinalLeave.this);
                        t_date=new TextView(FinalLeave.this);
                        t_duration=new TextView(FinalLeave.this);
                        t_status=new TextView(FinalLeave.this);

                        // The first column gets extra right padding (65 against 5), which widens
                        // the leave type column.
                        t_leavetype.setPadding(0,0,65,0);
                        t_date.setPadding(0,0,5,0);
                        t_duration.setPadding(0,0,5,0);
                        t_status.setPadding(0,0,5,0);
                        t_leavetype.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_date.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_duration.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_status.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

                        // setTextSize with one argument uses scaled pixels, so header text follows
                        // the user's font-size setting.
                        t_leavetype.setTextSize(20);
                        t_date.setTextSize(20);
                        t_duration.setTextSize(20);
                        t_status.setTextSize(20);
                        t_leavetype.setTextColor(Color.WHITE);
                        t_date.setTextColor(Color.WHITE);
                        t_duration.setTextColor(Color.WHITE);
                        t_status.setTextColor(Color.WHITE);
                        t_leavetype.setGravity(Gravity.CENTER);
                        t_date.setGravity(Gravity.CENTER);
                        t_duration.setGravity(Gravity.CENTER);
                        t_status.setGravity(Gravity.CENTER);



                        t_leavetype.setBackgroundResource(R.drawable.borderradiuschange);
                        t_date.setBackgroundResource(R.drawable.borderradiuschange);
                        t_duration.setBackgroundResource(R.drawable.borderradiuschange);
                        t_status.setBackgroundResource(R.drawable.borderradiuschange);

                        t_leavetype.setText("LEAVE TYPE");
                        tr1.addView(t_leavetype);
                        t_date.setText("DATE");
                        tr1.addView(t_date);
                        t_duration.setText("DURATION");
                        tr1.addView(t_duration);
                        t_status.setText("STATUS");
                        tr1.addView(t_status);
                        tl.addView(tr1);
                        // One row per array entry, in the server's order. optString gives an empty
                        // string for a missing field, so a row may show blanks; for example
                        // total_days "2" and total_hours "16" render as "2Day (16Hours)".
                        for(int i=0;i<n;i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String total_hours=jsonObject.optString("total_hours").toString();
                            String total_days=jsonObject.optString("total_days").toString();
                            String status=jsonObject.optString("status").toString();
                            String start_date=jsonObject.optString("start_date").toString();
                            String leave_type_id=jsonObject.optString("leave_type_id").toString();

                            // Reads entry n-1, the page's last entry, not entry i, so after the
                            // loop lastidid holds the last id of the page; for entries with ids 11
                            // to 20 it becomes "20". With an empty array the loop never runs and
                            // lastidid keeps its earlier value.
                            lastidid=jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);
                            // Names come from the local table; what an unknown id shows depends on
                            // DataBaseHelper.
                            String leavename=db.getLeavNameById(leave_type_id);

                            // The typeid, startdate, totalday and statusdone fields only ever
                            // refer to the cells of the latest row; each iteration replaces them.
                            tr = new TableRow(FinalLeave.this);
                            typeid=new TextView(FinalLeave.this);

                            typeid.setText(leavename);
                            int colorBlack=Color.parseColor("#000000");
                            typeid.setTextColor(colorBlack);
                            typeid.setBackgroundResource(R.drawable.rightborder);
                            typeid.setPadding(10,20,35,0);
                            tr.addView(typeid);

                            startdate=new TextView(FinalLeave.this);
                            startdate.setText(start_date);
                            startdate.setTextColor(colorBlack);
                            startdate.setBackgroundResource(R.drawable.rightborder);
                            startdate.setPadding(10,20,35,0);
                            tr.addView(startdate);

                            totalday=new TextView(FinalLeave.this);
                            totalday.setText(total_days+"Day ("+total_hours+"Hours)");
                            totalday.setTextColor(colorBlack);
                            totalday.setPadding(10,20,35,0);
                            totalday.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(totalday);

                            statusdone=new TextView(FinalLeave.this);
                            statusdone.setText(status);
                            statusdone.setTextColor(colorBlack);
                            statusdone.setPadding(10,20,35,0);
                            statusdone.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(statusdone);
                            // FILL_PARENT width makes each data row span the table.
                            tl.addView(tr, new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                        }
                        // The listener reads lastidid when clicked, not when set. Each click
                        // builds a new ShowNextLeave, because an AsyncTask instance can be
                        // executed only once.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowNextLeave  showNextLeave =new ShowNextLeave();
                                showNextLeave.execute(GlobalVariables.UserId,lastidid);

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("strJsonData", strJsonData);

                    // Comparing from the literal avoids a NullPointerException when "message" was
                    // missing; any value other than "true", missing included, shows "No Applied
                    // Leaves".
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);

                        Toast.makeText(FinalLeave.this, "Your All Leaves", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(FinalLeave.this, "No Applied Leaves", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }

    }
    /**
     * Fetches and draws the page after lastidid; params are the user id and the last id. Unlike
     * ShowLeave, it clears the table first, sends the action ShowNextLeaveData with a lastid
     * parameter, centres header text only horizontally, and uses a different empty-result toast.
     */
    class ShowNextLeave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The old page is removed before the request, so a failed request leaves the table
            // empty. btn1 then keeps its earlier listener and lastidid, and pressing it again asks
            // for the same page.
            tl.removeAllViews();
            pDialog=new ProgressDialog(FinalLeave.this);
            if(isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Your Leave.");
                pDialog.setCancelable(false);
                pDialog.show();
            }else{
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.dismiss();
                Toast.makeText(FinalLeave.this, "NO Internet Connection", Toast.LENGTH_LONG).show();
            }

        }
        @Override
        protected String doInBackground(String... params) {

            String Userid = params[0];
            // If the first page had no entries, lastidid is still null here; encoding it fails,
            // the catch returns an "Exception: " string, and nothing is drawn in the cleared
            // table.
            String lastid = params[1];

            String data = "";
            try {
                data += "?action=" + URLEncoder.encode("ShowNextLeaveData", "UTF-8");
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                // lastid tells the server where the previous page ended, so it can return the
                // entries that follow it.
                data += "&lastid=" + URLEncoder.encode(lastid, "UTF-8");
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url",link);
                System.out.println("url "+link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));


                String result;
                result = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response",result);
                System.out.println("Response : "+result);
                return result;
            } catch (Exception e) {
                return ("Exception: " + e.getMessage());
            }

        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            pDialog.dismiss();

            if (jsonResponse != null) {
                try {

                    Log.e("strjsonresponse", jsonResponse);

                    // Creating JSONObject from String
                    JSONObject jsonResObj = new JSONObject(jsonResponse);

                    String strJsonData=null;
                    String strJsonStat=null;
                    String strJsonleave=null;
                    // Same parsing as ShowLeave: "message" decides the toast and "totalleave"
                    // holds the page's entries.
                    if(!jsonResObj.equals("")){
                        strJsonData=jsonResObj.toString();
                    }
                    if(jsonResObj.has("message")){
                        strJsonStat= jsonResObj.getString("message");
                    }

                    if(jsonResObj.has("totalleave")) {
                        strJsonleave = jsonResObj.getString("totalleave");
                    }
                    try {
                        final JSONArray jsonArray =new JSONArray(strJsonleave);


                        n=jsonArray.length();

                        tr1 = new TableRow(FinalLeave.this);
                        tr2 = new TableRow(FinalLeave.this);
                        TextView t_leavetype;
                        TextView t_date;
                        TextView t_duration;
                        TextView t_status;
                        t_leavetype=new TextView(FinalLeave.this);
                        t_date=new TextView(FinalLeave.this);
                        t_duration=new TextView(FinalLeave.this);
                        t_status=new TextView(FinalLeave.this);

                        t_leavetype.setPadding(0,0,65,0);
                        t_date.setPadding(0,0,5,0);
                        t_duration.setPadding(0,0,5,0);
                        t_status.setPadding(0,0,5,0);
                        t_leavetype.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_date.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_duration.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                        t_status.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

                        t_leavetype.setTextSize(20);
                        t_date.setTextSize(20);
                        t_duration.setTextSize(20);
                        t_status.setTextSize(20);
                        t_leavetype.setTextColor(Color.WHITE);
                        t_date.setTextColor(Color.WHITE);
                        t_duration.setTextColor(Color.WHITE);
                        t_status.setTextColor(Color.WHITE);
                        // Header text is centred only horizontally here, whereas ShowLeave centres
                        // it both ways.
                        t_leavetype.setGravity(Gravity.CENTER_HORIZONTAL);
                        t_date.setGravity(Gravity.CENTER_HORIZONTAL);
                        t_duration.setGravity(Gravity.CENTER_HORIZONTAL);
                        t_status.setGravity(Gravity.CENTER_HORIZONTAL);



                        t_leavetype.setBackgroundResource(R.drawable.borderradiuschange);
                        t_date.setBackgroundResource(R.drawable.borderradiuschange);
                        t_duration.setBackgroundResource(R.drawable.borderradiuschange);
                        t_status.setBackgroundResource(R.drawable.borderradiuschange);

                        t_leavetype.setText("LEAVE TYPE");
                        tr1.addView(t_leavetype);
                        t_date.setText("DATE");
                        tr1.addView(t_date);
                        t_duration.setText("DURATION");
                        tr1.addView(t_duration);
                        t_status.setText("STATUS");
                        tr1.addView(t_status);
                        tl.addView(tr1);
                        // Rows are built exactly as in ShowLeave: blank strings for missing
                        // fields, and names looked up in the local database.
                        for(int i=0;i<n;i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            String total_hours=jsonObject.optString("total_hours").toString();
                            String total_days=jsonObject.optString("total_days").toString();
                            String status=jsonObject.optString("status").toString();
                            String start_date=jsonObject.optString("start_date").toString();
                            String leave_type_id=jsonObject.optString("leave_type_id").toString();

                            // Moves lastidid to the end of this page, so the next click asks for
                            // the page after it.
                            lastidid=jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);
                            String leavename=db.getLeavNameById(leave_type_id);

                            tr = new TableRow(FinalLeave.this);
                            typeid=new TextView(FinalLeave.this);

                            typeid.setText(leavename);
                            int colorBlack=Color.parseColor("#000000");
                            typeid.setTextColor(colorBlack);
                            typeid.setBackgroundResource(R.drawable.rightborder);
                            typeid.setPadding(10,20,35,0);
                            tr.addView(typeid);

                            startdate=new TextView(FinalLeave.this);
                            startdate.setText(start_date);
                            startdate.setTextColor(colorBlack);
                            startdate.setBackgroundResource(R.drawable.rightborder);
                            startdate.setPadding(10,20,35,0);
                            tr.addView(startdate);

                            totalday=new TextView(FinalLeave.this);
                            totalday.setText(total_days+"Day ("+total_hours+"Hours)");
                            totalday.setTextColor(colorBlack);
                            totalday.setBackgroundResource(R.drawable.rightborder);
                            totalday.setPadding(10,20,35,0);
                            tr.addView(totalday);

                            statusdone=new TextView(FinalLeave.this);
                            statusdone.setText(status);
                            statusdone.setTextColor(colorBlack);
                            statusdone.setPadding(10,20,35,0);
                            statusdone.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(statusdone);
                            tl.addView(tr, new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.FILL_PARENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                        }
                        // The listener is set again after each page that parses, so the next click
                        // sends the updated lastidid.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowNextLeave  showNextLeave =new ShowNextLeave();
                                showNextLeave.execute(GlobalVariables.UserId,lastidid);

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e("strJsonData", strJsonData);

                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);

                        Toast.makeText(FinalLeave.this, "Your All Leaves", Toast.LENGTH_LONG).show();
                    } else {
                        // Any "message" other than "true" is read as the end of the user's leaves.
                        Toast.makeText(FinalLeave.this, "Your Have Applied No More Leaves", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response is also treated as there being no further leaves.
                Toast.makeText(FinalLeave.this, "Your Have Applied No More Leaves", Toast.LENGTH_LONG).show();
            }

            Log.e("JSON_Error", "No JSON data.");
        }

    }
}
