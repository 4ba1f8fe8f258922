/*
 * Holds one leave request's duration, reason, date, user email and type; of these, only duration
 * has a setter here, and the rest are read through getters.
 */
package LeaveInfo;

public class leave {
    private String duration;
    private String leavereason;
    private String leaveDate;
    private String userEmail;
    private String type;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLeavereason() {
        return leavereason;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getType() {
        return type;
    }
}
