/*
 * Fills the review form opened from the drawer menu and submits it, then checks the mail intent it
 * starts: action, recipient, subject and body. Afterwards the menu icon, now a back arrow, must
 * return to the home screen.
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.reviewemail.ReviewEmailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Menu › your review, sent through the mail app. */
public class ReviewTest extends AppTest {

    @Test
    public void reviewFormOpensTheMailAppAndTheArrowGoesBack() {
        HomeFragmentActivity home = home("fr_FR");
        Screens.menu(home, Screens.words(home).getMenuString().getVotre_avis_nous_interesse());
        assertTrue(shown(home) instanceof ReviewEmailFragment);
        View form = shown(home).getView();
        ((EditText) form.findViewById(R.id.et_contact_name)).setText("Léa Martin");
        ((EditText) form.findViewById(R.id.et_contact_email)).setText("lea.martin@example.com");
        ((EditText) form.findViewById(R.id.et_contact_message)).setText("Très bon séjour à Honfleur.");
        form.findViewById(R.id.btn_submit).performClick();
        // The started activity carries the mail intent in EXTRA_INTENT, as a chooser intent does,
        // so the checks read that inner intent.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:avis@example.com", mail.getDataString());
        // The sender's name is used as the subject.
        assertEquals("Léa Martin", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is name, e-mail, a blank line, then the message.
        assertEquals("Léa Martin\nlea.martin@example.com\n\nTrès bon séjour à Honfleur.", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The menu icon became a back arrow.
        home.getIvNavigationMenu().performClick();
        idle();
        assertTrue(shown(home) instanceof HomeScreenFragment);
    }
}
