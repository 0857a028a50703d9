/*
 * Shows a list of themes inside HomeFragmentActivity. The first list comes from a JSON string in
 * the fragment arguments. Later lists come from a facets request, started by swipe-to-refresh or
 * by the activity's wake-up flag on resume. Both paths parse the JSON into ThemeData with Gson and
 * copy the values of the first property group into themeDataList. setListAdapter then shows either
 * that list or the empty message. The request path chooses coordinates, builds the URL from
 * location, isAll and geolocation, and cancels pending calls first; its callback clears the
 * progress bar, the refresh spinner and the dummy layout on the UI thread.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.LocationType;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.thematics.adapter.ThematicsListAdapter;
import com.gardaza.thematics.model.ThemeData;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Shows the list of all themes.
 */


public class AllThemesListFragment extends Fragment {

    private ThemeData themeData = null;
    private View view;
    private ListView themeListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomTextView tvNoPkgMsg;
    private RelativeLayout llBackground;
    /**
     * Read from the arguments. When true, it blocks the distance filter in
     * addParmsForTopThematics, and it is also passed to the adapter.
     */
    private boolean isAll;
    private String themeId = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * The ordered copy that the adapter displays. Each parse rebuilds it from the first property
     * group of themeData.
     */
    private ArrayList<ThemeDataDetail> themeDataList;

    /**
     * Set from the arguments or through setLocation. Its type and id become the single filter in
     * the request URL.
     */
    private Triple<LocationType, String, String> location;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls. When it already exists, it is detached from
        // its old parent so it can be returned again. Inflation, the message text and argument
        // parsing are then skipped, so the current list survives back navigation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {

