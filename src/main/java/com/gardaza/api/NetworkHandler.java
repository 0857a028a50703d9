/*
 * Reports connectivity from ConnectivityManager's active network. A null context, a missing
 * service or no active network each count as offline.
 */
package com.gardaza.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkHandler {

    private static final NetworkHandler INSTANCE = new NetworkHandler();

    public static NetworkHandler defaultHandler() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and a network that is still
        // connecting gives false through isConnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
