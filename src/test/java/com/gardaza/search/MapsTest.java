/*
 * Exercises the map screens with the stub server and Robolectric's location and permission
 * shadows. One test goes from France's result list to its results map, then to a hotel's stays,
 * then to that hotel's map. The other seeds a last known position near Bordeaux, opens the nearby
 * map, then a hotel's stays, a stay and the stay's map. Each map screen is opened with location
 * denied. allowLocation answers the request the activity recorded, grants both permissions and
 * checks that the map then shows the phone. The directions button must start an ACTION_VIEW intent
 * that carries the destination. forgetPosition clears GPSTracker and LocationTracker after each
 * test so one test's position does not leak into the next.
 */
package com.gardaza.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.gardaza.AppTest;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.ui.HotelMapFragment;
import com.gardaza.map.ui.MapFragment;
import com.gardaza.map.ui.MapResultFragment;
import com.gardaza.map.ui.MyStayMapFragment;
import com.gardaza.product.ui.MyStayFragment;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.stay.ui.StayListFragment;
import com.gardaza.stubserver.ApiServer;
import com.gardaza.utils.GPSTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The nearby map, the results map (a marker's info window opens the hotel's stays), the hotel and stay maps with directions. */
public class MapsTest extends AppTest {

    @Test
    public void resultsMapInfoWindowOpensTheStaysWhoseHotelMapGivesDirections() {
        HomeFragmentActivity home = home("fr_FR");
        ResultListFragment list = ResultListTest.franceResults(home);
        // All four hotels must be loaded before switching to the map, so the map's search is
        // compared against a complete list.
        waitFor(() -> list.getExactMatchData().size() == 4);

        ApiServer.clearRequests();
        // From the result list, the location button opens the results map. It searches the same
        // country with a limit of 50.
        home.findViewById(R.id.iv_nav_location).performClick();
        waitFor(() -> shown(home) instanceof MapResultFragment && Views.text(shown(home).getView(), "Château des Vignes") != null);
        String search = ApiServer.lastRequest("weekends.json");
        assertTrue(search, search.contains("countryId=1001") && search.contains("limit=50"));
        Views.tap(shown(home).getView(), "Château des Vignes");
        // Runs the work posted by the marker tap, so the info window with its "€" text exists
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(shown(home).getView(), "€");
        waitFor(() -> shown(home) instanceof StayListFragment && shown(home).isResumed());
        assertTrue(ApiServer.lastRequest("weekends.json").contains("hotelId=504"));

        // Denying location before the hotel map opens makes that screen ask for it, which
        // allowLocation then answers.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        home.findViewById(R.id.iv_nav_location).performClick();
        waitFor(() -> shown(home) instanceof HotelMapFragment && Views.text(shown(home).getView(), "Château des Vignes") != null);
        allowLocation(home, mapOf(shown(home)));
        home.getTvRightSideText().performClick();
        // Advances the main looper one second so work posted by the directions click runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Only the start of the hotel's latitude is checked in the destination address.
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=44.8"));
    }

    /**
     * Both permissions are denied and granted together; allowLocation answers with one result for
     * each of the two.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The map's own map view, as its fragment got it. */
    private static GoogleMap mapOf(Fragment mapScreen) {
        // A one-element array lets the callback lambda store the map, which a local variable could
        // not.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.hotel_map)).getMapAsync(m -> map[0] = m);
        // Runs the getMapAsync callback on the main looper so map[0] is set before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The location was not allowed, so the map screen asked for it; the user allows it and the map shows the phone. */
    private static void allowLocation(HomeFragmentActivity home, GoogleMap map) {
        // Precondition: with location denied, the map must not yet show the phone.
        assertFalse(map.isMyLocationEnabled());
        // Answers with the same request code and permissions the activity asked with, so its
        // handler recognises the reply.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // One PERMISSION_GRANTED per entry of LOCATION, in the same order.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ReflectionHelpers.setField(home, "mHasCurrentPermissionsRequest", false); // answered, as the system does: a later request is heard
        assertTrue(map.isMyLocationEnabled());
    }

    @After
    public void forgetPosition() {
        // Runs after each test so the fix seeded in one test does not carry into another through
        // these singletons.
        GPSTracker.resetInstance();
        LocationTracker.INSTANCE.setLat(0);
        LocationTracker.INSTANCE.setLng(0);
    }

    @Test
    public void nearbyMapOpensAHotelsStaysWhoseStayMapGivesDirections() {
        // The phone's last fix is near Bordeaux; the splash starts the location updates.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The seeded fix is 44.84, -0.58. The nearby search and the directions' start address
        // below must both show these values.
        fix.setLatitude(44.84);
        fix.setLongitude(-0.58);
        ShadowLocationManager phone = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        phone.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        phone.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The location updates start from the seeded fix, and the tracker is reset, before the
        // home activity starts.
        LocationTracker.INSTANCE.initLocationUpdates(RuntimeEnvironment.getApplication());
        GPSTracker.resetInstance();
        HomeFragmentActivity home = home("fr_FR");

        // The location is not yet allowed: the map asks for it, the user allows it, the map shows the phone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        ApiServer.clearRequests();
        home.findViewById(R.id.iv_nav_location).performClick();
        waitFor(() -> shown(home) instanceof MapFragment && Views.text(shown(home).getView(), "Château des Vignes") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the nearby map has its results, the progress dialog must be closed.
        assertFalse(((Dialog) ReflectionHelpers.getField(home, "progressBarDialog")).isShowing());
        // MapFragment exposes its map as googleMap, so mapOf is not needed here.
        allowLocation(home, ((MapFragment) shown(home)).googleMap);
        String search = ApiServer.lastRequest("weekends.json");
        // The nearby search uses the seeded position and a maximum distance of 200.
        assertTrue(search, search.contains("lat=44.84") && search.contains("lng=-0.58") && search.contains("distanceMax=200"));
        // The Paris hotel must not appear among the nearby results.
        assertEquals(null, Views.text(shown(home).getView(), "Hôtel Le Marais"));
        Views.tap(shown(home).getView(), "Château des Vignes");
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(shown(home).getView(), "€");
        waitFor(() -> shown(home) instanceof StayListFragment && shown(home).isResumed());
        assertTrue(ApiServer.lastRequest("weekends.json").contains("hotelId=504"));

        // Tapping a stay of the hotel opens that stay's screen.
        Views.tap(shown(home).getView(), "Grands crus");
        waitFor(() -> shown(home) instanceof MyStayFragment && Views.text(shown(home).getView(), "Saint-Émilion") != null);
        // allowLocation granted location earlier, so it is denied again to make the stay map ask
        // anew.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        shown(home).getView().findViewById(R.id.tv_place_more_info).performClick();
        waitFor(() -> shown(home) instanceof MyStayMapFragment && shown(home).getView().findViewById(R.id.tv_label) != null);
        allowLocation(home, mapOf(shown(home)));
        // The stay map is labelled with the hotel's name.
        assertEquals("Château des Vignes", ((TextView) shown(home).getView().findViewById(R.id.tv_label)).getText().toString());
        home.getTvRightSideText().performClick();
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the seeded fix and daddr is the stay's place.
        assertTrue(directions.getDataString(), directions.getDataString().contains("saddr=44.84,-0.58&daddr=44.894,-0.155"));
    }
}
