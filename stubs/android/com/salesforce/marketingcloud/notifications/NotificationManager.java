// Stand-in for the Salesforce Marketing Cloud SDK's NotificationManager: not served on this machine.
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

public interface NotificationManager {

    interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message);
    }
}
