/*
 * Checks the weekends.json URL that OKHttpHelper builds from a SearchCriteria, with the home
 * activity started so the session and locale exist. The test parses the URL with OkHttp's HttpUrl
 * and reads single parameters. Session settings are read each time the URL is built, so changing
 * them between two builds of the same criteria changes the query.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.gardaza.AppTest;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.home.ui.HomeFragmentActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.HttpUrl;

/** The weekends.json URL that OKHttpHelper builds from a SearchCriteria (fillParams and the settings). */
public class SearchUrlTest extends AppTest {

    @Test
    public void criteriaSessionAndSettingsMakeTheQuery() {
        HomeFragmentActivity home = home("fr_FR");
        SharedUserSessionManager session = new SharedUserSessionManager(home);
        // Raw parameters are copied into the query as given, so regionId=101 comes out unchanged.
        HashMap<String, String> raw = new HashMap<>();
        raw.put("regionId", "101");
        // A null themeId and an empty check-in test the parameters that are left out. minPromo
        // appears in the query as promotionMin.
        SearchCriteria criteria = SearchCriteria.newBuilder().limit(20).orderBy(ApiCode.OrderBy.PRICEASC).page(2)
                .lat(48.85).lng(2.35).distanceMin(0).distanceMax(200).checkIn("").minPromo("20").adult("2")
                .propertyId(Arrays.asList(Pair.create("cityId", 1), Pair.create("themeId", (Integer) null)))
                .withNames(true).rawParams(raw).build();

        // The path must be /api/weekends.json.
        HttpUrl url = HttpUrl.parse(OKHttpHelper.Companion.getInstance().getWeekendUrl(criteria));
        assertEquals("/api/weekends.json", url.encodedPath());
        assertEquals("priceAsc", url.queryParameter("orderBy"));
        assertEquals("20", url.queryParameter("limit"));
        assertEquals("2", url.queryParameter("page"));
        assertEquals("48.85", url.queryParameter("lat"));
        assertEquals("200", url.queryParameter("distanceMax"));
        assertEquals("20", url.queryParameter("promotionMin"));
        assertEquals("1", url.queryParameter("cityId"));
        assertEquals("101", url.queryParameter("regionId"));
        assertEquals("true", url.queryParameter("withNames"));
        // An empty check-in and a property without a value are left out; pets only when allowed.
        assertNull(url.queryParameter("checkin"));
        assertNull(url.queryParameter("themeId"));
        assertNull(url.queryParameter("petsAllowed"));
        // singleRoom is always present and is false until the session sets it, while petsAllowed
        // is left out until then.
        assertEquals("false", url.queryParameter("singleRoom"));
        assertEquals("fr_FR", url.queryParameter("locale"));
        // Device and app details are always added; only their names are checked, not their values.
        assertTrue(url.queryParameterNames().containsAll(Arrays.asList("appVersion", "osVersion", "deviceModel", "client", "width")));

        // The same criteria built again after changing the session now carry both settings as
        // true.
        session.setPetsAllowed(true);
        session.setSingleRoom(true);
        url = HttpUrl.parse(OKHttpHelper.Companion.getInstance().getWeekendUrl(criteria));
        assertEquals("true", url.queryParameter("petsAllowed"));
        assertEquals("true", url.queryParameter("singleRoom"));
    }
}
