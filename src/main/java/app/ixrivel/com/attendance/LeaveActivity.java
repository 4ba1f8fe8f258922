/*
 * Lets the user apply for leave. The user picks a leave type, a duration mode (one day, a date
 * range or a number of hours), dates from date dialogs and a reason, and submit sends one HTTP GET
 * request. The radio group stores the mode in GlobalVariables.holiday and shows or hides the
 * end-date and hours inputs. The submit handler reads that mode, converts the picked dates, looks
 * up the leave type id in the local DataBaseHelper and starts one of three AsyncTasks. Each task
 * appends a query to GlobalVariables.Login_Url, reads the first line of the reply, and opens
 * MainActivity when the JSON "message" reads "true". Both date dialogs share the year, month and
 * day fields, and all three tasks share pDialog; a navigation drawer links to other screens and to
 * a sign-out dialog.
 */
package app.ixrivel.com.attendance;

import DateInfo.DateConverter;

import LeaveInfo.leave;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ixrivel.com.attendance.EveryDayAttendance.DayAttendance;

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

public class LeaveActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * leavetype lists a "-" placeholder followed by the leave type names read from the local
     * database, and submit rejects the placeholder. hrsspinner offers the hour counts 1 to 8 that
     * hours-mode leave sends as its hours value.
     */
    private Spinner leavetype,hrsspinner;
    /**
     * Receives the label of the chosen duration mode from the radio group listener; the submit
     * handler decides the mode from GlobalVariables.holiday, not from this object.
     */
    leave leaveinfo=new leave();
    private EditText etDate,reason;
    private RadioGroup rgduration;
    private RadioButton rbduration;
    private EditText enddate;
    private Button btnSubmit;
    static final int DATE_DIALOG_ID = 100;
    private TextView txtenddate,txtStartDate;
    /**
     * DatePickers from the layout that the date dialog listeners re-initialise after each pick, so
     * each holds the same date as its matching text field.
     */
    private DatePicker date_picker,endpicker;
    private DataBaseHelper db;
    /**
     * Shared by the three AsyncTasks: each onPreExecute stores a fresh dialog here, and each
     * onPostExecute dismisses whatever dialog this field holds at that moment.
     */
    ProgressDialog pDialog;
    SessionManager sessionManager;
    /**
     * Date state shared by both date dialogs. It is their initial date and the lower bound their
     * onDateChanged enforces, and every pick in either dialog overwrites it. month is zero-based
     * as in Calendar, so 2016-01-11 is held as 2016, 0, 11 and shown as "2016-1-11". onCreate
     * replaces these starting values with today's date.
     */
    private int year=2016,month=1,day=11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        // Local database helper that supplies the leave type names for the spinner and turns a
        // chosen name into the id that is sent.
        db = new DataBaseHelper(this);
        sessionManager = new SessionManager(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout1);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncing after the toggle is registered makes the toolbar's drawer icon match whether the
        // drawer starts open or closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view1);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list lets the menu icons keep their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        View navHeaderView = navigationView.inflateHeaderView(R.layout.nav_header_final_leave);
        TextView headerUserName = (TextView)navHeaderView.findViewById(R.id.UserName);
        TextView headerUserEmail = (TextView)navHeaderView.findViewById(R.id.UserEmail);
        // The header is filled from GlobalVariables only once, at creation, so a later change to
        // those values shows only when the screen is created again.
        headerUserName.setText(GlobalVariables.UserName);
        headerUserEmail.setText(GlobalVariables.UserEmail);

        leavetype=(Spinner) findViewById(R.id.leave_type);
        hrsspinner=(Spinner) findViewById(R.id.hrsspinner);
        etDate=(EditText) findViewById(R.id.date);
        enddate=(EditText) findViewById(R.id.endate);
        txtenddate=(TextView) findViewById(R.id.txtEndDate);
        txtStartDate=(TextView) findViewById(R.id.txtStartDate);
        reason=(EditText) findViewById(R.id.reason);
        btnSubmit=(Button) findViewById(R.id.btn_submit);

        // TYPE_NULL stops the soft keyboard from opening on these fields; their text is set
        // through the date dialogs opened by the click listeners below.
        etDate.setInputType(InputType.TYPE_NULL);
        enddate.setInputType(InputType.TYPE_NULL);
        // setCurrentDate and setEndDate both set year, month and day to today and fill both date
        // fields with it. The dialogs therefore open at today and refuse earlier dates until a
        // pick moves that floor. The spinners are filled here, before any submit can read their
        // selection.
        setCurrentDate();
        addHrstoSpinner();
        setEndDate();
        addItemsToSpnrOcupation();


        rgduration=(RadioGroup) findViewById(R.id.rgduration);
        // Switching duration mode changes which inputs are visible and records the mode in
        // GlobalVariables.holiday, the value the submit handler branches on.
        rgduration.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked button is told apart by its visible text, so the two labels compared
                // below must match the layout's strings exactly. Any other button, including one
                // whose label differs only in case, falls into the hours branch.
                int selected=rgduration.getCheckedRadioButtonId();
                rbduration=(RadioButton) findViewById(selected);
                if(rbduration.getText().toString().equals("Single Day"))
                {
                    leaveinfo.setDuration("Single Day");
                    txtenddate.setVisibility(View.INVISIBLE);
                    enddate.setVisibility(View.INVISIBLE);
                    txtStartDate.setText("Date :");
                    hrsspinner.setVisibility(View.INVISIBLE);
                    // Mode 1 sends one whole day. The end date field is only hidden, so it keeps
                    // whatever date it last held.
                    GlobalVariables.holiday=1;
                    System.out.println("here 1====");

                }
                else  if(rbduration.getText().toString().equals("Multiple Days")){
                    leaveinfo.setDuration("Multiple Days");
                    txtenddate.setText("End Date :");
                    txtenddate.setVisibility(View.VISIBLE);
                    enddate.setVisibility(View.VISIBLE);
                    txtStartDate.setText("Start Date :");
                    hrsspinner.setVisibility(View.INVISIBLE);
                    GlobalVariables.holiday=2;
                    System.out.println("here 2====");
                }

                else {
                    // Hours mode reuses the end-date label as the caption for the hours spinner,
                    // while the end-date field itself stays hidden.
                    leaveinfo.setDuration("Hours");
                    hrsspinner.setVisibility(View.VISIBLE);
                    txtenddate.setText("Hours :");
                    txtenddate.setVisibility(View.VISIBLE);
                    enddate.setVisibility(View.INVISIBLE);
                    txtStartDate.setText("Date :");
                    GlobalVariables.holiday=3;
                    System.out.println("here 3====");

                    // The cast needs hrsspinner's parent to be a LinearLayout, or it throws
                    // ClassCastException. setMargins takes pixels, and the params are set again so
                    // the layout applies the change.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)hrsspinner.getLayoutParams();
                    lp.setMargins(0, 0, 95, 0);
                    hrsspinner.setLayoutParams(lp);

                }
            }
        });

        // Ids 1 and 2 map to the start and end date dialogs in onCreateDialog. Activity keeps one
        // managed dialog per id, so later taps show the same dialog object again instead of
        // building a new one.
        etDate.setOnClickListener(new View.OnClickListener()
        {@Override
        public void onClick(View view) {
            showDialog(1);
        }
        });

        enddate.setOnClickListener(new View.OnClickListener()
        {@Override
        public void onClick(View view) {
            showDialog(2);
        }
        });

        // Submit checks the type and the reason, then sends one request whose dates and counts
        // depend on the mode in GlobalVariables.holiday. If holiday holds none of 1, 2 or 3,
        // nothing is sent and no message shows.
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The reason is not trimmed, so only a truly empty field is rejected; a reason
                // made only of spaces passes.
                String strreason=reason.getText().toString();

                // The checks run in order, so when both the type and the reason are missing, only
                // the leave type message shows.
                if (leavetype.getSelectedItem().toString().equals("-")) {
                    Toast.makeText(getApplicationContext(), "Please Select the Leave Type", Toast.LENGTH_LONG).show();
                } else if (strreason.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Add the Reason", Toast.LENGTH_LONG).show();
                }
               else if(GlobalVariables.holiday==1){

                    // date
                    String date=etDate.getText().toString();
                    // The field holds unpadded text such as "2016-1-5". SimpleDateFormat parsing
                    // accepts fewer digits than the pattern letters, so this text parses, and
                    // formatting it back gives "2016-01-05".
                    Date dateTime =stringToDate(date);
                    DateConverter dateConverter=new DateConverter();
                    String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                    // The converted start date is sent as both the start and the end of a
                    // single-day leave.
                    String leavedate=dateConverter.onlydate(finaldat);

                    //end date
                    String end=enddate.getText().toString();
                    Date dateendTime =stringToDate(end);
                    String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                    dateConverter.onlydate(finalenddat);

                    // The leave type id is looked up in the local database by the spinner's
                    // display name, so the names shown must be ones that lookup recognises.
                    String type=db.getleavdid(leavetype.getSelectedItem().toString());
                    System.out.println("your id" + type);
                    // A single day is sent with fixed values, one day and "8.0" hours, whatever
                    // the hours spinner shows.
                    String totaldays="1";
                    String nohours="8.0";
                    // The argument order must match the params indices read in doInBackground:
                    // type, start, end, user id, hours, total days, reason.
                    new SingleDayOperation().execute(type, leavedate, leavedate, GlobalVariables.UserId, nohours, totaldays, strreason);

                }
               else if(GlobalVariables.holiday==2){

                    //date
                    String date=etDate.getText().toString();
                    // The start and end fields are parsed and converted with the same steps as in
                    // the single-day branch.
                    Date dateTime =stringToDate(date);
                    DateConverter dateConverter=new DateConverter();
                    String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                    String leavedate=dateConverter.onlydate(finaldat);

                    //end date
                    String end=enddate.getText().toString();
                    Date dateendTime =stringToDate(end);
                    String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                    String leavefinaldate=dateConverter.onlydate(finalenddat);

                    String type=db.getleavdid(leavetype.getSelectedItem().toString());
                    System.out.println("your id" + type);
                    // The start and the end day both count, so one is added to the whole-day
                    // difference from getTimeDiff, and hours are 8 per day. For 2016-01-11 to
                    // 2016-01-14 this gives totaldays "4" and hours "32".
                    long hours=8;
                    long diff=getTimeDiff(leavedate, leavefinaldate) + 1;
                    String totaldays=String.valueOf(diff);
                    long ho=hours * diff;
                    String nohours=String.valueOf(ho);

                    // An end date on or before the start date is rejected here: the picker floor
                    // lets a start be picked after an end picked first. Single-day leave is the
                    // mode for one date.
                    if (diff <= 1) {
                        Toast.makeText(getApplicationContext(), "Please Select Different Date For Multiple Days Leave", Toast.LENGTH_SHORT).show();
                    } else {
                        new MultiDayOperation().execute(type, leavedate, leavefinaldate, GlobalVariables.UserId, nohours, totaldays, strreason);
                    }
                }
                else if(GlobalVariables.holiday==3) {

                    //date
                    String date = etDate.getText().toString();
                    Date dateTime = stringToDate(date);
                    DateConverter dateConverter = new DateConverter();
                    String finaldat = new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
                    String leavedate = dateConverter.onlydate(finaldat);

                    //hrs
                    String end = enddate.getText().toString();
                    // hrs is the spinner's text, one of "1" to "8", and is sent unchanged as the
                    // hours value.
                    String hrs = hrsspinner.getSelectedItem().toString();
                    Date dateendTime = stringToDate(end);
                    String finalenddat = new SimpleDateFormat("yyyy-MM-dd").format(dateendTime);
                    dateConverter.onlydate(finalenddat);

                    String type = db.getleavdid(leavetype.getSelectedItem().toString());
                    System.out.println("your id" + type);

                    getTimeDiff(leavedate, leavedate);
                    String totaldays = "1.0";
                    // Start and end are both the start date, and the total days value is the fixed
                    // "1.0" set just above.
                    new HoursOperation().execute(type, leavedate, leavedate, GlobalVariables.UserId, hrs, totaldays, strreason);
                }
            }
        });
    }
    /**
     * Back first closes an open drawer; only when the drawer is closed does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout1);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each menu id starts its screen on top of this one without finishing it, while sign-out only
     * opens a confirmation dialog. The drawer closes in every case, and returning true marks the
     * item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_slideshow) {
            // This entry starts another LeaveActivity with fresh fields, stacked over the current
            // one.
            Intent i = new Intent(getApplicationContext(), LeaveActivity.class);
            startActivity(i);
        } else if (id == R.id.nav_manage) {
            Intent i = new Intent(getApplicationContext(), FinalLeave.class);
            startActivity(i);
        } else if (id == R.id.nav_attendance) {
            Intent i = new Intent(getApplicationContext(), DayAttendance.class);
            startActivity(i);
        } else if (id == R.id.nav_send) {
            AlertDialogueForSignout();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout1);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Reports whether the active network is connected. getActiveNetworkInfo returns null when no
     * network is active, so that case is checked before isConnected. The result only chooses the
     * progress dialog's message; the request is sent either way.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.e("Network Testing", "***Available***");
            return true;
        }
        Log.e("Network Testing", "***Not Available***");
        return false;

    }

    /**
     * Parses "yyyy-MM-dd" text into a Date and returns null when the text does not parse. parse
     * itself throws java.text.ParseException; the android.net class of the same simple name is a
     * separate unchecked type.
     */
    public Date stringToDate(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Sets the start date field and its layout picker to today and loads today into the shared
     * year, month and day.
     */
    public void setCurrentDate()
    {
        date_picker = (DatePicker) findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The text is built with month + 1 and no zero padding, for example "2016-1-5";
        // stringToDate still parses this form.
        etDate.setText(year + "-" + (month + 1) + "-" + day);
        // A null listener means later changes to this picker do not call back into the activity.
        date_picker.init(year, month, day, null);
    }
    /**
     * Does the same as setCurrentDate for the end date field and endpicker, and sets the shared
     * fields to today again.
     */
    public void setEndDate()
    {
        endpicker = (DatePicker) findViewById(R.id.enddatePicker);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        enddate.setText(year + "-" + (month + 1) + "-" + day);
        endpicker.init(year, month, day, null);
    }
    /**
     * Builds each date dialog the first time its id is shown, starting at the shared year, month
     * and day as they are then. Each dialog reads the shared fields live as its floor, so neither
     * accepts a date before the last date picked in either dialog, or before today if nothing has
     * been picked.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch(id)
        {
            case 1 :  return new DatePickerDialog(this,datePickerListener, year, month, day) {
                @Override
                public void onDateChanged(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {
                    // Three checks clamp dates earlier than the floor. With the floor at 2016, 0,
                    // 11, scrolling to any day in 2015 fails the year test, and 2016 with month 0
                    // and day 5 passes the first two tests and fails the day test; either way the
                    // view resets to 2016-1-11. The later tests use the scrolled values, so they
                    // do not fire again after a reset.
                    if (year < LeaveActivity.this.year) view.updateDate(LeaveActivity.this.year,
                            LeaveActivity.this.month,
                            LeaveActivity.this.day);
                    if (monthOfYear < LeaveActivity.this.month &&
                            year == LeaveActivity.this.year)
                        view.updateDate(LeaveActivity.this.year,
                                LeaveActivity.this.month,
                                LeaveActivity.this.day);

                    if (dayOfMonth < LeaveActivity.this.day &&
                            year == LeaveActivity.this.year &&
                            monthOfYear == LeaveActivity.this.month)
                        view.updateDate(LeaveActivity.this.year,
                                LeaveActivity.this.month,
                                LeaveActivity.this.day);
                }
            };
            // The end date dialog uses the same floor and initial date as the start dialog but
            // reports picks to datePickerListener1.
            case 2 :  return new DatePickerDialog(this,datePickerListener1, year, month, day) {
                @Override
                public void onDateChanged(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {
                    if (year < LeaveActivity.this.year) view.updateDate(LeaveActivity.this.year,
                            LeaveActivity.this.month,
                            LeaveActivity.this.day);
                    if (monthOfYear < LeaveActivity.this.month &&
                            year == LeaveActivity.this.year)
                        view.updateDate(LeaveActivity.this.year,
                                LeaveActivity.this.month,
                                LeaveActivity.this.day);

                    if (dayOfMonth < LeaveActivity.this.day &&
                            year == LeaveActivity.this.year &&
                            monthOfYear == LeaveActivity.this.month)
                        view.updateDate(LeaveActivity.this.year,
                                LeaveActivity.this.month,
                                LeaveActivity.this.day);
                }
            };

        }
        // Ids other than 1 and 2 get no dialog.
        return null;
    }
    /**
     * A start date pick moves the shared fields to the chosen date, which becomes the lower bound
     * of both dialogs. It then writes the unpadded text and mirrors the date on date_picker.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            etDate.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
            date_picker.init(year, month, day, null);
        }
    };

    /**
     * An end date pick does the same as the start listener but writes enddate and endpicker.
     * Because it also moves the shared fields, picking an end date first makes that date the
     * earliest the start dialog will accept.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            enddate.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
            endpicker.init(year, month, day, null);
        }
    };

    /**
     * Fills the leave type spinner with "-" first, then each name from db.gettypeofleave in the
     * order returned. The spinner selects its first item by default, so the placeholder shows
     * until the user chooses; an empty list from the database leaves only "-".
     */
    public void addItemsToSpnrOcupation() {

        List<String> list = new ArrayList<String>();
        list.add("-");
        List<String> typeofleave = db.gettypeofleave();
        for(int i=0; i<typeofleave.size(); i++) {
            list.add(typeofleave.get(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        leavetype.setAdapter(dataAdapter);
    }

    /**
     * Fills the hours spinner with "1" to "8", with "1" selected by default; in hours mode the
     * chosen text is sent as the hours value.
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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hrsspinner.setAdapter(dataAdapter);
    }

    /**
     * Whole days from dateOne to dateTwo, in the "yyyy-MM-dd" form. The millisecond difference is
     * divided by 86 400 000 and rounded, so a daylight-saving day of 23 or 25 hours counts as one.
     * For example, 2016-01-11 to 2016-01-14 gives 3, and equal dates give 0. Returns 0 if either
     * string fails to parse. A negative value means dateTwo is earlier.
     */
    public long getTimeDiff(String dateOne, String dateTwo) {
        long diffDays=0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.HOUR);
        cal.get(Calendar.MINUTE);
        cal.get(Calendar.SECOND);
        try {
            Date d1 = format.parse(dateOne);
            Date d2 = format.parse(dateTwo);

            long diff = d2.getTime() - d1.getTime();
            // The seconds, minutes and hours remainders feed only the console print below; the
            // returned value is diffDays.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Dividing by a double lets the rounding act, whereas integer division would cut a
            // 23-hour span to 0 days. For 2016-01-11 to 2016-01-14 the difference is 259 200 000
            // ms, which divides to 3.0.
            diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffDays;
    }

    /**
     * Background request for single-day leave; execute takes seven strings in the order read in
     * doInBackground. The three task classes build the same query and handle the reply the same
     * way, differing in the progress message and in which keys onPostExecute reads.
     */
    class SingleDayOperation extends AsyncTask<String,String,String>

    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // pDialog is one shared field, replaced by each new task. It shows while the request
            // runs, with a message that tells whether a network is reported.
            pDialog=new ProgressDialog(LeaveActivity.this);
            if(isNetworkAvailable())
            {
                pDialog.setMessage("please wait...Applying for SingleDay Leave.");
                pDialog.setCancelable(false);
                pDialog.show();
            }
            else{
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            // Positions 0 to 6 follow the execute call in the submit handler. Fewer than seven
            // arguments would throw ArrayIndexOutOfBoundsException here, outside the try.
            String type=params[0];
            String leavedate=params[1];
            String finaldate=params[2];
            String useremail=params[3];
            String hours=params[4];
            String totaldays=params[5];
            String reason=params[6];
            String data;

            try {
                // All three tasks send this same action value, so their requests differ only in
                // the parameter values.
                data = "?action=" + "OneDayLeave";
                // Each value is URL-encoded as UTF-8, so a space in the reason becomes "+". A null
                // value makes encode throw, and the catch below turns that into the returned text.
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");

                // The query already starts with "?" and is appended directly to
                // GlobalVariables.Login_Url, so that URL must not already carry a query string.
                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                // HttpURLConnection defaults to GET. getInputStream sends the request and throws
                // for an HTTP error status, which also ends in the catch.
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                // Only the first line of the body is read, so the JSON reply must arrive on one
                // line; a reply spread over several lines is cut short and then fails to parse.
                data = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", data);
                System.out.println("Response : " + data);
                return data;
            } catch (Exception ex) {
                // Failures come back as a plain "Exception: ..." string rather than null. That
                // text is not JSON, so onPostExecute ends in its JSONException handler, which
                // shows the retry toast.
                return ("Exception: " + ex.getMessage());
            }
        }

        /**
         * Runs on the UI thread once the request finishes, dismissing the progress dialog first.
         * Success opens MainActivity only when the reply is JSON whose "message" reads "true";
         * every other non-null reply shows the retry toast.
         */
        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            pDialog.dismiss();

            if (jsonResponse != null) {

                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null;
                    String strJsonStat = null;
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData", strJsonData);

                    // getString turns a JSON boolean into its text, so both true and "true" count
                    // as success. A missing "message" leaves strJsonStat null, which fails this
                    // test.
                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);
                        Toast.makeText(getApplicationContext(), "Leave Added Successfully", Toast.LENGTH_SHORT).show();
                        // MainActivity is started over this screen, and this activity is not
                        // finished here.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");

            }

        }

    }

    /**
     * Same request and reply handling as SingleDayOperation, run for a date range with the total
     * days and hours counted in the submit handler.
     */
    class MultiDayOperation extends AsyncTask<String,String,String>

    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Same progress dialog setup as SingleDayOperation, with a range-specific message.
            // When a network is reported the dialog cannot be cancelled; otherwise it keeps the
            // default and can be.
            pDialog=new ProgressDialog(LeaveActivity.this);
            if(isNetworkAvailable())
            {
                pDialog.setMessage("please wait...Applying for MultipleDays Leave.");
                pDialog.setCancelable(false);
                pDialog.show();
            }
            else{
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String type=params[0];
            String leavedate=params[1];
            String finaldate=params[2];
            String useremail=params[3];
            String hours=params[4];
            String totaldays=params[5];
            String reason=params[6];
            String data;

            try {
                data = "?action=" + "OneDayLeave";
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");

                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                data = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", data);
                System.out.println("Response : " + data);
                return data;
            } catch (Exception ex) {
                return ("Exception: " + ex.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            pDialog.dismiss();

            if (jsonResponse != null) {

                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null;
                    String strJsonStat = null;
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }

                    if (jsonResObj.has("userid")) {
                        jsonResObj.getString("userid");
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData", strJsonData);

                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);
                        Toast.makeText(getApplicationContext(), "Leave Added Successfully", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");

            }

        }

    }

    /**
     * Same request and reply handling as the other two tasks, run for part of one day with the
     * hours chosen in the spinner.
     */
    class HoursOperation extends AsyncTask<String,String,String>

    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog=new ProgressDialog(LeaveActivity.this);
            if(isNetworkAvailable())
            {
                pDialog.setMessage("please wait...Applying for Leave.");
                pDialog.setCancelable(false);
                pDialog.show();
            }
            else{
                pDialog.setMessage("please wait... connecting to internet.");
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setIndeterminate(false);
                pDialog.show();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String type=params[0];
            String leavedate=params[1];
            String finaldate=params[2];
            String useremail=params[3];
            String hours=params[4];
            String totaldays=params[5];
            String reason=params[6];
            String data;

            try {
                data = "?action=" + "OneDayLeave";
                data += "&lid=" + URLEncoder.encode(type, "UTF-8");
                data += "&startdate=" + URLEncoder.encode(leavedate, "UTF-8");
                data += "&enddate=" + URLEncoder.encode(finaldate, "UTF-8");
                data += "&applicantid=" + URLEncoder.encode(useremail, "UTF-8");
                data += "&hours=" + URLEncoder.encode(hours, "UTF-8");
                data += "&totaldays=" + URLEncoder.encode(totaldays, "UTF-8");
                data += "&reason=" + URLEncoder.encode(reason, "UTF-8");

                String link = GlobalVariables.Login_Url + data;
                URL url = new URL(link);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                Log.i("url", link);
                System.out.println("url " + link);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));
                data = bufferedReader.readLine();
                bufferedReader.close();
                con.disconnect();
                Log.i("response", data);
                System.out.println("Response : " + data);
                return data;
            } catch (Exception ex) {
                return ("Exception: " + ex.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            super.onPostExecute(jsonResponse);

            pDialog.dismiss();

            if (jsonResponse != null) {

                try {
                    Log.e("strjsonresponse", jsonResponse);
                    JSONObject jsonResObj = new JSONObject(jsonResponse);
                    String strJsonData = null;
                    String strJsonStat = null;
                    if (!jsonResObj.equals("")) {
                        strJsonData = jsonResObj.toString();
                    }

                    if (jsonResObj.has("userid")) {
                        jsonResObj.getString("userid");
                    }
                    if (jsonResObj.has("message")) {
                        strJsonStat = jsonResObj.getString("message");
                    }
                    Log.e("strJsonData", strJsonData);

                    if ("true".equals(strJsonStat)) {

                        Log.e("response", strJsonData);
                        Toast.makeText(getApplicationContext(), "Leave Added Successfully", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Please Apply for Leave Later", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.e("JSON_Error", "No JSON data.");

            }

        }

    }
    /**
     * Asks for confirmation before signing out. Confirming clears the user and location globals,
     * resets three flags to true, deletes the local database by its name, and then passes this
     * activity to sessionManager.logoutUser; cancelling only closes the dialog.
     */
    private void AlertDialogueForSignout() {

        // The dialog is built not cancelable, so the back key and taps outside it do nothing; only
        // the two buttons close it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to SignOut")
                .setCancelable(false)
                .setPositiveButton("SignOut",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        GlobalVariables.CurrentLocation = null;
                        GlobalVariables.CurrentLongitude = 0.0;
                        GlobalVariables.CurrentLatitude = 0.0;
                        GlobalVariables.UserEmail = null;
                        GlobalVariables.UserId = null;
                        GlobalVariables.isCheckedIN = null;
                        GlobalVariables.checkedLocation = true;
                        GlobalVariables.onceCheckedForNavName = true;
                        GlobalVariables.onlyLatLong=true;

                        getApplicationContext().deleteDatabase("Electromac");
                        sessionManager.logoutUser(LeaveActivity.this);
                    }
                })
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alert = alertDialogBuilder.create();

        // show it
        alert.show();
    }
}
