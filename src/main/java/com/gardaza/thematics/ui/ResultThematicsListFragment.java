/*
 * Lists theme facets from the search API, with a synthetic "all themes" row whose id is -1.
 * onCreateView inflates the layout once and reuses it, sets up the host activity's navigation bar,
 * builds the all-themes row and then fills the list from the "resultThemeData" JSON argument. A
 * swipe refresh, or a resume while the activity's wake-up flag is set, fetches a facets URL built
 * from the result list fragment's filters, and onTopThematicsLoadedCallback rebuilds the list on
 * the UI thread. The close button builds a result-search URL from the same filters, and
 * onBackWSLoadedCallback hands the results to ResultListFragment and goes back. themeId, cityId,
 * themeDataList and allThemeDataDetail are shared across these paths, so setDetailForAllThemeCell
 * must run before anything inserts allThemeDataDetail.
 */
package com.gardaza.thematics.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sdk.GTMTracker;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.thematics.adapter.ResultThematicsListAdapter;
import com.gardaza.thematics.model.ThemeData;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.thematics.model.ThemeDataList;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ResultThematicsListFragment extends Fragment {
    /**
     * Kept across onCreateView calls so the inflated layout and its widget references survive when
     * the fragment's view is re-created.
     */
    private View view;
    private ThemeData themeData = null;
    /**
     * Built by setDetailForAllThemeCell and null until then; both list builders insert this same
     * instance.
     */
    private ThemeDataDetail allThemeDataDetail = null;
    private RelativeLayout llBackground;
    private CustomTextView tvNoPkgMsg;
    private ListView themeListView;
    /**
     * Overwritten with the device position or the locale's configured default location before a
     * refresh.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private ResultThematicsListAdapter resultThematicListAdapter;
    /**
     * Localized label of the all-themes row, also handed to the adapter.
     */
    private String allThemesText = "";
    /**
     * Rows shown by the list; each load or refresh replaces it with a new list rather than editing
     * it.
     */
    private ArrayList<ThemeDataDetail> themeDataList;
    /**
     * themeId is the selected theme's id as a string, and empty means no selection; an empty
     * cityId makes a refresh pick coordinates.
     */
    private String themeId = "", cityId = "";
    /**
     * Passed to the result list together with themeId; the close button resets both to empty
     * before leaving.
     */
    private String theme = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view != null) {
            // Reuse the existing view, detaching it from its previous parent
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view can have only one parent, so adding the cached view to the new container
            // would throw IllegalStateException unless it is detached first.
            if (parent != null)
                parent.removeView(view);
        } else {

            // Widget lookups run only on first inflation; later calls reuse the same references.
            view = inflater.inflate(R.layout.fragment_all_thematics, container, false);
            themeListView = (ListView) view.findViewById(R.id.lv_all_themes);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            tvNoPkgMsg = (CustomTextView) view.findViewById(R.id.tv_no_pkg_msg);
            llBackground = (RelativeLayout) view.findViewById(R.id.ll_main);


            // Uses the "no theme available" text, falling back to the "no destination available"
            // text when the former is configured as empty.
            if (Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getTopThemes().getAucune_thematique_disponible().equals("")) {
                tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getTopThemes().getAucune_destination_disponible());
            } else {
                tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getTopThemes().getAucune_thematique_disponible());
            }


        }

        // These run on every onCreateView, including reuse, and the order matters: getBundleResult
        // inserts the row that setDetailForAllThemeCell builds.
        setNavigationBar();
        setDetailForAllThemeCell();
        // The arguments bundle is reread each time, so a re-created view rebuilds the list and
        // themeId from the original argument JSON.
        getBundleResult(getArguments());

        // Registered again on each call, replacing the previous listener.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomeFragmentActivity) getActivity()).showDummyLayout();
                refreshAllThemeticsData();
            }
        });

        return view;
    }

    /**
     * Sends a page-view event with page type and locale through GTMTracker on every resume; the
     * TagManager instance is fetched only to turn on verbose logging.
     */
    private void gtmTag() {
        TagManager tagManager = TagManager.getInstance((HomeFragmentActivity) getActivity());
        tagManager.setVerboseLoggingEnabled(true);
        Map<String, Object> data = DataLayer.mapOf(
                getResources().getString(R.string.gtm_pageType), getResources().getString(R.string.gtmPageTypeThematiques),
                getResources().getString(R.string.gtm_locale), ((HomeFragmentActivity) getActivity()).getLocale()
        );
        GTMTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).gtmTag(data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refetching, so later resumes skip the refetch until the
        // activity sets it again.
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            refreshAllThemeticsData();
        }
        gtmTag();
    }

    /**
     * Shown when the arguments carry no usable theme JSON, or when a refresh response body is
     * null.
     */
    private void showNoPkgMsg() {
        themeListView.setVisibility(View.INVISIBLE);
        tvNoPkgMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels requests still running on the shared helper so their callbacks don't update this
        // view after it is gone.
        cancelWebServiceCalls();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
    }

    public void cancelWebServiceCalls() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    private void getBundleResult(Bundle bundle) {
        // A missing argument or the literal empty JSON object "{}" shows the no-theme message
        // instead of a list.
        if (bundle != null && bundle.getString("resultThemeData") != null && !bundle.getString("resultThemeData").equals("{}")) {
            final Gson gson = new Gson();
            themeData = gson.fromJson(bundle.getString("resultThemeData"), ThemeData.class);
            if (bundle.getString("themeId") != null) {
                themeId = bundle.getString("themeId");
            }
            if (bundle.getString("cityId") != null) {
                cityId = bundle.getString("cityId");
            }
            // Only the values of the first property group become rows.
            themeDataList = new ArrayList<ThemeDataDetail>();
            if (themeData != null && themeData.getProperties() != null) {
                themeDataList.addAll(themeData.getProperties().get(0).getValues());
                // With a selected theme, that row moves to the top and the all-themes row goes
                // second: ids [3,7,9] with themeId "7" give [7, all, 3, 9]. With no match the list
                // stays [3,7,9] with no all-themes row; with an empty themeId it becomes [all, 3,
                // 7, 9].
                if (!themeId.equalsIgnoreCase("")) {
                    for (int i = 0; i < themeDataList.size(); i++) {
                        // Ids are matched as strings, case-insensitively.
                        if (themeId.equalsIgnoreCase(String.valueOf(themeDataList.get(i).getId()))) {
                            ThemeDataDetail themeDataDetail = themeDataList.get(i);
                            themeDataList.remove(themeDataDetail);
                            themeDataList.add(0, themeDataDetail);
                            themeDataList.add(1, allThemeDataDetail);
                            // Stopping at the first match matters because the list was just
                            // changed inside the loop.
                            break;
                        }
                    }
                } else {
                    themeDataList.add(0, allThemeDataDetail);
                }
            }
            // When themeData has no properties the list is empty, and setListAdapter then leaves
            // the views as they were.
            setListAdapter();
        } else {
            showNoPkgMsg();
        }
    }

    private void setListAdapter() {
        // An empty list toggles neither the list nor the message.
        if (themeDataList.size() > 0) {
            themeListView.setVisibility(View.VISIBLE);
            tvNoPkgMsg.setVisibility(View.GONE);
            // Each call builds a new adapter instead of updating the existing one.
            resultThematicListAdapter = new ResultThematicsListAdapter((HomeFragmentActivity) getActivity(), themeListView, themeDataList, allThemesText);
            themeListView.setAdapter(resultThematicListAdapter);
        }
    }

    /**
     * Shares the activity's navigation chrome with other screens, so every item this screen needs
     * is reset and set explicitly.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();

        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getTvRightSideText().setVisibility(View.GONE);

        final ImageView ivNavigationMenu = ((HomeFragmentActivity) getActivity()).getIvNavigationMenu();
        ivNavigationMenu.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // The menu icon becomes a close button that clears the selection and runs the result
        // search.
        ivNavigationMenu.setImageDrawable(getResources().getDrawable(R.drawable.small_close));
        ivNavigationMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                theme = "";
                themeId = "";
                goToResultList();
            }
        });

        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setTextColor(this.getResources().getColor(R.color.white));
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getResultList().getThematiques());

        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.RESULT_THEMES);

        // The background is replaced only when a default drawable is configured.
        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }
    }

    /**
     * The row's id -1 is what the list builders insert as "all themes"; its count is 0.
     */
    private void setDetailForAllThemeCell() {
        allThemesText = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getAllThemes().getToutes_les_thematiques();
        allThemeDataDetail = new ThemeDataDetail();
        allThemeDataDetail.setId(-1);
        allThemeDataDetail.setName(allThemesText);
        allThemeDataDetail.setCount(0);
    }

    @Override
    public android.view.animation.Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When this global flag is set, an empty Animation subclass with zero duration makes
        // transitions instant; otherwise the default animation applies.
        if (Prop.isDisableFragmentAnimations) {
            android.view.animation.Animation animation = new android.view.animation.Animation() {
            };
            animation.setDuration(0);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void refreshAllThemeticsData() {
        // Coordinates are refreshed only without a cityId: the geolocated position is preferred,
        // else the locale's configured default location.
        if (cityId.equalsIgnoreCase("")) {
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            } else {
                latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfigDefaultLocation().getLat();
                longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfigDefaultLocation().getLon();
            }
        }
        callWebService();
    }

    /**
     * Builds the facets URL for the theme facet, ordered by popularity, at most 100 entries with
     * names, and copies check-in, price, star, facilities, child and night filters from the result
     * list fragment. A location with a type and a non-empty id becomes a (type API id, parsed id)
     * property filter and suppresses coordinates. Coordinates are also suppressed when
     * isLessThen2Hrs is false.
     */
    public String addParmsForTopThematics() {
        final ResultListFragment resultListFragment = ((HomeFragmentActivity) getActivity()).getResultListFragment();
        List<Pair<String, Integer>> propertyId = new ArrayList<Pair<String, Integer>>();
        boolean shouldAddLatLng = true;

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder = builder
                .propertyId(propertyId)
                .orderBy(ApiCode.OrderBy.POPULARITY)
                .limit(100)
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.THEME)
                .checkIn(resultListFragment.getCheckIn())
                .priceMax(resultListFragment.getPriceMax())
                .starMin(resultListFragment.getStarMin())
                .facilities(resultListFragment.getFacilities())
                .child(resultListFragment.getChild())
                .night(resultListFragment.getNight());

        if (resultListFragment != null) {
            if (resultListFragment.getLocation() != null && resultListFragment.getLocation().getType() != null && !"".equals(resultListFragment.getLocation().getLocationId())) {
                shouldAddLatLng = false;
                propertyId.add(Pair.create(resultListFragment.getLocation().getType().getApiId(), ParseUtils.INSTANCE.toInt(resultListFragment.getLocation().getLocationId())));
            }

            if ((!resultListFragment.isLessThen2Hrs())) {
                shouldAddLatLng = false;
            }
        }

        if (shouldAddLatLng) {
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();

                // Coordinates come from LocationTracker; the distance bounds are the first and
                // second entries of the configured geolocMinMax list.
                builder = builder
                        .lat(LocationTracker.INSTANCE.getLat())
                        .lng(LocationTracker.INSTANCE.getLng())
                        .distanceMin(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                        .distanceMax(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));
            }
        }

        return OKHttpHelper.Companion.getInstance().getFacetsUrl(builder.build());
    }

    /**
     * Cancels first, so only the newest facets request stays in flight.
     */
    private void callWebService() {
        cancelWebServiceCalls();
        String apiUrl = addParmsForTopThematics();
        OKHttpHelper.Companion.getInstance().callCustomUrl(apiUrl, onTopThematicsLoadedCallback);
    }

    /**
     * Swaps the dummy layout for the progress bar, which onBackWSLoadedCallback hides when it
     * completes.
     */
    private void goToResultList() {
        String apiUrl = addResultParams();
        cancelWebServiceCalls();
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
        ((HomeFragmentActivity) getActivity()).showProgressBar();

        OKHttpHelper.Companion.getInstance().callCustomUrl(apiUrl, onBackWSLoadedCallback);
    }

    /**
     * Builds the result-search URL: the page size is the configured limit parsed as an int, the
     * sort order comes from the result list fragment, and the page is 0. The location filter works
     * as in addParmsForTopThematics, but coordinates are dropped when isAll is true rather than by
     * the two-hour check.
     */
    private String addResultParams() {
        final ResultListFragment resultListFragment = ((HomeFragmentActivity) getActivity()).getResultListFragment();
        List<Pair<String, Integer>> propertyId = new ArrayList<Pair<String, Integer>>();
        boolean shouldAddLatLng = true;

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder = builder.propertyId(propertyId)
                .limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getLimit()))
                .checkIn(resultListFragment.getCheckIn())
                .priceMax(resultListFragment.getPriceMax())
                .starMin(resultListFragment.getStarMin())
                .facilities(resultListFragment.getFacilities())
                .child(resultListFragment.getChild())
                .night(resultListFragment.getNight())
                .orderBy(ApiCode.OrderBy.find(resultListFragment.getOrderBy()))
                .page(0);

        if (resultListFragment != null) {
            if (resultListFragment.getLocation() != null && resultListFragment.getLocation().getType() != null && !"".equals(resultListFragment.getLocation().getLocationId())) {
                shouldAddLatLng = false;
                propertyId.add(Pair.create(resultListFragment.getLocation().getType().getApiId(), ParseUtils.INSTANCE.toInt(resultListFragment.getLocation().getLocationId())));
            }

            // Same as shouldAddLatLng = shouldAddLatLng && !isAll().
            if (!shouldAddLatLng || resultListFragment.isAll()) {
                shouldAddLatLng = false;
            }

            if (shouldAddLatLng) {
                if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                    ((HomeFragmentActivity) getActivity()).getCurrentLat();
                    ((HomeFragmentActivity) getActivity()).getCurrentLng();
                    // Distance bounds apply only when geolocalized, while LocationTracker's
                    // coordinates are added whenever shouldAddLatLng holds.
                    builder = builder.distanceMin(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                            .distanceMax(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));
                } else {
                    Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfigDefaultLocation().getLat();
                    Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfigDefaultLocation().getLon();
                }
                builder = builder.lat(LocationTracker.INSTANCE.getLat())
                        .lng(LocationTracker.INSTANCE.getLng());
            }

        }
        // The theme filter pairs the THEME id string with the result list fragment's theme id
        // parsed as an int.
        if (themeId != null && !themeId.equals("")) {
            propertyId.add(Pair.create(ApiCode.Ids.THEME.getString(), ParseUtils.INSTANCE.toInt(resultListFragment.getThemeId())));
        }
        // Unlike the facets request, this targets the weekend endpoint.
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Network call callbacks.
     */
    Callback onBackWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Logs and hides the progress bar; the dummy layout keeps its current state.
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read and parsed on OkHttp's background thread; only UI work is posted to
            // the main thread.
            final String json = response.body().string();
            final SearchResultData searchResultData1 = new Gson().fromJson(json.toString(), SearchResultData.class);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hands the theme selection and results to the result list, marks its data as
                    // changed, then goes back so that screen shows them.
                    final ResultListFragment resultListFragment = ((HomeFragmentActivity) getActivity()).getResultListFragment();
                    if (resultListFragment != null) {
                        resultListFragment.setThemeInfo(themeId, theme);
                        resultListFragment.setSearchResultData(searchResultData1);
                        resultListFragment.setDataSetChanged(true);
                    }
                    ((HomeFragmentActivity) getActivity()).onBackPressed();
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            });
        }

    };


    /**
     * Handles the facets responses started by a refresh.
     */
    Callback onTopThematicsLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Logs and resets the refresh indicator, dummy layout and progress bar.
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UI work is posted to the main thread because OkHttp delivers callbacks
                        // on a background thread.
                        mSwipeRefreshLayout.setRefreshing(false);
                        activity.hideDummyLayout();
                        activity.hideProgressBar();
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String jsonRes = response.body().string();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            // The response is dropped when the fragment is no longer attached.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsonRes != null) {
                        // A fresh response replaces the list.
                        final Gson gson = new Gson();
                        themeData = gson.fromJson(jsonRes, ThemeData.class);
                        themeDataList = new ArrayList<ThemeDataDetail>();

                        if (themeData != null && themeData.getProperties() != null) {
                            // Unlike the argument load, a refresh always puts the all-themes row
                            // first and clears themeId: ids [3,7,9] give [all, 3, 7, 9].
                            themeDataList.add(0, allThemeDataDetail);
                            themeDataList.addAll(themeData.getProperties().get(0).getValues());
                            themeId = "";
                        }
                        setListAdapter();
                    } else {
                        showNoPkgMsg();
                    }


                    // The refresh indicator, dummy layout and progress bar are reset whether or
                    // not the list changed.
                    mSwipeRefreshLayout.setRefreshing(false);
                    activity.hideDummyLayout();
                    activity.hideProgressBar();
                }
            });
        }
    };


}
