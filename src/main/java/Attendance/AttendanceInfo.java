/*
 * Holds one attendance record, with its user id, check-in value and date, filled through setters
 * before DataBaseHelper.attendancedata stores it.
 */
package Attendance;

public class AttendanceInfo {
    private String userId;
    private int checkIn;
    private String date;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(int checkIn) {
        this.checkIn = checkIn;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
