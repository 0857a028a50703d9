package com.gardaza.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.crashlytics.android.Crashlytics;
import com.gardaza.R;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.deeplink.DeepLinkManager;
import com.gardaza.splash.SplashActivity;
import com.gardaza.utils.Prop;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class GardazaActivity extends FragmentActivity {

    private static final String TAG = "WDAPPMAIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first, so failures in the rest of this method are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.fragment_gardaza);

        SharedUserSessionManager sharedUserSessionManager = new SharedUserSessionManager(this);
        // Every launch through this activity clears the stored user session before the app
        // continues.
        sharedUserSessionManager.clearSession();

        // Only a deep-link launch preloads config data and the wording for the stored language
        // here.
        if (DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink()) {
            Prop.defaultInstance().getConfigData(this);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The saved "locale" preference wins; without it the device locale's display name is
            // passed on as the language.
            String language = sharedPreferences.getString("locale", Locale.getDefault().getDisplayName());
            Prop.defaultInstance().getSingleDynamicWord(language, this);
            Prop.defaultInstance().getConfigLanguageValue(language, this);
        }

        // onCreate already runs on the UI thread, and runOnUiThread runs the Runnable at once in
        // that case, so the hand-off to the splash screen happens before onCreate returns.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                goToSplashView();
            }
        });
    }

    private void goToSplashView() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Passing 0 for both animations makes the switch to the splash screen happen without a
        // transition. finish() then removes this activity so Back does not return to it.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
