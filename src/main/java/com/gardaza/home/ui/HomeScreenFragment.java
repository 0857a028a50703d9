/*
 * Builds the home screen. It inflates the layout and fills the labels from the locale's dynamic
 * wording. Each tile tap, or a pending deep link, becomes a request whose result opens another
 * fragment through HomeFragmentActivity.changeFragment. Every network call goes through
 * OKHttpHelper with an OkHttp Callback; the body is read on the callback thread and handed to the
 * UI thread with runOnUiThread, and most runnables check getActivity() again there. The promotion
 * flags, coordinates and distance bounds set in onCreateView, together with the orderBy field, are
 * shared by the click handlers. Some downloaded JSON is cached on the activity and reused while it
 * is not the empty string, and onResume handles a pending deep link only after it has hidden the
 * progress indicators.
 */
package com.gardaza.home.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.deeplink.DeepLinkManager;
import com.gardaza.main.modal.dynamicwording.TutorialOne;
import com.gardaza.main.modal.promotions.GetPromotions;
import com.gardaza.main.modal.promotions.PromotionsList;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.sdk.GTMTracker;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Constants;
import com.gardaza.utils.Prop;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Must be hosted by a HomeFragmentActivity, because nearly every method casts getActivity() to
 * that type. Another host fails with a ClassCastException, and a detached fragment makes the next
 * call on the cast result throw a NullPointerException.
 */
public class HomeScreenFragment extends Fragment {

    /**
     * Root of the inflated layout. objectCreation looks up every widget from it, so it must be
     * assigned before that call.
     */
    private View view;
    Button btnTopDestination, btnTopThemes, btnLess2Hr, btnTopPromos, btnTopVentes, btnSearchBar, btnWeekenDeal;
    TextView headline, subheadline, tvPromos, tvResearch, tvInspireMe;
    /**
     * Display density, for example 2.0 on a 320 dpi screen. Dp values become pixels as (int) (dp *
     * scale + 0.5f).
     */
    private float scale;
    /**
     * Country label for the themes screen. getTopThematics fills it before any request so
     * callTopThemeFragment can bundle it; until then it stays empty.
     */
    private String countryName = "";
    /**
     * Set once in onCreateView from the locale config. Together with isVenteFlash it picks the
     * labels in setPromotionsView and the screen that goToLastMinute and goToFlashDeals open.
     */
    private boolean isWeekendeal;
    private boolean isVenteFlash;
    LinearLayout lltCircleResearch, lltCirclePromos, lltCircleInspireMe;
    /**
     * Origin passed as strings to the map, theme and destination screens. onCreateView sets it to
     * either the device position or the locale's default location.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Boxed so they can be null. When the device is not geolocalized both stay null and are passed
     * as null to the builders in sort and loadResultScreen.
     */
    Integer distanceMin, distanceMax;
    LinearLayout lltPromosDummyBackground, llBackground;
    /**
     * Sort key of the last result-list request. callTopVenteFragment reads this field rather than
     * a parameter, so every path sets it before loading results.
     */
    private String orderBy = "";

