package app.ixrivel.com.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignOutExitPushTest extends AppTestBase {

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void signOutClearsEverythingAndAsksForSignInAgain() {
        signIn("asha@example.com", "secret1");
        MainActivity main = open(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_send));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", new SessionManager(app).getDataofAny("UserId"));
        assertFalse(main.isFinishing());

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_send));
        String question = ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(question.startsWith("Are you sure you want to SignOut"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertNull(GlobalVariables.UserId);
        assertNull(new SessionManager(app).getDataofAny("UserId"));
        assertFalse(app.getDatabasePath(DataBaseHelper.DATABASE_NAME).exists());
        assertTrue(main.isFinishing());
        Intent delete = shadowOf(main).getNextStartedActivity();
        DeleteActivity deleteActivity = Robolectric.buildActivity(DeleteActivity.class, delete).setup().get();
        idle();
        assertEquals("You have been Log Out Successfuly", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(deleteActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(again.isFinishing());
        assertNotNull(again.findViewById(R.id.email));
    }

    @Test
    public void backOnTheClockScreenAsksBeforeClosing() {
        signIn("asha@example.com", "secret1");
        MainActivity main = open(MainActivity.class);

        main.onBackPressed();
        TextView title = latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Are You Sure you want to Close the app?", title.getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheClockScreen() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle dataOnly = new Bundle();
        dataOnly.putString("leave", "approved");
        Robolectric.setupService(FcmMessagingServices.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).size());

        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Holiday");
        data.putString("gcm.n.body", "Office closed on Friday");

        Robolectric.setupService(FcmMessagingServices.class).onMessageReceived(new RemoteMessage(data));

        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Holiday", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Office closed on Friday", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
