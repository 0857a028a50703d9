/*
 * Reads the shared config and the per-locale wording through one Prop instance. It checks the
 * global values first, then each of six locales, and finally what an unknown locale falls back to.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gardaza.main.modal.config.ConfigLanguageValue;
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord;
import com.gardaza.utils.Prop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** config.txt and dynamic_wording.json, read through Prop as the app reads them, for every locale. */
public class DataFilesTest extends AppTest {

    @Test
    public void everyLocaleHasItsConfigAndWording() {
        Context context = RuntimeEnvironment.getApplication();
        Prop prop = Prop.defaultInstance();
        assertTrue(prop.getConfigData(context).getProdBaseURL().endsWith("/"));
        // The limit is stored as text, so a value that is not a number makes parseInt throw and
        // fails the test before any assertion.
        assertTrue(Integer.parseInt(prop.getConfigData(context).getConfigSearchResults().getLimit()) > 0);
        for (String locale : new String[]{"fr_FR", "es_ES", "fr_BE", "nl_BE", "nl_NL", "it_IT"}) {
            ConfigLanguageValue config = prop.getConfigLanguageValue(locale, context);
            assertTrue(locale, config.getHelpURL().startsWith("http://127.0.0.1"));
            // The composition uses "%ld" placeholders, and Java's Formatter rejects the 'l'
            // conversion with an exception. That is why they are swapped for "%d" before 2 and 3
            // are filled in.
            SingleDynamicWord word = prop.getSingleDynamicWord(locale, context);
            // The party line is formatted the way the activity-day dialog formats it.
            String party = String.format(word.getResultList().getComposition().replace("%ld", "%d"), 2, 3);
            assertTrue(locale + ": " + party, party.contains("2") && party.contains("3"));
        }
        assertNotEquals(prop.getSingleDynamicWord("fr_FR", context).getHome().getHeadline(),
                prop.getSingleDynamicWord("it_IT", context).getHome().getHeadline());
        // An unknown locale such as xx_XX gets the fr_FR wording, compared through
        // SingleDynamicWord's equals.
        assertEquals(prop.getSingleDynamicWord("fr_FR", context), prop.getSingleDynamicWord("xx_XX", context));
    }
}