    /**
     * The order of steps matters. The widgets are looked up first, then the promotion flags are
     * read, and only then are the labels and promotion buttons filled. The origin is chosen next,
     * and the toolbar is configured last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_home_screen, container, false);
        scale = getResources().getDisplayMetrics().density;
        // Runs before anything touches the widget fields, which stay null until it has looked them
        // up.
        objectCreation();

        // Only the text "true", in any letter case, enables a flag. Both flags must be set before
        // setTextForAllViews, because that method ends in setPromotionsView, which reads them.
        if (Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getWeekendeal().equalsIgnoreCase("true"))
            isWeekendeal = true;
        if (Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getVenteFlash().equalsIgnoreCase("true"))
            isVenteFlash = true;

        setTextForAllViews(((HomeFragmentActivity) getActivity()).getLocale());
        // bringToFront moves a view to the end of its parent's child list so it draws over its
        // siblings. Called in this order, the inspire-me circle ends up on top when the three
        // circles share a parent.
        lltCirclePromos.bringToFront();
        lltCircleResearch.bringToFront();
        lltCircleInspireMe.bringToFront();

        setTextViewParams();
        setBtnOnClickListener();
        setPaddingForviews();

        // A located user gets the device coordinates and the configured geolocation range, whose
        // first element is read as the minimum and second as the maximum. Otherwise the locale's
        // default location is used and there are no distance bounds.
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            distanceMax = Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(1);
            distanceMin = Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(0);
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getConfigDefaultLocation().getLon();
            distanceMax = null;
            distanceMin = null;
        }

        // Reconfigures the activity's shared toolbar for the home screen, replacing whatever
        // another fragment set before.
        setNavigationBar();

        // The view is returned unless a deep link to a specific, non-default screen is pending. In
        // that case the fragment shows no view, and handleDeepLink, called from onResume, moves on
        // to the target screen.
        if (!DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink() || DeepLinkManager.DeepLinkScreen.DEFAULT.equals(DeepLinkManager.INSTANCE.getDeepLinkScreen())) {
            return view;
        }

        return null;
    }

    /**
     * Routes a pending deep link to its target screen. The flag is cleared right after dispatch,
     * before any started request returns, so a later onResume does not route again unless the flag
     * is set anew. Screens without a branch here only hide the progress bar that was just shown.
     */
    private void handleDeepLink() {

        if (DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink()) {
            if (getActivity() != null) {
                ((HomeFragmentActivity) getActivity()).showProgressBar();
            }
            DeepLinkManager.DeepLinkScreen deepLinkScreen = DeepLinkManager.INSTANCE.getDeepLinkScreen();

            if (DeepLinkManager.DeepLinkScreen.SEARCH.equals(deepLinkScreen)) {

                // The deep-link flag is still true at this point. For a located user,
                // gotoLess2hSERP therefore skips the request and passes the cached less-than-2h
                // JSON, possibly empty, to callTopVenteFragment, which forwards the deep-link
                // parameters instead when there are any.
                gotoLess2hSERP();

            } else if (DeepLinkManager.DeepLinkScreen.FLASHDEALS.equals(deepLinkScreen)) {

                goToFlashDeals();

            } else if (DeepLinkManager.DeepLinkScreen.LASTMINUTE.equals(deepLinkScreen)) {

                goToLastMinute();

            } else if (DeepLinkManager.DeepLinkScreen.PACKAGE.equals(deepLinkScreen)) {

                goToStayView();

            } else if (DeepLinkManager.DeepLinkScreen.HOTEL.equals(deepLinkScreen)) {

                goToHotelView();

            } else {
                if (getActivity() != null) {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            }

            DeepLinkManager.INSTANCE.setAppOpenedViaDeepLink(false);
        }
    }

    /**
     * Handles the weekend-deal button. Weekend deals win when enabled and the flash sale is used
     * otherwise. With both flags off nothing happens, and setPromotionsView hides the button in
     * that case.
     */
    private void goToLastMinute() {
        if (isWeekendeal) {
            callVenteFlashPromotionWS(false);
        } else if (isVenteFlash) {
            callVenteFlashPromotionWS(true);
        }
    }

    /**
     * With both promotions enabled, this tile is labelled as the flash sale and fetches it. In the
     * other three flag combinations it is the top-promos tile and opens the result list sorted by
     * "promo".
     */
    private void goToFlashDeals() {
        if (isWeekendeal && isVenteFlash) {
            callVenteFlashPromotionWS(true);
        } else {
            // The field gets the same literal because callTopVenteFragment compares it, ignoring
            // case, with "promo" to pick the menu entry.
            orderBy = "promo";
            loadResultScreen("promo");
        }
    }

    /**
     * Opens the less-than-2h results sorted by price and quality. Both branches use the same key,
     * but only a located user can be served from the activity's cached response.
     */
    private void gotoLess2hSERP() {
        orderBy = "";

        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            orderBy = ApiCode.OrderBy.PRICEQUALITY.getString();

            //fetch from the api only when nothing is cached and the app wasn't opened via a deep link
            if (((HomeFragmentActivity) getActivity()).getLess2HJsonResponse().equals("") && !DeepLinkManager.INSTANCE.isAppOpenedViaDeepLink()) {
                loadResultScreen(orderBy);
            } else {
                // Also taken whenever a cached response exists, and then no request is made.
                callTopVenteFragment(((HomeFragmentActivity) getActivity()).getLess2HJsonResponse());
            }
        } else {
            orderBy = ApiCode.OrderBy.PRICEQUALITY.getString();
            loadResultScreen(orderBy);
        }
    }

