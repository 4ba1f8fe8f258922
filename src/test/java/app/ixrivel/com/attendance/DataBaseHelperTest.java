/*
 * Runs DataBaseHelper against Robolectric's SQLite, one table group per test. The first asserts in
 * each test show that the tables start empty. The tests cover the login row, attendance rows with
 * their status, leave types looked up both by id and by name, and an upgrade. Several names differ
 * from their results. checkDbEmpty is false while no login row exists and true once one is stored.
 * getUserName returns the stored user id.
 */
package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Attendance.AttendanceInfo;
import LoginInfo.DAOLogin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own helper.
     */
    private final DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void loginRowIsStoredOnceReadAndDeleted() {
        assertFalse(db.checkDbEmpty());
        DAOLogin login = new DAOLogin();
        login.setUserId("1");
        login.setEmail("asha@example.com");

        assertTrue(db.addLoginInfo(login) > 0);
        // Storing the same login again gives -1, the value SQLiteDatabase.insert returns when a
        // row is rejected.
        assertEquals(-1L, (long) db.addLoginInfo(login));
        assertTrue(db.checkDbEmpty());
        assertEquals("1", db.getUserName());

        // Returns the number of rows deleted, here the single login row.
        assertEquals(1, db.deleteLogin());
        assertFalse(db.checkDbEmpty());
        assertNull(db.getUserName());
    }

    @Test
    public void attendanceStatusFollowsTheLastRowAndItsUpdate() {
        // With no attendance rows, both the status and the last id are 0.
        assertEquals(0, db.getStatus());
        assertEquals(0, db.getLastId());
        AttendanceInfo attendance = new AttendanceInfo();
        attendance.setUserId("7");
        attendance.setCheckIn(1);

        long id = db.attendancedata(attendance);
        // The same record a second time is rejected with -1, and the first row stays the last one.
        assertEquals(-1L, db.attendancedata(attendance));
        assertEquals(1, db.getStatus());
        assertEquals(id, db.getLastId());
        assertEquals("7", db.getAttendanceUserid());

        // Setting the last row's status to 0 makes getStatus 0 again.
        db.updatestauts(db.getLastId(), 0);
        assertEquals(0, db.getStatus());
    }

    @Test
    public void leaveTypesSyncOncePerIdAndAreLookedUpBothWays() {
        // With no leave types, the result is null rather than an empty list.
        assertNull(db.gettypeofleave());
        db.beginTransactionForSync("1", "Casual Leave");
        db.beginTransactionForSync("2", "Sick Leave");
        // A repeated id is not stored again, so "2" keeps "Sick Leave".
        db.beginTransactionForSync("2", "Other Leave");
        // A null type leaves nothing to find: id 3 is missing from the list and its name lookup
        // gives null.
        db.beginTransactionForSync("3", null);

        assertEquals(Arrays.asList("Casual Leave", "Sick Leave"), db.gettypeofleave());
        assertEquals("2", db.getleavdid("Sick Leave"));
        assertEquals("Casual Leave", db.getLeavNameById("1"));
        assertNull(db.getleavdid("Earned Leave"));
        assertNull(db.getLeavNameById("3"));
    }

    @Test
    public void theTablesAreThereAgainAfterAnUpgrade() {
        // Upgrading from the current version to the next rebuilds the tables, so an insert still
        // works afterwards.
        db.onUpgrade(db.getWritableDatabase(), DataBaseHelper.DATABASE_VERSION, DataBaseHelper.DATABASE_VERSION + 1);
        DAOLogin login = new DAOLogin();
        login.setUserId("1");
        assertTrue(db.addLoginInfo(login) > 0);
    }
}
