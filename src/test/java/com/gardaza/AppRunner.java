package com.gardaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.splash.SplashActivity;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start, not a test: runs the app from its launcher with Robolectric playing the phone, then writes
 * what is on screen to target/screen/ (screen.txt, screen.png). Run with
 * {@code mvn -q -o test -Dtest=AppRunner [-Dcountry=fr_FR]}; plain {@code mvn test} skips it.
 */
@RunWith(AppRunner.Phone.class)
public class AppRunner {

    /**
     * Robolectric in native graphics mode for the screenshot, except on Linux on Arm, for which the
     * pinned native runtime has no library. The mode is read from this property when the class has no
     * GraphicsMode annotation.
     */
    public static class Phone extends RobolectricTestRunner {
        static final boolean NATIVE = !(System.getProperty("os.name").startsWith("Linux")
                && System.getProperty("os.arch").matches("aarch64|arm.*"));

        static {
            System.setProperty("robolectric.graphicsMode", NATIVE ? "NATIVE" : "LEGACY");
        }

        public Phone(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String country = System.getProperty("country", "");
        if (!country.isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("locale", country).commit();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        ShadowActivity.PermissionsRequest answered = null;
        int quiet = 0, requests = 0;
        // The phone's part: create each activity the app starts, grant the permission it asks for, let
        // time pass; until the screen settles (2 s with no new activity or request) or 60 s have passed.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && quiet < 20; ) {
            // The permission dialog's intent has no component: it is answered below.
            if (intent != null && intent.getComponent() != null) {
                current = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                quiet = 0;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(app).getNextStartedActivity();
            // The splash moves on by its timer; home waits for its launch calls.
            boolean waiting = current instanceof SplashActivity || current instanceof HomeFragmentActivity
                    && (ApiServer.lastRequest("promotion.json") == null || ApiServer.lastRequest("facets.json") == null
                    || ApiServer.lastRequest("weekends.json") == null);
            quiet = waiting || requests != ApiServer.requests().size() ? 0 : quiet + 1;
            requests = ApiServer.requests().size();
        }
        write(current);
    }

    private static void write(Activity activity) throws Exception {
        File dir = new File("target/screen");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        texts(decor, texts);
        Files.write(new File(dir, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("On screen: " + activity.getClass().getName() + "\n" + texts);
        if (Phone.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("Written to " + dir.getAbsolutePath() + (Phone.NATIVE ? "" : " (texts only: no native graphics on Arm)"));
    }

    /** The texts of the TextViews shown on screen, in the order of the view tree. */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
