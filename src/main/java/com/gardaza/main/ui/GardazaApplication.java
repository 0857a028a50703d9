/*
 * Application start-up that prepares the shared HTTP client and then configures the
 * marketing-cloud push SDK from string resources. A notification's custom keys are turned into a
 * PendingIntent that opens DeepLinkActivity with the deep-link URI as data and the campaign id as
 * an extra. Once initialisation reports a usable SDK, a background task reads the InstanceID id
 * and registers it as the contact key. If initialisation was degraded by a location error, the
 * Play Services error notification is also shown.
 */
package com.gardaza.main.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.gardaza.R;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.deeplink.DeepLinkActivity;
import com.gardaza.deeplink.DeepLinkManager;

import java.util.Map;

public class GardazaApplication extends MultiDexApplication
{
    public static final String TAG = "WDAPP";
    public static final String DEEPLINK_PARAM_NAME = "deepLink";
    public static final String CAMPAIGNID_PARAM_NAME = "campaignId";
    public static final String FROM_NOTIF_PARAM = "fromNotification";

    @Override
    public void onCreate() {
        super.onCreate();

        // The HTTP client is initialised before the SDK setup so it is ready by the time later
        // callbacks run.
        OKHttpHelper.Companion.getInstance().initClient(this);
        configureSalesforceSdk();
    }

    private void configureSalesforceSdk() {

        // Application id, access token and sender id come from string resources, so each build
        // flavour or environment supplies its own values there.
        MarketingCloudConfig config = MarketingCloudConfig.builder()
                .setApplicationId(getString(R.string.salesforce_appId))
                .setAccessToken(getString(R.string.salesforce_accessToken))
                .setGcmSenderId(getString(R.string.salesforce_gcmSenderId))
                .setAnalyticsEnabled(true)
                .setNotificationChannelName("Gardaza")
                .setNotificationSmallIconResId(R.drawable.new_app_icon)
                .setNotificationLaunchIntentProvider(new NotificationManager.NotificationLaunchIntentProvider() {
                    @Override
                    public PendingIntent getNotificationPendingIntent(@NonNull Context context, @NonNull NotificationMessage message) {
                        // The push message's custom key-value pairs decide both the target URI and
                        // the extras.
                        Map<String, String> pushParams = message.customKeys();

                        Intent intent = new Intent(GardazaApplication.this, DeepLinkActivity.class);

                        // Without a "deepLink" key the intent falls back to the default deep link
                        // from DeepLinkManager, so Uri.parse always receives that key's value or
                        // the default.
                        String deepLink = pushParams.containsKey(DEEPLINK_PARAM_NAME) ? pushParams.get(DEEPLINK_PARAM_NAME) : DeepLinkManager.INSTANCE.getDEFAULT_DEEPLINK();
                        intent.setData(Uri.parse(deepLink));
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Both extras are written only when a campaign id is present. The deepLink
                        // extra then holds the raw push value, which is null if the message has a
                        // campaign but no deep-link key.
                        if (pushParams.containsKey(CAMPAIGNID_PARAM_NAME)) {
                            intent.putExtra(CAMPAIGNID_PARAM_NAME, pushParams.get(CAMPAIGNID_PARAM_NAME));
                            intent.putExtra(DEEPLINK_PARAM_NAME, pushParams.get(DEEPLINK_PARAM_NAME));
                        }
                        // DeepLinkActivity receives this flag on every notification tap, whatever
                        // keys the message carried.
                        intent.putExtra(FROM_NOTIF_PARAM, true);

                        // The request code is derived from the campaign id, so notifications
                        // share one PendingIntent only when their deep-link URI and campaign are
                        // equal. FLAG_UPDATE_CURRENT then replaces its extras with those of the
                        // latest message.
                        String campaignId = pushParams.get(CAMPAIGNID_PARAM_NAME);
                        int requestCode = campaignId != null ? campaignId.hashCode() : 0;
                        return PendingIntent.getActivity(GardazaApplication.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                }).build();

        // init returns at once; the listener runs later with the result, and background
        // registration only happens from there.
        MarketingCloudSdk.init(this, config, new MarketingCloudSdk.InitializationListener() {
            @Override
            public void complete(@NonNull InitializationStatus status) {
                // Registration is skipped entirely when the SDK reports it cannot be used.
                if (status.isUsable()) {
                    registerBackground();

                    if (status.status() == InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY) {

                        // Only a degraded start caused by locations triggers the Play Services
                        // notification; other degraded causes are ignored here.
                        if (status.locationsError()) {
                            GoogleApiAvailability.getInstance().showErrorNotification(GardazaApplication.this, status.locationPlayServicesStatus());
                        }

                    }
                }
            }
        });
    }

    /**
     * An AsyncTask moves the InstanceID lookup off the calling thread, and the result is then
     * handed to the SDK.
     */
    private void registerBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... payloads) {
                // The id is captured in a final local so the SDK callback, which can fire later,
                // still sees it.
                final String token = InstanceID.getInstance(GardazaApplication.this).getId();

                // requestSdk delivers the SDK instance once it is ready, and the contact key is
                // then committed in a single edit.
                MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
                    @Override
                    public void ready(@NonNull MarketingCloudSdk sdk) {
                        sdk.getRegistrationManager().edit()
                                .setContactKey(token)
                                .commit();
                    }
                });

                return null;
            }
        }.execute(null, null, null);
    }

}
