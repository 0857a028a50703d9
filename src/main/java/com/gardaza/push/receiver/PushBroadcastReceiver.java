/*
 * Reacts to incoming Google Cloud Messaging broadcasts. onReceive asks GoogleCloudMessaging for
 * the intent's message type and posts a notification through displayNotificationOne only for
 * ordinary data messages. The notification carries fixed text. When tapped, it opens
 * GardazaActivity on top of a built back stack.
 */
package com.gardaza.push.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gardaza.R;
import com.gardaza.main.ui.GardazaActivity;

public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String messageType = gcm.getMessageType(intent);
        // Other message types, such as send errors or deleted-message notices, are ignored.
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            intent.getExtras();

            displayNotificationOne(context);
        }

    }

    /**
     * Builds and posts the notification, using the context passed through from onReceive for the
     * builder, the intents and the system service.
     */
    protected void displayNotificationOne(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context); // NOT "new Notification.Builder"
        builder.setContentTitle("test");
        builder.setContentText("test");
        builder.setTicker("test");
        builder.setSmallIcon(R.drawable.new_app_icon); // your notification bar logo/icon
        Intent resultIntent = new Intent(context, GardazaActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack is built from GardazaActivity's declared parent activities, so
        // pressing back after opening the notification goes through them.
        stackBuilder.addParentStack(GardazaActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_ONE_SHOT means the PendingIntent can fire only once, so tapping
        // the notification works a single time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        m.notify(111, builder.build()); // use DIFFERENT/INCREMENTING code in notify for separate messages

    }
}
