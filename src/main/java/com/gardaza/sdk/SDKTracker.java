/*
 * Holds one static Google Analytics tracker and the stored context and locale, and sends screens,
 * events, custom dimensions and purchases through them. defaultHandler saves the context and
 * locale, with an empty locale becoming fr_FR. It then builds the tracker from the locale's
 * account id, which getId resolves from string resources. The instance methods send hits only when
 * that tracker exists and otherwise do nothing. The Facebook methods reuse the same static context
 * and locale, so defaultHandler must run first. onPurchaseCompleted turns a booking page URL into
 * a transaction hit, an item hit and a Facebook purchase event.
 */
package com.gardaza.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.gardaza.R;
import com.gardaza.api.ParseUtils;
import com.gardaza.utils.Prop;

import java.math.BigDecimal;
import java.util.Currency;

public class SDKTracker {

    private static Context context;
    private static String locale;
    private static SDKTracker sdkTracker;
    private static SDKTracker rootInstance;

    /**
     * Rebuilt on every defaultHandler call that has a non-null context; it stays null otherwise,
     * and every analytics method then sends nothing.
     */
    private static Tracker tracker;

    public static SDKTracker defaultInstance() {
        return rootInstance;
    }

    public static SDKTracker defaultHandler(Context activity,String localeValue) {
        context = activity;
        if (sdkTracker == null) {
            sdkTracker = new SDKTracker();
        }

        locale = localeValue;
        // TextUtils.isEmpty treats null and "" alike, so a caller that has not yet read a locale
        // still gets the fr_FR account.
        if (TextUtils.isEmpty(localeValue)) {
            locale = "fr_FR";
        }

        if (context != null) {
            tracker = getTracker(getId(context,locale,false));
        }

        rootInstance = sdkTracker;
        return sdkTracker;
    }

    /**
     * The flag picks between Facebook app ids and Analytics account ids, with the same locale
     * mapping for both. For example, "NL_be" yields the Belgian resource because matching ignores
     * case, and any unknown locale yields the French one. The context parameter shadows the static
     * field.
     */
    public static String getId(Context context, String locale, boolean isFacebook) {
        if (TextUtils.isEmpty(locale)) {
            locale = "fr_FR";
        }

        String id;
        if(isFacebook) {
            if (locale.equalsIgnoreCase("fr_FR")) {
                id = context.getResources().getString(R.string.fb_app_id_fr);
            } else if (locale.equalsIgnoreCase("es_ES")) {
                id = context.getResources().getString(R.string.fb_app_id_es);
            } else if(locale.equalsIgnoreCase("fr_BE")) {
                id = context.getResources().getString(R.string.fb_app_id_be);
            } else if(locale.equalsIgnoreCase("nl_BE")) {
                id = context.getResources().getString(R.string.fb_app_id_be);
            } else if(locale.equalsIgnoreCase("nl_NL")) {
                id = context.getResources().getString(R.string.fb_app_id_nl);
            } else if(locale.equalsIgnoreCase("it_IT")) {
                id = context.getResources().getString(R.string.fb_app_id_it);
            } else {
                id = context.getResources().getString(R.string.fb_app_id_fr);
            }
        } else {
            if (locale.equalsIgnoreCase("fr_FR")) {
                id = context.getResources().getString(R.string.analytics_account_id_fr);
            } else if (locale.equalsIgnoreCase("es_ES")) {
                id = context.getResources().getString(R.string.analytics_account_id_es);
            } else if(locale.equalsIgnoreCase("fr_BE")) {
                id = context.getResources().getString(R.string.analytics_account_id_be);
            } else if(locale.equalsIgnoreCase("nl_BE")) {
                id = context.getResources().getString(R.string.analytics_account_id_be);
            } else if(locale.equalsIgnoreCase("nl_NL")) {
                id = context.getResources().getString(R.string.analytics_account_id_nl);
            } else if(locale.equalsIgnoreCase("it_IT")) {
                id = context.getResources().getString(R.string.analytics_account_id_it);
            } else {
                id = context.getResources().getString(R.string.analytics_account_id_fr);
            }
        }

        return id;
    }

    /**
     * Reads the static context rather than a parameter, so the context must be set before this
     * runs. Each call creates a new Tracker through newTracker and sets the shared Analytics
     * logger to verbose.
     */
    static synchronized Tracker getTracker(String trackingId) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

        // Set the logging level of commands sent to Google Analytics
        analytics.getLogger()
                .setLogLevel(Logger.LogLevel.VERBOSE);

