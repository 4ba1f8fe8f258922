/*
 * Builds a leave application form and sends it to a server as one GET request. The user picks a
 * leave type, a duration mode (one day, several days or a number of hours), dates and a reason.
 * The duration radio group writes a mode number into the shared static GlobalVariables.holiday and
 * shows or hides the end-date and hours inputs; the submit handler reads that number to decide
 * which values to send. Dates are kept as "yyyy-M-d" text in two tap-only fields, filled by the
 * picker listeners, and are reformatted through DateConverter before sending. Each of the three
 * AsyncTask classes shows a progress dialog, sends the request off the main thread and then shows
 * a toast based on the JSON reply.
 */
package Fragment;

import DateInfo.DateConverter;

import LeaveInfo.leave;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements OnDateSetListener, but both date dialogs are created with the separate
 * listener fields further down, so those fields are what update the date text.
 */
public class ActivityHomeFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Receives the duration label chosen in the radio group; the request itself is built from the
     * view values, not from this object.
     */
    leave leaveinfo = new leave();
    private Spinner leavetype;
    private Spinner hrsspinner;
    private RadioGroup rgduration;
    private RadioButton rbduration;
    private EditText etDate;
    private TextView txtenddate;
    private TextView txtStartDate;
    private EditText enddate;
    /**
     * The reason is sent exactly as typed; an empty field is sent as an empty value.
     */
    private EditText etReason;
    private Button btnSubmit;
    private DataBaseHelper db;
    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whatever dialog it holds at that time.
     */
    ProgressDialog pDialog;
    static final int DATE_DIALOG_ID = 100;
    /**
     * year, month and day hold the date last written to either date field and seed both picker
     * dialogs. month is zero-based like Calendar.MONTH, so text output adds 1. setCurrentDate
     * replaces these start values in onCreateView before any dialog can open.
     */
    private int year = 2016;
    private int month = 1;
    private int day = 11;
    private DatePicker date_picker;
    private DatePicker endpicker;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_activity_home, container, false);
        date_picker = (DatePicker) view.findViewById(R.id.datePicker);
        endpicker = (DatePicker) view.findViewById(R.id.enddatePicker);
        leavetype = (Spinner) view.findViewById(R.id.leave_type);
        hrsspinner = (Spinner) view.findViewById(R.id.hrsspinner);
        etDate = (EditText) view.findViewById(R.id.date);
        enddate = (EditText) view.findViewById(R.id.endate);
        txtenddate = (TextView) view.findViewById(R.id.txtEndDate);
        txtStartDate = (TextView) view.findViewById(R.id.txtStartDate);
        etReason = (EditText) view.findViewById(R.id.reason);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        // The helper must exist before addItemsToSpnrOcupation below reads the leave types from
        // it. At submit it also supplies the user name and the leave-type id.
        db = new DataBaseHelper(getActivity());
        // TYPE_NULL stops the soft keyboard from opening, so the date fields only change through
        // code that sets their text: the picker dialogs that a tap on them opens.
        etDate.setInputType(InputType.TYPE_NULL);
        enddate.setInputType(InputType.TYPE_NULL);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports through datePickerListener, which rewrites the start field, not through
                // this fragment's own onDateSet.
                new DatePickerDialog(getActivity(), datePickerListener, year, month, day).show();
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs open at the shared year/month/day, so this one opens at whichever
                // date was picked last. After choosing 14 Jan for the start, the end dialog also
                // opens on 14 Jan.
                new DatePickerDialog(getActivity(), datePickerListener1, year, month, day).show();
            }
        });

        // These calls need the views found above. setCurrentDate and setEndDate each write today's
        // date, so the start and end fields agree until the user changes one of them.
        setCurrentDate();
        addHrstoSpinner();
        setEndDate();
        addItemsToSpnrOcupation();


        // Until the user touches this group, holiday keeps whatever value it already had, and the
        // submit handler acts only on 1, 2 or 3.
        rgduration = (RadioGroup) view.findViewById(R.id.rgduration);
        rgduration.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                int selected = rgduration.getCheckedRadioButtonId();
                // The mode is chosen by the button's visible text, so changing the "Single Day" or
                // "Multiple Days" labels in the layout would send every choice to the hours
                // branch.
                rbduration = (RadioButton) view.findViewById(selected);
                if (rbduration.getText().toString().equals("Single Day")) {
                    leaveinfo.setDuration("Single Day");
                    // INVISIBLE hides these views but keeps their space, so the layout does not
                    // shift when switching modes.
                    txtenddate.setVisibility(View.INVISIBLE);
                    enddate.setVisibility(View.INVISIBLE);
                    txtStartDate.setText("Date:");
                    hrsspinner.setVisibility(View.INVISIBLE);
                    // Read by the submit handler: 1 means one day, 2 means several days and 3
                    // means hours.
                    GlobalVariables.holiday = 1;

                } else if (rbduration.getText().toString().equals("Multiple Days")) {
                    leaveinfo.setDuration("Multiple Days");
                    txtenddate.setText("End Date:");
                    txtenddate.setVisibility(View.VISIBLE);
                    enddate.setVisibility(View.VISIBLE);
                    txtStartDate.setText("Start Date:");
                    hrsspinner.setVisibility(View.INVISIBLE);
                    GlobalVariables.holiday = 2;

                } else {
                    // Any label other than the two above lands here. The end-date caption is
                    // reused as the caption for the hours spinner.
                    leaveinfo.setDuration("Hours");
                    hrsspinner.setVisibility(View.VISIBLE);
                    txtenddate.setText("Hours");
                    txtenddate.setVisibility(View.VISIBLE);
                    enddate.setVisibility(View.INVISIBLE);
                    txtStartDate.setText("Date");
                    GlobalVariables.holiday = 3;

                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener()

                                     {

                                         @Override
                                         public void onClick(View v) {
                                             // The branch follows the last mode set by the radio
                                             // group; for any other value of holiday the click
                                             // sends nothing.
                                             if (GlobalVariables.holiday == 1) {
                                                 String reason = etReason.getText().toString();
                                                 final String date = etDate.getText().toString();
                                                 // Parsing below works on the raw "yyyy-M-d" text
                                                 // written by setCurrentDate.
                                                 Date dateTime = stringToDate(date);
                                                 DateConverter dateConverter = new DateConverter();
                                                 // Reformatting pads month and day to two digits, so
                                                 // "2016-1-5" becomes "2016-01-05" before
                                                 // DateConverter.onlydate produces the text that is
                                                 // sent.
                                                 String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                                                 final String leavedate = dateConverter.onlydate(finaldat);
                                                 String end = enddate.getText().toString();

                                                 Date dateendTime = stringToDate(end);
                                                 String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                                                 dateConverter.onlydate(finalenddat);
                                                 // getUserName supplies the applicant id, and
                                                 // getleavdid maps the selected type label to the id
                                                 // sent as "lid".
                                                 final String useremail = db.getUserName();
                                                 final String type = db.getleavdid(leavetype.getSelectedItem().toString());
                                                 System.out.println("your id" + type);


                                                 // Single-day leave sends fixed values: one day and
                                                 // "8.0" hours, with the same chosen date as both
                                                 // start and end.
                                                 final String totaldays = "1";
                                                 final String nohours = "8.0";


                                                 new SingleDayOperation().execute(type, leavedate, leavedate, useremail, nohours, totaldays, reason);


                                             } //Multiple days: uses the picked start and end dates
                                             else if (GlobalVariables.holiday == 2) {
                                                 String reason = etReason.getText().toString();
                                                 final String date = etDate.getText().toString();

                                                 Date dateTime = stringToDate(date);
                                                 DateConverter dateConverter = new DateConverter();
                                                 String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                                                 final String leavedate = dateConverter.onlydate(finaldat);

                                                 String end = enddate.getText().toString();

                                                 Date dateendTime = stringToDate(end);
                                                 String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                                                 // Unlike the single-day and hours branches, this
                                                 // branch keeps the converted end date and sends it
                                                 // as the end.
                                                 final String leavefinaldate = dateConverter.onlydate(finalenddat);
                                                 final String useremail = db.getUserName();
                                                 final String type = db.getleavdid(leavetype.getSelectedItem().toString());
                                                 System.out.println("your id" + type);

                                                 // The number of hours counted for each whole day of
                                                 // leave.
                                                 long hours = 8;
                                                 // getTimeDiff returns whole days between the two
                                                 // dates, end minus start; the start and the end day
                                                 // both count, so one is added. For 2016-01-11 to
                                                 // 2016-01-14 this gives 4, and equal dates give 1.
                                                 long diff = getTimeDiff(leavedate, leavefinaldate) + 1;

                                                 final String totaldays = String.valueOf(diff);
                                                 // Hours are derived at eight per day. For example,
                                                 // 4 days gives "32" and 1 day gives "8".
                                                 long ho = diff * hours;
                                                 final String nohours = String.valueOf(ho);


                                                 // An end date before the start date is refused.
                                                 // Argument order must match the params indexes in
                                                 // doInBackground: type, start, end, user, hours,
                                                 // total days, reason.
                                                 if (diff < 1) {
                                                     Toast.makeText(getActivity(), "Please Select Different Date For Multiple Days Leave", Toast.LENGTH_SHORT).show();
                                                 } else {
                                                     new MultiDayOperation().execute(type, leavedate, leavefinaldate, useremail, nohours, totaldays, reason);
                                                 }


                                             } else if (GlobalVariables.holiday == 3) {
                                                 // Hours option


                                                 String reason = etReason.getText().toString();
                                                 final String date = etDate.getText().toString();

                                                 Date dateTime = stringToDate(date);
                                                 DateConverter dateConverter = new DateConverter();
                                                 String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                                                 final String leavedate = dateConverter.onlydate(finaldat);
                                                 String end = enddate.getText().toString();
                                                 // In hours mode, the hours value sent is the spinner
                                                 // text, "1" to "8", rather than a value derived from
                                                 // the dates.
                                                 String hrs = hrsspinner.getSelectedItem().toString();

                                                 Date dateendTime = stringToDate(end);
                                                 String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                                                 dateConverter.onlydate(finalenddat);
                                                 final String useremail = db.getUserName();
                                                 final String type = db.getleavdid(leavetype.getSelectedItem().toString());
                                                 System.out.println("your id" + type);
                                                 long diff = getTimeDiff(leavedate, leavedate);

                                                 // Hours leave counts as "1.0" day and, like
                                                 // single-day leave, uses the one chosen date as both
                                                 // start and end.
                                                 final String totaldays = "1.0";

                                                 new HoursOperation().execute(type, leavedate, leavedate, useremail, hrs, totaldays, reason);


                                             }


                                         }

                                     }
        );


        return view;

    }

    /**
     * The result only chooses the progress message in each task's onPreExecute; the request is
     * attempted either way. It returns true only when there is an active network that reports
     * itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
            Log.e("Network Testing", "***Available***");
        } else
            Log.e("Network Testing", "***Not Available***");
        return isAvailable;
    }

    /**
     * SimpleDateFormat ignores the number of pattern letters for numeric fields that are separated
     * by "-", so unpadded text such as "2016-1-5" parses. When parsing fails, the stack trace is
     * printed and null is returned. Both the Android and the java.text ParseException are caught.
     */
    public Date stringToDate(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        java.util.Date date = null;
        try {
            date = (java.util.Date) formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * Writes today into the start field as unpadded "yyyy-M-d", so 5 Jan 2016 (Calendar.MONTH 0,
     * plus 1) gives "2016-1-5". It also overwrites the shared year/month/day and sets the inline
     * start picker without a change listener.
     */
    public void setCurrentDate() {
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        etDate.setText(new StringBuilder().append(year)
                .append("-").append(month + 1).append("-").append(day));
        date_picker.init(year, month, day, null);
    }

    /**
     * Does the same for the end field and endpicker. It reads the clock again, so after
     * onCreateView both fields hold today.
     */
    public void setEndDate() {
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        enddate.setText(new StringBuilder().append(year)
                .append("-").append(month + 1).append("-").append(day));
        endpicker.init(year, month, day, null);
    }



    /**
     * The date dialogs are created with datePickerListener and datePickerListener1, so their
     * choices do not arrive here.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    
        
    }

    /**
     * Position 0 is the "-" entry, followed by the leave-type labels in the order the database
     * returns them. The selected label is later turned into an id with getleavdid.
     */
    public void addItemsToSpnrOcupation() {
        List<String> list = new ArrayList<String>();
        list.add("-");

        List<String> typeofleave = db.gettypeofleave();
        for (int i = 0; i < typeofleave.size(); i++) {

            list.add(typeofleave.get(i));

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leavetype.setAdapter(dataAdapter);

    }

    /**
     * Offers whole hours from 1 to 8 as text; in hours mode the selected string is sent unchanged
     * as the hours parameter.
     */
    public void addHrstoSpinner() {
        List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hrsspinner.setAdapter(dataAdapter);

    }
/**
 * Stores the picked start date in the shared year/month/day, so the next dialog of either field
 * opens there. It writes the date as "yyyy-M-d", adding 1 because the dialog's month is
 * zero-based.
 */
private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
{

    @Override
    public void onDateSet(DatePicker view, int selectedYear,
                          int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        // set selected date into textview
        etDate.setText(new StringBuilder().append(year)
                .append("-").append(month + 1).append("-").append(day));

    // Keeps the inline start picker in step with the text; it gets no listener, so changing it
    // does not touch the field.
    date_picker.init(year, month, day, null);

}
};
    /**
     * Does the same for the end field and endpicker.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into textview
            enddate.setText(new StringBuilder().append(year)
                    .append("-").append(month + 1).append("-").append(day));

            endpicker.init(year, month, day, null);

        }
    };

    /**
     * Parses both strings as "yyyy-MM-dd" and returns dateTwo minus dateOne in whole days, which
     * is negative when dateTwo is earlier. If either string is null or fails to parse, the
     * exception is caught and 0 is returned; the multi-day branch then counts that as one day. The
     * hour, minute and second parts are only printed.
     */
    public long getTimeDiff(String dateOne, String dateTwo) {
        long diffdays=0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR); // gets hour in 12h format
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = format.parse(dateOne);

            d2 = format.parse(dateTwo);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // These remainders only feed the printed text. For whole dates they are zero except
            // across a daylight-saving change, where a 23-hour day prints as 23 hours.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Rounded to whole days, so a daylight-saving day of 23 or 25 hours between local
            // midnights still counts as 1.
            long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

            System.out.print(diffDays + " days, ");
            diffdays = diffDays;
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");

        } catch (Exception e) {
            e.printStackTrace();
        }
  return diffdays;
    }

    /**
     * The three task classes build the same request, including the action "OneDayLeave"; they
     * differ only in the values passed to execute. An AsyncTask can be executed once, so the
     * submit handler creates a new one for each request.
     */
    class HoursOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // One dialog per request, stored in the shared pDialog so that onPostExecute can
            // dismiss it.
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable())
                pDialog.setMessage("please wait...Applying for Leave.");
            else
                pDialog.setMessage("please wait... connecting to internet.");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String s = "";

            // The positions are fixed by the execute call in the submit handler. Fewer than seven
            // values would throw ArrayIndexOutOfBoundsException here, before the try.
            String type = params[0];
            String leavedate = params[1];
            String finaldate = params[2];
            String useremail = params[3];
            String hours = params[4];
            String totaldays = params[5];
            String reason = params[6];

            try {
                // Each value is URL-encoded as UTF-8 so that spaces and symbols in the reason
                // survive the query string; for example, "sick leave & rest" becomes
                // "sick+leave+%26+rest".
                String data = "?action=" + "OneDayLeave";
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");


                // The query begins with "?", so the joined text is a well-formed URL only when
                // Login_Url has no query string of its own.
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                // With no method set, the connection makes a GET. getInputStream sends it and
                // throws for error statuses of 400 and above, which the catch below turns into the
                // "Exception:" text.
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader;
                bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                // Only the first line of the body is read, so the reply must be a one-line JSON
                // object.
                String line = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", line);
                System.out.println("Response : " + line);
                s = line;
            } catch (Exception e) {
                // On a failure the text starts with "Exception:", which is not JSON. onPostExecute
                // then fails to parse it and shows the retry toast.
                s = "Exception: " + e.getMessage();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }

            // The dismiss comes after the activity check, so when the screen is gone the dialog is
            // left as it is.
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    // Throws JSONException for any text that is not a JSON object, including an
                    // empty first line.
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    // getting json data that stored by jsonResObj
                    String strJsonData = null;
                    String strJsonUserId = null;
                    String strJsonStat = null;

                    if (!jsonResObj.equals(""))
                        strJsonData = jsonResObj.toString();
                    // "userid" is optional; when present, it is shown as a toast before the
                    // success message.
                    if (jsonResObj.has("userid"))
                        strJsonUserId = jsonResObj.getString("userid");
                    if (jsonResObj.has("message"))
                        strJsonStat = jsonResObj.getString("message");

                    Log.e("strJsonData", strJsonData);

                    // If the reply lacks "message", strJsonStat stays null and the retry toast
                    // shows.
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        Toast.makeText(getActivity(),
                                strJsonUserId, Toast.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(),
                                "Leave Added Successfully", Toast.LENGTH_SHORT).show();


                    } else {

                        Toast.makeText(getActivity(),
                                "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON ends in the same retry toast as a reply whose
                    // "message" is not "true".
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }

            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }


    /**
     * Sent by the multi-day branch, where start and end differ, hours is days × 8 and total days
     * counts both ends.
     */
    class MultiDayOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable())
                pDialog.setMessage("please wait...Applying for Leave.");
            else
                pDialog.setMessage("please wait... connecting to internet.");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String s = "";

            // Here params[4] is the day count times eight as text, for example "32" for four days,
            // and params[5] is the day count, for example "4".
            String type = params[0];
            String leavedate = params[1];
            String finaldate = params[2];
            String useremail = params[3];
            String hours = params[4];
            String totaldays = params[5];
            String reason = params[6];

            try {
                String data = "?action=" + "OneDayLeave";
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");


                // The same URL rules as in HoursOperation apply: the query is appended directly to
                // Login_Url.
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader;
                bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                String line = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", line);
                System.out.println("Response : " + line);
                s = line;
            } catch (Exception e) {
                s = "Exception: " + e.getMessage();
            }

            return s;
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);
            // The screen may have been left while the request ran: then there is nothing to show.
            if (getActivity() == null) {
                return;
            }

            // As in the other tasks, the dialog is dismissed only when the activity still exists.
            pDialog.dismiss();
            if (jsonResponse != null) {
                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    // getting json data that stored by jsonResObj
                    String strJsonData = null;
                    String strJsonUserId = null;
                    String strJsonStat = null;

                    if (!jsonResObj.equals(""))
                        strJsonData = jsonResObj.toString();
                    if (jsonResObj.has("userid"))
                        strJsonUserId = jsonResObj.getString("userid");
                    if (jsonResObj.has("message"))
                        strJsonStat = jsonResObj.getString("message");

                    Log.e("strJsonData", strJsonData);

                    // Success needs a "message" whose string form is exactly "true"; any other
                    // value, or no "message" at all, shows the retry toast.
                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        Toast.makeText(getActivity(),
                                strJsonUserId, Toast.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(),
                                "Leave Added Successfully", Toast.LENGTH_SHORT).show();


                    } else {

                        Toast.makeText(getActivity(),
                                "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }

            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }


    /**
     * Sent by the single-day branch with the same date as start and end, params[4] "8.0" and
     * params[5] "1".
     */
    class SingleDayOperation extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            if (isNetworkAvailable())
                pDialog.setMessage("please wait...Applying for Leave.");
            else
                pDialog.setMessage("please wait... connecting to internet.");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String s = "";

            // The seven positions match the single-day execute call: type id, date, the same date
            // again, user, "8.0", "1", reason.
            String type = params[0];
            String leavedate = params[1];
            String finaldate = params[2];
            String useremail = params[3];
            String hours = params[4];
            String totaldays = params[5];
            String reason = params[6];

            try {
                String data = "?action=" + "OneDayLeave";
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");


                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader;
                bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                // The reply is read the same way as in the other tasks: one line, then the stream
                // and connection are closed.
                String line = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", line);
                System.out.println("Response : " + line);
                s = line;
            } catch (Exception e) {
                s = "Exception: " + e.getMessage();
            }

            return s;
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
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    // getting json data that stored by jsonResObj
                    String strJsonData = null;
                    String strJsonUserId = null;
                    String strJsonStat = null;

                    if (!jsonResObj.equals(""))
                        strJsonData = jsonResObj.toString();
                    // This task reads only "message" from the reply; the success test below is the
                    // same as in the other two tasks.
                    if (jsonResObj.has("message"))
                        strJsonStat = jsonResObj.getString("message");

                    Log.e("strJsonData", strJsonData);

                    if ("true".equals(strJsonStat)) {
                        Log.e("response", strJsonData);
                        Toast.makeText(getActivity(),
                                strJsonUserId, Toast.LENGTH_SHORT).show();
                        Toast.makeText(getActivity(),
                                "Leave Added Successfully", Toast.LENGTH_SHORT).show();


                    } else {

                        Toast.makeText(getActivity(),
                                "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // As in the other tasks, a reply that is not valid JSON leads to the retry
                    // toast rather than a crash.
                    e.printStackTrace();
                    Toast.makeText(getActivity(),
                            "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }

            } else {
                Log.e("JSON_Error", "No JSON data.");
            }
        }
    }

}
