/*
 * Shows search results as markers on a Google map inside the home activity, and opens a stay list
 * when a marker's info window is tapped. Results arrive either as JSON in the "mapData" argument
 * or from the "url" argument fetched with OkHttp; both paths end in loadMap, which draws markers,
 * moves the camera and installs the map listeners. The marker click listener stores the chosen
 * match in currentExactMatchData before showing the info window, and both the info window adapter
 * and the info window click read that field. Tapping the window requests the stay's weekend offers
 * and hands the first match found to the stay list fragment.
 */
package com.gardaza.map.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomMapFragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MapResultFragment extends Fragment {

    /**
     * Inflated once and kept across onCreateView calls, so the map child fragment and its markers
     * survive when the fragment is shown again.
     */
    private View view;
    /**
     * Set only in onMapReady. loadMap relies on it being set, which holds because both result
     * paths start inside that callback.
     */
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    /**
     * Last URLs requested for map results and for the stay list; mapUrl is written only in
     * onMapReady and stayListUrl only in loadSatyList.
     */
    private String mapUrl = "";
    private String stayListUrl = "";

    /**
     * Match whose marker was tapped last; written by the marker click listener and read by the
     * info window adapter and the info window click listener.
     */
    private MatchData currentExactMatchData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view may still sit in the previous container, and a view
        // that has a parent cannot be added again, so it is detached first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_result_map, container, false);
            // Runs only with a fresh view, so the map child fragment is added once per cached
            // view.
            mapInitialization();
        }

        // Toolbar setup and the alert check run on every call, since they act on the activity's
        // shared toolbar rather than on the cached view.
        setNavigationBar();

        ((HomeFragmentActivity)getActivity()).alertChecking();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the activity's wake-up flag if it is set, then reports this screen to analytics
        // under the ga_resulatCarte string.
        if (((HomeFragmentActivity)getActivity()).isWakeUp()) {
            ((HomeFragmentActivity)getActivity()).setWakeUp(false);
        }

        SDKTracker tracker = SDKTracker.defaultHandler((HomeFragmentActivity)getActivity(), ((HomeFragmentActivity)getActivity()).getLocale());
        tracker.analyticsTracker(getResources().getString(R.string.ga_resulatCarte));
    }

    /**
     * Resets the activity's shared toolbar for this screen: hides the logo, location and menu
     * icons, the right-side text and the search bar, shows a transparent title in white text, and
     * unlocks the drawer.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity)getActivity()).resetNavigationBar();
        ((HomeFragmentActivity)getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity)getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity)getActivity()).getIvNavigationMenu().setVisibility(View.INVISIBLE);

        ((HomeFragmentActivity)getActivity()).getTvRightSideText().setVisibility(View.GONE);
        TextView tvTitle = ((HomeFragmentActivity)getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);

        ((HomeFragmentActivity)getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        ((HomeFragmentActivity)getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);

        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), (HomeFragmentActivity)getActivity()).getResultCart().getCarte());
        ((HomeFragmentActivity)getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.RESULTMAPFRAGMENT);

        // The menu icon hidden above is shown again here as a white back arrow that forwards to
        // the activity's back handling, so the left icon acts as back on this screen.
        final HomeFragmentActivity parentActivity = ((HomeFragmentActivity)getActivity());
        if (parentActivity != null) {
            ImageView leftIcon = parentActivity.getIvNavigationMenu();
            leftIcon.setVisibility(View.VISIBLE);
            parentActivity.getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_back_arrow));
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentActivity.onBackPressed();
                }
            });
        }

    }

    private void mapInitialization() {
        // Only SERVICE_MISSING stops setup; any other status goes on to create the map. When setup
        // stops, googleMap stays null and neither argument is loaded.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(view.getContext());

        if (status == ConnectionResult.SERVICE_MISSING) {
            return;
        }

        MapsInitializer.initialize(HomeFragmentActivity.defaultInstance());

        mapFragment = CustomMapFragment.newInstance();

        FragmentTransaction fragmentTransaction =
                getChildFragmentManager().beginTransaction();
        // Hosted in the child fragment manager so the map's lifetime follows this fragment.
        fragmentTransaction.add(R.id.result_map, mapFragment);
        fragmentTransaction.commit();

        if (mapFragment != null) {
            // onMapReady runs on the main thread, so markers and listeners can be set directly
            // from it.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    MapResultFragment.this.googleMap = googleMap;
                    if (MapResultFragment.this.googleMap != null) {
                        MapResultFragment.this.googleMap.getUiSettings().setZoomControlsEnabled(false);

                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Access to the location has been granted to the app.
                            MapResultFragment.this.googleMap.setMyLocationEnabled(true);
                        }

                        MapResultFragment.this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                        // Both arguments are read: a "mapData" JSON result is drawn at once, and a
                        // non-empty "url" then fetches another result, whose markers are added to
                        // the same map.
                        Bundle argument = getArguments();

                        Gson gson = new Gson();
                        if (argument.getString("mapData") != null) {
                            SearchResultData data = gson.fromJson(argument.getString("mapData"), SearchResultData.class);
                            loadMap(data);
                        }

                        mapUrl = argument.getString("url");

                        if (mapUrl != null && !mapUrl.equals("")) {
                            ((HomeFragmentActivity) getActivity()).showProgressBar();
                            // The progress bar shown here is hidden by either branch of
                            // onResultMapWSLoadedCallback.
                            OKHttpHelper.Companion.getInstance().callCustomUrl(mapUrl, onResultMapWSLoadedCallback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on an OkHttp worker thread. The body is read and parsed there, but drawing is posted to
     * the UI thread because the map may only be touched from the main thread.
     */
    Callback onResultMapWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String serv_json = response.body().string();
            Gson gson = new Gson();
            final SearchResultData searchResultData = gson.fromJson(serv_json, SearchResultData.class);

            // When the fragment is no longer attached, the parsed result is dropped.
            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMap(searchResultData);
                        ((HomeFragmentActivity)getActivity()).hideProgressBar();
                    }
                });
            }
        }
    };

    /**
     * Draws one marker per match, centers the camera when the first marker is added, and installs
     * the click, info window and info window click listeners that share currentExactMatchData. A
     * null data does nothing.
     */
    private void loadMap(SearchResultData data) {
        if (data != null) {
            ArrayList<MatchData> filteredMatchData;

            // Exact matches first, followed by the approximate matches.
            if (data.getExactMatch() != null) {
                filteredMatchData = data.getExactMatch();

                if (data.getApproximateMatch() != null &&
                        data.getApproximateMatch().size() != 0) {
                    filteredMatchData.addAll(data.getApproximateMatch());
                }
            }
            else {
                // Only approximate matches when there is no exact match data.
                filteredMatchData = data.getApproximateMatch();
            }

            // A non-null but empty list adds no markers and moves no camera, yet still installs
            // the listeners; only a null list reaches the fallback camera branch below.
            if (filteredMatchData != null) {
                for (int i = 0; i < filteredMatchData.size(); i++) {
                    MarkerOptions newMarkerOption = new MarkerOptions();
                    newMarkerOption.position(new LatLng(filteredMatchData.get(i).getLocation().getLat(), filteredMatchData.get(i).getLocation().getLng()));
                    newMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_img));
                    // Each marker's title is the match label, which the click listener later uses
                    // to find the match again.
                    googleMap.addMarker(newMarkerOption).setTitle(filteredMatchData.get(i).getLabel());
                    // The camera moves once, when the first marker is placed.
                    if (i == 0) {
                        int zoomScale;

                        // Zoom comes from the configured map result zoom; without search-result
                        // config it falls back to 8.
                        if (Prop.defaultInstance().getConfigData((HomeFragmentActivity)getActivity()).getConfigSearchResults() != null) {
                            zoomScale = Prop.defaultInstance().getConfigData((HomeFragmentActivity)getActivity()).getConfigSearchResults().getMapResultZoom();
                        }
                        else {
                            zoomScale = 8;
                        }

                        LatLng currentLocation;

                        // The searched location wins; otherwise the camera centers on the first
                        // match.
                        if (data.getSearchDetails().getLocation() != null) {
                            currentLocation = new LatLng(data.getSearchDetails().getLocation().getLatitude(), data.getSearchDetails().getLocation().getLongitude());
                        }
                        else {
                            currentLocation = new LatLng(filteredMatchData.get(i).getLocation().getLat(), filteredMatchData.get(i).getLocation().getLng());
                        }

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(currentLocation)
                                .zoom(zoomScale)
                                .build();

                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }

                // Returning true consumes the click, so the map's default centering and info
                // window are skipped and done here instead, keeping the current zoom. Matches are
                // found by label: with duplicate labels each one is visited in turn, the last
                // stays in currentExactMatchData, and the info window is shown once per match.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        String markerTitle = marker.getTitle();

                        if (filteredMatchData != null) {
                            for (int i = 0; i < filteredMatchData.size(); i++) {
                                if (markerTitle.equals(filteredMatchData.get(i).getLabel())) {

                                    // Must be set before showInfoWindow, which calls the adapter
                                    // that reads it.
                                    currentExactMatchData = filteredMatchData.get(i);

                                    float currentZoomScale = googleMap.getCameraPosition().zoom;

                                    LatLng markerLatLng = new LatLng(currentExactMatchData.getLocation().getLat(), currentExactMatchData.getLocation().getLng());

                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(markerLatLng)
                                            .zoom(currentZoomScale)
                                            .build();

                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                    marker.showInfoWindow();
                                }
                            }
                        }

                        return true;
                    }
                });

                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker arg0) {
                        // A fresh layout is inflated on each call; because getInfoWindow returns a
                        // view, it replaces the whole default window frame.
                        View v = getActivity().getLayoutInflater().inflate(R.layout.map_pop_up_layout, null);

                        TextView tvLableName = (TextView) v.findViewById(R.id.tv_label);
                        TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);
                        LinearLayout llStar = (LinearLayout)v.findViewById(R.id.llt_star);

                        tvLableName.setText(currentExactMatchData.getLabel());


                        String priceString = "";

                        // Without weekend offers priceString stays empty, so the template's @ is
                        // replaced with nothing.
                        if (currentExactMatchData.getWeekend() != null && currentExactMatchData.getWeekend().size() != 0) {
                            long price;

                            // Sell price is in cents; round up to whole units.
                            if (currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() % 100.0 == 0.0) {
                                // For a sell price of 12400 this gives 124; for 12350 the else
                                // branch computes round(123.5 + 0.5) = 124, and for 12301
                                // round(123.51 + 0.5) = 124.
                                price = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100.0);
                            }
                            else {
                                price = Math.round(currentExactMatchData.getWeekend().get(0).getPrice().getSellPrice() / 100.0 + 0.5);
                            }


                            priceString = price + "";
                        }

                        String priceForLocalization = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getResultCart().getA_partir_de_euro_par_adulte();

                        // The localized template is split at % into a small-text prefix and the
                        // amount part; a template with no % gives one piece and leaves the price
                        // text empty.
                        String[] localization = priceForLocalization.split("%");

                        String localizedPrice = "";

                        if (localization.length > 1) {
                            // The part after / becomes a smaller bold suffix; without a / only the
                            // bold amount is shown.
                            String[] amountAndSuffix = localization[1].split("/");

                            // Example: with the template "from %@€/adult" and a price of 124,
                            // amount is "124€" and the suffix is "adult".
                            String amount = amountAndSuffix[0].replace("@", priceString);
                            String priceHtml = "";

                            if (amountAndSuffix.length > 1) {
                                priceHtml = "<b><font size=\"120\">" + amount + "</b></font>" + "<small><small><b>/" + amountAndSuffix[1] + "</b></small></small>";
                            }
                            else {
                                priceHtml = "<b><font size=\"120\">" + amount + "</b></font>";
                            }

                            // The prefix before % is rendered two sizes smaller, ahead of the
                            // amount markup.
                            localizedPrice = "<small><small>" + localization[0] + "</small></small>" + priceHtml;
                        }

                        tvPrice.setText(Html.fromHtml(localizedPrice));

                        // One star image per unit of getStar(); zero or a negative count adds
                        // none.
                        for (int j = 0; j < currentExactMatchData.getStar(); j++) {
                            ImageView ivStar = new ImageView(((HomeFragmentActivity)getActivity()));
                            ivStar.setImageDrawable(getResources().getDrawable(R.drawable.star));
                            llStar.addView(ivStar);
                        }

                        return v;
                    }

                    // The map only asks for contents when getInfoWindow returns null, which it
                    // does not here.
                    @Override
                    public View getInfoContents(Marker arg0) {
                        return null;
                    }
                });

                // A tap on the open window loads the stay list for the match last chosen by the
                // marker click.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        loadSatyList(currentExactMatchData);
                    }
                });
            }
            else {
                // Fallback when neither match list exists: same zoom rule as above, centered on
                // the searched location or else on the activity's current coordinates.
                int zoomScale;

                if (Prop.defaultInstance().getConfigData((HomeFragmentActivity)getActivity()).getConfigSearchResults() != null) {
                    zoomScale = Prop.defaultInstance().getConfigData((HomeFragmentActivity)getActivity()).getConfigSearchResults().getMapResultZoom();
                }
                else {
                    zoomScale = 8;
                }

                LatLng currentLocation;

                if (data.getSearchDetails().getLocation() != null) {
                    currentLocation = new LatLng(data.getSearchDetails().getLocation().getLatitude(), data.getSearchDetails().getLocation().getLongitude());
                }
                else {
                    currentLocation = new LatLng(((HomeFragmentActivity)getActivity()).getCurrentLat(), ((HomeFragmentActivity)getActivity()).getCurrentLng());
                }

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentLocation)
                        .zoom(zoomScale)
                        .build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }

    }

    /**
     * Shows the progress bar, which stayOnWSLoadedCallback hides on both failure and response,
     * then requests the stay's offers.
     */
    private void loadSatyList(MatchData data) {
        ((HomeFragmentActivity)getActivity()).showProgressBar();

        // The id is turned into a string here and parsed back to an int in addStayParams.
        stayListUrl = addStayParams(data.getId() + "");
        OKHttpHelper.Companion.getInstance().callCustomUrl(stayListUrl, stayOnWSLoadedCallback);
    }

    /**
     * This callback also runs on an OkHttp thread. The URL passed on is taken from the request
     * that this response answers.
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
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read on the worker thread, and the activity is captured once so the
            // posted runnable uses the same reference that was null-checked.
            final String serv_json = response.body().string();
            final String requestUrl = call.request().url().toString();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The progress bar is hidden before parsing, so it is cleared even when no
                    // match leads to navigation.
                    activity.hideProgressBar();

                    if (serv_json != null) {
                        Gson gson = new Gson();
                        SearchResultData resultData = gson.fromJson(serv_json, SearchResultData.class);

                        if (resultData != null) {
                            // The first exact match is preferred, else the first approximate
                            // match; either one is passed as JSON under "exactMatch". With both
                            // lists empty or null, nothing happens after the progress bar is
                            // hidden.
                            if (resultData.getExactMatch() != null && !resultData.getExactMatch().isEmpty()
                                    && resultData.getExactMatch().get(0) != null) {
                                Bundle argument = new Bundle();
                                argument.putString("exactMatch", gson.toJson(resultData.getExactMatch().get(0)));
                                argument.putString("url", requestUrl);

                                activity.changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, argument, false);
                            }
                            else if (resultData.getApproximateMatch() != null && !resultData.getApproximateMatch().isEmpty()
                                    && resultData.getApproximateMatch().get(0) != null) {
                                Bundle argument = new Bundle();
                                argument.putString("exactMatch", gson.toJson(resultData.getApproximateMatch().get(0)));
                                argument.putString("url", requestUrl);

                                activity.changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, argument, false);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Builds the weekend offers URL for one hotel id, ordered by promotion. Example: stay id "42"
     * becomes the pair (HOTEL code string, 42).
     */
    private String addStayParams(String stayId) {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(), ParseUtils.INSTANCE.toInt(stayId))).orderBy(ApiCode.OrderBy.PROMO);

        return (OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build()));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, a blank zero-length animation replaces the transition, so
        // the fragment appears and leaves at once.
        if (Prop.isDisableFragmentAnimations) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
