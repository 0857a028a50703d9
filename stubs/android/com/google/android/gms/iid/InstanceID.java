// Stand-in for Google Play services' InstanceID: not served on this machine. The id and the tokens
// are made once per install and kept in the "instance_id" SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        return kept("id", UUID.randomUUID().toString().replace("-", "").substring(0, 11));
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return kept("token|" + authorizedEntity + "|" + scope, getId() + ":" + UUID.randomUUID().toString().replace("-", ""));
    }

    private String kept(String key, String fresh) {
        synchronized (InstanceID.class) {
            String value = preferences.getString(key, null);
            if (value == null) {
                value = fresh;
                preferences.edit().putString(key, value).commit();
            }
            return value;
        }
    }
}
