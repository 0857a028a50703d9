/*
 * Shows a Google map inside the home activity with one marker per search result near the
 * coordinates held by LocationTracker, and opens a stay list when a marker's info window is
 * tapped. onCreateView builds the view once, adds a child CustomMapFragment and requests results;
 * once the map is ready, camera moves are debounced through a Timer into new requests. OkHttp
 * responses arrive off the UI thread and are posted back to it before loadMap redraws the markers.
 * A marker tap stores the chosen result in currentExactMatchData, which the info-window adapter
 * and the info-window click handler then read.
 */
package com.gardaza.map.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.map.model.WeekendData;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomMapFragment;
import com.gardaza.widget.MapWrapperLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * PROJECT : Gardaza<br></br>
 * PACKAGE : com.gardaza.map.ui<br></br>
 * Class to initialize the map on the application.
 */
public class MapFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the layout is inflated and the map set up only once; later
     * calls detach it from its old parent and return the same view.
     */
    private View view;
    public GoogleMap googleMap;
    public CustomMapFragment mapFragment;
    /**
     * Only read in this class, never assigned, so the first camera animation targets LatLng(0.0,
     * 0.0) at the configured zoom.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private int zoom;
    /**
     * True for 1500 ms after the map becomes ready or a marker is tapped; camera changes in that
     * window, such as the programmatic animations, do not schedule a reload.
     */
    private boolean isFirstTime = true;
    private static final int REQUEST_CODE = 1;
    private MatchData currentExactMatchData;
    /**
     * Last zoom level seen, seeded from the initial zoom and refreshed by the drag listener.
     */
    private float preZoom = 0.0f;
    /**
     * Title of the marker whose info window was last opened; an empty string means none, which
     * makes the next tap on any marker open its window.
     */
    private String previousTitle = "";

    /**
     * Set on every camera change and cleared only when the debounce timer fires, so responses that
     * arrive while the user is still moving the map are dropped in onWSLoadedCallback.
     */
    private boolean isMapClicked = false;
    /**
     * Copy of isFirstTime taken on each camera change to decide whether to schedule a reload.
     */
    private boolean isMarkedClicked;
    /**
     * URL of the last stay request, passed on to the stay list screen together with the result.
     */
    private String stayListUrl = "";
    /**
     * Replaced on every camera change, because a cancelled Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning to this fragment reuses the existing view, which must first be removed from
        // its previous parent before it can be attached again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            // First creation: inflate and start the asynchronous map setup.
            view = inflater.inflate(R.layout.fragment_map, container, false);
            mapInitialization();
        }
        // Navigation bar, alert check, progress bar and a fresh request run on every view
        // creation, whether the view was reused or new.
        setNavigationBar();
        ((HomeFragmentActivity) getActivity()).alertChecking();
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        // The progress bar shown above is hidden by onWSLoadedCallback on success or failure.
        updateMapData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The superclass writes into a new empty Bundle, so outState receives nothing from it.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an analytics screen event each time the fragment resumes.
        SDKTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_voirLaCarte));
    }


    /**
     * map initialization includes
     * - show/hide map
     * - Setting options to map
     * - Initializing Latitude and longitude of map
     * - Initializing map controls UiSettings
     * - OnCameraChangeListener override
     * - OnMapClickListener override
     */
    private void mapInitialization() {
        // Without Play services no map is added, googleMap stays null and loadMap returns at once
        // for every later response.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(view.getContext()) == ConnectionResult.SERVICE_MISSING) {
            return;
        }
        MapsInitializer.initialize(HomeFragmentActivity.defaultInstance());

        mapFragment = CustomMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map, mapFragment);
        fragmentTransaction.commit();
        if (mapFragment != null) {
            // Setup continues in onMapReady; until then googleMap is null.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    if (null != map) {
                        // Reset so the initial camera animation below does not trigger a reload.
                        isFirstTime = true;
                        googleMap = map;
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                        // The location layer needs both permissions; otherwise they are requested
                        // and onRequestPermissionsResult enables it once granted.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        } else {
                            MapFragment.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
                        }

                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        // getArguments must be non-null here; an optional "mapData" entry holds a
                        // SearchResultData JSON whose markers are drawn immediately, before any
                        // network response.
                        Bundle bundle = getArguments();
                        Gson gson = new Gson();
                        SearchResultData searchResultData = null;

                        if (bundle.getString("mapData") != null) {
                            searchResultData = gson.fromJson(bundle.getString("mapData"), SearchResultData.class);
                        }
                        // Falls back to zoom 8 when the config has no search-results section.
                        zoom = 8;
                        if (Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults() != null)
                            zoom = Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getMapSearchZoom();
                        LatLng curlatLng = new LatLng(latitude, longitude);

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(curlatLng).zoom(zoom).build();
                        preZoom = (float) zoom;
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        // A null searchResultData only clears the map.
                        loadMap(searchResultData);
                        final Handler handler = new Handler();
                        // After 1500 ms the initial animation is assumed finished and camera
                        // changes start scheduling reloads again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isFirstTime = false;
                            }
                        }, 1500);

                        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                // Debounce: each change cancels the pending task and schedules a
                                // new one, so with a map timer delay of 1000 ms, three pans 300 ms
                                // apart produce one request, sent 1000 ms after the last pan.
                                timer.cancel();
                                timer = new Timer();
                                isMapClicked = true;
                                // In-flight requests are cancelled so a response for an old
                                // viewport cannot replace the markers.
                                OKHttpHelper.Companion.getInstance().cancelRequests();
                                isMarkedClicked = isFirstTime;
                                if (!isMarkedClicked) {
                                    // The delay comes from the config search-results section,
                                    // which must be present here, unlike the zoom lookup above.
                                    timer.schedule(new TimerTask() {

                                        @Override
                                        public void run() {
                                            OKHttpHelper.Companion.getInstance().cancelRequests();
                                            // Cleared before the request so its response is
                                            // accepted; this runs on the Timer thread, not the UI
                                            // thread.
                                            isMapClicked = false;
                                            updateMapData();
                                        }
                                    }, Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getMapTimerUpdate());
                                }
                            }
                        });

                        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                // A tap on bare map closes the default info window, so the toggle
                                // state is reset and the next marker tap opens its window again.
                                previousTitle = "";
                            }
                        });

                        mapFragment.setOnDragListener(new MapWrapperLayout.OnDragListener() {
                            @Override
                            public void onDrag(MotionEvent motionEvent) {
                                // Records the current zoom whenever the map wrapper reports a
                                // drag.
                                if (preZoom != googleMap.getCameraPosition().zoom) {
                                    preZoom = googleMap.getCameraPosition().zoom;
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the permissions again instead of reading grantResults, so any request code is
        // handled; googleMap is set by then because the request is only made from onMapReady.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Starts location updates so later requests built by addParms use the tracked
            // coordinates.
            LocationTracker.INSTANCE.initLocationUpdates(getContext());
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * to set the navigation bars
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        // Configures the shared activity toolbar for the map screen: menu shown, logo and location
        // icon hidden, drawer unlocked, search bar gone and a plain white title.
        TextView tvNavigationTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvNavigationTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        tvNavigationTitle.setBackgroundResource(R.color.transparent);
        tvNavigationTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvNavigationTitle.setTextColor(getResources().getColor(R.color.white));
        // Title comes from the localized dynamic word set for the current locale.
        tvNavigationTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getMapViewString().getVoir_la_carte());
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.MAPFRAGMENT);
    }

    /**
     * Handles the map search response; OkHttp calls it on a background thread.
     */
    Callback onWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // On failure only the progress bar is hidden, and only while the fragment is still
            // attached.
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // The body is read here on the background thread, since it cannot be read on the UI
            // thread.
            final String jsonRes = response.body().string();

            // If the fragment has been detached, the response is discarded.
            if (getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchResultData searchResultData;
                        // Results are ignored when the camera has moved since the request was
                        // sent; empty results keep the markers already on the map.
                        if (jsonRes != null && !isMapClicked) {
                            Gson gson = new Gson();
                            searchResultData = gson.fromJson(jsonRes, SearchResultData.class);
                            if (searchResultData != null && searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() > 0) {
                                loadMap(searchResultData);
                            }
                        }
                        if(getActivity()!=null)
                        {
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        }

                    }
                });
            }
        }
    };

    /**
     * method to call api
     */
    private void updateMapData() {
        // Cancelling first leaves at most one search request in flight.
        String url;
        url = addParms();
        OKHttpHelper.Companion.getInstance().cancelRequests();
        OKHttpHelper.Companion.getInstance().callCustomUrl(url, onWSLoadedCallback);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending debounce task so it cannot start a request after the view is gone.
        timer.cancel();
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * method to add parameter whi basing on location.
     *
     * @return return url with parameters
     */
    private String addParms() {
        // Builds a search around LocationTracker's coordinates with the result limit and the
        // distance bounds taken from index 0 (minimum) and 1 (maximum) of the configured list,
        // ordered by price and quality.
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();

        builder
                .limit(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getMapSearchLimit())
                .lat(LocationTracker.INSTANCE.getLat())
                .lng(LocationTracker.INSTANCE.getLng())
                .distanceMin(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(1))
                .orderBy(ApiCode.OrderBy.PRICEQUALITY)
        ;

        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * load markers in map
     *
     * @param searchResultData SearchResultData object to show the markers in map
     */
    private void loadMap(final SearchResultData searchResultData) {
        // Nothing is drawn until onMapReady has set googleMap.
        if (null == googleMap)
            return;

        // Clearing removes the old markers; the listeners below are set again for each result set,
        // so they always see the latest searchResultData.
        googleMap.clear();
        if (null != searchResultData) {
            if (null != searchResultData.getExactMatch()) {

                // Each marker's title is the result's label, which is the only link from a marker
                // back to its data in the click listener.
                for (int i = 0; i < searchResultData.getExactMatch().size(); i++) {
                    MarkerOptions markerOptions = new MarkerOptions();

                    markerOptions.position(new LatLng(searchResultData.getExactMatch().get(i).getLocation().getLat(), searchResultData.getExactMatch().get(i).getLocation().getLng()));

                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_img));

                    Marker marker = googleMap.addMarker(markerOptions);
                    marker.setTitle(searchResultData.getExactMatch().get(i).getLabel());
                }

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        String markerTitle = marker.getTitle();
                        // Markers are matched to data by label only. With duplicate labels, only
                        // the first match is used, so the show/hide toggle runs once per tap.
                        for (int i = 0; i < searchResultData.getExactMatch().size(); i++) {
                            if (markerTitle.equals(searchResultData.getExactMatch().get(i).getLabel())) {
                                currentExactMatchData = searchResultData.getExactMatch().get(i);
                                // Recenters on the tapped result while keeping the current zoom.
                                float curZoom = googleMap.getCameraPosition().zoom;
                                LatLng curlatLng = new LatLng(currentExactMatchData.getLocation().getLat(), currentExactMatchData.getLocation().getLng());

                                CameraPosition cameraPosition = new CameraPosition.Builder().target(curlatLng).zoom(curZoom).build();

                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                // Suppresses the reload that the recentering animation would
                                // otherwise trigger, for the same 1500 ms as at startup.
                                isFirstTime = true;
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFirstTime = false;
                                    }
                                }, 1500);

                                // A second tap on the marker whose window is open closes it; a tap
                                // on any other marker opens that marker's window.
                                if (previousTitle.equals(markerTitle) && marker.isVisible()) {
                                    previousTitle = "";
                                    marker.hideInfoWindow();
                                } else {
                                    previousTitle = markerTitle;
                                    marker.showInfoWindow();
                                }
                                break;
                            }
                        }

                        // Returning true consumes the tap, so the map's default centering and
                        // info-window behavior do not run.
                        return true;
                    }
                });

                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        // Returning a view from getInfoWindow replaces the whole info window
                        // frame, so getInfoContents is not used.
                        View mapWindow = getActivity().getLayoutInflater().inflate(R.layout.map_pop_up_layout, null);
                        TextView tvLabel = (TextView) mapWindow.findViewById(R.id.tv_label);
                        TextView tvPrice = (TextView) mapWindow.findViewById(R.id.tv_price);
                        LinearLayout llStarLayout = (LinearLayout) mapWindow.findViewById(R.id.llt_star);
                        RelativeLayout rllContentLayout = (RelativeLayout) mapWindow.findViewById(R.id.rll_maincontent);
                        // Content comes from currentExactMatchData, not from the marker passed in,
                        // so it relies on the click listener having set that field first.
                        tvLabel.setText(currentExactMatchData.getLabel());

                        String formattedPrice = "";

                        ArrayList<WeekendData> weekend = currentExactMatchData.getWeekend();
                        if (weekend != null && currentExactMatchData.getWeekend().size() != 0) {
                            // The first weekend's sell price is divided by 100; an exact multiple
                            // is shown as is, any other value is rounded up: 12300 gives 123,
                            // 12301 gives round(123.51) = 124.
                            if (currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() % 100.0 == 0.0) {
                                formattedPrice = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100.0) + "";
                            } else {
                                formattedPrice = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100.0 + 0.5) + "";
                            }
                        }

                        // The localized template is split on "%": the part before it is a small
                        // prefix, the part after is split on "/" into amount and suffix, and "@"
                        // in the amount becomes the price, so "From %@/night" with price 124
                        // yields "From " + bold "124" + "/night".
                        String[] priceText = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getResultCart().getA_partir_de_euro_par_adulte().split("%");
                        String finalHtml = "";
                        // A template without "%" leaves finalHtml empty, so the price line is
                        // blank.
                        if (priceText.length > 1) {
                            String[] amountAndSuffix = priceText[1].split("/");
                            String amount = amountAndSuffix[0].replace("@", formattedPrice);


                            if (amountAndSuffix.length > 1) {
                                String priceHtml = "<b><font size=\"120\">" + amount + "</b></font><small><small><b>" + "/" + amountAndSuffix[1] + "</b></small></small>";
                                finalHtml = "<small><small>" + priceText[0] + "</small></small>" + priceHtml;
                            } else {
                                String priceHtml = "<b><font size=\"120\">" + amount + "</b></font>";
                                finalHtml = "<small><small>" + priceText[0] + "</small></small>" + priceHtml;
                            }
                        }


                        tvPrice.setText(Html.fromHtml(finalHtml));
                        // Adds one star image for each star of the result.
                        for (int i = 0; i < currentExactMatchData.getStar(); i++) {
                            ImageView imageView = new ImageView((HomeFragmentActivity) getActivity());
                            Drawable drawable = getResources().getDrawable(R.drawable.star);
                            imageView.setImageDrawable(drawable);
                            llStarLayout.addView(imageView);
                        }
                        return mapWindow;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        return null;
                    }
                });


                // Tapping the open info window loads the stay list for the last tapped result.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        loadSatyList(currentExactMatchData);
                    }
                });

            }
        }
    }


    /**
     * @param matchData MatchData object to pick the id to load it.
     */
    private void loadSatyList(MatchData matchData) {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        // The id is turned into a string here and parsed back to an int in addStayParams.
        String id = matchData.getId() + "";
        String urlWithParms = addStayParams(id);
        // Saved so stayOnWSLoadedCallback can pass the same URL to the stay list screen.
        this.stayListUrl = urlWithParms;
        OKHttpHelper.Companion.getInstance().callCustomUrl(urlWithParms, stayOnWSLoadedCallback);
    }

    /**
     * @param id Stay id to create the url
     * @return the url with parameter
     */
    private String addStayParams(String id) {
        // Requests a single hotel by property id, ordered by promotion.
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder
                .propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(), ParseUtils.INSTANCE.toInt(id)))
                .orderBy(ApiCode.OrderBy.PROMO)
        ;

        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Handles the stay response and switches to the stay list screen; OkHttp calls it on a
     * background thread.
     */
    Callback stayOnWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String jsonRes;
            jsonRes = response.body().string();
            // The activity is captured before posting so the progress bar can be hidden even if
            // the fragment detaches meanwhile.
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideProgressBar();
                    // After the progress bar is hidden, the screen is switched only if the
                    // fragment is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    Gson gson;
                    if (jsonRes != null) {
                        gson = new Gson();
                        SearchResultData searchResultData = gson.fromJson(jsonRes, SearchResultData.class);
                        // Only the first exact match is forwarded, as JSON under "exactMatch",
                        // together with the request URL under "url".
                        if (searchResultData != null && searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() > 0 && searchResultData.getExactMatch().get(0) != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("exactMatch", gson.toJson(searchResultData.getExactMatch().get(0)));
                            bundle.putString("url", stayListUrl);
                            ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle, false);
                        }
                    }
                }
            });
        }
    };


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When animations are disabled globally, an empty Animation with zero duration makes
        // transitions instant.
        if (Prop.isDisableFragmentAnimations) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

}
