// Stand-in for Google Cloud Messaging's GcmPubSub: not served on this machine. Subscriptions are
// kept in the "gcm_pubsub" SharedPreferences (topic -> token).
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {

    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        // Only stored locally; the real GcmPubSub registers with the GCM server and throws
        // IOException on failure.
        context.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE).edit().putString(topic, registrationToken).apply();
    }
}