    /**
     * Opens the stay-detail screen for the deep link's id. Pending requests on the shared helper
     * are cancelled first, then the detail request is sent with the id and the deep link's raw API
     * parameters.
     */
    private void goToStayView() {
        (OKHttpHelper.Companion.getInstance()).cancelRequests();
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        // An int from the deep link. It is widened to long for the builder and only goes into the
        // bundle when positive, so an id of 0 leaves weekendId out.
        final int weekendIdSelected = DeepLinkManager.INSTANCE.getId();
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.id((long) weekendIdSelected).rawParams(DeepLinkManager.INSTANCE.getApiParams()).callback(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the progress bar is hidden and the no-network popup shown,
                        // but only while the fragment is attached.
                        e.printStackTrace();
                        if (getActivity() != null) {
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread, where blocking I/O is allowed,
                        // and only the resulting string crosses to the UI thread.
                        final String s = response.body().string();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // Checked again because the fragment can detach between
                                    // posting the runnable and the runnable running.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (s != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("myStayData", s);
                                        if (weekendIdSelected > 0) {
                                            bundle.putInt("weekendId", weekendIdSelected);
                                        }

                                        // Deep-link parameters are copied under their Android
                                        // bundle keys, so the stay screen receives them next to
                                        // the raw JSON.
                                        HashMap<DeepLinkManager.DeepLinkParam, String> deepLinkParams = DeepLinkManager.INSTANCE.getDeepLinkParams();
                                        if (deepLinkParams.size() > 0) {
                                            for (Map.Entry<DeepLinkManager.DeepLinkParam, String> entry : deepLinkParams.entrySet()) {
                                                bundle.putString(entry.getKey().getAndroidKey(), entry.getValue());
                                            }
                                        }
                                        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, bundle, false);
                                    }

                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                }
                            });
                        }
                    }
                });

        (OKHttpHelper.Companion.getInstance()).getDetail(builder.build());
    }

    /**
     * Looks up one hotel by the deep link's id. The search URL is built once so that the same URL
     * can be passed on in the bundle. The stay list opens only when the response has a first exact
     * match.
     */
    private void goToHotelView() {
        if (getActivity() != null) {
            ((HomeFragmentActivity) getActivity()).showProgressBar();
        }
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.orderBy(ApiCode.OrderBy.PROMO).propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(), DeepLinkManager.INSTANCE.getId())).rawParams(DeepLinkManager.INSTANCE.getApiParams());
        // Final because the response runnable captures it and bundles it as "url".
        final String stayListUrl = (OKHttpHelper.Companion.getInstance()).getWeekendUrl(builder.build());

        (OKHttpHelper.Companion.getInstance()).callCustomUrl(stayListUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonResponse = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();

                        // A response with no exact match, an empty list or a null first entry
                        // leaves the user on the home screen with the progress bar hidden.
                        if (jsonResponse != null) {
                            Gson gson = new Gson();
                            SearchResultData searchResultData = gson.fromJson(jsonResponse, SearchResultData.class);
                            if (searchResultData != null && searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() != 0 && searchResultData.getExactMatch().get(0) != null) {
                                Bundle bundle = new Bundle();
                                String checkin = searchResultData.getSearchDetails().getCheckin();
                                String night = String.valueOf(searchResultData.getSearchDetails().getNight());
                                // Only the first exact match is forwarded, serialized back to JSON
                                // with the same Gson instance.
                                bundle.putString("exactMatch", gson.toJson(searchResultData.getExactMatch().get(0)));
                                bundle.putString("url", stayListUrl);
                                // An empty or missing check-in date is left out of the bundle
                                // rather than passed on as an empty string.
                                if (checkin != null && !"".equals(checkin)) {
                                    bundle.putString("checkIn", checkin);
                                }

                                if (night != null && !"".equals(night)) {
                                    bundle.putString("night", night);
                                }

                                ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle, false);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads launch data once per wake-up, clearing the flag before the reload starts, and logs
     * the page view. It then hides every progress indicator and the dummy layout before handling a
     * deep link, so the progress bar shown by handleDeepLink is not hidden by the calls above it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {

            ((HomeFragmentActivity) getActivity()).setWakeUp(false);

            ((HomeFragmentActivity) getActivity()).loadWSOnAPPLaunch();
        }
        (SDKTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())).analyticsTracker(getResources().getString(R.string.ga_home));
        gtmTag();
        ((HomeFragmentActivity) getActivity()).hideProgressBar();
        ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
        handleDeepLink();
    }

    /**
     * Sends a tag-manager data layer of two pairs: the page type set to the home value, and the
     * locale set to the current locale. Verbose logging is switched on for the tag-manager
     * instance on each call.
     */
    private void gtmTag() {
        TagManager.getInstance(getActivity()).setVerboseLoggingEnabled(true);
        Map<String, Object> DataVars = DataLayer.mapOf(getResources().getString(R.string.gtm_pageType), getResources().getString(R.string.gtmPageTypeHome),
                getResources().getString(R.string.gtm_locale), ((HomeFragmentActivity) getActivity()).getLocale());
        (GTMTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())).gtmTag(DataVars);
    }

    /**
     * Opens the top-themes screen. The country name is resolved first because both the cached and
     * the fetched path end in callTopThemeFragment, which bundles it. The request uses the
     * location tracker's position and the configured range even for a user who is not located,
     * while the bundle carries the fragment's own coordinates.
     */
    private void getTopThematics() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        countryName = getCountryName(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getTutorialOne(), ((HomeFragmentActivity) getActivity()).getLocale());
        //check for json is already downloaded
        if (((HomeFragmentActivity) getActivity()).getTopThemeJsonResponse().equals("")) {

            SearchCriteria.Builder builder = SearchCriteria.newBuilder();
            builder.lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .distanceMin(Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(0))
                    .distanceMax(Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(1))
                    .withNames(true)
                    .propertiesRequested(ApiCode.Facets.THEME)
                    .orderBy(ApiCode.OrderBy.POPULARITY)
                    .callback(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String s = response.body().string();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                        ((HomeFragmentActivity) getActivity()).setTopThemeJsonResponse(s);
                                        // Forwarded after the response has been stored on the
                                        // activity just above, so the next tap takes the cached
                                        // branch without a request.
                                        callTopThemeFragment(s);
                                    }
                                });
                            }
                        }
                    });

            (OKHttpHelper.Companion.getInstance()).getFacets(builder.build());
        } else {
            // The cached path also shows the progress bar first, and callTopThemeFragment hides it
            // again.
            callTopThemeFragment(((HomeFragmentActivity) getActivity()).getTopThemeJsonResponse());
        }
    }

    /**
     * Opens the top-destinations screen with cities ordered by result count, limited to the
     * configured destination count. No cache is read here, so each tap makes a request.
     */
    private void getTopDestinationData() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng())
                .distanceMin(Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getGeolocMinMax().get(1))
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.CITY)
                .orderBy(ApiCode.OrderBy.RESULTCOUNT)
                .limit(Prop.defaultInstance().getConfigData(getActivity()).getConfigTopDestiTheme().getLimitDesti())
                .callback(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getActivity() != null)
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String s = response.body().string();
                        // Built on the callback thread and declared final so the UI runnable can
                        // capture it.
                        final Bundle bundle = new Bundle();
                        bundle.putString("topDestinationData", s);
                        // The coordinates come from the fragment fields, not from the tracker
                        // position used in the request.
                        bundle.putString("lat", "" + latitude);
                        bundle.putString("lng", "" + longitude);

                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.TOPDESTINATIONFRAGMENT, bundle, false);
                                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                ((HomeFragmentActivity) getActivity()).setMenuSelection(11);
                            }
                        });
                    }
                });

        (OKHttpHelper.Companion.getInstance()).getFacets(builder.build());
    }

    /**
     * Opens the choose-destination screen. sort calls it with either cached or freshly fetched
     * city data, and the bundle marks the call as not coming from the result screen.
     */
    private void callTopDestinationFragment(String s) {
        Bundle bundle = new Bundle();
        bundle.putString("topDestinationData", s);
        bundle.putString("lat", "" + latitude);
        bundle.putString("lng", "" + longitude);
        bundle.putBoolean("fromResultScreen", false);
        ((HomeFragmentActivity) getActivity()).setMenuSelection(1);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT, bundle, false);
    }

    /**
     * Looks up every widget from the root view. Each cast assumes the layout declares that id with
     * that widget type; otherwise a ClassCastException is thrown here.
     */
    private void objectCreation() {
        headline = (TextView) view.findViewById(R.id.headline);
        subheadline = (TextView) view.findViewById(R.id.subheadline);
        lltCircleResearch = (LinearLayout) view.findViewById(R.id.llt_circle_research);
        lltCirclePromos = (LinearLayout) view.findViewById(R.id.llt_circle_promos);
        lltCircleInspireMe = (LinearLayout) view.findViewById(R.id.llt_circle_inspire_me);
        btnSearchBar = (Button) view.findViewById(R.id.btn_search_bar);
        tvResearch = (TextView) view.findViewById(R.id.tv_research);
        tvPromos = (TextView) view.findViewById(R.id.tv_promos);
        tvInspireMe = (TextView) view.findViewById(R.id.tv_inspire_me);
        btnLess2Hr = (Button) view.findViewById(R.id.btn_lessthan_2hr);
        btnTopVentes = (Button) view.findViewById(R.id.btn_top_ventes);
        btnWeekenDeal = (Button) view.findViewById(R.id.btn_weekendeal);
        btnTopPromos = (Button) view.findViewById(R.id.btn_top_promos);
        btnTopDestination = (Button) view.findViewById(R.id.btn_top_destination);
        btnTopThemes = (Button) view.findViewById(R.id.btn_top_themes);
        lltPromosDummyBackground = (LinearLayout) view.findViewById(R.id.llt_dummy_circle_promos);
        llBackground = (LinearLayout) view.findViewById(R.id.ll_main);
    }

    /**
     * Every tile shares clickListener, which tells them apart by view id. The inspire-me circle
     * gets no listener itself; only its text view does.
     */
    private void setBtnOnClickListener() {
        btnTopDestination.setOnClickListener(clickListener);
        btnTopThemes.setOnClickListener(clickListener);
        tvInspireMe.setOnClickListener(clickListener);
        btnLess2Hr.setOnClickListener(clickListener);
        btnTopPromos.setOnClickListener(clickListener);
        btnTopVentes.setOnClickListener(clickListener);
        btnWeekenDeal.setOnClickListener(clickListener);
        lltCircleResearch.setOnClickListener(clickListener);
        lltCirclePromos.setOnClickListener(clickListener);
        btnSearchBar.setOnClickListener(clickListener);
    }

    /**
     * One listener for all home tiles, dispatching by view id; ids not listed below do nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A tap is the user's own search: the parameters of an earlier deep link no longer apply.
            DeepLinkManager.INSTANCE.clear();

            //Top themes
            if (view.getId() == R.id.btn_top_themes) {
                getTopThematics();
            }

            //Top destination
            else if (view.getId() == R.id.btn_top_destination || view.getId() == R.id.tv_inspire_me) {
                getTopDestinationData();
            }

            //Less2h search
            else if (view.getId() == R.id.btn_lessthan_2hr || view.getId() == R.id.llt_circle_research) {
                // The research circle and the less-than-2h button lead to the same results screen.
                gotoLess2hSERP();
            }

            //Promotions
            else if (view.getId() == R.id.llt_circle_promos) {
                // Promotions opened from the circle are always fetched; no cached response is
                // read.
                orderBy = ApiCode.OrderBy.PROMO.getString();
                loadResultScreen(orderBy);
            }

            //Top Ventes
            else if (view.getId() == R.id.btn_top_ventes) {
                orderBy = ApiCode.OrderBy.BESTSELLERS.getString();

                //check for json is already downloaded
                if (((HomeFragmentActivity) getActivity()).getTopVentesJsonResponse().equals("")) {
                    // An empty string means no top-sellers response is cached yet. Otherwise the
                    // cached JSON is shown without a request.
                    loadResultScreen(orderBy);
                } else {
                    callTopVenteFragment(((HomeFragmentActivity) getActivity()).getTopVentesJsonResponse());
                }
            }

            //Search bar
            else if (view.getId() == R.id.btn_search_bar) {
                // The search bar does not search directly; it opens the choose-destination screen
                // through sort.
                sort();
            }

            //Promotions
            else if (view.getId() == R.id.btn_top_promos) {
                goToFlashDeals();
            }
            //Weekendeals / vente flash
            else if (view.getId() == R.id.btn_weekendeal) {
                goToLastMinute();
            }
        }
    };

    /**
     * Sizes the three circle labels to the pixel size of the circle background bitmap, so text and
     * circle match, and pads each by 10 dp on both sides. At scale 2.0 that is (int) (20 + 0.5f) =
     * 20 px. All three share one LayoutParams object.
     */
    private void setTextViewParams() {
        // The cast assumes the resource is a bitmap; any other drawable type throws a
        // ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.home_circle_bg);
        int height = bd.getBitmap().getHeight();
        int width = bd.getBitmap().getWidth();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        tvResearch.setLayoutParams(lp);
        tvResearch.setPadding((int) ((10 * scale + 0.5f)), 0, (int) ((10 * scale + 0.5f)), 0);

        tvPromos.setLayoutParams(lp);
        tvPromos.setPadding((int) ((10 * scale + 0.5f)), 0, (int) ((10 * scale + 0.5f)), 0);

        tvInspireMe.setLayoutParams(lp);
        tvInspireMe.setPadding((int) ((10 * scale + 0.5f)), 0, (int) ((10 * scale + 0.5f)), 0);
    }

    /**
     * Fills every home label from the locale's dynamic wording, fetching the wording object from
     * Prop again for each label.
     */
    private void setTextForAllViews(String locale) {

        headline.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getHeadline());

        subheadline.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getSubheadline());

        btnSearchBar.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getOu_voulez_vous_aller());

        tvResearch.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getRecherches_populaires());

        tvPromos.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getPromos_en_cours());

        tvInspireMe.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getInspiration_a_moins_de_2h());

        btnLess2Hr.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getA_moins_de_2h_d_ici());

        btnTopVentes.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getTop_ventes());

        btnTopDestination.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getDestinations());

        btnTopThemes.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getContext()).getHome().getThematiques());

        // The two Dutch locales get a larger text size on the less-than-2h button. The size is
        // read in pixels from the dimension resource and converted to sp, so setTextSize with
        // COMPLEX_UNIT_SP scales it exactly once.
        if (locale.equals("nl_BE") || locale.equals("nl_NL")) {
            float fontSizeInSP = pixelsToSp(((HomeFragmentActivity) getActivity()).getResources().getDimensionPixelSize(R.dimen.home_screen_button_large_text_size));
            btnLess2Hr.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeInSP);
        }

        // Must come last, because it reads the promotion flags set earlier in onCreateView and
        // sets the labels and visibility of the two promotion buttons.
        setPromotionsView();
    }

    /**
     * Converts a size in pixels to sp, using the display's scaled density.
     *
     * @param px A value in pixels
     * @return The equivalent value in sp
     */
    public float pixelsToSp(int px) {

        // Example: 42 px at a scaled density of 3.0 gives 14 sp. The scaled density includes the
        // user's font-size setting.
        float scaledDensity = getActivity().getResources().getDisplayMetrics().scaledDensity;

        return px / scaledDensity;
    }

    /**
     * Takes over the activity's shared toolbar. It resets the toolbar, shows the logo, location
     * and menu icons, hides the search bar and the title, and unlocks the drawer. It also records
     * HOMESCREEN as the current fragment.
     */
    private void setNavigationBar() {

        ((HomeFragmentActivity) getActivity()).resetNavigationBar();

        ImageView ivLogo = ((HomeFragmentActivity) getActivity()).getIvNavigationLogo();
        ivLogo.setVisibility(View.VISIBLE);
        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.navigation_logo));

        ImageView ivLocation = ((HomeFragmentActivity) getActivity()).getIvNavigationLocation();
        ivLocation.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ivLocation.setImageDrawable(getResources().getDrawable(R.drawable.nav_location));

        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);

        ImageView ivSort = ((HomeFragmentActivity) getActivity()).getIvNavigationMenu();
        ivSort.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getTvTitle().setVisibility(View.INVISIBLE);

        // The location icon opens the map at this fragment's coordinates. setOnClickListener
        // replaces any listener set by the fragment that configured the toolbar earlier.
        ivLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                loadSearchMapDetail();
                ((HomeFragmentActivity) getActivity()).setMenuSelection(4);
            }
        });

        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.HOMESCREEN);

        // A background image held by Prop replaces the layout's background only when one is
        // present.
        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }
    }

    /**
     * Opens the choose-destination screen from the search bar, reusing the activity's cached city
     * data when it is not empty. Unlike getTopDestinationData, it passes the fragment's distance
     * bounds, which are null for a user who is not located, and sets no result limit.
     */
    private void sort() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();

        //check for json is already downloaded
        if (((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse().equals("")) {

            SearchCriteria.Builder builder = SearchCriteria.newBuilder();
            builder.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng())
                    .distanceMin(distanceMin)
                    .distanceMax(distanceMax)
                    .withNames(true)
                    .propertiesRequested(ApiCode.Facets.CITY)
                    .orderBy(ApiCode.OrderBy.RESULTCOUNT)
                    .callback(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String s = response.body().string();
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        callTopDestinationFragment(s);
                                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                    }
                                });
                            }
                        }
                    });

            (OKHttpHelper.Companion.getInstance()).getFacets(builder.build());
        } else {
            callTopDestinationFragment(((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse());
        }
    }

    /**
     * Coordinates go in as strings, so 48.85 becomes "48.85".
     */
    private void loadSearchMapDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("lat", "" + latitude);
        bundle.putString("lng", "" + longitude);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.MAPFRAGMENT, bundle, false);
    }

    /**
     * Applies dp paddings only when the screen width in pixels is none of 320, 480, 720 or 1080;
     * on those widths the paddings set earlier or in the layout remain. The less-than-2h,
     * top-sellers, destination and themes buttons get 5 dp left and 25 dp right; the weekend-deal
     * and promos buttons get 25 dp left and none right.
     */
    private void setPaddingForviews() {
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        if (deviceWidth != 320 && deviceWidth != 480 && deviceWidth != 720 && deviceWidth != 1080) {
            // At scale 3.0, the 25 dp padding is (int) (75 + 0.5f) = 75 px.
            btnLess2Hr.setPadding((int) ((5 * scale + 0.5f)), 0, (int) ((25 * scale + 0.5f)), 0);
            btnTopVentes.setPadding((int) ((5 * scale + 0.5f)), 0, (int) ((25 * scale + 0.5f)), 0);

            btnWeekenDeal.setPadding((int) ((25 * scale + 0.5f)), 0, (0), 0);
            btnTopPromos.setPadding((int) ((25 * scale + 0.5f)), 0, (0), 0);

            btnTopDestination.setPadding((int) ((5 * scale + 0.5f)), 0, (int) ((25 * scale + 0.5f)), 0);
            btnTopThemes.setPadding((int) ((5 * scale + 0.5f)), 0, (int) ((25 * scale + 0.5f)), 0);
        }
    }

    /**
     * Fetches the promotions list, stores it on the activity and rebuilds the side menu from it,
     * then opens the flash-sale or the weekend-deal screen. The parameter hides the field of the
     * same name; inside this method it only chooses which screen to open.
     */
    private void callVenteFlashPromotionWS(final boolean isVenteFlash) {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        (OKHttpHelper.Companion.getInstance()).getPromotions(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String s = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        // A null body string sends the user to the matching no-result screen
                        // instead.
                        if (s != null) {
                            // setPromotions must run before callVenteFlashFragment or
                            // loadWeekEndDeals, because both read the promotions back from the
                            // activity.
                            Gson gson = new Gson();
                            ((HomeFragmentActivity) getActivity()).setPromotions(gson.fromJson(s, GetPromotions.class));

                            // add promotions menu list here
                            ((HomeFragmentActivity) getActivity()).getMenuFragment().addMenuListItem(((HomeFragmentActivity) getActivity()).getLocale());
                            ((HomeFragmentActivity) getActivity()).getMenuFragment().setMenuListAdapter();

                            //Call vente flash screen
                            if (isVenteFlash)
                                callVenteFlashFragment();
                                //Call Weekendeal screen
                            else
                                loadWeekEndDeals();
                        } else {

                            //Load No result screen for vente flash
                            if (isVenteFlash)
                                loadVenteFlashNoResultScreen();
                                //Load No result screen for Weekendeal
                            else
                                loadWeekEndDealsNoResultScreen();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens weekend deals only when two things hold: the first promotion whose id differs from the
     * configured category is published, and a check-in date exists. Otherwise the no-result screen
     * is shown. The category id and the result limit go through Integer.parseInt, so non-numeric
     * config values throw NumberFormatException.
     */
    private void loadWeekEndDeals() {
        int catVenteFlashId = Integer.parseInt(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getCatVenteFlash());
        boolean hasPublication = false;
        if (((HomeFragmentActivity) getActivity()).getPromotions() != null && ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists() != null) {
            ArrayList<PromotionsList> promotionsLists = ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists();
            if (promotionsLists != null && promotionsLists.size() != 0) {
                // Stops at the first entry whose id is not the configured category. Later entries
                // are never examined, so in a list of [configured category, A, B] only A decides.
                for (int i = 0; i < promotionsLists.size(); i++) {
                    if (promotionsLists.get(i).getId() != catVenteFlashId) {
                        if (promotionsLists.get(i).isPublication())
                            hasPublication = true;
                        break;
                    }
                }
            }
        }

        // Null after 18:00 on a Sunday, which also leads to the no-result screen.
        String checkInDate = getUpcomingWeekEndDate();
        if (hasPublication && checkInDate != null) {
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            int limit = Integer.parseInt(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getLimit());

            SearchCriteria.Builder builder = SearchCriteria.newBuilder();
            // The theme id 222 is fixed here, while the flash-sale search uses the configured
            // category. Results are sorted by distance from the tracked position, first page only,
            // with minPromo set to Constants.PROMOTION_MIN.
            builder.limit(limit)
                    .orderBy(ApiCode.OrderBy.DISTANCE)
                    .page(0)
                    .lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .propertyId(Pair.create(ApiCode.Ids.THEME.getString(), 222))
                    .checkIn(checkInDate)
                    .minPromo(Constants.PROMOTION_MIN)
                    .callback(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final Bundle bundle = new Bundle();
                            // The body is read on the callback thread, before the attach check.
                            bundle.putString("searchData", response.body().string());
                            //calendar instance
                            Calendar calendar = Calendar.getInstance();

                            //getting day number represents week (Ex. sunday = 1, saturday = 7)
                            int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
                            // Computed when the response arrives, and exactly one of the three
                            // flags is true. Monday to Friday (days 2 to 6) sets isWeekEnd1,
                            // Saturday sets isWeekEnd2 and Sunday sets isWeekEnd3.
                            bundle.putBoolean("isWeekEnd1", (currentDay != Calendar.SUNDAY && (currentDay <= Calendar.FRIDAY)));  // monday to friday
                            bundle.putBoolean("isWeekEnd3", (currentDay == Calendar.SUNDAY));   // sunday
                            bundle.putBoolean("isWeekEnd2", (currentDay == Calendar.SATURDAY));   // saturday
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ((HomeFragmentActivity) getActivity()).setMenuSelection(7);
                                    ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.WEEKENDDEALS, bundle, false);

                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                }
                            });
                        }
                    });

            (OKHttpHelper.Companion.getInstance()).getWeekends(builder.build());

        } else {
            loadWeekEndDealsNoResultScreen();
        }
    }

    /**
     * A null searchData tells the flash-sale screen that there are no results.
     */
    private void loadVenteFlashNoResultScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("searchData", null);
        ((HomeFragmentActivity) getActivity()).setMenuSelection(8);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.FLASHSALEFRAGMENT, bundle, false);
    }

    /**
     * Opens the flash sale only when the first promotion whose id is the configured category or
     * 133 is published. The check-in date is the coming Saturday.
     */
    private void callVenteFlashFragment() {
        int catVenteFlashId = Integer.parseInt(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getCatVenteFlash());
        boolean hasPublication = false;
        if (((HomeFragmentActivity) getActivity()).getPromotions() != null && ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists() != null) {
            ArrayList<PromotionsList> promotionsLists = ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists();
            if (promotionsLists != null && promotionsLists.size() != 0) {
                for (int i = 0; i < promotionsLists.size(); i++) {
                    if (promotionsLists.get(i).getId() == catVenteFlashId || promotionsLists.get(i).getId() == 133) {
                        if (promotionsLists.get(i).isPublication())
                            hasPublication = true;
                        break;
                    }
                }
            }
        }

        if (hasPublication) {
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            int limit = Integer.parseInt(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getLimit());

            // get the date of the coming saturday
            Calendar cal = Calendar.getInstance();
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. On Wednesday (4) diff is 3 and the
            // date moves to Saturday; on Saturday diff is 0 and today is kept; on Sunday diff is
            // 6, giving the next Saturday.
            int diff = Calendar.SATURDAY - cal.get(Calendar.DAY_OF_WEEK);
            if (diff > 0) {
                cal.add(Calendar.DAY_OF_MONTH, diff);
            }
            // SimpleDateFormat uses the default time zone, the same one Calendar.getInstance used
            // above, so the formatted day matches the computed one.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            String checkInDate = myFormat.format(cal.getTime());

            // Parsed again from the same config value as catVenteFlashId above.
            int catVenteFlash = Integer.parseInt(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getCatVenteFlash());

            SearchCriteria.Builder builder = SearchCriteria.newBuilder();
            builder.limit(limit)
                    .orderBy(ApiCode.OrderBy.DISTANCE)
                    .page(0)
                    .lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .propertyId(Pair.create(ApiCode.Ids.THEME.getString(), catVenteFlash))
                    .checkIn(checkInDate)
                    .minPromo(Constants.PROMOTION_MIN)
                    .callback(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final Bundle bundle = new Bundle();
                            bundle.putString("searchData", response.body().string());
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    ((HomeFragmentActivity) getActivity()).setMenuSelection(8);
                                    ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.FLASHSALEFRAGMENT, bundle, false);
                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                }
                            });
                        }
                    });

            (OKHttpHelper.Companion.getInstance()).getWeekends(builder.build());

        } else {
            loadVenteFlashNoResultScreen();
        }
    }

    /**
     * Sets the promotion buttons from the two flags. Both on shows weekend deals and the flash
     * sale; only weekend deals shows weekend deals and top promos. Only the flash sale puts its
     * label on the weekend-deal button next to top promos; neither hides the weekend-deal button
     * and uses the single-tile background.
     */
    public void setPromotionsView() {
        boolean isPromotion = false;
        String locale = ((HomeFragmentActivity) getActivity()).getLocale();
        if (isWeekendeal && isVenteFlash) {
            isPromotion = true;
            btnWeekenDeal.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getWeekendeals());
            btnTopPromos.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getVente_flash());
        } else {
            if (isWeekendeal) {
                isPromotion = true;
                btnWeekenDeal.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getWeekendeals());
                btnTopPromos.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getTop_promos());
            } else {
                if (!isVenteFlash)
                    btnTopPromos.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getTop_promos());
                else {
                    isPromotion = true;
                    btnWeekenDeal.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getVente_flash());
                    btnTopPromos.setText(Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getHome().getTop_promos());
                }
            }
        }

        if (isPromotion) {
            lltPromosDummyBackground.setBackgroundResource(R.drawable.bg_home_2);
            btnWeekenDeal.setVisibility(View.VISIBLE);
        } else {
            lltPromosDummyBackground.setBackgroundResource(R.drawable.promos_single);
            btnWeekenDeal.setVisibility(View.GONE);
            // Only the single-tile case pads the promos button by 10 dp on the left. On screens
            // whose width is not one of the four listed in setPaddingForviews, the call below
            // replaces this with 25 dp.
            btnTopPromos.setPadding((int) ((10 * scale + 0.5f)), 0, (0), 0);
        }

        setPaddingForviews();
    }

    /**
     * Same as the flash-sale no-result screen, but for weekend deals and their menu entry.
     */
    private void loadWeekEndDealsNoResultScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("searchData", null);
        ((HomeFragmentActivity) getActivity()).setMenuSelection(7);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.WEEKENDDEALS, bundle, false);
    }

    /**
     * Returns the weekend-deal check-in date as yyyy-MM-dd, or null when a Sunday is past 18:00.
     * Monday to Thursday move to the coming Friday. Friday, Saturday and Sunday keep today's date
     * until 18:00; after that, Friday moves to Saturday and Saturday to Sunday.
     */
    private String getUpcomingWeekEndDate() {

        //calendar instance
        boolean movedToFriday = false;
        Calendar calendar = Calendar.getInstance();

        //getting day number represents week (Ex. sunday = 1, monday = 2)
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        // Tuesday (3) gives diff 6 - 3 = 3, so the date becomes Friday. Friday (6), Saturday (7)
        // and Sunday (1) all give 0.
        int diff;
        if (currentDay == Calendar.SUNDAY) {
            diff = 0;
        } else if (currentDay >= Calendar.FRIDAY) {
            diff = 0;
        } else {
            // days left until friday
            diff = Calendar.FRIDAY - currentDay;
        }

        //Add dates for upcoming week end
        if (diff > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, diff);
            movedToFriday = true;
        }

        // If the date was not moved forward
        if (!movedToFriday) {

            //Get current time
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);   // returns 24 hrs format (17 for 5:00 pm)

            // Only reached when the date stayed on today, so a Friday reached by moving forward is
            // never shifted again. From 18:00 on, a Sunday has no weekend left, so null is
            // returned.
            if (currentHour >= 18) {
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    return null;
                } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    calendar.add(Calendar.DATE, 1);
                } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                    calendar.add(Calendar.DATE, 1);
                }
            }
        }

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        return myFormat.format(calendar.getTime());
    }


    /**
     * Requests the result list for the given sort key: first page, configured limit, tracked
     * position, the fragment's distance bounds and any raw deep-link API parameters. The parameter
     * hides the orderBy field, and callTopVenteFragment reads the field, so callers set it to the
     * same value first.
     */
    private void loadResultScreen(final String orderBy) {

        ((HomeFragmentActivity) getActivity()).showProgressBar();

        int limit = Integer.parseInt(Prop.defaultInstance().getConfigData(getContext()).getConfigSearchResults().getLimit());

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.limit(limit)
                .orderBy(ApiCode.OrderBy.find(orderBy))
                .page(0)
                .lat(LocationTracker.INSTANCE.getLat())
                .lng(LocationTracker.INSTANCE.getLng())
                .distanceMin(distanceMin)
                .distanceMax(distanceMax)
                .rawParams(DeepLinkManager.INSTANCE.getApiParams())
                .callback(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (getActivity() != null)
                            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String jsonres = response.body().string();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                    callTopVenteFragment(jsonres);
                                }
                            });
                        }
                    }
                });

        (OKHttpHelper.Companion.getInstance()).getWeekends(builder.build());
    }

    /**
     * Opens the result list. When deep-link parameters are present they go into the bundle under
     * their Android keys and the JSON is left out; otherwise the JSON goes in as searchData. The
     * menu entry follows the orderBy field: "promo" selects 9, "bestsellers" selects 2, and any
     * other key selects 3.
     */
    private void callTopVenteFragment(String s) {
        Bundle bundle = new Bundle();
        HashMap<DeepLinkManager.DeepLinkParam, String> deepLinkParams = DeepLinkManager.INSTANCE.getDeepLinkParams();
        if (deepLinkParams.size() > 0) {
            for (Map.Entry<DeepLinkManager.DeepLinkParam, String> entry : deepLinkParams.entrySet()) {
                bundle.putString(entry.getKey().getAndroidKey(), entry.getValue());
            }
        } else {
            bundle.putString("searchData", s);
        }

        bundle.putString("orderBy", orderBy);
        bundle.putBoolean("isAll", false);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
        if (orderBy.equalsIgnoreCase("promo"))
            ((HomeFragmentActivity) getActivity()).setMenuSelection(9);
        else if (orderBy.equalsIgnoreCase("bestsellers"))
            ((HomeFragmentActivity) getActivity()).setMenuSelection(2);
        else
            ((HomeFragmentActivity) getActivity()).setMenuSelection(3);
    }

    /**
     * Maps the locale, ignoring case, to a country name from the tutorial wording. Both Belgian
     * locales share one name, and any other locale falls back to the France name.
     */
    private String getCountryName(TutorialOne one, String locale) {
        if (locale.equalsIgnoreCase("fr_FR")) {
            return one.getFrance();
        } else if (locale.equalsIgnoreCase("es_ES")) {
            return one.getEspagne();
        } else if (locale.equalsIgnoreCase("fr_BE")) {
            return one.getBelgique();
        } else if (locale.equalsIgnoreCase("nl_BE")) {
            return one.getBelgique();
        } else if (locale.equalsIgnoreCase("nl_NL")) {
            return one.getPays_bas();
        } else if (locale.equalsIgnoreCase("it_IT")) {
            return one.getItalie();
        }

        return one.getFrance();
    }

    /**
     * Hides the progress bar before switching, so both the cached and the fetched path of
     * getTopThematics end with it hidden.
     */
    private void callTopThemeFragment(String s) {
        Bundle bundle = new Bundle();
        ((HomeFragmentActivity) getActivity()).hideProgressBar();
        bundle.putString("themeData", s);
        bundle.putString("country", countryName);
        bundle.putString("lat", "" + latitude);
        bundle.putString("lng", "" + longitude);
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.TOP_THEMES, bundle, false);
        ((HomeFragmentActivity) getActivity()).setMenuSelection(12);
    }

    /**
     * When Prop.isDisableFragmentAnimations is set, every transition of this fragment gets an
     * empty animation of zero duration and finishes at once. Otherwise the default from the
     * superclass is used.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!Prop.isDisableFragmentAnimations)
            return super.onCreateAnimation(transit, enter, nextAnim);
        Animation a = new Animation() {
        };
        a.setDuration(0);
        return a;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
