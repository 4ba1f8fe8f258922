package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import Fragment.ActivityHomeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppTestBase {
    private MainActivity main;

    @Before
    public void signInAsha() {
        signIn("asha@example.com", "secret1");
        main = open(MainActivity.class);
    }

    private static String today(int plusDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Fills the form as a user does: type, mode (the radio button's index) and reason. */
    private LeaveActivity fill(int type, int mode, String reason) {
        LeaveActivity leave = open(LeaveActivity.class);
        ((Spinner) leave.findViewById(R.id.leave_type)).setSelection(type);
        ((RadioGroup) leave.findViewById(R.id.rgduration)).getChildAt(mode).performClick();
        ((EditText) leave.findViewById(R.id.reason)).setText(reason);
        return leave;
    }

    private void submit(LeaveActivity leave) {
        leave.findViewById(R.id.btn_submit).performClick();
        idle();
    }

    private JSONObject newestLeave() throws Exception {
        return ask("action=ShowleaveData&userid=1").getJSONArray("totalleave").getJSONObject(0);
    }

    private void assertApplied(LeaveActivity leave, String type, String start, String days, String hours) throws Exception {
        JSONObject stored = newestLeave();
        assertEquals(type, stored.getString("leave_type_id"));
        assertEquals(start, stored.getString("start_date"));
        assertEquals(days, stored.getString("total_days"));
        assertEquals(hours, stored.getString("total_hours"));
        assertEquals("Pending", stored.getString("status"));
        assertEquals("Leave Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertNotApplied(LeaveActivity leave) {
        ShadowToast.reset();
        submit(leave);
        assertEquals("Please Apply for Leave Later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleDayIsOneDayOfEightHours() throws Exception {
        LeaveActivity leave = fill(2, 0, "Fever");
        submit(leave);
        assertApplied(leave, "2", today(0), "1", "8.0");
    }

    /** Picks a date on the picker that a date field opens, as a user does. */
    private static void pick(View form, int field, int plusDays) {
        form.findViewById(field).performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, plusDays);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void multipleDaysCountsTheStartAndTheEndDay() throws Exception {
        LeaveActivity leave = fill(1, 1, "Family visit");
        pick(leave.getWindow().getDecorView(), R.id.endate, 3);
        submit(leave);
        assertApplied(leave, "1", today(0), "4", "32");
    }

    @Test
    public void hoursSendsTheChosenHours() throws Exception {
        LeaveActivity leave = fill(3, 2, "Bank");
        ((Spinner) leave.findViewById(R.id.hrsspinner)).setSelection(3);
        submit(leave);
        assertApplied(leave, "3", today(0), "1.0", "4");
    }

    @Test
    public void itsOwnChecksSendNothing() throws Exception {
        LeaveActivity leave = fill(0, 0, "Fever");
        submit(leave);
        assertEquals("Please Select the Leave Type", ShadowToast.getTextOfLatestToast());

        leave = fill(1, 0, "");
        submit(leave);
        assertEquals("Please Add the Reason", ShadowToast.getTextOfLatestToast());

        leave = fill(1, 1, "Trip");
        submit(leave);
        assertEquals("Please Select Different Date For Multiple Days Leave", ShadowToast.getTextOfLatestToast());

        leave = fill(1, 1, "Trip");
        pick(leave.getWindow().getDecorView(), R.id.endate, 3);
        pick(leave.getWindow().getDecorView(), R.id.date, 5);
        ShadowToast.reset();
        submit(leave);
        assertEquals("Please Select Different Date For Multiple Days Leave", ShadowToast.getTextOfLatestToast());

        assertEquals("false", ask("action=ShowleaveData&userid=1").getString("message"));
    }

    private void makeLeaves(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            ask("action=OneDayLeave&lid=" + (i % 3 + 1) + "&startdate=2026-12-" + (10 + i)
                    + "&enddate=2026-12-" + (10 + i) + "&applicantid=1&hours=8.0&totaldays=1&reason=r" + i);
        }
    }

    /** The first page, then the next one, then the end; as FinalLeave and ShowLeaveFragment show it. */
    private void assertPages(View screen) {
        TableLayout table = screen.findViewById(R.id.maintable);
        assertEquals(6, table.getChildCount());
        assertEquals("LEAVE TYPE|DATE|DURATION|STATUS", row(table, 0));
        assertEquals("Casual Leave|2026-12-16|1Day (8.0Hours)|Pending", row(table, 1));
        assertEquals("Earned Leave|2026-12-12|1Day (8.0Hours)|Pending", row(table, 5));

        screen.findViewById(R.id.btn1).performClick();
        idle();
        assertEquals(2, table.getChildCount());
        assertEquals("Sick Leave|2026-12-11|1Day (8.0Hours)|Pending", row(table, 1));

        screen.findViewById(R.id.btn1).performClick();
        idle();
        assertEquals("Your Have Applied No More Leaves", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finalLeaveListsTheLeavesPageByPage() throws Exception {
        makeLeaves(6);
        assertPages(open(FinalLeave.class).getWindow().getDecorView());
    }

    @Test
    public void myLeavesFromTheMainDrawerShowsTheSameList() throws Exception {
        makeLeaves(6);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_manage));
        idle();
        assertPages(main.getSupportFragmentManager().findFragmentById(R.id.relativeformain).getView());
    }

    @Test
    public void repliesWithoutAMessageAreNoSuccess() throws Exception {
        serverRepliesWith("{\"totalleave\":[{\"id\":\"5\",\"leave_type_id\":\"1\",\"start_date\":\"2026-12-20\"}]}");
        assertNotApplied(fill(2, 0, "Fever"));
        LeaveActivity multi = fill(1, 1, "Trip");
        pick(multi.getWindow().getDecorView(), R.id.endate, 2);
        assertNotApplied(multi);
        assertNotApplied(fill(3, 2, "Bank"));

        FinalLeave list = open(FinalLeave.class);
        assertEquals("No Applied Leaves", ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.btn1).performClick();
        idle();
        assertEquals("Your Have Applied No More Leaves", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingMyLeavesWhileTheyLoadIsHarmless() throws Exception {
        makeLeaves(1);
        List<Runnable> requests = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_manage));
        idle();
        ShadowDialog.getLatestDialog().cancel();
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_manage));
        idle();

        requests.get(0).run();
        idle();
        requests.get(1).run();
        idle();
        TableLayout table = main.getSupportFragmentManager().findFragmentById(R.id.relativeformain).getView().findViewById(R.id.maintable);
        assertEquals(2, table.getChildCount());
    }

    @Test
    public void theLeaveFormFragmentPicksDatesAndCountsTheStartAndTheEndDay() throws Exception {
        ActivityHomeFragment home = new ActivityHomeFragment();
        main.getSupportFragmentManager().beginTransaction().add(home, "leave").commitNow();
        View form = home.getView();
        ((Spinner) form.findViewById(R.id.leave_type)).setSelection(1);
        ((RadioGroup) form.findViewById(R.id.rgduration)).getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.reason)).setText("Trip");
        pick(form, R.id.date, 1);
        pick(form, R.id.endate, 4);
        form.findViewById(R.id.btn_submit).performClick();
        idle();
        JSONObject stored = newestLeave();
        assertEquals(today(1), stored.getString("start_date"));
        assertEquals("4", stored.getString("total_days"));
        assertEquals("32", stored.getString("total_hours"));

        serverRepliesWith("{\"totalleave\":[]}");
        form.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals("Please Apply for Leave Later", ShadowToast.getTextOfLatestToast());
    }
}
