/*
 * Shows destination cities near the user in an expandable sticky-header list and lets a tap on a
 * city open its details or its stays. Facets data comes from the fragment arguments or from a
 * facets request, and TopDestinationWsCallback passes it to loadData and setListAdapter, which
 * sorts the cities by distance and builds a new adapter. A header tap sets expandId and requests
 * that city's detail. TopDestinationDetailWsCallback then either measures a detail view off screen
 * and expands the row, or, if the detail has neither description nor image, runs a stay search
 * whose callback opens the result list fragment. expandId, isClicked, facetsData, cityId and
 * topDestinationDetailData are shared between the UI-thread listeners and the OkHttp callbacks,
 * which post their UI work back to the UI thread.
 */
package com.gardaza.topDestination.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.GlideTools;
import com.gardaza.api.NetworkHandler;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.topDestination.adapter.TopDestinationAdapter;
import com.gardaza.topDestination.model.FacetsData;
import com.gardaza.topDestination.model.PropertiesData;
import com.gardaza.topDestination.model.PropertiesValuesData;
import com.gardaza.topDestination.model.TopDestinationDetailData;
import com.gardaza.topDestination.widget.ExpandableStickyListHeadersListView;
import com.gardaza.topDestination.widget.FoldingLayout;
import com.gardaza.topDestination.widget.OnFoldListener;
import com.gardaza.topDestination.widget.StickyListHeadersListView;
import com.gardaza.utils.LocationAddress;
import com.gardaza.utils.Prop;
import com.gardaza.widget.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The host activity is expected to be a HomeFragmentActivity: getActivity() is cast to it for the
 * progress bar, dummy layout, locale, navigation bar and fragment changes.
 */
public class TopDestinationFragment extends Fragment {

    // Controls
    private ExpandableStickyListHeadersListView mListView;
    /**
     * Empty-state label. It is shown when there is no facets data or the first property has no
     * values.
     */
    private TextView tvNoStay;
    /**
     * A pull on this layout calls refreshTopDestinationData. Its spinner is stopped by the facets
     * callbacks, by loadTopDestinationDetailData and by onDestroyView.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout dummyLayout;

    /**
     * Host for the city detail view. The view is laid out here so its measured height can size the
     * expanded list row.
     */
    private ScrollView dummyScrollView;

    /**
     * Empty until a detail response arrives. It holds the integer part of the detail id, goes into
     * the result-list bundle and is converted back to an int in addResultParams.
     */
    private String cityId = "";

    /**
     * Root layout that setNavigationBar gives the default background image when Prop has one.
     */
    private RelativeLayout llBackground;

