/*
 * Checks that each of three forms refuses to send with an empty field: contact by e-mail, review,
 * and newsletter. Each form is reached through the drawer menu, filled except for one field, and
 * submitted. The test then reads the error popup and the backgrounds of the empty and filled
 * fields. The e-mail forms must start no mail app. The newsletter must send no request until it
 * has an e-mail, and must show the server's refusal when the postal code is "123".
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.stubserver.ApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The checks of the contact, review and newsletter forms: an empty field is refused and marked. */
public class FormChecksTest extends AppTest {

    @Test
    public void eachFormRefusesAnEmptyField() {
        HomeFragmentActivity home = home("fr_FR");
        // The wording is read for the activity's locale, so this expected text matches what the
        // popups show in French.
        String error = Screens.words(home).getPopupError().getVous_n_avez_pas_rempli_correctement_toutes_les_informations();

        // Contact by e-mail, no subject.
        Screens.menu(home, Screens.words(home).getMenuString().getContactez_nous());
        // The contact screen offers a choice first; the e-mail button leads to the form, and idle
        // lets that screen change run.
        shown(home).getView().findViewById(R.id.btn_contact_us_email).performClick();
        idle();
        View form = shown(home).getView();
        type(form, R.id.et_contact_name, "Léa Martin");
        type(form, R.id.et_contact_email, "lea.martin@example.com");
        type(form, R.id.et_contact_message, "Puis-je arriver plus tard ?");
        // Subject is the one empty field here, so it must turn red while the filled name stays
        // white.
        assertRefused(form, error, R.id.et_contact_subject, R.id.et_contact_name);
        home.onBackPressed();
        idle();

        // Review, no e-mail.
        Screens.menu(home, Screens.words(home).getMenuString().getVotre_avis_nous_interesse());
        form = shown(home).getView();
        type(form, R.id.et_contact_name, "Léa Martin");
        type(form, R.id.et_contact_message, "Très bon séjour.");
        // The review form is checked with its e-mail left empty and its message filled.
        assertRefused(form, error, R.id.et_contact_email, R.id.et_contact_message);
        // On the review screen the menu icon goes back rather than opening the drawer, so this
        // leaves the form before the next menu tap.
        home.getIvNavigationMenu().performClick();
        idle();

        // Newsletter, no e-mail: nothing is sent.
        Screens.menu(home, Screens.words(home).getMenuString().getSuivez_nous());
        form = shown(home).getView();
        type(form, R.id.et_postal_code, "123");
        form.findViewById(R.id.btn_subscription).performClick();
        assertEquals(error, Screens.popup());
        // The newsletter form marks fields with its own drawables, not the ones the e-mail forms
        // use.
        assertEquals(R.drawable.textbox_with_red_bg, background(form, R.id.et_email));
        assertEquals(R.drawable.followus_textbox, background(form, R.id.et_postal_code));
        // With an e-mail, "123" passes the length check; the newsletter refuses it and its message shows.
        type(form, R.id.et_email, "lea.martin@example.com");
        form.findViewById(R.id.btn_subscription).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This closes the confirmation dialog; its text is not asserted here because the first
        // test already covers it.
        Screens.popup();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        // The text comes from the stub server's answer, not from the app's wording.
        assertEquals("Code postal invalide.", Screens.popup());
        // One newsletter call in all shows that the earlier click with no e-mail sent nothing.
        assertEquals(1, ApiServer.requests().stream().filter(r -> r.contains("newsletterApp.jsp")).count());
        // On a refusal the postal code is left as typed, unlike after a successful sign-up.
        assertEquals("123", ((EditText) form.findViewById(R.id.et_postal_code)).getText().toString());
    }

    /** Sending the e-mail form is refused: the error popup, no mail app, the empty field red, a filled one white. */
    private static void assertRefused(View form, String error, int empty, int filled) {
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(error, Screens.popup());
        // Null means the refused submit queued no started activity, so no mail app was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(R.drawable.rect_textbox_red_bg, background(form, empty));
        assertEquals(R.drawable.rect_textbox_white_bg, background(form, filled));
    }

    /**
     * Sets the text directly, with no key events, which is enough for the forms that read the
     * field on submit.
     */
    private static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static int background(View form, int field) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so the
        // checks compare which drawable is set.
        return shadowOf(form.findViewById(field).getBackground()).getCreatedFromResId();
    }
}
