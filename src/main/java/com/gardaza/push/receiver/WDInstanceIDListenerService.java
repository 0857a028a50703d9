/*
 * When the instance ID token is refreshed, starts RegistrationIntentService, which fetches the new
 * token, subscribes it to topics, stores it and broadcasts completion.
 */
package com.gardaza.push.receiver;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class WDInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "WDInstanceIDListenerService";


    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
