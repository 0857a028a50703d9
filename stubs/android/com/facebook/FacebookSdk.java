// Stand-in for the Facebook SDK's FacebookSdk: not served here, and its service is not reachable.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
