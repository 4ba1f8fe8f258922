package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import DateInfo.DateConverter;

import app.ixrivel.com.attendance.EveryDayAttendance.DayAttendance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    @Test
    public void dateConverterNormalizesOrGivesNull() {
        DateConverter converter = new DateConverter();
        assertEquals("2024-03-05", converter.dateConverterFromWeb("2024-3-5"));
        assertEquals("2024-03-05", converter.onlydate("2024-3-5"));
        assertNull(converter.dateConverterFromWeb(null));
        assertNull(converter.onlydate("not a date"));
    }

    @Test
    public void leaveDaysAreWholeDaysBetweenTheDates() {
        LeaveActivity leave = new LeaveActivity();
        assertEquals(3, leave.getTimeDiff("2016-01-11", "2016-01-14"));
        assertEquals(0, leave.getTimeDiff("2016-01-11", "2016-01-11"));
        assertEquals(-3, leave.getTimeDiff("2016-01-14", "2016-01-11"));
        assertEquals(0, leave.getTimeDiff("2016-01-11", "later"));
    }

    @Test
    public void workedTimeFoldsDaysIntoHours() {
        DayAttendance history = new DayAttendance();
        assertEquals("26:3:4", history.getTimeDiff("2024-01-05 09:00:00", "2024-01-06 11:03:04"));
        assertEquals("2:3:4", history.getTimeDiff("2024-01-05 09:00:00", "2024-01-05 11:03:04"));
        assertEquals("", history.getTimeDiff("2024-01-05 09:00:00", null));
    }
}
