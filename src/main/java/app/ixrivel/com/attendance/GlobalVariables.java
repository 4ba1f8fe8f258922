/*
 * Holds process-wide mutable static fields shared across activities: the signed-in user, current
 * location, check-in state, server endpoints and flags. Values last only as long as the app's
 * process, and FinalLeave's sign-out resets several of them.
 */
package app.ixrivel.com.attendance;

public class GlobalVariables {

    // Current Location
    public static String CurrentLocation=null;
    public static Double CurrentLongitude=0.0;
    public static Double CurrentLatitude=0.0;
    public static String UserName;
    public static String CurrentEmail;

    public static int holiday=1;

    public static int checkSignin=0;
    public static int ShowLeaveData=1;

    //All Global Auth Variables
    public static String UserId;
    public static String UserEmail;
    public static String isCheckedIN=null;
    /**
     * FinalLeave appends a query string beginning with "?action=" to this base.
     */
    public static String Login_Url="https://attendance.example/app/api.php";
    public static String Notification_Url="https://attendance.example/app/notification.php";

    // All Booleans  Used Globally
    public static Boolean checkedLocation=true;
    public static Boolean onceCheckedForNavName=true;
    public static Boolean onlyLatLong=true;

}