            view = inflater.inflate(R.layout.fragment_all_thematics,
                    container, false);
            themeListView = (ListView) view
                    .findViewById(R.id.lv_all_themes);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view
                    .findViewById(R.id.refresh_layout);
            tvNoPkgMsg = (CustomTextView) view
                    .findViewById(R.id.tv_no_pkg_msg);
            llBackground = (RelativeLayout) view.findViewById(R.id.ll_main);
            // Uses the localized no-destination text when the no-theme text is empty.
            if(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), getActivity()).getTopThemes().getAucune_thematique_disponible().equals("")){
                tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), getActivity()).getTopThemes().getAucune_destination_disponible());
            }else{
                tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), getActivity()).getTopThemes().getAucune_thematique_disponible());
            }
            ((HomeFragmentActivity) getActivity()).setSaveAllThemeDataDetail(null);
            setNavigationBar();
            getBundleResult(getArguments());
        }
        // Runs on every onCreateView, including reuse of the cached view, so returning to this
        // screen restores its title and bar. On first creation it therefore runs twice.
        setNavigationBar();
        // Registered again on each call. A pull shows the dummy layout and starts a new request;
        // the request's callback stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomeFragmentActivity) getActivity()).showDummyLayout();
                refreshTopThemeticsData();
            }
        });
        return view;
    }

    private void showNoPkgMsg() {
        // Set to INVISIBLE rather than GONE, so the list keeps its place in the layout while the
        // message shows.
        themeListView.setVisibility(View.INVISIBLE);
        tvNoPkgMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled before the views go away. onFailure returns early for
        // cancelled calls, so they do not reach these views.
        cancelWebServiceCalls();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The wake-up flag triggers one reload with the progress bar. The flag is cleared first,
        // so later resumes do not reload again.
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            refreshTopThemeticsData();
        }
        SDKTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_toutesThematiques));

    }

    public void cancelWebServiceCalls() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * The arguments bundle must be non-null, because getString is called on it directly.
     */
    private void getBundleResult(Bundle bundle) {
        // A missing value or the literal "{}" counts as no data. The empty message is shown, and
        // isAll and location are left unset.
        if(bundle.getString("allThemeData")!=null && !"{}".equals(bundle.getString("allThemeData"))) {
            Gson gson = new Gson();
            themeData = gson.fromJson(bundle.getString("allThemeData"), ThemeData.class);
            themeDataList = new ArrayList<>();
            if (themeData != null && themeData.getProperties() != null) {
                // Only the first property group is shown, in the order received.
                themeDataList.addAll(themeData.getProperties().get(0).getValues());
                // If the activity holds a saved theme detail that is also in the list, it is moved
                // to the front. For values [A, B, C] with C saved, the list becomes [C, A, B].
                // contains and remove rely on ThemeDataDetail equality.
                if (((HomeFragmentActivity) getActivity()).getSaveAllThemeDataDetail() != null) {
                    if (themeDataList.contains(((HomeFragmentActivity) getActivity()).getSaveAllThemeDataDetail())) {
                        themeDataList.remove(((HomeFragmentActivity) getActivity()).getSaveAllThemeDataDetail());
                        themeDataList.add(0, ((HomeFragmentActivity) getActivity()).getSaveAllThemeDataDetail());
                    }
                }
            }
            isAll = bundle.getBoolean("isAll");
            // Every LocationType is checked. If the bundle has keys for several, the last one in
            // enum order wins. Each match takes the strings stored under its API id key and its
            // API name key.
            for (LocationType type : LocationType.values()) {
                if (bundle.containsKey(type.getApiId())) {
                    String apiIdValue = bundle.getString(type.getApiId());
                    String apiNameValue = bundle.getString(type.getApiName());
                    location = new Triple<LocationType, String, String>(type, apiIdValue, apiNameValue);
                }
            }
            setListAdapter();
        }else{
            showNoPkgMsg();
        }
    }

    private void setListAdapter() {
        // An empty list hides the list and shows the empty message through showNoPkgMsg.
        if (themeDataList.size() > 0) {
            themeListView.setVisibility(View.VISIBLE);
            tvNoPkgMsg.setVisibility(View.GONE);
            // A new adapter is built on each call, so a refresh replaces the whole list rather
            // than updating it.
            ThematicsListAdapter adapter = new ThematicsListAdapter(getActivity(), themeListView, themeDataList, isAll);
            themeListView.setAdapter(adapter);
        } else {
            showNoPkgMsg();
        }
    }

    /**
     * Configures the navigation bar, title and background for this screen.
     */
    private void setNavigationBar() {
        // clearing the view before setting it according to the selected tab
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();

        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(
                View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation()
                .setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(
                View.INVISIBLE);



        ((HomeFragmentActivity) getActivity()).getTvRightSideText().setVisibility(
                View.GONE);
        TextView tvTitle = ((HomeFragmentActivity) getActivity())
                .getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(
                DrawerLayout.LOCK_MODE_UNLOCKED);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar()
                .setVisibility(View.GONE);
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), getActivity()).getAllThemes().getToutes_les_thematiques());
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(
                HomeFragmentActivity.Fragments.ALL_THEMES_LIST);
        // The shared default background replaces the layout background only when one is loaded;
        // otherwise the layout's own background stays.
        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With animations disabled, an empty Animation of duration 0 is returned, so the
        // transition ends at once instead of using the default.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Takes the device position when geolocalized, otherwise the configured default location for
     * the current locale, then sends the request.
     */
    private void refreshTopThemeticsData() {
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            latitude = ((HomeFragmentActivity) getActivity())
                    .getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity())
                    .getCurrentLng();
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity)getActivity()).getLocale(), getActivity()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity)getActivity()).getLocale(), getActivity()).getConfigDefaultLocation().getLon();
        }
        callWebService();
    }

    /**
     * Builds a facets URL that asks for the theme property with names, ordered by popularity. The
     * filters list is handed to the builder while still empty and is filled afterwards.
     */
    public String addParmsForTopThematics(){
        List<Pair<String, Integer>> filters = new ArrayList<>();

        SearchCriteria.Builder searchCriteria = SearchCriteria.newBuilder().propertyId(filters).withNames(true)
                .propertiesRequested(ApiCode.Facets.THEME).orderBy(ApiCode.OrderBy.POPULARITY);

        // A location with a type and a non-empty id takes priority. It adds one pair of the type's
        // API id and the id parsed to an int, so the id "12" becomes 12.
        if(location != null && location.getFirst() != null && !"".equals(location.getSecond())){
            filters.add(Pair.create(location.getFirst().getApiId(), ParseUtils.INSTANCE.toInt(location.getSecond())));
        } else if(!isAll && ((HomeFragmentActivity) getActivity()).isGeolocalized()){
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            // The coordinates sent come from LocationTracker, while the latitude and longitude
            // fields are updated from the activity.
            searchCriteria.lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .distanceMin(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                    .distanceMax(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));
        }

        return OKHttpHelper.Companion.getInstance().getFacetsUrl(searchCriteria.build());
    }

    private void callWebService() {
        // Cancelling first keeps an older pending response from landing after this one and
        // replacing the newer list.
        cancelWebServiceCalls();

        String topThematicsApiUrl = addParmsForTopThematics();
        OKHttpHelper.Companion.getInstance().callCustomUrl(topThematicsApiUrl, onTopThematicsLoadedCallback);
    }


    /**
     * Handles the request result. Each UI change is posted with runOnUiThread, and both outcomes
     * end by clearing the spinner, the progress bar where used, and the dummy layout.
     */
    Callback onTopThematicsLoadedCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // Cancelled calls return without touching views, since they come from a new request or
            // from onDestroyView.
            if (call.isCanceled()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs before setRefreshing(false). A pull leaves the spinner
                    // active, so only the spinner is stopped; a wake-up reload shows no spinner,
                    // so the progress bar is hidden instead.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // OkHttp's string() reads the whole body and closes it, so the body is read once here,
            // before the work is posted.
            final String jsonRes = response.body().string();
            final boolean isSuccessful = response.isSuccessful();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An unsuccessful status shows the empty message and leaves the previous
                    // themeData in place.
                    if (isSuccessful && jsonRes != null) {
                        Gson gson = new Gson();
                        themeData = gson.fromJson(jsonRes,  ThemeData.class);
                        themeDataList = new ArrayList<>();
                        if (themeData != null && themeData.getProperties() != null) {
                            // A response with properties clears the activity's saved theme detail.
                            // The new list keeps server order, unlike the argument path, which
                            // moves that detail to the front.
                            themeDataList.addAll(themeData.getProperties().get(0).getValues());
                            ((HomeFragmentActivity) getActivity()).setSaveAllThemeDataDetail(null);
                        }
                        setListAdapter();
                    } else {
                        showNoPkgMsg();
                    }
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                }
            });
        }
    };

    /**
     * Only stored and returned in this class. Defaults to an empty string.
     */
    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public Triple<LocationType, String, String> getLocation() {
        return location;
    }

    public void setLocation(Triple<LocationType, String, String> location) {
        this.location = location;
    }
}
