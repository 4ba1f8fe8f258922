/*
 * Turns each incoming Firebase Cloud Messaging notification message into a local system
 * notification with the message's title and body, expanded text, lights, vibration and default
 * sound. Tapping it opens MainActivity, and messages without a notification part are dropped.
 */
package app.ixrivel.com.attendance;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingServices extends FirebaseMessagingService
{


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        // getNotification() is null for data-only messages: they carry nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String ms = remoteMessage.getNotification().getBody();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP: if MainActivity is already in the task, the activities above it are finished
        // instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(this);

        notificationbuilder.setContentTitle(title);
        notificationbuilder.setSmallIcon(getNotificationIcon());
        notificationbuilder.setLargeIcon(largeIcon);
        notificationbuilder.setColor(Color.parseColor("#3F51B5"));
        notificationbuilder.setAutoCancel(true);
        // BigTextStyle shows the whole body when the notification is expanded, while
        // setContentText gives the collapsed one-line text.
        notificationbuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(ms));
        // Green light, 300 ms on and 300 ms off.
        notificationbuilder.setContentText(ms).setLights(Color.GREEN, 300, 300);
        notificationbuilder.setVibrate(new long[]{500, 500, 500, 500}); //{initial delay, vibrate, pause, vibrate}

        // Only the sound comes from the system defaults, so the custom vibration pattern and
        // lights set above still apply.
        notificationbuilder.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true);
        notificationbuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new message replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(0, notificationbuilder.build());


    }

    /**
     * Picks R.mipmap.icon on Android 5.0 (API 21) and later and R.mipmap.ic_launcher on older
     * versions.
     */
    private int getNotificationIcon()
    {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.icon : R.mipmap.ic_launcher;
    }

}
