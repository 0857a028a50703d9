/*
 * Walks a user through the follow-us screen in French, opened from the drawer menu. It signs up to
 * the newsletter and follows the two dialogs that result: the confirmation, then the answer from
 * the stub server. It then checks the form is cleared and what the server received. Facebook opens
 * inside the app, and back returns to the same view; Twitter starts a view intent for its app
 * scheme.
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.followus.ui.FollowUsFragment;
import com.gardaza.followus.ui.SocialWebFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Menu › follow us: newsletter sign-up, social pages. */
public class FollowUsTest extends AppTest {

    @Test
    public void newsletterSignsUpAndSocialLinksOpenTheirPages() {
        HomeFragmentActivity home = home("fr_FR");
        Screens.menu(home, Screens.words(home).getMenuString().getSuivez_nous());
        assertTrue(shown(home) instanceof FollowUsFragment);
        View follow = shown(home).getView();
        EditText email = follow.findViewById(R.id.et_email), postalCode = follow.findViewById(R.id.et_postal_code);
        // nanoTime makes the address different on every run, so the last newsletter request
        // checked below can only be this one.
        String address = "lea" + System.nanoTime() + "@example.com";
        email.setText(address);
        postalCode.setText("75011");
        follow.findViewById(R.id.btn_subscription).performClick();
        // The confirmation dialog is held so the wait below can tell when a newer dialog, the
        // server's answer, has replaced it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(Screens.words(home).getPopupNewsLetterStep().getInscrivez_vous_a_notre_newsletter(), Screens.popup());
        // The answer dialog comes only after the network reply is handled, so this waits for a
        // dialog other than the confirmation that has a content text view.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals(Screens.words(home).getPopupConfimNewsLetter().getVous_etes_inscrit_a_la_newsletter(), Screens.popup());
        // The body is form-encoded, so the '@' of the address is sent as %40.
        assertTrue(ApiServer.lastRequest("newsletterApp.jsp").contains("email=" + address.replace("@", "%40") + "&postalcode=75011"));
        // The e-mail and postal code are emptied only after a sign-up succeeds.
        assertEquals("", email.getText().toString());
        assertEquals("", postalCode.getText().toString());

        // No Facebook app here: its page opens inside the app.
        follow.findViewById(R.id.tv_facebook).performClick();
        // Advances the main looper clock by 600 ms, so work posted with a delay, such as the
        // screen change, runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shown(home) instanceof SocialWebFragment);
        WebView page = shown(home).getView().findViewById(R.id.webview_fullscreen_social);
        assertEquals("http://127.0.0.1:18080/pages/facebook.html", shadowOf(page).getLastLoadedUrl());
        home.onBackPressed();
        idle();
        assertTrue(follow.isShown());

        follow.findViewById(R.id.tv_twitter).performClick();
        // getNextStartedActivity pops the intent started by the tap, so each later call sees only
        // newer starts.
        Intent twitter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("twitter://user?screen_name=gardaza", twitter.getDataString());
    }
}
