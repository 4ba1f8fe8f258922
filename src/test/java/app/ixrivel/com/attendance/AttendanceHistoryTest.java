/*
 * Checks the DayAttendance table: a header row followed by attendance rows, newest first, paged
 * with btn1 and btn2. The first test builds seven server rows, one of them still open. It reaches
 * the screen through MainActivity's drawer, so the screen gets the same Intent a user would give
 * it. The second test uses a one-line server reply, so it can check how a reply without a message,
 * and with an out time of zeros, is shown. Expected cells come from the server's UTC times: the
 * date is taken as written, and the time is converted to India time.
 */
package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TableLayout;

import app.ixrivel.com.attendance.EveryDayAttendance.DayAttendance;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AttendanceHistoryTest extends AppTestBase {

    /** The date of a server time, as the screen shows it. */
    private static String day(String utc) throws Exception {
        // Both formats use the default time zone, so the date is copied from the string without
        // any zone conversion.
        return new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(utc));
    }

    /** The server's UTC time in India, as the screen shows it. */
    private static String indiaTime(String utc, String pattern) throws Exception {
        // Parses as UTC and formats in Asia/Kolkata, UTC+5:30, so 03:30:00 becomes 09:00 AM with
        // pattern "hh:mm a".
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat time = new SimpleDateFormat(pattern);
        time.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return time.format(server.parse(utc));
    }

    private void click(DayAttendance history, int button) {
        history.findViewById(button).performClick();
        idle();
    }

    @Test
    public void listsTheAttendanceAndPagesBothWays() throws Exception {
        signIn("asha@example.com", "secret1");
        for (int i = 0; i < 6; i++) {
            // The CheckIn reply's userid is sent as Checkout's uid, closing that same row; six
            // rounds give six closed rows.
            ask("action=Checkout&signoutLocation=Office&uid=" + ask("action=CheckIn&userId=1&uLocation=Office").getString("userid"));
        }
        // A seventh check-in left open, so the newest row has no out time.
        ask("action=CheckIn&userId=1&uLocation=Office");
        JSONArray rows = ask("action=getsignintime&uid=1").getJSONArray("totalattandence");
        // The server lists newest first, so index 0 is the open row and index 1 the latest closed
        // one.
        JSONObject open = rows.getJSONObject(0), closed = rows.getJSONObject(1);
        MainActivity main = open(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_attendance));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the drawer's Intent, so any extras MainActivity puts in it reach the screen.
        DayAttendance history = Robolectric.buildActivity(DayAttendance.class, next).setup().get();
        idle();

        TableLayout table = history.findViewById(R.id.maintable);
        // A header plus five of the seven rows make six children.
        assertEquals(6, table.getChildCount());
        assertEquals("In Date|Out Date|In Time|Out Time|Total Time", row(table, 0));
        // An open row shows "--" for the out date and out time, and 00:00:00 as the total.
        String openRow = day(open.getString("in_time")) + "|--|" + indiaTime(open.getString("in_time"), "hh:mm aa") + "|--|00:00:00";
        assertEquals(openRow, row(table, 1));
        String[] cells = row(table, 2).split("\\|");
        assertEquals(day(closed.getString("out_time")), cells[1]);
        assertEquals(indiaTime(closed.getString("out_time"), "hh:mm a"), cells[3]);
        // The expected total comes from the activity's own getTimeDiff, so this checks the cell
        // uses it rather than a fixed format.
        assertEquals(history.getTimeDiff(closed.getString("in_time"), closed.getString("out_time")), cells[4]);

        // btn2 on the first page has no newer page to show, so the table stays and a toast
        // appears.
        click(history, R.id.btn2);
        assertEquals("No More Attendance Data", ShadowToast.getTextOfLatestToast().trim());
        click(history, R.id.btn1);
        // The older page holds the remaining two rows, 7 − 5, under the header.
        assertEquals(3, table.getChildCount());
        click(history, R.id.btn1);
        // Past the end only the header is left, and the toast says so.
        assertEquals(1, table.getChildCount());
        assertEquals("No More Attendance Data", ShadowToast.getTextOfLatestToast().trim());
        click(history, R.id.btn2);
        // The test expects one tap back from the empty page to show the first page again, with the
        // open row on top.
        assertEquals(6, table.getChildCount());
        assertEquals(openRow, row(table, 1));
    }

    @Test
    public void pagesWithoutAMessageOrWithTheZeroOutTimeShowAnOpenRow() throws Exception {
        // This test skips signIn, so the user id is put in GlobalVariables directly.
        GlobalVariables.UserId = "1";
        serverRepliesWith("{\"totalattandence\":[{\"id\":\"9\",\"in_time\":\"2026-12-18 03:30:00\",\"out_time\":\"0000-00-00 00:00:00\"}]}");
        DayAttendance history = open(DayAttendance.class);
        TableLayout table = history.findViewById(R.id.maintable);
        // The zero out time counts as open; 03:30 UTC shows as 09:00 AM.
        String openRow = "18-12-2026|--|09:00 AM|--|00:00:00";
        assertEquals(openRow, row(table, 1));

        click(history, R.id.btn1);
        assertEquals(openRow, row(table, 1));
        // With a single row there is no other page, so btn1 leaves the row in place and shows the
        // toast.
        assertEquals("No More Attendance Data", ShadowToast.getTextOfLatestToast().trim());
        click(history, R.id.btn2);
        assertEquals(openRow, row(table, 1));
    }
}