        return analytics.newTracker(trackingId);
    }

    public void setFacebookAppid(){
        // Relies on the locale stored by defaultHandler; if it is still null, getId treats it as
        // fr_FR.
        String facebookAppId = getId(context, locale, true);
        FacebookSdk.setApplicationId(facebookAppId);
    }

    public void facebookSdkInitialize() {
        FacebookSdk.sdkInitialize(context);
    }

    public void facebookSdkActivateApp() {
        AppEventsLogger.activateApp(context);
    }

    public void facebookSdkDeactivateApp() {
        AppEventsLogger.deactivateApp(context);
    }

    /**
     * The completion handler ignores the fetched data, so this call only triggers the deferred
     * link request.
     */
    public void enableAppLinkData() {
        AppLinkData.fetchDeferredAppLinkData(context,
            new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    // appLinkData will be non-null if there is deferred App Link data.
                }
            }
        );
    }

    public void facebooklogPurchase(BigDecimal amount, Currency currency) {
        // A new AppEventsLogger is created for each purchase and is not kept.
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logPurchase(amount, currency);
    }

    public void analyticsTracker(String name) {
        if (tracker != null) {
            // setScreenName stays on the tracker, so later hits from this tracker carry the same
            // screen name until it is changed.
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.AppViewBuilder()
                    .build());
        }
    }

    public void analyticsCustomDimensionTracker(String classLabel, int dimensionIndex, String value) {
        if (tracker != null) {
            // Also replaces the tracker's screen name, which later analyticsEventTracker hits
            // inherit.
            tracker.setScreenName(classLabel);
            tracker.send(new HitBuilders.AppViewBuilder()
                    .setCustomDimension(dimensionIndex,value)
                    .build());
        }
    }

    public void analyticsEventTracker(String category, String action, String label, String dimensionClassLabel, int dimensionIndex) {
        if (tracker != null) {
            // A null dimension value sends a plain event and ignores dimensionIndex; otherwise the
            // value is attached at that index.
            if (dimensionClassLabel == null) {
                tracker.send(new HitBuilders.EventBuilder(category, action)
                        .setLabel(label)
                        .build());
            } else {
                tracker.send(new HitBuilders.EventBuilder(category, action)
                        .setLabel(label)
                        .setCustomDimension(dimensionIndex,dimensionClassLabel)
                        .build());
            }
        }
    }

    public void analyticsInfoTracker(int dimensionIndex, String value) {
        if (tracker != null) {
            // Sends an event that has only the custom dimension and no category or action set.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCustomDimension(dimensionIndex, value)
                    .build());
        }
    }

    /**
     * Reads the order from the booking page query string. Empty values keep their defaults of 0 or
     * "". A comma decimal is accepted, so "120,50" becomes 120.5. Nothing is caught, so a
     * non-numeric amount throws NumberFormatException to the caller.
     */
    public void onPurchaseCompleted(String bookingPageUrl, String itemName) {
        Log.i("GA", "On Purchase Completed");

        Double totalPrice = 0D;
        Double tax = 0D;
        Double price = 0D;
        Long quantity = 0L;
        String bookingRef = "";
        String packageCode = "";

        // The braces below only scope the string locals; the parsed values land in the variables
        // declared above.
        Uri callUri = Uri.parse(bookingPageUrl);
        {
            String totalPriceStr = callUri.getQueryParameter("TotalPrice");
            if (totalPriceStr != null && !"".equals(totalPriceStr)) {
                totalPrice = Double.valueOf(totalPriceStr.replace(",", "."));
            }

            String taxStr = callUri.getQueryParameter("Tax");
            if (taxStr != null && !"".equals(taxStr)) {
                tax = Double.valueOf(taxStr.replace(",", "."));
            }

            String priceStr = callUri.getQueryParameter("Price");
            if (priceStr != null && !"".equals(priceStr)) {
                price = Double.valueOf(priceStr.replace(",", "."));
            }

            String quantityStr = callUri.getQueryParameter("Quantity");
            if (quantityStr != null && !"".equals(quantityStr)) {
                // Quantity is parsed by ParseUtils rather than Long.valueOf, so no comma
                // replacement is applied.
                quantity = ParseUtils.INSTANCE.toLong(quantityStr);
            }

            // getQueryParameter returns null for an absent key, so these two can end up null
            // rather than the "" defaults.
            bookingRef = callUri.getQueryParameter("ref");
            packageCode = callUri.getQueryParameter("PackageCode");

        }

        Prop prop = Prop.defaultInstance();
        // Affiliation comes from the locale's configuration and is looked up even when no tracker
        // exists.
        String affiliation = prop.getConfigLanguageValue(locale, context).getAffiliateAndroidTracking();
        if (tracker != null) {
            // Build and send an Transaction hit.
            HitBuilders.TransactionBuilder transactionBuilder = new HitBuilders.TransactionBuilder();
            transactionBuilder.setTransactionId(bookingRef);
            transactionBuilder.setAffiliation(affiliation);
            transactionBuilder.setRevenue(totalPrice);
            transactionBuilder.setTax(tax);
            // The same Price value fills both the transaction's shipping field and the item price
            // below.
            transactionBuilder.setShipping(price);
            // The currency is fixed to EUR whatever the locale.
            transactionBuilder.setCurrencyCode("EUR");
            tracker.send(transactionBuilder.build());

            // Build and send an Item hit.
            HitBuilders.ItemBuilder itemBuilder = new HitBuilders.ItemBuilder();
            itemBuilder.setTransactionId(bookingRef);
            itemBuilder.setName(itemName);
            itemBuilder.setSku(packageCode);
            itemBuilder.setCategory("");
            itemBuilder.setPrice(price);
            itemBuilder.setQuantity(quantity);
            itemBuilder.setCurrencyCode("EUR");
            // The Facebook purchase is sent after this item hit and sits inside the tracker check,
            // so it is skipped whenever the tracker is null. For example, a total of 120.5 becomes
            // BigDecimal 120.5.
            tracker.send(itemBuilder.build());

            //Facebook Purchase
             this.facebooklogPurchase(BigDecimal.valueOf(totalPrice), Currency.getInstance("EUR"));
        }
    }

}
