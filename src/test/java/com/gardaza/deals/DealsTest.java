package com.gardaza.deals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.utils.Prop;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.UnaryOperator;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/** Helpers of the deals and inspiration screens' tests: the app's wall clock, the drawer menu, the promotions answer, failed and late answers. */
public abstract class DealsTest extends AppTest {

    private static final TimeZone ZONE = TimeZone.getDefault();
    private OkHttpClient client;
    private final List<Runnable> undo = new ArrayList<>();
    /** Requests whose URL holds one of these texts fail as if the network were down. */
    protected final Set<String> refused = ConcurrentHashMap.newKeySet();
    /** Answers to requests whose URL holds a key reach the app only once its latch opens. */
    protected final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    @Before
    public void intercept() {
        client = OKHttpHelper.Companion.getClient();
        OKHttpHelper.Companion.setClient(client.newBuilder().addInterceptor(chain -> {
            String url = chain.request().url().toString();
            for (String part : refused) if (url.contains(part)) throw new IOException("refused " + url);
            okhttp3.Response response = chain.proceed(chain.request());
            for (Map.Entry<String, CountDownLatch> e : held.entrySet()) {
                if (url.contains(e.getKey())) try { e.getValue().await(); } catch (InterruptedException x) { throw new IOException(x); }
            }
            return response;
        }).build());
    }

    @After
    public void restore() {
        TimeZone.setDefault(ZONE);
        OKHttpHelper.Companion.setClient(client);
        undo.forEach(Runnable::run);
    }

    /** Runs after the test: puts back a config value the test changed (Prop outlives the test). */
    protected void undo(Runnable r) {
        undo.add(r);
    }

    /**
     * The app reads the time through Calendar in the default zone: a zone offset by the distance to
     * the given moment makes the app's wall clock read it (the API replacement keeps the real date).
     */
    protected static void clock(LocalDateTime at) {
        long offset = Duration.between(LocalDateTime.now(ZoneId.of("UTC")), at).toMillis();
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "UTC"));
    }

    /** The next given weekday (1 Monday … 7 Sunday) at the given hour, at least one day ahead. */
    protected static LocalDateTime next(int dayOfWeek, int hour) {
        LocalDateTime d = LocalDateTime.now(ZoneId.of("UTC")).plusDays(1);
        while (d.getDayOfWeek().getValue() != dayOfWeek) d = d.plusDays(1);
        return d.withHour(hour).withMinute(0).withSecond(0).withNano(0);
    }

    /** Taps the drawer menu's row at the given flat position (headers counted). */
    protected static void menu(HomeFragmentActivity home, int position) {
        ListView list = (ListView) ((ViewGroup) home.getMenuFragment().getView().findViewWithTag("HeaderListView")).getChildAt(0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One offer a page, so that the few offers of the catalogue take pages. */
    protected void onePerPage(HomeFragmentActivity home) {
        Prop.defaultInstance().getConfigData(home).getConfigSearchResults().setLimit("1");
        Prop.defaultInstance().getConfigData(home).getGeneralConfigData().setFlashDealsLimit(1);
        undo(() -> {
            Prop.defaultInstance().getConfigData(home).getConfigSearchResults().setLimit("20");
            Prop.defaultInstance().getConfigData(home).getGeneralConfigData().setFlashDealsLimit(20);
        });
    }

    /**
     * The screen's search bar with no destinations loaded and no server to load them: the progress
     * ends and the no-network banner shows.
     */
    protected void searchBarWithoutTheServer(HomeFragmentActivity home, View screen) {
        Dialog progress = ReflectionHelpers.getField(home, "progressBarDialog");
        home.setTopDestinationJsonResponse("");
        refused.add("facets.json");
        screen.findViewById(R.id.btn_search_bar).performClick();
        assertTrue(progress.isShowing());
        waitFor(() -> home.findViewById(R.id.rlNoNetwork).getVisibility() == View.VISIBLE);
        assertFalse(progress.isShowing());
        refused.clear();
    }

    /** Rewrites the API replacement's promotion.json answer on its way to the app. */
    protected void promotions(UnaryOperator<String> edit) {
        OKHttpHelper.Companion.setClient(OKHttpHelper.Companion.getClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("promotion.json")) return response;
            String body = edit.apply(response.body().string());
            return response.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build());
    }

    /** Number of requests received whose URI contains every given text. */
    protected static long requests(String... parts) {
        return ApiServer.requests().stream().filter(r -> {
            for (String p : parts) if (!r.contains(p)) return false;
            return true;
        }).count();
    }

    /** Lets the answers already sent reach the screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
