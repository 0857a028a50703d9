/*
 * Opens Contact us from the menu by its translated label. It checks that the call confirmation
 * dials the configured number and that the e-mail form's send starts a mail intent holding the
 * typed fields. Screens supplies the menu navigation, the translated words and idle. Back from the
 * form returns to the same contact view.
 */
package com.gardaza.info;

import static com.gardaza.info.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.contactus.ContactUsEmailFragment;
import com.gardaza.contactus.ContactUsFragment;
import com.gardaza.home.ui.HomeFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Menu › contact us: call an adviser, write by e-mail. */
public class ContactTest extends AppTest {

    @Test
    public void callDialsTheConfiguredPhoneAndTheFormOpensTheMailApp() {
        HomeFragmentActivity home = home("fr_FR");
        Screens.menu(home, Screens.words(home).getMenuString().getContactez_nous());
        assertTrue(shown(home) instanceof ContactUsFragment);
        View contact = shown(home).getView();
        // The configured call costs something: the paid-call note.
        assertEquals(Screens.words(home).getContactUs().getTaxe1(), ((TextView) contact.findViewById(R.id.tv_appler_tax)).getText().toString());

        contact.findViewById(R.id.btn_appler).performClick();
        // The latest AlertDialog is the call confirmation opened by the click.
        AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so that the dial start has been recorded.
        idle();
        // getNextStartedActivity takes the intent off the queue, so the mail check below reads the
        // next one.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01 70 00 00 00", dial.getDataString());

        contact.findViewById(R.id.btn_contact_us_email).performClick();
        idle();
        assertTrue(shown(home) instanceof ContactUsEmailFragment);
        View form = shown(home).getView();
        ((EditText) form.findViewById(R.id.et_contact_name)).setText("Léa Martin");
        ((EditText) form.findViewById(R.id.et_contact_email)).setText("lea.martin@example.com");
        ((EditText) form.findViewById(R.id.et_contact_subject)).setText("Ma réservation");
        ((EditText) form.findViewById(R.id.et_contact_message)).setText("Puis-je arriver plus tard ?");
        form.findViewById(R.id.btn_submit).performClick();
        // The started intent carries the mail intent in its EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@example.com", mail.getDataString());
        assertEquals("Ma réservation", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the name, the e-mail, a blank line, then the message; the subject goes only
        // to EXTRA_SUBJECT.
        assertEquals("Léa Martin\nlea.martin@example.com\n\nPuis-je arriver plus tard ?", mail.getStringExtra(Intent.EXTRA_TEXT));

        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof ContactUsFragment);
        // The contact view captured before the form is still shown.
        assertTrue(contact.isShown());
    }
}
