/*
 * Checks three sale rules against the API stub, using the DealsTest helpers to move the app's
 * clock, rewrite the promotion.json answer and count requests. First, a sale loads offers only
 * while its promotion is published. Second, each weekend day on sale drops off after 18:00. Third,
 * leaving the destination picker without a choice still leaves a way to the stays. Each scenario
 * opens or re-taps a screen and waits until the stub has seen the expected requests before
 * asserting.
 */
package com.gardaza.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.choosedestination.ui.ChooseDestinationFragment;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sale.ui.FlashSaleFragment;
import com.gardaza.sale.ui.WeekEndDealsFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.utils.Prop;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;

/** The rules the sales rest on: which promotion turns a sale on, the weekend dates, a cleared destination. */
public class DealRulesTest extends DealsTest {

    @Test
    public void aSaleRunsOnlyWhileItsPromotionIsPublished() {
        // Flash sale withdrawn (133), weekend deals (222) published, on a Wednesday: a weekend to come.
        clock(next(3, 9));
        // The replace matches the promotion entry's exact JSON text. If the text differed, nothing
        // would change and the flash sale would stay on.
        promotions(json -> json.replace("{\"id\":133,\"publication\":true}", "{\"id\":133,\"publication\":false}"));
        HomeFragmentActivity home = home("fr_FR");
        // Flat position 8 in the drawer, headers counted, opens the flash sale; position 7 below
        // opens the weekend deals.
        menu(home, 8);
        waitFor(() -> shown(home) instanceof FlashSaleFragment);
        View flash = shown(home).getView();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.llt_no_vente_flash).getVisibility());
        assertEquals("Vous êtes en avance !", ((TextView) flash.findViewById(R.id.tv_no_vente_flash_title)).getText().toString());
        // No weekend request for theme 133 was sent: a withdrawn promotion stops the loading
        // itself, not only the display.
        assertEquals(0, requests("weekends.json", "themeId=133"));
        menu(home, 7);
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && requests("weekends.json", "themeId=222") > 0);
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.llt_week_end_deals).getVisibility());

        // Weekend deals withdrawn.
        promotions(json -> json.replace("{\"id\":222,\"publication\":true}", "{\"id\":222,\"publication\":false}"));
        // The new promotions interceptor is stacked on the earlier one, so 133 stays withdrawn
        // too. Tapping again reloads the screen with the new answer.
        menu(home, 7);
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment && shown(home).getView().findViewById(R.id.llt_no_week_end_deals).getVisibility() == View.VISIBLE);

        // The flash sale of the locale's own category (catVenteFlash) is on when that promotion is.
        Prop.defaultInstance().getConfigLanguageValue("fr_FR", home).setCatVenteFlash("134");
        // Prop outlives the test, so the category is set back to 133 after it.
        undo(() -> Prop.defaultInstance().getConfigLanguageValue("fr_FR", home).setCatVenteFlash("133"));
        // This answer is replaced whole: only 134 is published, and 133 is off.
        promotions(json -> "{\"promotions\":[{\"id\":134,\"publication\":true},{\"id\":133,\"publication\":false}]}");
        menu(home, 8);
        // Four requests with theme 134 mean each of the four weekends the flash sale lists was
        // asked for.
        waitFor(() -> shown(home) instanceof FlashSaleFragment && requests("weekends.json", "themeId=134") == 4);
        settle();
        flash = shown(home).getView();
        assertEquals(View.GONE, flash.findViewById(R.id.llt_no_vente_flash).getVisibility());
        // The catalogue has no offer of that category: the no-result screen.
        assertEquals(View.VISIBLE, flash.findViewById(R.id.llt_no_result_screen).getVisibility());
        assertEquals("Aucun résultat dans les 2 jours irrésistibles", ((TextView) flash.findViewById(R.id.tv_alert)).getText().toString());
    }

    @Test
    public void theWeekendOnSaleEndsAtSixOnItsDay() {
        // A Wednesday: Friday, Saturday and Sunday to come, Friday shown.
        LocalDate wednesday = next(3, 9).toLocalDate(), friday = wednesday.plusDays(2);
        // At Wednesday 09:50, Friday ends at 18:00, which is 2 days 8 h 10 min away. The minutes
        // are dropped, giving "2 j et 8 h".
        View deals = weekEndDeals(wednesday.atTime(9, 50));
        assertEquals(1, requests("weekends.json", "themeId=222", "checkin=" + friday));
        assertTrue(((RadioButton) deals.findViewById(R.id.rb_weekend1)).isChecked());
        assertEquals("Vendredi " + friday.getDayOfMonth() + "/" + friday.getMonthValue(), ((TextView) deals.findViewById(R.id.rb_weekend1)).getText().toString());
        assertEquals("Plus que 2 j et 8 h", ((TextView) deals.findViewById(R.id.tv_remaining_time)).getText().toString());

        // Friday evening: Friday is over, Saturday is shown.
        deals = weekEndDeals(friday.atTime(19, 50));
        assertTrue(requests("weekends.json", "themeId=222", "checkin=" + friday.plusDays(1)) > 0);
        // At 19:50 Friday is past its 18:00 end, so no request has Friday as its check-in any
        // more.
        assertEquals(0, requests("weekends.json", "themeId=222", "checkin=" + friday + "&"));
        assertEquals(View.INVISIBLE, deals.findViewById(R.id.rb_weekend1).getVisibility());
        assertTrue(((RadioButton) deals.findViewById(R.id.rb_weekend2)).isChecked());
        // From Friday 19:50 to Saturday 18:00 is 22 h 10 min, shown as "22 h".
        assertEquals("Plus que 22 h", ((TextView) deals.findViewById(R.id.tv_remaining_time)).getText().toString());

        // Sunday morning: Sunday only.
        LocalDate sunday = friday.plusDays(2);
        deals = weekEndDeals(sunday.atTime(9, 50));
        assertEquals(View.INVISIBLE, deals.findViewById(R.id.rb_weekend2).getVisibility());
        assertTrue(((RadioButton) deals.findViewById(R.id.rb_weekend3)).isChecked());
        assertEquals(1, requests("weekends.json", "themeId=222", "checkin=" + sunday));
        // From Sunday 09:50 to 18:00 is 8 h 10 min, shown as "8 h".
        assertEquals("Plus que 8 h", ((TextView) deals.findViewById(R.id.tv_remaining_time)).getText().toString());

        // Sunday evening: nothing left, and nothing asked.
        deals = weekEndDeals(sunday.atTime(19, 0));
        // At Sunday 19:00 the last day is over, so no offer request is sent at all; the log was
        // cleared when the screen opened.
        assertEquals(0, requests("weekends.json", "themeId=222"));
        assertEquals(View.VISIBLE, deals.findViewById(R.id.llt_no_result_screen).getVisibility());
    }

    @Test
    public void aClearedDestinationStillLeadsToTheStays() {
        // A flash sale with no offer: its no-result screen. The picker is opened and left.
        HomeFragmentActivity home = home("fr_FR");
        Prop.defaultInstance().getConfigLanguageValue("fr_FR", home).setCatVenteFlash("134");
        undo(() -> Prop.defaultInstance().getConfigLanguageValue("fr_FR", home).setCatVenteFlash("133"));
        promotions(json -> "{\"promotions\":[{\"id\":134,\"publication\":true}]}");
        home.findViewById(R.id.btn_top_promos).performClick();
        waitFor(() -> shown(home) instanceof FlashSaleFragment && requests("weekends.json", "themeId=134") == 4);
        settle();
        View flash = shown(home).getView();
        flash.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(home) instanceof ChooseDestinationFragment);
        // Backing out of the picker without a choice reloads the flash sale. That adds four more
        // requests for the same four weekends, eight in all.
        home.onBackPressed();
        waitFor(() -> shown(home) instanceof FlashSaleFragment && requests("weekends.json", "themeId=134") == 8);
        settle();
        assertEquals(View.VISIBLE, flash.findViewById(R.id.llt_no_result_screen).getVisibility());
        flash.findViewById(R.id.tv_no_search_result_info).performClick();
        waitFor(() -> shown(home) instanceof ResultListFragment);
        // The no-result link leads to results sorted by price and quality around a position, so
        // the request holds a latitude.
        assertTrue(requests("weekends.json", "orderBy=priceQuality", "lat=") > 0);

        // Weekend deals on a Sunday evening: nothing left on sale.
        View deals = weekEndDeals(next(7, 19).withHour(19));
        // weekEndDeals opens a new home, so this activity is taken from the returned view's
        // context.
        HomeFragmentActivity again = (HomeFragmentActivity) deals.getContext();
        deals.findViewById(R.id.btn_search_bar).performClick();
        waitFor(() -> shown(again) instanceof ChooseDestinationFragment);
        again.onBackPressed();
        waitFor(() -> shown(again) instanceof WeekEndDealsFragment);
        assertEquals(View.VISIBLE, deals.findViewById(R.id.llt_no_result_screen).getVisibility());
        deals.findViewById(R.id.tv_no_search_result_info).performClick();
        waitFor(() -> shown(again) instanceof ResultListFragment);
    }

    /** Opens weekend deals from home at the given time, once their answers arrived. */
    private View weekEndDeals(LocalDateTime at) {
        // The clock is moved and the request log cleared first, so the home opened next reads the
        // moved time and its requests are counted on their own.
        clock(at);
        ApiServer.clearRequests();
        HomeFragmentActivity home = home("fr_FR");
        home.findViewById(R.id.btn_weekendeal).performClick();
        waitFor(() -> shown(home) instanceof WeekEndDealsFragment);
        // Two settles, about a second in all, give the answers time to reach the screen before its
        // view is returned.
        settle();
        settle();
        return shown(home).getView();
    }
}
