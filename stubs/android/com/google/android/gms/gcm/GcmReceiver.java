// Stand-in for Google Cloud Messaging's GcmReceiver: not served on this machine. It hands each
// RECEIVE intent to the app's service that declares that action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return;
        }
        Intent service = new Intent(intent.getAction());
        service.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(service, 0);
        if (services.isEmpty()) {
            return;
        }
        service.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
