/*
 * Gives the info tests their ways in through the user interface. One helper reads the fr_FR
 * wording, and one opens the drawer and taps the row whose text matches a label. One reads and
 * dismisses the current popup, and one runs the pending main-looper work. Each step ends by
 * letting the looper run, so the caller sees the result of the tap.
 */
package com.gardaza.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.utils.Prop;
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user's ways into the information screens: the drawer menu, the app's popups. */
final class Screens {

    private Screens() {
    }

    static SingleDynamicWord words(HomeFragmentActivity home) {
        // The wording is taken for the activity's own locale, so the labels match what the screens
        // display.
        return Prop.defaultInstance().getSingleDynamicWord(home.getLocale(), home);
    }

    /** Opens the drawer with the menu icon and taps the row that shows this label. */
    static void menu(HomeFragmentActivity home, String label) {
        home.getIvNavigationMenu().performClick();
        idle();
        // The menu list is the first child of the view tagged HeaderListView inside the menu
        // fragment.
        ListView list = (ListView) ((ViewGroup) home.getMenuFragment().getView().findViewWithTag("HeaderListView")).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row is built fresh from the adapter with no recycled view. Rows the adapter
            // reports as disabled, such as section titles, are skipped even if their text matches.
            View row = list.getAdapter().getView(i, null, list);
            if (list.getAdapter().isEnabled(i) && shows(row, label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // The 600 ms lets the drawer close and the delayed screen change run before
                // returning.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        }
        // Reached only when no enabled row shows the label, which fails the test and names the
        // label.
        fail("no menu row " + label);
    }

    private static boolean shows(View view, String label) {
        // contentEquals compares any CharSequence by its characters, so styled text still matches
        // a plain label.
        if (view instanceof TextView) return label.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches child views depth first, so a label nested at any depth in the row is
                // found.
                if (shows(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /** The text of the popup_message dialog on screen, which it then closes with OK. */
    static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is on screen, so a caller comparing texts fails with null as
        // the actual value.
        if (dialog == null || !dialog.isShowing()) return null;
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // OK must close the dialog; otherwise later reads of the latest dialog would see this one
        // again.
        assertEquals(false, dialog.isShowing());
        return text;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
