package app.ixrivel.com.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in SharedPreferences under plain keys such as UserId,
 * UserName, UserEmail, UserCheckIn and UserLoginTimeId.
 */
public class SessionManager {
    private static final String PREF_NAME = "AttendanceSession";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getDataofAny(String key) {
        return pref.getString(key, null);
    }

    public void AddSpecificData(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    /**
     * Clears the session, then hands on to DeleteActivity, which removes the stored login and
     * opens the sign-in screen.
     */
    public void logoutUser(Activity activity) {
        pref.edit().clear().commit();
        activity.startActivity(new Intent(activity, DeleteActivity.class));
        activity.finish();
    }
}
