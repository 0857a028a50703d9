package com.gardaza.push.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.gardaza.R;
import com.gardaza.splash.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each incoming GCM message into a notification that opens SplashActivity. Topic messages
 * and direct messages end up in the same path.
 */
public class WDGcmListenerService extends GcmListenerService {

    private static final String TAG = "WDGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The payload is read from the "message" extra as a JSON string. A missing key gives null,
        // and sendNotification drops it.
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        sendNotification(message);


    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) {
        Intent intent;

        // A null or empty message produces no notification.
        if (message==null || message.equals("")){
            return;
        }

        JSONObject jsonObject;

        String messageTitle = null;
        String messageBody = null;

        try {
            // The expected shape is {"notification":{"title":..,"body":..}}. Malformed JSON, or a
            // missing notification, title or body key, throws JSONException, and the message is
            // dropped without a notification.
            jsonObject = new JSONObject(message);
            jsonObject = jsonObject.getJSONObject("notification");
            messageTitle = jsonObject.getString("title");
            messageBody = jsonObject.getString("body");
        } catch (JSONException e) {
            return;
        }

        intent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,intent,PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.new_app_icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // This uses the same id as PushBroadcastReceiver, so each new message replaces the
        // previous notification instead of stacking.
        notificationManager.notify(111 /* ID of notification */, notificationBuilder.build());
    }
}
