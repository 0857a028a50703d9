/*
 * Goes from a stay with a Friday check-in through the activity day dialog to the booking web page.
 * It checks the URL the page loads, the page the stub server returns for it and how the web view
 * client handles the payment link. The page is read straight from that URL to find the Payer link.
 * Offering that link's address to the client must end the payment and show the home's navigation
 * menu.
 */
package com.gardaza.stay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.reservation.ui.ReservationWebFragment;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The booking page opens with the stay, dates, party and activity day; its confirmation is recognised. */
public class BookingPageTest extends StayTest {

    @Test
    public void bookingPageCarriesTheChoicesAndItsConfirmationEndsThePayment() throws Exception {
        HomeFragmentActivity home = home("fr_FR");
        LocalDate friday = friday(7001);
        chooseActivityDays(openStay(home, 7001, friday)).getView().findViewById(R.id.btn_valider).performClick();
        waitFor(() -> shown(home) instanceof ReservationWebFragment);
        ReservationWebFragment booking = (ReservationWebFragment) shown(home);
        WebView web = booking.getwebviewReservation();
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the check-in, one night, the weekend id, two adults and the dialog's
        // default activity day; zero child and baby counts are absent.
        assertTrue(url, url.startsWith("https://127.0.0.1:18443/booking/?checkin=" + friday + "&night=1&weekend=7001&adult=2&ActivitySelectionList=31_1&affiliate="));

        // The page the web view shows, as the server answers it.
        String page;
        // Read straight from the URL, because the test only sees the web view's last loaded URL,
        // not its content.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("2 adulte(s), 0 enfant(s)") && page.contains("sur la Seine (" + friday + ")"));
        // The Payer link's href is relative; it is made absolute with the scheme, host and port
        // the booking URL uses.
        Matcher pay = Pattern.compile("href=\"([^\"]+)\">Payer").matcher(page);
        assertTrue(page, pay.find());
        String confirmation = "https://127.0.0.1:18443" + pay.group(1);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the link itself, loading it into the same web view, as the
        // next check shows.
        assertTrue(client.shouldOverrideUrlLoading(web, confirmation));
        assertEquals(confirmation, shadowOf(web).getLastLoadedUrl());
        // Starting the confirmation page is what sets isPaymentFinished and brings the navigation
        // menu back.
        client.onPageStarted(web, confirmation, null);
        assertTrue(booking.isPaymentFinished());
        assertEquals(View.VISIBLE, home.getIvNavigationMenu().getVisibility());
    }
}
