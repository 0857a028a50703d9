package com.gardaza.push.receiver;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.gardaza.R;

import java.io.IOException;

/**
 * Fetches a GCM token, subscribes it to TOPICS and stores the outcome in the default
 * SharedPreferences. It runs on the IntentService worker thread, which allows the blocking network
 * calls.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // getToken blocks on the network. Any exception here or in subscribeTopics goes to the
            // catch, which stores SENT_TOKEN_TO_SERVER as false.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token received");

            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Store the token and mark it as sent.
            sharedPreferences.edit().putString(GCMPreference.Token,token).apply();
            // The sent flag becomes true only after the subscription succeeded, because a failure
            // throws before this line.
            sharedPreferences.edit().putBoolean(GCMPreference.SENT_TOKEN_TO_SERVER, true).apply();
            sharedPreferences.edit().commit();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean(GCMPreference.SENT_TOKEN_TO_SERVER, false).apply();
            sharedPreferences.edit().commit();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent(GCMPreference.REGISTRATION_COMPLETE);
        // This broadcast is sent after both success and failure. Listeners must read
        // SENT_TOKEN_TO_SERVER to tell which one happened.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic gets the "/topics/" prefix, so TOPICS = {"global"} yields the single
            // subscription "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    /**
     * Currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
