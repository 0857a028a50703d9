/*
 * Follows a language change from the help screen. The drawer's last row opens help, and its
 * language button starts the chooser with the current locale as an extra. Validating Spain stores
 * es_ES and finishes the chooser. The home then started in a fresh task is checked against the
 * Spanish wording and the es_ES request it sends.
 */
package com.gardaza.aideactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.aide.ui.AideFragment;
import com.gardaza.aideactivity.ui.ChangeLanguageActivity;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.home.ui.HomeScreenFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Menu › help › change language; the app comes back in the new locale. */
public class ChangeLanguageTest extends AppTest {

    @Test
    public void helpChangesTheLanguageAndHomeComesBackInIt() {
        HomeFragmentActivity home = home("fr_FR");
        ListView menu = (ListView) ((ViewGroup) home.getMenuFragment().getView().findViewWithTag("HeaderListView")).getChildAt(0);
        // Help is the menu's last row, so its position is the count minus one, passed as both the
        // position and the id.
        menu.performItemClick(null, menu.getCount() - 1, menu.getCount() - 1);
        waitFor(() -> shown(home) instanceof AideFragment);

        shown(home).getView().findViewById(R.id.btn_language).performClick();
        ChangeLanguageActivity languages = next(ChangeLanguageActivity.class);
        assertEquals("fr_FR", languages.getIntent().getStringExtra("locale"));
        languages.findViewById(R.id.rb_spain).performClick();
        languages.findViewById(R.id.btn_valider).performClick();
        // The choice is saved before the chooser finishes, which the next assertion checks.
        assertEquals("es_ES", PreferenceManager.getDefaultSharedPreferences(languages).getString("locale", null));
        assertTrue(languages.isFinishing());

        // Requests are cleared before the new home starts, so the promotion request awaited below
        // can only come from it.
        ApiServer.clearRequests();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Only these two flags are masked. The restart must carry both, so the task holding the
        // French home is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        HomeFragmentActivity spanish = next(HomeFragmentActivity.class);
        waitFor(() -> shown(spanish) instanceof HomeScreenFragment && ApiServer.lastRequest("promotion.json") != null);
        // One more idle lets the updates posted to the main thread apply before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("es_ES", AppSettings.locale);
        assertTrue(ApiServer.lastRequest("promotion.json").contains("locale=es_ES"));
        // The expected texts come from the same Prop wording the app reads, not from fixed
        // strings.
        assertEquals(Prop.defaultInstance().getSingleDynamicWord("es_ES", spanish).getHome().getHeadline(),
                ((TextView) shown(spanish).getView().findViewById(R.id.headline)).getText().toString());
        assertEquals(Prop.defaultInstance().getSingleDynamicWord("es_ES", spanish).getHome().getTop_ventes(),
                ((TextView) shown(spanish).getView().findViewById(R.id.btn_top_ventes)).getText().toString());
    }
}