    /**
     * Getting result from weekend des. Api
     */
    okhttp3.Callback SearchResultWsCallback = new okhttp3.Callback() {

        // A failed stay search leaves the user on this list, so the only clean-up is hiding the
        // progress bar shown before the request.
        @Override
        public void onFailure(final Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null) {
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read on the OkHttp thread before posting, because string() does blocking
            // I/O and the body can be read only once.
            final String jsonRes = response.body().string();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsonRes != null) {
                        // Bundle for the result list fragment: the raw search JSON, the city id,
                        // and the city label when detail data is present.
                        Bundle bGoto = new Bundle();
                        bGoto.putString("searchData", jsonRes);
                        bGoto.putString("cityId", cityId);
                        // cityName is added only when a detail response has been parsed. Without
                        // one, the bundle carries just searchData and cityId.
                        if (topDestinationDetailData != null) {
                            bGoto.putString("cityName", topDestinationDetailData.getLabel());
                        }

                        /**
                         * Calling result list fragment
                         */
                        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bGoto, false);
                    }

                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            });
        }
    };

    /**
     * Cached root view. It is kept across onCreateView calls, so a recreated view reuses the same
     * list, adapter and listeners instead of inflating and fetching again.
     */
    private View view;

    /**
     * Current expanded view
     */
    private long expandId = -1;

    /**
     * Header id of the expanded city row, or -1 when no row is expanded.
     */
    public long getExpandId() {
        return expandId;
    }

    /**
     * Only assigns the field. It does not expand or collapse anything in mListView.
     */
    public void setExpandId(long expandId) {
        this.expandId = expandId;
    }

    /**
     * Zero until set from the "lat"/"lng" arguments or by refreshTopDestinationData. Both feed the
     * facets request in addTopDestinationParms.
     */
    private double latitude = 0, longitude = 0;

    /**
     * Starts as a localized label from Prop. GeocoderHandler replaces it once a non-empty address
     * is found, and each new adapter receives it.
     */
    private String cityName = "";

    /**
     * Last facets payload. It is read again when a detail has nothing to show and when the
     * pre-draw listener rebuilds the list.
     */
    private FacetsData facetsData = null;
    /**
     * Replaced by setListAdapter each time the list is rebuilt. The callbacks and listeners that
     * use it expect a list to have been built first.
     */
    private TopDestinationAdapter topDestinationAdapter;

    /**
     * Getting result from weekend des. Api
     */
    okhttp3.Callback TopDestinationWsCallback = new okhttp3.Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // A cancelled request is followed by a caller that clears these itself.
            if (call.isCanceled() || getActivity() == null) {
                return;
            }
            // The spinner and layouts are changed only on the UI thread. The inner activity check
            // covers a detach between posting and running.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String jsonRes = response.body().string();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If parsing fails, facetsData keeps its previous value, so loadData redraws
                    // the earlier list. A null body goes the same way.
                    if (jsonRes != null) {
                        Gson gson = new Gson();
                        try {
                            facetsData = gson.fromJson(jsonRes.toString(),
                                    FacetsData.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // loadData with null shows the empty label and hides the list. The refresh
                    // spinner and overlays are cleared in both cases.
                    loadData(facetsData);
                    mSwipeRefreshLayout.setRefreshing(false);
                    ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            });
        }
    };


    /**
     * Blocks further header taps while a detail request is in flight. It is set when an expansion
     * starts and cleared by both detail callbacks.
     */
    private boolean isClicked = false;
    /**
     * City detail wake up cal back
     */
    okhttp3.Callback TopDestinationDetailWsCallback = new okhttp3.Callback() {

        // On failure, isClicked is cleared so headers accept taps again. This runs on the UI
        // thread when an activity exists and directly otherwise.
        @Override
        public void onFailure(final Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        }
                        isClicked = false;
                    }
                });
            } else {
                isClicked = false;
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // As in the other callbacks, the body is read on the network thread and only the
            // parsed result is used on the UI thread.
            final String jsonRes = response.body().string();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    if (jsonRes != null) {
                        Gson gson = new Gson();
                        topDestinationDetailData = gson.fromJson(jsonRes,
                                TopDestinationDetailData.class);
                        if (topDestinationDetailData != null) {
                            // Keep the city id to pass it to the result list
                            cityId = String.valueOf((int) topDestinationDetailData.getId());
                            // Detail is shown when there is a non-empty description or a non-empty
                            // image URL. For example, an empty description with an image URL still
                            // expands the row with just the image.
                            if ((topDestinationDetailData.getDescription() != null && !topDestinationDetailData.getDescription().equals("")) || (topDestinationDetailData.getImage() != null && topDestinationDetailData.getImage().getUrl() != null && !topDestinationDetailData.getImage().getUrl().equals(""))) {
                                topDestinationAdapter.setTopDestinationDetailData(topDestinationDetailData);
                                createTopDestinationDetailView(topDestinationDetailData);
                            } else {
                                // With nothing to show, the row is not expanded. expandId is
                                // reset, the list is rebuilt collapsed, and a stay search for
                                // cityId runs, whose callback opens the result list.
                                if (facetsData != null && facetsData.getProperties() != null) {
                                    expandId = -1;
                                    setListAdapter(facetsData.getProperties());
                                    String paramsUrl = addResultParams();
                                    ((HomeFragmentActivity) getActivity()).showProgressBar();
                                    OKHttpHelper.Companion.getInstance().callCustomUrl(paramsUrl, SearchResultWsCallback);
                                }
                            }
                        }
                    }
                    // Cleared after either branch, so the next header tap is accepted.
                    isClicked = false;
                }
            });
        }
    };
    /**
     * Measured height of the detail view in dummyScrollView. The adapter receives it, plus 10, as
     * the expanded row height.
     */
    private int finalHeight;
    /**
     * Last parsed city detail. It also provides the city label for the result-list bundle.
     */
    private TopDestinationDetailData topDestinationDetailData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse, the cached view is detached from its old parent, because a view that still has
        // a parent cannot be added to the new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_cities, container, false);
            // Must run before mListView or mSwipeRefreshLayout is touched below.
            objectInitialization();
            // Expand and collapse animations on the list are run by AnimationExecutor below.
            mListView.setAnimExecutor(new AnimationExecutor());
            mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
            cityName = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopDestination().getA_proximite();
            // Arguments are optional. "lat" and "lng" are numeric strings, and
            // "topDestinationData" is facets JSON that lets the list show without a request.
            if (getArguments() != null) {
                Bundle bDest = getArguments();
                if (bDest.containsKey("lat")) {
                    latitude = Double.parseDouble(bDest.getString("lat"));
                }
                if (bDest.containsKey("lng")) {
                    longitude = Double.parseDouble(bDest.getString("lng"));
                }
                if (bDest.containsKey("topDestinationData")) {
                    Gson gson = new Gson();
                    facetsData = gson.fromJson(bDest.getString("topDestinationData"),
                            FacetsData.class);
                }
            }
            ((HomeFragmentActivity) getActivity()).checkIsAbleToGetLocation();
            // Geocoding is asynchronous. The address reaches GeocoderHandler later and only
            // updates the adapter if one exists by then.
            getCityName();
            loadData(facetsData);
            addListener();
        }
        // Runs on first creation and on reuse, so returning to this fragment restores its title
        // and navigation bar state.
        setNavigationBar();
        return view;
    }

    /**
     * Get the city name from giving lat lng
     */
    private void getCityName() {
        LocationAddress locationAddress = new LocationAddress();
        // Geocodes the LocationTracker coordinates, not the latitude and longitude fields. The
        // handler is created here on the UI thread, so handleMessage runs on the UI thread.
        LocationAddress.getAddressFromLocation(LocationTracker.INSTANCE.getLat(), LocationTracker.INSTANCE.getLng(), (HomeFragmentActivity) getActivity(), new GeocoderHandler());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The wake-up flag is consumed: it is cleared before refreshing, so later resumes do not
        // fetch again unless it is set anew.
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            refreshTopDestinationData();
        }
        // Reports this screen to analytics on each resume.
        SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_topDestinations));
    }

    /**
     * Request the new top destination data for current location
     */
    private void refreshTopDestinationData() {
        // Check if location is availble , then get current location info or use deafult
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            // With geolocation, the activity's current coordinates are used. Otherwise the
            // configured default location for the current locale is used.
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
        }
        getCityName();
        // The city name and the facets data are both refreshed for the new coordinates.
        callWebService();
    }


    private void callWebService() {
        // Pending requests are cancelled first. A cancelled facets call ends in onFailure, which
        // returns early without touching the UI.
        cancelWebServiceCalls();
        // Get the parms of top destination for current location
        String topDestinationParms = addTopDestinationParms();
        OKHttpHelper.Companion.getInstance().callCustomUrl(topDestinationParms, TopDestinationWsCallback);
    }

    /**
     * Add the parms to hit the top destination Api
     */
    private String addTopDestinationParms() {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        // The city-facet request is bounded by config: the limit, plus a distance range from the
        // first and second entries of the min/max list. For a list of [0, 50], that gives
        // distanceMin 0 and distanceMax 50. Cities are ordered by result count and returned with
        // names.
        builder.limit(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigTopDestiTheme().getLimitDesti())
                .lat(latitude)
                .lng(longitude)
                .distanceMin(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigTopDestiTheme().getTopDestiGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigTopDestiTheme().getTopDestiGeolocMinMax().get(1))
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.CITY).orderBy(ApiCode.OrderBy.RESULTCOUNT);
        String facetsUrl = OKHttpHelper.Companion.getInstance().getFacetsUrl(builder.build());
        return facetsUrl;
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled so no callback updates this view after it is gone. The view
        // object itself stays cached in the view field.
        super.onDestroyView();
        cancelWebServiceCalls();
        /*
         * Stop the swipe refresh if still in refreshing when the view is destroyed
		 */
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
    }

    /**
     * Cancel all pending requests
     */
    public void cancelWebServiceCalls() {
           // Shared by the facets, detail and teardown paths, so starting one request also cancels
           // whichever of the others is still pending.
           OKHttpHelper.Companion.getInstance().cancelRequests();
    }


    /**
     * Get the facets data and if facet data is null show empty view of list , if there is data present in the facet then show event list view
     */
    private void loadData(FacetsData mData) {
        // The empty text is set and shown first, then hidden when data exists. setListAdapter can
        // show it again if the values turn out to be empty.
        tvNoStay.setVisibility(View.VISIBLE);
        tvNoStay.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),(HomeFragmentActivity) getActivity()).getTopDestination().getAucune_destination_disponible());
        facetsData = mData;
        if (facetsData != null) {
            tvNoStay.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // Rebuilding the adapter also resets expandId and collapses every row.
            setListAdapter(facetsData.getProperties());

        } else {
            tvNoStay.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }


    /**
     * Initialize the objects
     */
    private void objectInitialization() {
        // Ids come from fragment_cities. These lookups must succeed before loadData or addListener
        // run.
        mListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.lv_city);
        tvNoStay = (TextView) view.findViewById(R.id.tv_no_stay);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        dummyScrollView = (ScrollView) view.findViewById(R.id.dummy_scrollview);
        llBackground = (RelativeLayout) view.findViewById(R.id.ll_main);
    }

    /**
     * Add the header click and swipe refresh listeners
     */
    private void addListener() {
        // Header taps drive expansion. The actual expand happens only after the detail response
        // arrives and its view has been measured.
        mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView listView, View header, final int itemPosition, final long headerId, boolean currentlySticky) {
                // Check if the network is accessible or not to show the result
                if (NetworkHandler.defaultHandler().isNetworkAvailable((HomeFragmentActivity) getActivity())) {
                    // The header at position 0 is ignored, and so is any tap while isClicked is
                    // set.
                    if (itemPosition != 0 && !isClicked) {

                        // If expandId is -1 then make the expandId to headerId and expand that view
                        if (expandId == -1) {
                            // First expansion: the adapter is flagged and refreshed, the row is
                            // scrolled to 350 ms later, and the detail request starts at once with
                            // the new expandId.
                            isClicked = true;
                            expandId = headerId;
                            topDestinationAdapter.setToChange(true);
                            topDestinationAdapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.smoothScrollToPosition(itemPosition);
                                }
                            }, 350);
                            loadTopDestinationDetailData();
                        } else if (expandId == headerId) {
                            // If expandId and head id is same then collapse this id
                            collapseView(expandId);
                        } else {
                            // Switching rows: the old row collapses at once and expandId takes the
                            // new header immediately. The delayed steps then fire in this order:
                            // the detail request at 100 ms, the adapter flag at 200 ms, and the
                            // scroll at 500 ms.
                            isClicked = true;
                            ((HomeFragmentActivity) getActivity()).showProgressBar();
                            // If click on other then collapse current and expand other

                            mListView.collapse(expandId);
                            topDestinationAdapter.notifyDataSetChanged();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    topDestinationAdapter.setToChange(true);
                                    topDestinationAdapter.notifyDataSetChanged();
                                }
                            }, 200);

                            // Assigned before any of the delayed runnables fire, so the request at
                            // 100 ms asks for the newly tapped city.
                            expandId = headerId;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.smoothScrollToPosition(itemPosition);
                                }
                            }, 500);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTopDestinationDetailData();
                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                }
                            }, 100);
                        }
                    }
                } else {
                    ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                }
            }
        });


        // Listener for  swipe refresh action
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    // The dummy layout covers the screen during the refresh. The facets callbacks
                    // or loadTopDestinationDetailData hide it again.
                    @Override
                    public void onRefresh() {

                        // Show the dummy layout
                        ((HomeFragmentActivity) getActivity()).showDummyLayout();

                        // Start the swipe refresh
                        refreshTopDestinationData();
                    }
                }
        );

    }

    /**
     * Collapase the view
     *
     * @param headerId
     */
    public void collapseView(long headerId) {
        // expandId is reset before collapsing, so the next tap on any header takes the
        // first-expansion branch.
        expandId = -1;
        mListView.collapse(headerId);
        topDestinationAdapter.notifyDataSetChanged();
    }


    /**
     * Request the city detail info
     */
    private void loadTopDestinationDetailData() {
        // Starting a detail request cancels a refresh that may be in flight, so its spinner and
        // overlay are cleared here.
        cancelWebServiceCalls();
        /*
         * Stop the swipe refresh if still in refreshing
		 */
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            ((HomeFragmentActivity) getActivity()).hideDummyLayout();
        }
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        // expandId is the city id for this request, so it must hold the tapped header id before
        // this call.
        OKHttpHelper.Companion.getInstance().getCityDetail(expandId,TopDestinationDetailWsCallback);
        // Hit the api to get the top destination detail view data by id
    }


    /**
     * Create the top destination detail info
     *
     * @param topDestinationDetailData
     */
    public void createTopDestinationDetailView(TopDestinationDetailData topDestinationDetailData) {
        // Inflating the detail child view
        View forRentView = LayoutInflater.from((HomeFragmentActivity) getActivity()).inflate(R.layout.top_destination_child_view, null);
        // Views of the inflated detail layout. The image view and progress wheel are handed to
        // GlideTools together.
        TextView tvDesc = (TextView) forRentView.findViewById(R.id.tv_desc);
        TextView tvWhyToGo = (TextView) forRentView.findViewById(R.id.tv_why_to_go);
        ImageView ivStay = (ImageView) forRentView.findViewById(R.id.iv_stay);
        Button btnSeeMyStay = (Button) forRentView.findViewById(R.id.btn_see_my_stay);
        ProgressWheel mProgressWheel = (ProgressWheel) forRentView.findViewById(R.id.progress_wheel);

        // The title is shown only alongside a non-empty description. The image is shown only when
        // its URL is non-empty.
        if (topDestinationDetailData != null) {
            if (topDestinationDetailData.getDescription() != null && !topDestinationDetailData.getDescription().equals("")) {
                tvDesc.setText(topDestinationDetailData.getDescription());
                tvDesc.setVisibility(View.VISIBLE);
                tvWhyToGo.setVisibility(View.VISIBLE);
            } else {
                tvWhyToGo.setVisibility(View.GONE);
                tvDesc.setVisibility(View.GONE);
            }

            if (topDestinationDetailData.getImage() != null && topDestinationDetailData.getImage().getUrl() != null && !topDestinationDetailData.getImage().getUrl().equals("")) {
                ivStay.setVisibility(View.VISIBLE);
                // The image loads asynchronously with a placeholder drawable. Its final size does
                // not feed into the height measured below.
                GlideTools.INSTANCE.loadBitmap(getContext(), topDestinationDetailData.getImage().getUrl(), ivStay, R.drawable.image, mProgressWheel, true);
            } else {
                ivStay.setVisibility(View.GONE);
            }
            btnSeeMyStay.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopDestination().getVoir_les_sejours());
            tvWhyToGo.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopDestination().getPourquoi_y_aller());
            // Old content is cleared, so getChildAt(0) in the listener below is this new view.
            dummyScrollView.removeAllViews();
            dummyScrollView.addView(forRentView);
            // Measure the detail view off screen to size the expanded item
            dummyScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so the measurement and expansion run once per
                    // detail view.
                    dummyScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                    finalHeight = dummyScrollView.getChildAt(0).getMeasuredHeight();
                    // The adapter receives the measured height plus 10: a measured 420 becomes a
                    // row height of 430.
                    topDestinationAdapter.setHeight(finalHeight + 10);
                    // If the row was collapsed before measurement finished, expandId is -1 and the
                    // list is rebuilt collapsed instead of expanding.
                    if (expandId != -1) {
                        mListView.expand(expandId);
                        topDestinationAdapter.setToChange(false);
                        topDestinationAdapter.notifyDataSetChanged();
                    } else {
                        setListAdapter(facetsData.getProperties());
                    }
                    topDestinationAdapter.notifyDataSetChanged();
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });
        }

    }


    // Set the listview adapter
    private void setListAdapter(final ArrayList<PropertiesData> properties) {
        // Nothing happens when the fragment is detached. Otherwise the rebuild is posted to the UI
        // thread, because network callbacks also call this.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only the first property's values are listed. A null or empty list, or one
                    // without values, leads to the empty label.
                    if (properties != null && properties.size()>0 && properties.get(0).getValues() != null) {
                        ArrayList<PropertiesValuesData> values = properties.get(0).getValues();
                        expandId = -1;
                        mListView.setHeaderColour(getResources().getColor(R.color.city_header));
                        // Sorted in place by ascending distance: values at 12.5, 3.0 and 7.2 end
                        // up ordered 3.0, 7.2, 12.5.
                        Collections.sort(values, new SortByDistance());
                        topDestinationAdapter = new TopDestinationAdapter(getActivity(), values, cityName, mListView);
                        mListView.setAdapter(topDestinationAdapter);
                        // Runs values.size() + 1 times, collapsing id -1 and then each city id.
                        // With three cities, the ids collapsed are -1, then the first, second and
                        // third city ids.
                        for (int i = 0; i < values.size() + 1; i++) {
                            if (i == 0)
                                mListView.collapse(-1);
                            else
                                mListView.collapse(values.get(i - 1).getId());
                        }
                    } else {
                        // The empty label is shown, but list visibility is left as it was.
                        tvNoStay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * A message with what == 1 carries the address under "address" in its data bundle. Any other
     * code counts as no address.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "";
            }
            // The city name changes only when there is an adapter and a non-empty address, so a
            // failed lookup keeps the earlier label.
            if (topDestinationAdapter != null && locationAddress != null && !locationAddress.equals("")) {
                cityName = locationAddress;
                topDestinationAdapter.setCityName(cityName);
                topDestinationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ascending by distance. Double.compare orders NaN after all other values and gives a total
     * order for Collections.sort.
     */
    public class SortByDistance implements Comparator<PropertiesValuesData> {

        @Override
        public int compare(PropertiesValuesData leftSide, PropertiesValuesData rightSide) {
            return Double.compare(leftSide.getDistance(), rightSide.getDistance());
        }
    }

    /**
     * Set the navigation bar
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getTvRightSideText().setVisibility(View.GONE);

        // The shared title view is restyled: transparent background, no drawables, white text, and
        // the localized destination title.
        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopDestination().getDestination());
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.TOPDESTINATIONFRAGMENT);
        // Set the background image
        if(Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null)
            llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
    }


    /**
     * Used by mListView for row animations. Type 0 is skipped when the target is already visible,
     * and type 1 when it is not visible.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(View target, int animType) {
            if (0 == animType && target.getVisibility() == View.VISIBLE) {
                return;
            }
            if (1 == animType && target.getVisibility() != View.VISIBLE) {
                return;
            }
            // The target must be a FoldingLayout, otherwise this cast throws ClassCastException.
            FoldingLayout foldLayoutView = (FoldingLayout) target;
            foldLayoutView.setBackgroundColor(Color.WHITE);
            android.view.ViewGroup.LayoutParams params = target
                    .getLayoutParams();
            foldLayoutView.setFoldListener(new OnFoldListener() {

                @Override
                public void onStartFold() {

                }

                @Override
                public void onEndFold() {

                }
            });
            foldLayoutView.setNumberOfFolds(1);
            foldLayoutView.setOrientation(FoldingLayout.Orientation.VERTICAL);
            // foldFactor is animated from 1 to 0 with zero duration, so the unfolded state is
            // applied at once. With a repeat count of 0, the repeat mode has no effect.
            ObjectAnimator foldAnimator = ObjectAnimator.ofFloat(
                    foldLayoutView, "foldFactor", 1, 0);
            foldLayoutView.setVisibility(View.VISIBLE);
            foldAnimator.setRepeatMode(ValueAnimator.REVERSE);
            foldAnimator.setRepeatCount(0);
            foldAnimator.setDuration(0);
            foldAnimator.start();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // When fragment animations are turned off globally, an empty zero-duration Animation
        // replaces the transition.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    /**
     * Add the parameter to get the sejour related to current top city
     */
    private String addResultParams() {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        // The stay search uses the same configured limit as the facets request, orders by price
        // and quality, filters by the city id pair and asks for the first page.
        builder.limit(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigTopDestiTheme().getLimitDesti())
                .orderBy(ApiCode.OrderBy.PRICEQUALITY)
                .propertyId(new Pair<String, Integer>(ApiCode.Ids.CITY.getString(), ParseUtils.INSTANCE.toInt(cityId)))
                .page(0);
        String generateWeekendParams = OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
        return generateWeekendParams;
    }

}
