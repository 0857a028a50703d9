/*
 * Splash screen that records app and device details, starts GCM registration, obtains a location
 * and then forwards the user. onCreate checks Play services and then the location permission. The
 * permission, or the answer to its dialog, leads to either a GPS fix or the configured default
 * coordinates, and then to callAnimationOrTutorial. That method reads the saved locale, loads the
 * GTM container and posts a delayed task. After the delay, goToHomeActivity opens the tutorial or
 * the home screen, passing the location in extras. onResume reports a screen view; onDestroy drops
 * the pending task and cancels HTTP requests.
 */
package com.gardaza.splash;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.gardaza.R;
import com.gardaza.api.NetworkHandler;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.push.receiver.RegistrationIntentService;
import com.gardaza.sdk.GTMTracker;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.tutorial.TutorialActivity;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.GPSTracker;
import com.gardaza.utils.Prop;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code for the location permission dialog; onRequestPermissionsResult does not compare
     * it.
     */
    private static final int PERMISSION_NUMBER = 1;

    private RelativeLayout rlTotalLayout;

    /**
     * Stays null until callAnimationOrTutorial reads preferences, so an earlier onResume passes
     * null and SDKTracker falls back to fr_FR.
     */
    private String locale;
    /**
     * These 0,0 coordinates are forwarded unchanged if no GPS fix or default location replaces
     * them.
     */
    private double currentLat = 0d;
    private double currentLng = 0d;
    private boolean isGeolocalized = false;
    private Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_splash);

        PackageManager pm = getPackageManager();
        String pkgVersion;

        try {
            pkgVersion = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Used as the reported app version when the package lookup fails.
            pkgVersion = "1.0";
        }

        AppSettings.client = getString(R.string.push_client_name);
        // Stored as a string, for example "23" for API level 23.
        AppSettings.osVersion = "" + Build.VERSION.SDK_INT;
        AppSettings.appVersion = pkgVersion;
        AppSettings.deviceModel = Build.MODEL;

        rlTotalLayout =(RelativeLayout) findViewById(R.id.rl_total_layout);

        // First we need to check availability of play services
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
        getCurrentLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    public void getCurrentLocation(){
        int coarseLocationCheck = ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationCheck = ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The dialog appears only when both permissions are missing; holding either one goes
        // straight to GPS.
        if (coarseLocationCheck != PackageManager.PERMISSION_GRANTED && fineLocationCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SplashActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                    },
                    PERMISSION_NUMBER);
        } else {
            //Get location here
            initGPS();
            callAnimationOrTutorial();

        }
    }

    private void initGPS()
    {
        GPSTracker gpsTracker = GPSTracker.getInstance(this);
        // check if GPS enabled
        if (gpsTracker.canGetLocation()) {
            isGeolocalized = true;
            currentLat = gpsTracker.getLatitude();
            currentLng = gpsTracker.getLongitude();
        }
        // Reassigned from the tracker's canGetLocation field, so this value, not the true set
        // above, is the one that stands.
        isGeolocalized = gpsTracker.canGetLocation;

        LocationTracker locationTracker = LocationTracker.INSTANCE;
        locationTracker.initLocationUpdates(this);
    }

    private void initWithoutPermission() {
        GPSTracker gpsTracker = GPSTracker.getInstance(this);

        // Writes to the shared GPSTracker instance, so other users of it also see location as
        // unavailable.
        gpsTracker.canGetLocation = false;

        isGeolocalized = false;
        // Default coordinates come from the configuration for AppSettings.locale, not from this
        // activity's locale field.
        currentLat = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, this).getConfigDefaultLocation().getLat();
        currentLng = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, this).getConfigDefaultLocation().getLon();

        LocationTracker locationTracker = LocationTracker.INSTANCE;
        locationTracker.initWithDetaultLocation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // index 1 is the fine location permission
            if (grantResults.length > 0
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                initGPS();
            } else {
                initWithoutPermission();
            }
            // Runs after both branches, so the splash always moves on once the dialog is answered.
            callAnimationOrTutorial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and rebuilds the Analytics tracker each time before sending the
        // splash screen view.
        SDKTracker.defaultHandler(SplashActivity.this, locale).analyticsTracker(getResources().getString(R.string.ga_splash));
    }

    /**
     * This method checks whether Google PlayServices already exists or not.
     *
     * @return true if Google PlayServices exists
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        int code = instance.isGooglePlayServicesAvailable(this);

        if (code != ConnectionResult.SUCCESS) {
            if (instance.isUserResolvableError(code)) {
                // The dialog lets the user resolve the problem, but false is still returned, so
                // GCM registration is not started in this launch.
                instance.getErrorDialog(this, code, 9000).show();
            } else {
                Log.i("HomeFragmentActivity", "This device is not supported.");
                // Unsupported devices close the splash here; onCreate still continues with the
                // location step.
                finish();
            }
            return false;
        }

        return true;
    }

    private void callAnimationOrTutorial() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string means no locale has been saved, which later sends the user to the
        // tutorial.
        locale = preferences.getString("locale", "");

        GTMTracker.defaultHandler(this, locale, true);

        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            rlTotalLayout.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }

        final Handler handler = new Handler();
        // Kept in a field so onDestroy can remove the pending runnable if the activity dies before
        // the delay ends.
        splashHandler = handler;
        // The delay, in milliseconds, comes from the general configuration's splash timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkHandler networkHandler = NetworkHandler.defaultHandler();
                // Without a network the runnable does nothing and is not posted again, so the
                // splash stays on screen.
                if (networkHandler.isNetworkAvailable(SplashActivity.this)) {
                    goToHomeActivity();
                }
            }
        }, Prop.defaultInstance().getConfigData(this).getGeneralConfigData().getTimerSplahsScreen());
    }

    private void goToHomeActivity() {
        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            rlTotalLayout.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }

        Intent i;
        // No saved locale opens TutorialActivity; any saved value opens HomeFragmentActivity.
        if ("".equals(locale)) {
            i = new Intent(this, TutorialActivity.class);
        } else {
            i = new Intent(this, HomeFragmentActivity.class);
        }

        // Both targets receive the same three extras, holding either the GPS fix, the configured
        // defaults or 0,0.
        i.putExtra("isGeolocalized", isGeolocalized);
        i.putExtra("currentLat", currentLat);
        i.putExtra("currentLng", currentLng);

        startActivity(i);
        // Zero resources turn off the transition animation.
        overridePendingTransition(0, 0);

        // The splash finishes so that Back from the next screen does not return to it.
        finish();
    }
}
