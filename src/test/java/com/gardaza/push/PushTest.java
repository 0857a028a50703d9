/*
 * Covers the two push paths. A Marketing Cloud notification's launch intent must target the
 * deep-link activity with its campaign data, and a flash-deals link must end on the flash-sale
 * screen. A message with no link must fall back to the bare scheme. The GCM path starts from a
 * clean preference state: the splash starts registration, the token is stored and marked sent, and
 * a token refresh registers again. A received message is routed through the receiver to the
 * listener service, which posts a notification that opens the splash.
 */
package com.gardaza.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gardaza.AppTest;
import com.gardaza.deeplink.DeepLinkActivity;
import com.gardaza.deeplink.DeepLinkTest;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.push.receiver.RegistrationIntentService;
import com.gardaza.push.receiver.WDGcmListenerService;
import com.gardaza.push.receiver.WDInstanceIDListenerService;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.splash.SplashActivity;
import com.google.android.gms.gcm.GcmReceiver;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A Marketing Cloud push opens its deep link; GCM registration, messages and token refresh. */
public class PushTest extends AppTest {

    @Test
    public void marketingCloudNotificationOpensItsDeepLink() throws Exception {
        // The keys stand in for a push payload: the link to open and the campaign it belongs to.
        Map<String, String> keys = new HashMap<>();
        keys.put("deepLink", "wed://flashdeals");
        keys.put("campaignId", "c42");
        // The launch intent provider is taken from the SDK's configuration, so the test exercises
        // the one the app set up.
        PendingIntent tap = MarketingCloudSdk.getInstance().getMarketingCloudConfig().notificationLaunchIntentProvider()
                .getNotificationPendingIntent(RuntimeEnvironment.getApplication(), new NotificationMessage(keys));
        // getSavedIntent gives the intent the pending intent wraps, which is what a tap on the
        // notification would start.
        Intent launch = shadowOf(tap).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("c42", launch.getStringExtra("campaignId"));
        assertTrue(launch.getBooleanExtra("fromNotification", false));

        HomeFragmentActivity home = DeepLinkTest.open(launch);
        // The flash-deals link must end on the flash-sale screen.
        waitFor(() -> shown(home) instanceof FlashSaleFragment);

        // A push without a link opens the default one: home.
        launch = shadowOf(MarketingCloudSdk.getInstance().getMarketingCloudConfig().notificationLaunchIntentProvider()
                .getNotificationPendingIntent(RuntimeEnvironment.getApplication(), new NotificationMessage(new HashMap<>()))).getSavedIntent();
        assertEquals("wed://", launch.getDataString());
    }

    @Test
    public void registrationMessagesAndTokenRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Removing the token and the sent flag makes the assertions below depend only on this
        // registration; commit writes synchronously.
        prefs.edit().remove("token").remove("sentTokenToServer").commit();

        // The splash registers the app with GCM: the token is kept and subscribed to the global topic.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        String token = prefs.getString("token", null);
        assertNotNull(token);
        // The flag set here marks the token as sent after registration has run.
        assertTrue(prefs.getBoolean("sentTokenToServer", false));

        // A token refresh registers again.
        Intent refresh = new Intent("com.google.android.gms.iid.InstanceID");
        // startCommand delivers the refresh intent to the service, which must start registration
        // again.
        Robolectric.buildService(WDInstanceIDListenerService.class, refresh).create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A GCM message, through the receiver, becomes a notification that opens the splash.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.putExtra("from", "/topics/global");
        // The message extra holds JSON whose notification object gives the title and body shown
        // below.
        message.putExtra("message", "{\"notification\":{\"title\":\"Offre\",\"body\":\"-30% ce week-end\"}}");
        // The receiver forwards the message to the app's listener service; that service is run by
        // hand from the start request it records.
        new GcmReceiver().onReceive(app, message);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WDGcmListenerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WDGcmListenerService.class, service).create().startCommand(0, 1);
        // The notification is looked up under id 111, the id it must be posted with.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
        assertEquals("Offre", shadowOf(notification).getContentTitle().toString());
        assertEquals("-30% ce week-end", shadowOf(notification).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Drains any work the service posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
