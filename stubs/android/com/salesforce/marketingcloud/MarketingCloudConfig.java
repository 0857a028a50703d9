// Stand-in for the Salesforce Marketing Cloud SDK's MarketingCloudConfig: not served on this machine.
// Only the launch-intent provider is kept; the ids and names are for the real service alone.
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.notifications.NotificationManager;

public class MarketingCloudConfig {

    private final NotificationManager.NotificationLaunchIntentProvider launchIntentProvider;

    private MarketingCloudConfig(Builder builder) {
        launchIntentProvider = builder.launchIntentProvider;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NotificationManager.NotificationLaunchIntentProvider notificationLaunchIntentProvider() {
        return launchIntentProvider;
    }

    public static class Builder {
        private NotificationManager.NotificationLaunchIntentProvider launchIntentProvider;

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            return this;
        }

        public Builder setNotificationChannelName(String channelName) {
            return this;
        }

        public Builder setNotificationSmallIconResId(int iconResId) {
            return this;
        }

        public Builder setNotificationLaunchIntentProvider(NotificationManager.NotificationLaunchIntentProvider provider) {
            launchIntentProvider = provider;
            return this;
        }

        public MarketingCloudConfig build() {
            return new MarketingCloudConfig(this);
        }
    }
}
