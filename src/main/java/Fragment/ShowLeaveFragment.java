/*
 * Shows the signed-in user's leave records as a table that pages forward from the server.
 * onCreateView starts ShowLeave for GlobalVariables.UserId, which sends a GET request, reads one
 * line of JSON, and fills the table `tl` with a header row plus one row per record. Each record's
 * leave type name comes from the local database. ShowLeave then wires the button `btn1` to
 * ShowNextLeave, which empties the table, requests the records after the last id shown, redraws
 * the table the same way and wires the button again. Both tasks share the table, the progress
 * dialog, the database helper and `lastidid`, which carries the paging position between requests.
 */
package Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.ixrivel.com.attendance.DataBaseHelper;
import app.ixrivel.com.attendance.GlobalVariables;
import app.ixrivel.com.attendance.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowLeaveFragment extends Fragment {
    TableRow tr,tr1,tr2;
    /**
     * Number of records in the latest response. Each task's onPostExecute overwrites it, and it
     * serves as the loop bound and for index n-1 of the last record.
     */
    int n;
    /**
     * Table that both tasks fill. ShowLeave appends to it; ShowNextLeave empties it first, in
     * onPreExecute.
     */
    TableLayout tl;
    /**
     * Local database helper, used only to turn a leave_type_id from the server into a display
     * name.
     */
    private DataBaseHelper db;
    /**
     * Id of the last record in the latest page received, which the button sends as lastid. It
     * stays null until a non-empty page arrives and keeps its old value when a page is empty.
     */
    String lastidid;
    int count=0;
    TableLayout t2;TableLayout t3;
    TextView typeid,startdate,totalday,statusdone,companyTV,valueTV;
    Button btn1 ,btnnext;
    /**
     * A single dialog reference shared by both tasks. Each onPreExecute replaces it with a new
     * dialog, and onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog pDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_show_leave, container, false);
        // Created before the first task starts, because onPostExecute of either task looks up
        // leave names through it.
        db=new DataBaseHelper(getActivity());
        tl=(TableLayout) view.findViewById(R.id.maintable);
        btn1=(Button)view.findViewById(R.id.btn1);
        // Loading starts as soon as the view exists. The button has no listener until this first
        // task has parsed a leave list.
        ShowLeave task = new ShowLeave();
        task.execute(GlobalVariables.UserId);
        return view;
    }

    /**
     * True only when there is an active network that reports itself connected. It reads the system
     * service through getActivity(), so the fragment must be attached when it is called.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            Log.e("Network Testing", "***Available***");
            return true;
        }
        Log.e("Network Testing", "***Not Available***");
        return false;
    }

    /**
     * Loads the first page of leaves. Its only parameter is the user id.
     */
    class ShowLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());

            // The check only decides the feedback. With no connection, the dialog is configured
            // and dismissed without ever showing, a toast is the only sign, and doInBackground
            // still runs.
            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Your Leave.");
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
        protected String doInBackground(String... params) {

            // params[0] is the user id passed from onCreateView.
            String Userid = params[0];
            String data;
            String responce;
            String link;
            try {
                data = "?action=ShowleaveData";
                // The user id is URL-encoded so characters such as & or spaces cannot break the
                // query string appended to GlobalVariables.Login_Url.
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.e("showLeave Url", link);
                // Only the first line of the body is read, so the server's JSON must arrive on a
                // single line; any later lines are ignored.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                responce = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", responce);
                System.out.println("Response : " + responce);

            } catch (Exception e) {
                // Any failure (URL, connection or encoding) becomes text starting with "Exception:
                // ". That text is not a JSON object, so the parse in onPostExecute throws a
                // JSONException and nothing is drawn.
                responce = "Exception: " + e.getMessage();
            }
            return responce;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    // The whole response must be one JSON object. The leave list comes from its
                    // "totalleave" member and the status from "message".
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData=null,strJsonleave=null,strJsonStat=null;

                    // A JSONObject never equals a String, so this test always passes. strJsonData
                    // therefore always holds the re-serialised response that the Log.e calls below
                    // print.
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("totalleave")) {
                        // getString returns the member as text, which is parsed again below. This
                        // works whether the server sends the list as a JSON array or as a string
                        // containing one.
                        strJsonleave = jsonResObj.getString("totalleave");
                    }
                    try {

                        // If "totalleave" is missing, strJsonleave is null and this constructor
                        // throws. The inner catch then skips the table and the button wiring, but
                        // the status check after it still runs.
                        JSONArray jsonArray = new JSONArray(strJsonleave);
                        // With n of 0, only the header row is added and lastidid is left
                        // unchanged.
                        n = jsonArray.length();
                        System.out.println("lastuindex"+n);
                        //**************************defining text view **************************************
                        tr1 = new TableRow(getActivity());
                        tr2 = new TableRow(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        TextView idleavetype = new TextView(getActivity());
                        TextView startdatetit = new TextView(getActivity());
                        TextView totaldaytit = new TextView(getActivity());
                        TextView statusdonetit = new TextView(getActivity());
                        //*************************Set padding of heading ***********************************
                        idleavetype.setPadding(0,00,65, 00);
                        startdatetit.setPadding(0, 00, 5, 00);
                        totaldaytit.setPadding(0, 00, 5, 00);
                        statusdonetit.setPadding(0, 00, 5, 00);
                        //************************************Setstyle of heading ************************************
                        idleavetype.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        startdatetit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        totaldaytit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        statusdonetit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        //*************************Set text size of heading *******************************************
                        idleavetype.setTextSize(20);
                        startdatetit.setTextSize(20);
                        totaldaytit.setTextSize(20);
                        statusdonetit.setTextSize(20);
                        //*********************************set text color of heading ************************************
                        idleavetype.setTextColor(Color.WHITE);
                        startdatetit.setTextColor(Color.WHITE);
                        totaldaytit.setTextColor(Color.WHITE);
                        statusdonetit.setTextColor(Color.WHITE);
                        //************************set the location of the heading text at center **************************
                        idleavetype.setGravity(Gravity.CENTER);
                        startdatetit.setGravity(Gravity.CENTER);
                        totaldaytit.setGravity(Gravity.CENTER);
                        statusdonetit.setGravity(Gravity.CENTER);
                        idleavetype.setGravity(Gravity.CENTER);
                        startdatetit.setGravity(Gravity.CENTER);
                        totaldaytit.setGravity(Gravity.CENTER);
                        statusdonetit.setGravity(Gravity.CENTER);
                        //*************************Settext Heading and background color ******************************
                        idleavetype.setText("LEAVE TYPE");
                        tr1.addView(idleavetype);
                        startdatetit.setText("DATE");
                        tr1.addView(startdatetit);
                        totaldaytit.setText("DURATION");
                        tr1.addView(totaldaytit);
                        statusdonetit.setText("STATUS");
                        tr1.addView(statusdonetit);
                        tl.addView(tr1);
                        // These backgrounds are set after the row is already in the table, while
                        // ShowNextLeave sets them before. The result is the same, because both
                        // happen in this same UI-thread call, before the views are drawn.
                        idleavetype.setBackgroundResource(R.drawable.borderradiuschange);
                        startdatetit.setBackgroundResource(R.drawable.borderradiuschange);
                        totaldaytit.setBackgroundResource(R.drawable.borderradiuschange);
                        statusdonetit.setBackgroundResource(R.drawable.borderradiuschange);
                        // Data rows are appended below the header row added above.
                        for (int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String total_hours = jsonObject.optString("total_hours").toString();
                            String total_days = jsonObject.optString("total_days").toString();
                            String status = jsonObject.optString("status").toString();
                            String start_date =jsonObject.optString("start_date").toString();
                            String leave_type_id = jsonObject.optString("leave_type_id").toString();
                            // This always reads the last element of the array, so every pass
                            // stores the same value. For a page of 3 records it is the "id" of
                            // index 2, and after the loop it is the lastid the button will send.
                            lastidid=jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);
                            // Maps the server's type id to a name from the local table. The cell
                            // shows whatever getLeavNameById returns, including for ids it does
                            // not hold.
                            String leavename=db.getLeavNameById(leave_type_id);
                            tr = new TableRow(getActivity());
                            typeid = new TextView(getActivity());
                            typeid.setText(leavename);
                            typeid.setTextColor(Color.BLACK);
                            typeid.setPadding(10,20,35,00);
                            typeid.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(typeid);
                            startdate = new TextView(getActivity());
                            startdate.setText(start_date);
                            startdate.setTextColor(Color.BLACK);
                            startdate.setBackgroundResource(R.drawable.rightborder);
                            startdate.setPadding(10,20,35,00);
                            tr.addView(startdate);
                            totalday = new TextView(getActivity());
                            // Joins the raw strings without spaces: total_days "2" and total_hours
                            // "16" show as "2Day (16Hours)". optString yields "" for a missing
                            // key, so such a cell reads "Day (Hours)".
                            totalday.setText(total_days+"Day ("+total_hours+"Hours)");
                            totalday.setTextColor(Color.BLACK);
                            totalday.setBackgroundResource(R.drawable.rightborder);
                            totalday.setPadding(10,20,35,00);
                            tr.addView(totalday);
                            statusdone = new TextView(getActivity());
                            statusdone.setText(status);
                            statusdone.setTextColor(Color.BLACK);
                            statusdone.setBackgroundResource(R.drawable.rightborder);
                            statusdone.setPadding(10,20,35,00);
                            tr.addView(statusdone);
                            tl.addView(tr, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT));
                        }
                        // The listener reads lastidid when clicked, not when it is set, so each
                        // click asks for the records after the latest page, each time through a
                        // new ShowNextLeave.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ShowNextLeave task=new ShowNextLeave();
                                task.execute(new String[]{GlobalVariables.UserId, lastidid});
                            }
                        });


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Runs whether or not the table was built.
                    Log.e("strJsonData", strJsonData);
                    // The toast depends only on "message" being the text "true". Any other value
                    // shows nothing here, unlike ShowNextLeave.
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        Toast.makeText(getActivity(), "Your All Leaves", Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }
    /**
     * Loads the page after lastidid. btn1 starts it with {user id, last id}.
     */
    class ShowNextLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The table is emptied before the request, so each page replaces the previous one. If
            // the response cannot be parsed, the table stays empty, with no header.
            tl.removeAllViews();
            pDialog = new ProgressDialog(getActivity());

            if (isNetworkAvailable()) {
                pDialog.setMessage("please wait... Checking Your Leave.");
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
        protected String doInBackground(String... params) {

            String Userid = params[0];
            // params[1] is lastidid at click time. If it is still null, URLEncoder.encode throws
            // and the catch below turns that into the "Exception: " text.
            String lastid=params[1];
            String data;
            String responce;
            String link;
            try {
                // Same request as ShowLeave, with action ShowNextLeaveData and the extra lastid
                // parameter. Again only the first response line is read.
                data = "?action=ShowNextLeaveData";
                data += "&userid=" + URLEncoder.encode(Userid, "UTF-8");
                data += "&lastid=" + URLEncoder.encode(lastid, "UTF-8");
                link = GlobalVariables.Login_Url + data;
                Log.e("showLeave Url", link);
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                responce = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", responce);
                System.out.println("Response : " + responce);

            } catch (Exception e) {
                responce = "Exception: " + e.getMessage();
            }
            return responce;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    // Parsed exactly as in ShowLeave: "totalleave" holds the list and "message"
                    // the status.
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData=null,strJsonleave=null,strJsonStat=null;

                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    if (jsonResObj.has("totalleave")) {
                        strJsonleave = jsonResObj.getString("totalleave");
                    }
                    try {

                        JSONArray jsonArray = new JSONArray(strJsonleave);
                        // An empty page shows only the header and leaves lastidid unchanged, so
                        // the next click requests the same position again.
                        n = jsonArray.length();
                        //**************************defining text view **************************************
                        tr1 = new TableRow(getActivity());
                        tr2 = new TableRow(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        new TextView(getActivity());
                        TextView idleavetype = new TextView(getActivity());
                        TextView startdatetit = new TextView(getActivity());
                        TextView totaldaytit = new TextView(getActivity());
                        TextView statusdonetit = new TextView(getActivity());
                        //*************************Set padding of heading ***********************************
                        idleavetype.setPadding(0,00,65, 00);
                        startdatetit.setPadding(0, 00, 5, 00);
                        totaldaytit.setPadding(0, 00, 5, 00);
                        statusdonetit.setPadding(0, 00, 5, 00);
                        //************************************Setstyle of heading ************************************
                        idleavetype.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        startdatetit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        totaldaytit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        statusdonetit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        //*************************Set text size of heading *******************************************
                        idleavetype.setTextSize(20);
                        startdatetit.setTextSize(20);
                        totaldaytit.setTextSize(20);
                        statusdonetit.setTextSize(20);
                        //*********************************set text color of heading ************************************
                        idleavetype.setTextColor(Color.WHITE);
                        startdatetit.setTextColor(Color.WHITE);
                        totaldaytit.setTextColor(Color.WHITE);
                        statusdonetit.setTextColor(Color.WHITE);
                        //************************set the location of the heading text at horizontal center **************************
                        idleavetype.setGravity(Gravity.CENTER_HORIZONTAL);
                        startdatetit.setGravity(Gravity.CENTER_HORIZONTAL);
                        totaldaytit.setGravity(Gravity.CENTER_HORIZONTAL);
                        statusdonetit.setGravity(Gravity.CENTER_HORIZONTAL);
                        idleavetype.setBackgroundResource(R.drawable.borderradiuschange);
                        startdatetit.setBackgroundResource(R.drawable.borderradiuschange);
                        totaldaytit.setBackgroundResource(R.drawable.borderradiuschange);
                        statusdonetit.setBackgroundResource(R.drawable.borderradiuschange);
                        //*************************Settext Heading ******************************
                        idleavetype.setText("LEAVE TYPE");
                        tr1.addView(idleavetype);
                        startdatetit.setText("DATE");
                        tr1.addView(startdatetit);
                        totaldaytit.setText("DURATION");
                        tr1.addView(totaldaytit);
                        statusdonetit.setText("STATUS");
                        tr1.addView(statusdonetit);
                        tl.addView(tr1);
                        for (int i = 0; i < n; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String total_hours = jsonObject.optString("total_hours").toString();
                            String total_days = jsonObject.optString("total_days").toString();
                            String status = jsonObject.optString("status").toString();
                            String start_date =jsonObject.optString("start_date").toString();
                            String leave_type_id = jsonObject.optString("leave_type_id").toString();
                            // As in ShowLeave, the last element's id becomes the next lastid.
                            lastidid=jsonArray.getJSONObject(n-1).optString("id").toString();
                            System.out.println("lastdataofelemet"+lastidid);
                            String leavename=db.getLeavNameById(leave_type_id);
                            tr = new TableRow(getActivity());
                            typeid = new TextView(getActivity());
                            typeid.setText(leavename);
                            typeid.setTextColor(Color.BLACK);
                            typeid.setBackgroundResource(R.drawable.rightborder);
                            typeid.setPadding(10,20,35,00);
                            tr.addView(typeid);
                            startdate = new TextView(getActivity());
                            startdate.setText(start_date);
                            startdate.setTextColor(Color.BLACK);
                            startdate.setBackgroundResource(R.drawable.rightborder);
                            startdate.setPadding(10,20,35,00);
                            tr.addView(startdate);
                            totalday = new TextView(getActivity());
                            totalday.setText(total_days+"Day ("+total_hours+"Hours)");
                            totalday.setTextColor(Color.BLACK);
                            totalday.setBackgroundResource(R.drawable.rightborder);
                            totalday.setPadding(10,20,35,00);
                            tr.addView(totalday);
                            statusdone = new TextView(getActivity());
                            statusdone.setText(status);
                            statusdone.setTextColor(Color.BLACK);
                            statusdone.setPadding(10,20,35,00);
                            statusdone.setBackgroundResource(R.drawable.rightborder);
                            tr.addView(statusdone);
                            tl.addView(tr, new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT));
                        }
                        // Wires the button to a fresh ShowNextLeave, so each click moves one page
                        // further.
                        btn1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ShowNextLeave task=new ShowNextLeave();
                                task.execute(new String[]{GlobalVariables.UserId, lastidid});
                            }
                        });


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    Log.e("strJsonData", strJsonData);
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        Toast.makeText(getActivity(), "Your All Leaves", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(getActivity(), "Your Have Applied No More Leaves", Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response gets the same toast as a status that is not "true".
                Toast.makeText(getActivity(), "Your Have Applied No More Leaves", Toast.LENGTH_LONG).show();

            }
            // Sits outside the if/else, so it is logged on every path that passed the attachment
            // check, successful ones included.
            Log.e("JSON_Error", "No JSON data.");
        }
    }


}
