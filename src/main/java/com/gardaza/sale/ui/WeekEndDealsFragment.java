/*
 * Shows weekend deals for up to three check-in days, kept in three parallel slots (Friday,
 * Saturday, Sunday), each with its own radio button, filtered offer list, page counters and
 * fetched flag. setWeekEndDateText uses the current day of the week to decide which slots are
 * still open and what date each one has. checkForUpdate then starts a request chain in which
 * weekEnd1Callback leads to callWeekEnd2, weekEnd2Callback leads to callWeekEnd3, and the first
 * slot with offers takes over the list. Every result passes through getOffersWithMinPromo before
 * it reaches a list. Scrolling to the end fetches the next page of the checked slot, and
 * swipe-to-refresh reloads its page 0, both through onWSLoadedCallback. Every cancellation goes
 * through the shared OKHttpHelper's cancelRequests rather than through a handle for one call.
 */
package com.gardaza.sale.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.main.modal.promotions.PromotionsList;
import com.gardaza.map.model.Location;
import com.gardaza.map.model.LocationType;
import com.gardaza.map.model.MatchData;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.sale.adapter.WeekEndDealsAdapter;
import com.gardaza.sdk.GTMTracker;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Constants;
import com.gardaza.utils.Prop;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WeekEndDealsFragment extends Fragment {
    /**
     * True while the deals screen shows offers. loadNoResultScreen, loadNoOngoingWeekEndScreen and
     * the Sunday branch of setWeekEndDateText clear it. Only setWeekEndDealsScreen and a return
     * from destination choice set it again, and checkForUpdate, onResume and the radio listener's
     * gtmTag call all depend on it.
     */
    private boolean isOngoingOffers = true;
    /**
     * When true, the paged search adds the configured distance bounds and the search button shows
     * the "less than 2h" label. setTwoHrsInfo sets it and clearAllInfo resets it.
     */
    private boolean is2Hrs = false;
    /**
     * Set by setWeekEndDealsScreen so that the next onResume re-selects slot 1, which fires the
     * radio listener; onResume clears it again.
     */
    private boolean isDataSetChaged = false;
    /**
     * Each slot list holds only the offers that passed the promotion filter. The adapter wraps the
     * list object itself, so appending to it plus notifyDataSetChanged extends the visible list,
     * while replacing the list needs a new adapter.
     */
    private ArrayList<MatchData> weekEnd1MatchData = new ArrayList<>();
    private ArrayList<MatchData> weekEnd2MatchData = new ArrayList<>();
    private ArrayList<MatchData> weekEnd3MatchData = new ArrayList<>();
    private TextView tvNoWeekEndDealsTitle;
    /**
     * lltFooterProgressBar and the other layouts below are bound in objectInitialization, except
     * the footer bar, which setFooterView creates once an adapter exists and which stays null
     * until then.
     */
    private LinearLayout lltNoWeekEndDealsView, lltNoSearchResult, lltWeekEndDealsView, lltMainView, lltResultScreen, lltResultListView;
    private TextView tvMin;
    private Button btnSearch;
    private RadioButton rbWeekEnd1, rbWeekEnd2, rbWeekEnd3;
    private RadioGroup rgWeekEnd;
    private TextView tvNoWeekEndDealsContent;
    private TextView tvNoWeekEndDealsInfo, tvNoSearchResultInfo;
    private TextView tvNOResultAlert;
    private TextView tvTitle;
    private ListView listView;
    private WeekEndDealsAdapter adapter;
    private TextView tvRemainingTimeMeg, tvRemainingTimeVal;
    private Location location;
    private View view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout lltFooterProgressBar;
    /**
     * isWsLoading is true while a pagination request is in flight. It blocks further scroll
     * triggers and tells cancelPaginationWSCall to undo the page advance. isWeekEndDeals records
     * whether the matching promotion is published, as found by loadDataInList.
     */
    private boolean isWsLoading = false, isWeekEndDeals = false;
    /**
     * A slot marked as called is skipped by checkForUpdate. weekEndVisibilty clears all three, and
     * the callbacks clear one again when they must page further.
     */
    private boolean isWeekEnd1WSCalled = false, isWeekEnd2WSCalled = false, isWeekEnd3WSCalled = false;
    /**
     * CurrentPage is the last requested 0-based page. TotalPage is the server total divided by the
     * configured limit in integer division, for example 45 / 20 = 2, which allows pages 0 to 2.
     * TotalCount is the raw total sent to analytics.
     */
    private int weekEnd1CurrentPage, weekEnd1TotalPage, weekEnd1TotalCount, weekEnd2CurrentPage, weekEnd2TotalPage, weekEnd2TotalCount, weekEnd3CurrentPage, weekEnd3TotalPage, weekEnd3TotalCount;
    /**
     * checkIn is the date of the checked slot and goes into paging and refresh URLs. preCheckIn
     * keeps that date across a visit to destination choice, and the unpaged search prefers it.
     */
    private String checkIn = "", preCheckIn = "";
    /**
     * yyyy-MM-dd dates filled by setWeekEndDateText. Slots that are closed on the current day keep
     * their previous value or stay null.
     */
    public String weekEnd1CheckIn, weekEnd2CheckIn, weekEnd3CheckIn;
    /**
     * The slot (1 to 3) that the running pagination request belongs to. cancelPaginationWSCall
     * uses it because by then the checked button may already be a different slot.
     */
    private int currentWeekEndWS = 0;
    /**
     * Whether each slot is still open, as computed by setWeekEndDateText from the day of the week
     * and the 18:00 cut-off.
     */
    private boolean isWeekEnd1 = false, isWeekEnd2 = false, isWeekEnd3 = false;
    /**
     * Set when the search button leaves for destination choice. The next onCreateView then resets
     * slot state, and onResume clears the flag.
     */
    private boolean fromChooseDestination = false;


    /**
     * The inflated view is kept in a field and reused when the fragment returns from the back
     * stack, so this method either re-attaches it or builds it once and wires it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view != null) {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned again; otherwise adding it would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            // Coming back from destination choice hides every slot and resets counters and fetched
            // flags, so the next checkForUpdate in onResume fetches all open slots again for the
            // new destination.
            if (fromChooseDestination) {
                weekEndVisibilty();
                isOngoingOffers = true;
            }
        } else {
            // First creation: views are bound before anything touches them, slots are hidden and
            // reset, and then dates and open slots are computed.
            view = inflater.inflate(R.layout.week_end_deals_fragment, container, false);
            objectInitialization();
            weekEndVisibilty();
            setWeekEndDateText();
            // Arguments may carry an already fetched result as JSON under "searchData", plus a
            // flag naming the slot it belongs to.
            Bundle bundle = getArguments();
            SearchResultData searchResultData = null;
            // The list container stays hidden until loadAdapter finds at least one offer for the
            // checked slot.
            lltResultListView.setVisibility(View.INVISIBLE);
            if (bundle != null) {
                // Runs before addListener below, so the checks it makes here do not yet fire the
                // radio listener.
                setRadioButton();
                if (bundle.getString("searchData") != null) {
                    Gson gson = new Gson();
                    searchResultData = gson.fromJson(bundle.getString("searchData"), SearchResultData.class);
                }
                // The slot whose key is true is filled. Marking the slot as called stops
                // checkForUpdate from fetching it again; an empty filtered result clears the mark
                // so that the slot is fetched.
                if (bundle.getBoolean("isWeekEnd1")) {
                    weekEnd1CurrentPage = 0;
                    isWeekEnd1WSCalled = true;
                    weekEnd1MatchData = new ArrayList<>();
                    if (searchResultData != null && searchResultData.getExactMatch() != null) {
                        weekEnd1MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    }
                    if (weekEnd1MatchData.size() == 0)
                        isWeekEnd1WSCalled = false;
                } else if (bundle.getBoolean("isWeekEnd2")) {
                    weekEnd2CurrentPage = 0;
                    isWeekEnd2WSCalled = true;
                    weekEnd2MatchData = new ArrayList<>();
                    if (searchResultData != null && searchResultData.getExactMatch() != null) {
                        weekEnd2MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    }
                    if (weekEnd2MatchData.size() == 0)
                        isWeekEnd2WSCalled = false;
                } else if (bundle.getBoolean("isWeekEnd3")) {
                    weekEnd3CurrentPage = 0;
                    isWeekEnd3WSCalled = true;
                    weekEnd3MatchData = new ArrayList<>();
                    if (searchResultData != null && searchResultData.getExactMatch() != null) {
                        weekEnd3MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    }
                    if (weekEnd3MatchData.size() == 0)
                        isWeekEnd3WSCalled = false;
                }
            }
            // Picks the list, the no-result screen or the "not yet active" screen. With no
            // arguments the result is null, so a published promotion leads to loadNoResultScreen,
            // which also clears isOngoingOffers.
            loadDataInList(searchResultData);
            // Listeners are attached only on first creation, because the same view and widgets are
            // reused afterwards.
            addListener();
        }
        // Runs on every call, since the location or two-hour mode may have changed while away and
        // the toolbar is shared with other fragments.
        setSearchViewText();
        setNavigationBar();
        return view;
    }

    /**
     * Checks the first open slot and hides the closed ones. Slot 2 is handled only when slot 1 is
     * closed, and slot 3 only when slot 2 is closed. For example, with slot 1 open only rbWeekEnd1
     * is checked and the visibility of slots 2 and 3 is left unchanged.
     */
    private void setRadioButton() {
        if (!isWeekEnd1) {
            rbWeekEnd1.setVisibility(View.INVISIBLE);
        } else {
            rgWeekEnd.check(rbWeekEnd1.getId());
            rbWeekEnd1.setVisibility(View.VISIBLE);
            // If slot 1's deadline has already passed, remainingTimeCalculation hides it and
            // checks slot 2 instead.
            remainingTimeCalculation(weekEnd1CheckIn, rbWeekEnd1, rbWeekEnd2);
        }
        // Reached only when slot 1 is closed, so a visible slot 1 keeps the check.
        if (!isWeekEnd1)
            if (!isWeekEnd2) {
                rbWeekEnd2.setVisibility(View.INVISIBLE);
            } else if (!isWeekEnd1) {
                rgWeekEnd.check(rbWeekEnd2.getId());
                rbWeekEnd2.setVisibility(View.VISIBLE);
                remainingTimeCalculation(weekEnd2CheckIn, rbWeekEnd2, rbWeekEnd3);
            }
        // Slot 3 is checked only when both earlier slots are closed. If slot 2 is open this whole
        // block is skipped.
        if (!isWeekEnd2)
            if (!isWeekEnd3) {
                rbWeekEnd3.setVisibility(View.INVISIBLE);
            } else if (!isWeekEnd1 && !isWeekEnd2) {
                // With no next button, an expired Sunday deadline shows the no-result screen
                // instead of moving on.
                remainingTimeCalculation(weekEnd3CheckIn, rbWeekEnd3, null);
                rgWeekEnd.check(rbWeekEnd3.getId());
                rbWeekEnd3.setVisibility(View.VISIBLE);
            }
    }

    /**
     * The close icon on the right is shown only while a destination or two-hour filter is active.
     * The default prompt branch redraws the button with the search icon alone.
     */
    private void setSearchViewText() {
        btnSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_search_icon), null,
                getResources().getDrawable(R.drawable.themes_searchbar_close), null);
        // A location with an empty name counts as no destination, which is how a location reset by
        // clearAllInfo is treated.
        if (location != null && location.getName() != null && !"".equals(location.getName())) {
            String locationName = location.getName();
            btnSearch.setText(locationName);
        } else if (is2Hrs) {
            btnSearch.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getChoiceDestination().getA_moins_de_2h_d_ici());
        } else {
            btnSearch.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.home_search_icon), null, null, null);
            btnSearch.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getRechercher_parmi_les_offres());
        }
    }

    private void addListener() {
        // Infinite scroll: reaching the last row of the checked slot requests its next page, one
        // request at a time.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list is at its end when the first visible index plus the visible count
                // equals the total, and the footer row counts in that total.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isWsLoading) {
                    // checkPagination advances the page counter before the request is made. If the
                    // request is cancelled, cancelPaginationWSCall undoes that advance.
                    if (checkPagination()) {
                        // Example: slot 2 with current page 1 and total 2 is advanced to 2 by
                        // checkPagination, then 2 <= 2 passes and page 2 is requested.
                        int currentPage = 0;
                        int totalPage = 0;
                        if (rbWeekEnd1.isChecked()) {
                            currentPage = weekEnd1CurrentPage;
                            totalPage = weekEnd1TotalPage;
                            currentWeekEndWS = 1;
                        } else if (rbWeekEnd2.isChecked()) {
                            currentPage = weekEnd2CurrentPage;
                            totalPage = weekEnd2TotalPage;
                            currentWeekEndWS = 2;
                        } else if (rbWeekEnd3.isChecked()) {
                            currentPage = weekEnd3CurrentPage;
                            totalPage = weekEnd3TotalPage;
                            currentWeekEndWS = 3;
                        }
                        if (currentPage <= totalPage) {
                            // isWsLoading is false at this point because of the guard above, so
                            // this cancel hides the footer but does not undo the increment that
                            // checkPagination just made.
                            cancelPaginationWSCall();
                            isWsLoading = true;
                            // checkIn is the date of the checked slot, kept current by the radio
                            // listener.
                            String choiceSearcUrl = addResultParams(currentPage, checkIn);
                            cancelWSCall();
                            if (lltFooterProgressBar != null) {
                                lltFooterProgressBar.setVisibility(View.VISIBLE);
                            }
                            // A page above 0 makes onWSLoadedCallback append the response instead
                            // of rebuilding the list.
                            OKHttpHelper.Companion.getInstance().callCustomUrl(choiceSearcUrl, onWSLoadedCallback);
                        }
                    }
                }
            }
        });

        // Refresh resets the checked slot to page 0, so onWSLoadedCallback takes its rebuild path
        // through loadDataInList. The dummy layout shown here is hidden when that callback ends
        // the refresh.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        cancelWSCall();
                        // Any pagination in flight has its page advance undone before the counter
                        // is reset below.
                        cancelPaginationWSCall();
                        ((HomeFragmentActivity) getActivity()).showDummyLayout();
                        int page = 0;
                        if (rbWeekEnd1.isChecked()) {
                            weekEnd1CurrentPage = 0;
                            page = weekEnd1CurrentPage;
                        } else if (rbWeekEnd2.isChecked()) {
                            weekEnd2CurrentPage = 0;
                            page = weekEnd2CurrentPage;
                        } else if (rbWeekEnd3.isChecked()) {
                            weekEnd3CurrentPage = 0;
                            page = weekEnd3CurrentPage;
                        }
                        OKHttpHelper.Companion.getInstance().cancelRequests();
                        String choiceSearcUrl = addResultParams(page, checkIn);
                        OKHttpHelper.Companion.getInstance().callCustomUrl(choiceSearcUrl, onWSLoadedCallback);
                    }
                }
        );
        // Leaves for destination choice. A cached top-destinations response on the activity is
        // reused, and an empty one means the facets are fetched first.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWSCall();
                cancelPaginationWSCall();
                // Lets onCreateView reset all slots when the user comes back with a new
                // destination.
                fromChooseDestination = true;
                if (((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse().equals("")) {
                    String choiceSearcUrl = addChooseDestinationParms();
                    ((HomeFragmentActivity) getActivity()).showProgressBar();
                    OKHttpHelper.Companion.getInstance().callCustomUrl(choiceSearcUrl, onChooseDestinationCallback);
                } else {
                    callTopDestinationFragment(((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse());
                }
            }
        });
        // Switching slots changes the check-in date and adapter. The pagination of the previous
        // slot is cancelled first, and its page advance is undone through currentWeekEndWS.
        rgWeekEnd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                cancelPaginationWSCall();
                if (checkedId == R.id.rb_weekend1) {
                    checkIn = weekEnd1CheckIn;
                    // An expired deadline makes remainingTimeCalculation hide this slot and check
                    // the next one, which re-enters this listener for that slot.
                    if (weekEnd1CheckIn != null && !weekEnd1CheckIn.equals(""))
                        remainingTimeCalculation(weekEnd1CheckIn, rbWeekEnd1, rbWeekEnd2);
                    setWeek1Adapter();
                } else if (checkedId == R.id.rb_weekend2) {
                    checkIn = weekEnd2CheckIn;
                    if (weekEnd2CheckIn != null && !weekEnd2CheckIn.equals(""))
                        remainingTimeCalculation(weekEnd2CheckIn, rbWeekEnd2, rbWeekEnd3);
                    setWeek2Adapter();
                } else if (checkedId == R.id.rb_weekend3) {
                    checkIn = weekEnd3CheckIn;
                    if (weekEnd3CheckIn != null && !weekEnd3CheckIn.equals(""))
                        remainingTimeCalculation(weekEnd3CheckIn, rbWeekEnd3, null);
                    setWeek3Adapter();
                }
                // Analytics are sent only while offers are displayed, not on the empty screens.
                if (isOngoingOffers)
                    gtmTag();
            }
        });

        tvNoSearchResultInfo.setOnClickListener(onClickListener);
    }

    /**
     * Builds a facets request for cities ordered by result count, within the configured
     * geolocation distance range and limited to theme id 222, the same id loadDataInList checks in
     * the promotions.
     */
    private String addChooseDestinationParms() {
        SearchCriteria.Builder searchCriteria;
        searchCriteria = SearchCriteria.newBuilder();
        // getGeolocMinMax is read as a two-element list: index 0 is the minimum distance, index 1
        // the maximum.
        searchCriteria.limit(Prop.defaultInstance().getConfigData(getContext())
                .getGeneralConfigData().getFlashDealsLimit())
                .distanceMin(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(1))
                .withNames(true).propertiesRequested(ApiCode.Facets.CITY).orderBy(ApiCode.OrderBy.RESULTCOUNT);
        double lat;
        double lng;
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            lat = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
            lng = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
        }

        // The position sent with the request comes from LocationTracker.
        searchCriteria.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng());
        searchCriteria.propertyId(Pair.create(ApiCode.Ids.THEME.getString(), Integer.valueOf(222)));
        return OKHttpHelper.Companion.getInstance().getFacetsUrl(searchCriteria.build());
    }

    // callback for ChooseDestination OK
    Callback onChooseDestinationCallback = new Callback() {
        // The error is passed to the activity only while the fragment is still attached.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null)
                fragmentCallFailure();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // An OkHttp response body can be read only once, so it is taken into a string before
            // the UI work is posted.
            String jsonRes = response.body().string();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation runs on the UI thread, then the progress bar shown by the
                        // search click is hidden.
                        callTopDestinationFragment(jsonRes);
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                });
            }
        }
    };

    // on no-search-result info click
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Only the "see stays in this destination" text under the no-result message reacts.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_no_search_result_info)
                loadResultListScreen();
        }
    };

    /**
     * Opens the general result list for the same destination and date, using the unpaged search,
     * when the weekend deals have nothing to show.
     */
    private void loadResultListScreen() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(), onSearchResultListCallback);
    }
    // callback method for Result

    Callback onSearchResultListCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null)
                fragmentCallFailure();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The raw JSON goes to the result list fragment unparsed, under the same "searchData"
            // key this fragment reads in onCreateView.
            String responseString = response.body().string();
            Bundle bundle = new Bundle();
            bundle.putString("searchData", responseString);
            // A cleared destination keeps a location without a type.
            if (location != null && location.getType() != null) {
                bundle.putString(location.getType().getApiId(), location.getLocationId());
                bundle.putString(location.getType().getApiName(), location.getName());
            }
            // The date chosen before visiting destination choice wins over the current slot date.
            if (preCheckIn != null && !preCheckIn.equals("")) {
                bundle.putString("checkIn", preCheckIn);
            } else
                bundle.putString("checkIn", checkIn);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                });
            }
        }
    };

    /**
     * Unlike the paged search, this one orders by price and quality, always asks for page 0, and
     * sets no minimum promotion, theme id or distance bounds.
     */
    private String addResultParams() {
        List<Pair<String, Integer>> idKeyPair = new ArrayList<>();
        SearchCriteria.Builder searchCriteria;
        searchCriteria = SearchCriteria.newBuilder();
        searchCriteria.limit(Prop.defaultInstance().getConfigData(getContext())
                .getGeneralConfigData().getFlashDealsLimit())
                .orderBy(ApiCode.OrderBy.PRICEQUALITY).propertyId(idKeyPair).page(0);
        // With a location id the search filters by that location's type key and numeric id;
        // otherwise it sends the LocationTracker position.
        if (location != null && !"".equals(location.getLocationId())) {
            idKeyPair.add(Pair.create(location.getType().getApiId(), ParseUtils.INSTANCE.toInt(location.getLocationId())));
        } else {
            double lat;
            double lng;
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            } else {
                lat = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
                lng = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
            }

            searchCriteria.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng());
        }
        // With both dates empty or null, no check-in is set on the request.
        if (preCheckIn != null && !preCheckIn.equals(""))
            searchCriteria.checkIn(preCheckIn);
        else if (checkIn != null && !checkIn.equals(""))
            searchCriteria.checkIn(checkIn);
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(searchCriteria.build());
    }

    /**
     * Hands the top-destinations JSON, a position and the slot-1 date to the destination chooser.
     * The position is the device's when geolocated, otherwise the configured default for the
     * locale.
     */
    private void callTopDestinationFragment(String response) {
        Bundle bundle = new Bundle();
        bundle.putString("topDestinationData", response);
        double lat;
        double lng;
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            lat = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
            lng = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
        }
        // Coordinates travel as strings built by double-to-string concatenation, for example 48.85
        // becomes "48.85".
        bundle.putString("lat", "" + lat);
        bundle.putString("lng", "" + lng);
        bundle.putBoolean("fromWeekEndDealScreen", true);
        bundle.putString("checkIn", weekEnd1CheckIn);
        // The current date is saved before the switch, then clearAllInfo drops the destination and
        // two-hour mode for the chooser.
        preCheckIn = checkIn;
        clearAllInfo();
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT, bundle, false);
    }

    /**
     * Advances the checked slot's page counter only when more pages remain, and reports whether a
     * request should follow. Example: current 2 and total 2 returns false, so no request is made.
     */
    private boolean checkPagination() {
        boolean isCallWS = false;
        if (rbWeekEnd1.isChecked()) {
            if (weekEnd1CurrentPage < weekEnd1TotalPage) {
                weekEnd1CurrentPage++;
                isCallWS = true;
            }
        } else if (rbWeekEnd2.isChecked()) {
            if (weekEnd2CurrentPage < weekEnd2TotalPage) {
                weekEnd2CurrentPage++;
                isCallWS = true;
            }
        } else if (rbWeekEnd3.isChecked()) {
            if (weekEnd3CurrentPage < weekEnd3TotalPage) {
                weekEnd3CurrentPage++;
                isCallWS = true;
            }
        }
        return isCallWS;
    }

    /**
     * Appends a later page to the checked slot and refreshes the list. If no adapter exists yet,
     * it is built from the slot list instead.
     */
    private void notifyListView(final SearchResultData searchResultData) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or missing page adds nothing, but the adapter is still notified so that
                // the footer state is redrawn.
                if (searchResultData != null && searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() != 0) {
                    if (rbWeekEnd1.isChecked()) {
                        // The adapter shares this list object, so adding to it and calling
                        // notifyDataSetChanged below is enough to show the new rows.
                        weekEnd1MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    } else if (rbWeekEnd2.isChecked()) {
                        weekEnd2MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    } else if (rbWeekEnd3.isChecked()) {
                        weekEnd3MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    if (rbWeekEnd1.isChecked()) {
                        setWeek1Adapter();
                    } else if (rbWeekEnd2.isChecked()) {
                        setWeek2Adapter();
                    } else if (rbWeekEnd3.isChecked()) {
                        setWeek3Adapter();
                    }
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        Log.d("TAG", "onDestroyView called");
        cancelWSCall();
        ((HomeFragmentActivity) getActivity()).hideProgressBar();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            ((HomeFragmentActivity) getActivity()).hideDummyLayout();
        }
        super.onDestroyView();
    }

    /**
     * Cancels all pending requests and undoes the page advance of an interrupted pagination.
     * Example: slot 2 requesting page 3 is cancelled, the counter goes back to 2, and the next
     * scroll asks for page 3 again.
     */
    public void cancelPaginationWSCall() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
        // Only an in-flight pagination advanced a counter; without one, no counter is touched.
        if (isWsLoading) {
            if (currentWeekEndWS == 1)
                weekEnd1CurrentPage--;
            else if (currentWeekEndWS == 2)
                weekEnd2CurrentPage--;
            else if (currentWeekEndWS == 3)
                weekEnd3CurrentPage--;
        }
        if (lltFooterProgressBar != null)
            lltFooterProgressBar.setVisibility(View.GONE);
        isWsLoading = false;
    }


    // callback method for pagination
    Callback onWSLoadedCallback = new Callback() {
        // A failed page or refresh undoes the page advance and stops the refresh spinner so the
        // user can try again.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelPaginationWSCall();
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                        }
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Handles both infinite-scroll pages and swipe refreshes; the checked slot's page
            // number tells them apart.
            String responseString = response.body().string();
            if (responseString != null) {
                Gson gson = new Gson();
                final SearchResultData searchResultData = gson.fromJson(responseString.toString(), SearchResultData.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starts fetching any open slot that has not been fetched yet, for
                            // example after a refresh that followed a reset.
                            checkForUpdate();
                            int currentPage = 0;
                            if (rbWeekEnd1.isChecked()) {
                                currentPage = weekEnd1CurrentPage;
                            } else if (rbWeekEnd2.isChecked()) {
                                currentPage = weekEnd2CurrentPage;
                            } else if (rbWeekEnd3.isChecked()) {
                                currentPage = weekEnd3CurrentPage;
                            }
                            // Page 0 means a refresh, so the list is rebuilt and the promotion
                            // publication is checked again; later pages are appended.
                            if (currentPage == 0) {
                                loadDataInList(searchResultData);
                            } else {
                                notifyListView(searchResultData);
                            }
                            // Clears the loading state only when a pagination request was in
                            // flight, so a later scroll can trigger the next page.
                            if (isWsLoading) {
                                isWsLoading = false;
                                if (lltFooterProgressBar != null)
                                    lltFooterProgressBar.setVisibility(View.GONE);
                            }
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                                ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                            }

                        }
                    });
                }
            }
        }
    };

    /**
     * Shows the offers only when the activity's promotions contain id 222 with publication on.
     * Otherwise it shows the "not yet active" screen whatever the search returned.
     */
    private void loadDataInList(SearchResultData searchResultData) {
        isWeekEndDeals = false;
        if (getActivity() != null && ((HomeFragmentActivity) getActivity()).getPromotions() != null && ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists() != null) {
            ArrayList<PromotionsList> promotionsLists = ((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists();
            if (promotionsLists.size() != 0) {
                // The search stops at the first entry with id 222. Example: ids [5, 222, 222]
                // decide from the second entry alone.
                for (int i = 0; i < promotionsLists.size(); i++) {
                    if (promotionsLists.get(i).getId() == 222) {
                        if (promotionsLists.get(i).isPublication()) {
                            isWeekEndDeals = true;
                        }
                        // Setting the index to the size ends the loop after the first match.
                        i = promotionsLists.size();
                    }
                }
            }

        }
        // Published with a result that has an exact-match list loads the adapter; published with
        // no result or no list shows the no-result screen.
        if (isWeekEndDeals) {
            if (searchResultData != null) {
                if (searchResultData.getExactMatch() != null) {
                    loadAdapter(searchResultData);
                } else {
                    loadNoResultScreen();
                }
            } else
                loadNoResultScreen();

        } else {
            loadNoOngoingWeekEndScreen();
        }
    }

    /**
     * Switches to the deals layout with the grey background and bordered search bar used while
     * offers are listed.
     */
    private void loadWeekEndDealsOngoingSaleScreen() {
        lltNoWeekEndDealsView.setVisibility(View.GONE);
        lltWeekEndDealsView.setVisibility(View.VISIBLE);
        lltResultScreen.setVisibility(View.VISIBLE);
        lltNoSearchResult.setVisibility(View.GONE);
        lltMainView.setBackgroundColor(getResources().getColor(R.color.new_purpleGrey));
        btnSearch.setBackgroundResource(R.drawable.rect_with_gray_border);
    }

    /**
     * Replaces the checked slot's list with the filtered result. If nothing survives the filter,
     * that slot's button is hidden and the list container stays as it was.
     */
    private void loadAdapter(SearchResultData searchResultData) {
        loadWeekEndDealsOngoingSaleScreen();
        if (rbWeekEnd1.isChecked()) {
            // A new list object needs a new adapter, which setWeek1Adapter creates;
            // notifyDataSetChanged on the old adapter would not show it.
            weekEnd1MatchData = new ArrayList<>();
            if (searchResultData != null && searchResultData.getExactMatch() != null) {
                weekEnd1MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
            }
            if (weekEnd1MatchData.size() == 0) {
                rbWeekEnd1.setVisibility(View.INVISIBLE);
            } else {
                lltResultListView.setVisibility(View.VISIBLE);
                setWeek1Adapter();
            }
        } else if (rbWeekEnd2.isChecked()) {
            weekEnd2MatchData = new ArrayList<>();
            if (searchResultData != null && searchResultData.getExactMatch() != null) {
                weekEnd2MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
            }
            if (weekEnd2MatchData.size() == 0) {
                rbWeekEnd2.setVisibility(View.INVISIBLE);
            } else {
                lltResultListView.setVisibility(View.VISIBLE);
                setWeek2Adapter();
            }
        } else if (rbWeekEnd3.isChecked()) {
            weekEnd3MatchData = new ArrayList<>();
            if (searchResultData != null && searchResultData.getExactMatch() != null) {
                weekEnd3MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
            }
            if (weekEnd3MatchData.size() == 0) {
                rbWeekEnd3.setVisibility(View.INVISIBLE);
            } else {
                lltResultListView.setVisibility(View.VISIBLE);
                setWeek3Adapter();
            }
        }
    }

    /**
     * Builds a new adapter over slot 3's list. An empty list keeps the previous adapter and rows
     * on screen.
     */
    private void setWeek3Adapter() {
        if (getActivity() != null && weekEnd3MatchData != null && weekEnd3MatchData.size() > 0) {
            // The field is set before setFooterView because that method calls notifyDataSetChanged
            // on it.
            adapter = new WeekEndDealsAdapter(getActivity(), R.layout.result_list_child_view, weekEnd3MatchData);
            // The footer is added before setAdapter, which older ListView versions require for
            // footers added to a list that already has an adapter.
            setFooterView();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });

        }
    }

    /**
     * Same as the slot-3 version, for slot 2's list.
     */
    private void setWeek2Adapter() {
        if (getActivity() != null && weekEnd2MatchData != null && weekEnd2MatchData.size() > 0) {
            adapter = new WeekEndDealsAdapter(getActivity(), R.layout.result_list_child_view, weekEnd2MatchData);
            setFooterView();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });

        }
    }

    /**
     * Same as the slot-3 version, for slot 1's list.
     */
    private void setWeek1Adapter() {
        if (getActivity() != null && weekEnd1MatchData != null && weekEnd1MatchData.size() > 0) {
            adapter = new WeekEndDealsAdapter(getActivity(), R.layout.result_list_child_view, weekEnd1MatchData);
            setFooterView();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });

        }
    }

    // A failed list call: the activity shows the error (ChooseDestinationFragment's callbacks).
    public void fragmentCallFailure() {
        ((HomeFragmentActivity) getActivity()).fragmentCallFailure();
    }

    /**
     * Forwards an expired-token response and its caller tag to the activity.
     */
    public void fragmentCallTokenExpire(String body, String caller) {
        ((HomeFragmentActivity) getActivity()).fragmentCallTokenExpire(body, caller);
    }

    /**
     * Forwards an API error code and message to the activity.
     */
    public void showApiError(int code, String message) {
        ((HomeFragmentActivity) getActivity()).showApiError(code, message);
    }

    /**
     * Shows the search bar with a "no weekend deal here" message and a link to the general result
     * list. It also clears isOngoingOffers, so no slot is fetched again until the screen is reset.
     */
    private void loadNoResultScreen() {
        if (getActivity() != null) {
            ((HomeFragmentActivity) getActivity()).hideProgressBar();
            isOngoingOffers = false;
            lltNoWeekEndDealsView.setVisibility(View.GONE);
            lltWeekEndDealsView.setVisibility(View.VISIBLE);
            lltNoSearchResult.setVisibility(View.VISIBLE);
            lltMainView.setBackgroundResource(R.color.white);
            lltResultScreen.setVisibility(View.GONE);
            btnSearch.setBackgroundResource(R.drawable.vente_flash_search_bg);
            tvNOResultAlert.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getAucun_resultat_dans_les_weekendeals());
            tvNoSearchResultInfo.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getVoir_les_sejours_dans_cette_destination());
        }
    }

    /**
     * Shows the "you are early" screen used when the promotion is not published, and clears
     * isOngoingOffers in the same way.
     */
    private void loadNoOngoingWeekEndScreen() {
        if (getActivity() != null) {
            ((HomeFragmentActivity) getActivity()).hideProgressBar();
            isOngoingOffers = false;
            lltWeekEndDealsView.setVisibility(View.GONE);
            lltNoWeekEndDealsView.setVisibility(View.VISIBLE);
            lltMainView.setBackgroundResource(R.color.white);
            lltResultScreen.setVisibility(View.GONE);
            tvNoWeekEndDealsTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsNotActive().getVous_etes_en_avance());
            tvNoWeekEndDealsContent.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsNotActive().getEt_vous_avez_raison_car_les_weekendeals());
            tvNoWeekEndDealsInfo.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsNotActive().getStocks_limite_a_venir_pour_le_prochain_week_end_uniquement());
        }
    }

    /**
     * Hides all slots and resets counters and fetched flags, so the next checkForUpdate fetches
     * every open slot from page 0. A button reappears only when its callback finds offers.
     */
    private void weekEndVisibilty() {
        rbWeekEnd1.setVisibility(View.INVISIBLE);
        rbWeekEnd2.setVisibility(View.INVISIBLE);
        rbWeekEnd3.setVisibility(View.INVISIBLE);
        weekEnd1CurrentPage = weekEnd2CurrentPage = weekEnd3CurrentPage = 0;
        isWeekEnd1WSCalled = isWeekEnd2WSCalled = isWeekEnd3WSCalled = false;
    }

    /**
     * The location is replaced with an empty one rather than set to null, so its getters can still
     * be called. Its empty name makes setSearchViewText show the default prompt.
     */
    public void clearAllInfo() {
        is2Hrs = false;
        location = new Location(null, "", "");
    }

    /**
     * clearAllInfo resets is2Hrs, so the new value must be assigned after it.
     */
    public void setTwoHrsInfo(boolean is2Hrs) {
        clearAllInfo();
        weekEndVisibilty();
        this.is2Hrs = is2Hrs;
    }

    @Override
    public void onResume() {
        // The wake-up flag on the activity is cleared each time this screen resumes.
        super.onResume();
        Log.d("TAG", "onResume called");
        ((HomeFragmentActivity) getActivity()).setWakeUp(false);
        // Starts the fetch chain for open slots that are not yet fetched, for example after
        // onPause cancelled the chain half-way.
        if (isOngoingOffers)
            checkForUpdate();
        if (isDataSetChaged) {
            // RadioGroup reports only real changes, so clearing the check first forces
            // onCheckedChanged to run even when slot 1 was already checked.
            rgWeekEnd.clearCheck();
            rgWeekEnd.check(R.id.rb_weekend1);
            isDataSetChaged = false;
        }
        fromChooseDestination = false;
        // The analytics screen name follows the publication result of the last loadDataInList.
        if (isWeekEndDeals)
            SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())
                    .analyticsTracker(getResources().getString(R.string.ga_dealsActif));
        else
            SDKTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())
                    .analyticsTracker(getResources().getString(R.string.ga_dealsNonActif));
    }

    /**
     * Gtm tag.
     */
    private void gtmTag() {
        // Sends a results-page event to Google Tag Manager. The search criteria hold the checked
        // slot's server total, the destination name under a key chosen by its type, and the
        // check-in date when there is one.
        HashMap<String, String> searchCriteriaMap = new HashMap<>();
        int totalCount = 0;
        if (rbWeekEnd1.isChecked()) {
            totalCount = weekEnd1TotalCount;
        } else if (rbWeekEnd2.isChecked()) {
            totalCount = weekEnd2TotalCount;
        } else if (rbWeekEnd3.isChecked()) {
            totalCount = weekEnd3TotalCount;
        }
        searchCriteriaMap.put(getResources().getString(R.string.gtmTotalCount), totalCount + "");
        // Only one of these branches can match, since a location has a single type; an empty name
        // adds nothing.
        if (location != null) {
            if (location.getType() == LocationType.COUNTRY && !"".equals(location.getName())) {
                searchCriteriaMap.put(getResources().getString(R.string.gtm_countryName), location.getName());
            }
            if (location.getType() == LocationType.REGION && !"".equals(location.getName())) {
                searchCriteriaMap.put(getResources().getString(R.string.gtm_regionName), location.getName());
            }
            if (location.getType() == LocationType.CITY && !"".equals(location.getName())) {
                searchCriteriaMap.put(getResources().getString(R.string.gtm_cityName), location.getName());
            }
            if (location.getType() == LocationType.HOTEL && !"".equals(location.getName())) {
                searchCriteriaMap.put(getResources().getString(R.string.gtm_hotelName), location.getName());
            }
        }
        if (checkIn != null && !checkIn.equals("")) {
            searchCriteriaMap.put(getResources().getString(R.string.gtm_arrivalDate), checkIn);
        }
        // DataLayer.mapOf takes alternating keys and values, giving page type, locale, and the
        // nested criteria map.
        Map<String, Object> dataMap = DataLayer.mapOf(getResources().getString(R.string.gtm_pageType), getResources().getString(R.string.gtmPageTypeResults),
                getResources().getString(R.string.gtm_locale), ((HomeFragmentActivity) getActivity()).getLocale(), getResources().getString(R.string.gtm_searchCriteria), searchCriteriaMap);
        GTMTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).gtmTag(dataMap);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TAG", "onPause called");
        // Every pending request is cancelled, and onResume refetches only the slots not yet marked
        // as called. Example: with slot 1 fetched and slot 2 pending, resuming starts again at
        // slot 2.
        cancelWSCall();
    }

    /**
     * Cancels through the shared helper, which is not tied to one call.
     */
    public void cancelWSCall() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * Starts the chain at the first open slot that is not yet fetched. Later slots are reached
     * through each callback, whatever their own fetched flags are.
     */
    public void checkForUpdate() {
        if (isOngoingOffers) {
            if (!isWeekEnd1WSCalled && isWeekEnd1) {
                ((HomeFragmentActivity) getActivity()).showProgressBar();
                weekEnd1CurrentPage = 0;
                // Slot 1 is requested here directly with its own date, because callWeekEnd1 does
                // not exist as a separate step.
                OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd1CurrentPage, weekEnd1CheckIn), weekEnd1Callback);
            } else if (!isWeekEnd2WSCalled && isWeekEnd2) {
                callWeekEnd2();
            } else if (!isWeekEnd3WSCalled && isWeekEnd3) {
                callWeekEnd3();
            }
        }
    }

    Callback weekEnd1Callback = new Callback() {
        // A cancelled call, such as from onPause or a refresh, ends the chain. Any other failure
        // moves on to slot 2.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null && !call.isCanceled()) {
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                callWeekEnd2();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String responseString = response.body().string();
            // The slot is marked as fetched even if it is empty; the paging branch below clears
            // the mark again while it keeps looking.
            isWeekEnd1WSCalled = true;
            if (getActivity() != null) {
                Gson gson = new Gson();
                final SearchResultData searchResultData = gson.fromJson(responseString.toString(), SearchResultData.class);
                weekEnd1MatchData = new ArrayList<>();
                if (searchResultData.getExactMatch() != null) {
                    weekEnd1MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                }
                // Example: a total of 45 and a configured limit of "20" give 2. The limit is a
                // string, and Integer.parseInt throws if it is not numeric.
                weekEnd1TotalPage = searchResultData.getSearchDetails().getTotalCount() / Integer.parseInt(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getLimit());
                weekEnd1TotalCount = searchResultData.getSearchDetails().getTotalCount();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Slot 1 has priority, so its first non-empty page takes the list and the
                        // check before slot 2 is fetched.
                        if (weekEnd1MatchData.size() != 0) {
                            rbWeekEnd1.setVisibility(View.VISIBLE);
                            loadAdapter(searchResultData);
                            // After addListener this check fires the radio listener, which sets
                            // checkIn, the remaining time and the adapter.
                            rgWeekEnd.check(rbWeekEnd1.getId());
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            callWeekEnd2();
                        } else {
                            rbWeekEnd1.setVisibility(View.INVISIBLE);
                            // The server can return pages where every offer is under the promotion
                            // threshold, so the next page of the same slot is tried. Example: page
                            // 0 filters to nothing with total 2, so page 1 is requested.
                            if (weekEnd1CurrentPage < weekEnd1TotalPage) {
                                isWeekEnd1WSCalled = false;
                                weekEnd1CurrentPage++;
                                OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd1CurrentPage, weekEnd1CheckIn), weekEnd1Callback);
                            } else {
                                callWeekEnd2();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Requests page 0 of slot 2. The progress bar is shown only while slot 1 has no visible
     * button, meaning no list is showing yet.
     */
    private void callWeekEnd2() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rbWeekEnd1.getVisibility() == View.INVISIBLE) {
                        ((HomeFragmentActivity) getActivity()).showProgressBar();
                    }
                    weekEnd2CurrentPage = 0;
                    OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd2CurrentPage, weekEnd2CheckIn), weekEnd2Callback);
                }
            });

        }

    }

    Callback weekEnd2Callback = new Callback() {
        // Same failure rule as slot 1: a cancelled call ends the chain, and any other failure
        // moves on to slot 3.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null && !call.isCanceled()) {
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                callWeekEnd3();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String responseString = response.body().string();
            isWeekEnd2WSCalled = true;
            if (getActivity() != null) {
                Gson gson = new Gson();
                final SearchResultData searchResultData = gson.fromJson(responseString.toString(), SearchResultData.class);
                weekEnd2MatchData = new ArrayList<>();
                if (searchResultData.getExactMatch() != null) {
                    weekEnd2MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                }
                // Same page arithmetic as slot 1, for example 45 / 20 gives 2.
                weekEnd2TotalPage = searchResultData.getSearchDetails().getTotalCount() / Integer.parseInt(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getLimit());
                weekEnd2TotalCount = searchResultData.getSearchDetails().getTotalCount();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weekEnd2MatchData.size() != 0) {
                            rbWeekEnd2.setVisibility(View.VISIBLE);
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            // Slot 2 takes the list only when slot 1 is hidden; otherwise its
                            // button just becomes available.
                            if (rbWeekEnd1.getVisibility() == View.INVISIBLE) {
                                rgWeekEnd.check(rbWeekEnd2.getId());
                                loadAdapter(searchResultData);
                            }
                            callWeekEnd3();
                        } else {
                            // An empty filtered page with more pages left asks for the next page
                            // of slot 2 before giving up on it.
                            if (weekEnd2CurrentPage < weekEnd2TotalPage) {
                                weekEnd2CurrentPage++;
                                isWeekEnd2WSCalled = false;
                                OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd2CurrentPage, weekEnd2CheckIn), weekEnd2Callback);
                            } else {
                                callWeekEnd3();
                            }
                            // Slot 2's button stays hidden while its pages are searched; a later
                            // non-empty page shows it again.
                            rbWeekEnd2.setVisibility(View.INVISIBLE);
                        }
                    }
                });

            }

        }
    };

    /**
     * Requests page 0 of slot 3. The progress bar is shown only when neither earlier slot has a
     * visible button.
     */
    private void callWeekEnd3() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rbWeekEnd1.getVisibility() == View.INVISIBLE && rbWeekEnd2.getVisibility() == View.INVISIBLE) {
                        ((HomeFragmentActivity) getActivity()).showProgressBar();
                    }
                    weekEnd3CurrentPage = 0;
                    OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd3CurrentPage, weekEnd3CheckIn), weekEnd3Callback);
                }
            });

        }

    }

    Callback weekEnd3Callback = new Callback() {
        // Slot 3 ends the chain, so a real failure clears every progress indicator instead of
        // moving on.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null && !call.isCanceled())
                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String responseString = response.body().string();
            isWeekEnd3WSCalled = true;
            if (responseString != null) {
                Gson gson = new Gson();
                final SearchResultData searchResultData = gson.fromJson(responseString.toString(), SearchResultData.class);
                weekEnd3MatchData = new ArrayList<>();
                // Here the totals are computed before filtering; the arithmetic matches the other
                // slots.
                weekEnd3TotalPage = searchResultData.getSearchDetails().getTotalCount() / Integer.parseInt(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getLimit());
                weekEnd3TotalCount = searchResultData.getSearchDetails().getTotalCount();
                if (searchResultData.getExactMatch() != null) {
                    weekEnd3MatchData.addAll(getOffersWithMinPromo(searchResultData.getExactMatch()));
                }
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (weekEnd3MatchData.size() != 0) {
                                rbWeekEnd3.setVisibility(View.VISIBLE);
                                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                // Slot 3 takes the list only when both earlier slots are hidden.
                                if (rbWeekEnd1.getVisibility() == View.INVISIBLE && rbWeekEnd2.getVisibility() == View.INVISIBLE) {
                                    rgWeekEnd.check(rbWeekEnd3.getId());
                                    loadAdapter(searchResultData);
                                }
                                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                            } else {
                                rbWeekEnd3.setVisibility(View.INVISIBLE);
                                // With every button hidden the no-result screen appears. A later
                                // page of slot 3 with offers still checks it, and loadAdapter
                                // switches back to the deals layout.
                                if (rbWeekEnd1.getVisibility() == View.INVISIBLE && rbWeekEnd2.getVisibility() == View.INVISIBLE && rbWeekEnd3.getVisibility() == View.INVISIBLE) {
                                    loadNoResultScreen();
                                }
                                // Like the other slots, empty filtered pages lead to the next page
                                // until the total is reached.
                                if (weekEnd3CurrentPage < weekEnd3TotalPage) {
                                    isWeekEnd3WSCalled = false;
                                    weekEnd3CurrentPage++;
                                    OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(weekEnd3CurrentPage, weekEnd3CheckIn), weekEnd3Callback);
                                } else {
                                    ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                                }
                            }

                        }
                    });
            } else {
                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();

            }
        }
    };

    /**
     * The date used by paging, refresh and analytics for the checked slot.
     */
    public String getCheckIn() {
        return checkIn;
    }

    /**
     * Overrides that date; the next radio change replaces it with the slot's own date.
     */
    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Sets the open slots, their dates and labels from today. On a weekday slots 1 to 3 are the
     * coming Friday, Saturday and Sunday. On Saturday only slots 2 and 3 (today and tomorrow) can
     * be open, and on Sunday only slot 3 (today). A same-day slot stays open only before 18:00.
     */
    private void setWeekEndDateText() {
        Calendar cal = Calendar.getInstance();
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String develoryDateHours = "";
        // Sunday: only today can still be offered, and only before the 18:00 cut-off.
        if (dayOfWeek == Calendar.SUNDAY) {
            isWeekEnd1 = false;
            rbWeekEnd1.setVisibility(View.INVISIBLE);
            rbWeekEnd2.setVisibility(View.INVISIBLE);
            isWeekEnd2 = false;
            isWeekEnd3 = checkWeekEndTime(cal.getTime());
            // The first two flags were just set false, so this depends on slot 3 alone.
            if (!isWeekEnd1 && !isWeekEnd2 && !isWeekEnd3) {
                isOngoingOffers = false;
                loadNoResultScreen();
            } else {
                weekEnd3CheckIn = sdf.format(cal.getTime());
                develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getDimanche();
                // The dynamic strings use "%@" placeholders, which become Java's "%s". They are
                // filled with the day of the month and the month plus one, because Calendar.MONTH
                // is 0-based. Example: day 14 with MONTH index 2 gives "14" and "3".
                develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
                develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
                rbWeekEnd3.setText(develoryDateHours);
            }
        } else if (dayOfWeek == Calendar.SATURDAY) {
            isWeekEnd1 = false;
            rbWeekEnd1.setVisibility(View.INVISIBLE);
            if (checkWeekEndTime(cal.getTime())) {
                isWeekEnd2 = true;
            } else {
                isWeekEnd2 = false;
                rbWeekEnd2.setVisibility(View.INVISIBLE);
            }
            isWeekEnd3 = true;
            weekEnd2CheckIn = sdf.format(cal.getTime());
            develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getSamedi();
            develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
            develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
            rbWeekEnd2.setText(develoryDateHours);
            // Moves the calendar to Sunday for slot 3's date and label.
            cal.add(Calendar.DATE, 1);
            weekEnd3CheckIn = sdf.format(cal.getTime());
            develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getDimanche();
            develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
            develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
            rbWeekEnd3.setText(develoryDateHours);
            // The date that starts out selected is today's while it is still open, otherwise
            // tomorrow's.
            if (isWeekEnd2)
                checkIn = weekEnd2CheckIn;
            else
                checkIn = weekEnd3CheckIn;
        } else {
            // Weekday: Calendar numbers run from SUNDAY=1 to SATURDAY=7, so FRIDAY minus today
            // gives the days to Friday. Example: Wednesday (4) gives diff 2, and Friday itself
            // gives 0.
            int diff = 0;
            if (dayOfWeek != Calendar.SUNDAY && dayOfWeek < Calendar.FRIDAY) {
                diff = Calendar.FRIDAY - dayOfWeek;
            }
            boolean isAdded = false;
            if (diff > 0) {
                cal.add(Calendar.DATE, diff);
                isAdded = true;
            }
            // Only when today is Friday does the 18:00 cut-off decide slot 1; a future Friday is
            // always open.
            if (!isAdded) {
                isWeekEnd1 = checkWeekEndTime(cal.getTime());
            } else {
                isWeekEnd1 = true;
            }
            isWeekEnd2 = true;
            isWeekEnd3 = true;
            develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getVendredi();
            develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
            weekEnd1CheckIn = sdf.format(cal.getTime());
            develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
            rbWeekEnd1.setText(develoryDateHours);
            // Each add of one day moves from Friday to Saturday, then Saturday to Sunday, for the
            // next two slots.
            cal.add(Calendar.DATE, 1);
            weekEnd2CheckIn = sdf.format(cal.getTime());
            develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getSamedi();
            develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
            develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
            rbWeekEnd2.setText(develoryDateHours);
            cal.add(Calendar.DATE, 1);
            weekEnd3CheckIn = sdf.format(cal.getTime());
            develoryDateHours = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getDimanche();
            develoryDateHours = develoryDateHours.replaceAll("%@", "%s");
            develoryDateHours = String.format(develoryDateHours, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1);
            rbWeekEnd3.setText(develoryDateHours);
            // Starts on Friday's date unless Friday has passed its cut-off, then Saturday's.
            if (isWeekEnd1)
                checkIn = weekEnd1CheckIn;
            else
                checkIn = weekEnd2CheckIn;
        }
    }

    /**
     * Sets up the activity's shared toolbar for this screen. The right-hand text and title views
     * are fetched from the activity each time, and the click listener left by another screen is
     * cleared.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.WEEKENDDEALS);
        tvMin = ((HomeFragmentActivity) getActivity()).getTvRightSideText();
        tvMin.setVisibility(View.VISIBLE);
        tvMin.setOnClickListener(null);
        tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        // Runs after loadDataInList on first creation, so the publication flag used for the header
        // texts is already known.
        setHeaderText();
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    /**
     * Chooses the title and rate caption from the active or inactive word set depending on
     * publication. Missing words leave empty strings instead of null.
     */
    private void setHeaderText() {
        String title = "";
        // The minimum promotion constant followed by the percentage suffix resource, shown on the
        // first line of the right-hand text.
        String taux = Constants.PROMOTION_MIN + getResources().getString(R.string.weekend_percentage);
        String taux_description = "";
        if (isWeekEndDeals) {
            if (!TextUtils.isEmpty(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getTaux_promo()))
                taux_description = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getTaux_promo();

            if (!TextUtils.isEmpty(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getTitle()))
                title = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getTitle();
        } else {
            if (!TextUtils.isEmpty(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsNotActive().getTaux_promo()))
                taux_description = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsNotActive().getTaux_promo();

            if (!TextUtils.isEmpty(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsNotActive().getTitle()))
                title = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsNotActive().getTitle();
        }
        tvTitle.setText(title);
        // Two upper-case lines: the rate, then its description.
        tvMin.setText(taux.toUpperCase() + "\n" + taux_description.toUpperCase());
    }

    /**
     * Binds every layout widget. This must run before any other method touches them, which
     * onCreateView guarantees by calling it first.
     */
    private void objectInitialization() {
        tvNoWeekEndDealsTitle = (TextView) view.findViewById(R.id.tv_no_week_end_deals_title);
        tvNoWeekEndDealsContent = (TextView) view.findViewById(R.id.tv_content);
        tvNoWeekEndDealsInfo = (TextView) view.findViewById(R.id.tv_info_meg);
        lltNoWeekEndDealsView = (LinearLayout) view.findViewById(R.id.llt_no_week_end_deals);
        lltNoSearchResult = (LinearLayout) view.findViewById(R.id.llt_no_result_screen);
        tvNOResultAlert = (TextView) view.findViewById(R.id.tv_alert);
        tvNoSearchResultInfo = (TextView) view.findViewById(R.id.tv_no_search_result_info);
        btnSearch = (Button) view.findViewById(R.id.btn_search_bar);
        lltWeekEndDealsView = (LinearLayout) view.findViewById(R.id.llt_week_end_deals);
        lltMainView = (LinearLayout) view.findViewById(R.id.llt_main_view);
        listView = (ListView) view.findViewById(R.id.lv_week_end_deal);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        rbWeekEnd1 = (RadioButton) view.findViewById(R.id.rb_weekend1);
        rbWeekEnd2 = (RadioButton) view.findViewById(R.id.rb_weekend2);
        rbWeekEnd3 = (RadioButton) view.findViewById(R.id.rb_weekend3);
        rgWeekEnd = (RadioGroup) view.findViewById(R.id.rg_week_end);
        tvRemainingTimeMeg = (TextView) view.findViewById(R.id.tv_remaining_time_meg);
        tvRemainingTimeVal = (TextView) view.findViewById(R.id.tv_remaining_time);
        lltResultScreen = (LinearLayout) view.findViewById(R.id.llt_result);
        lltResultListView = (LinearLayout) view.findViewById(R.id.llt_result_list_view);

    }

    /**
     * Adds the help footer with the customer-care number, hours and the pagination spinner once
     * per list. It also creates lltFooterProgressBar, which pagination uses.
     */
    private void setFooterView() {
        if (listView.getFooterViewsCount() == 0) {
            View layout = LayoutInflater.from((HomeFragmentActivity) getActivity()).inflate(R.layout.need_help_layout, null);
            lltFooterProgressBar = (LinearLayout) layout.findViewById(R.id.llt_loading_view);
            TextView tvNeedHelp = (TextView) layout.findViewById(R.id.tv_need_help);
            TextView tvMeg = (TextView) layout.findViewById(R.id.tv_meg);
            TextView tvNumber = (TextView) layout.findViewById(R.id.tv_number);
            TextView tvTaxe = (TextView) layout.findViewById(R.id.tv_taxe);
            TextView tvTiming = (TextView) layout.findViewById(R.id.tv_timing);
            LinearLayout lltMain = (LinearLayout) layout.findViewById(R.id.llt_main_view);
            // The spinner inside the footer starts hidden and is shown only while a page loads.
            lltFooterProgressBar.setVisibility(View.GONE);
            tvNeedHelp.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getBesoin_d_aide());
            tvMeg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                    (HomeFragmentActivity) getActivity()).getDealsActive().getAppelez_un_conseiller_Gardaza_au());
            final String phNo = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getCustomerCarePhone();
            tvNumber.setText(phNo);
            // A call cost of 0 selects the free-call wording, and any other value the charged one.
            if (Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getCustomerCarePhoneCost() == 0) {
                tvTaxe.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getTaxe0());
            } else {
                tvTaxe.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getTaxe1());
            }
            tvTiming.setText(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getCustomerCareOpeningHours());
            lltMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCallPopup(phNo);
                }
            });
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(layout);
                // Notifies the adapter that was just assigned, so callers must set the field
                // before calling this method.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the paged search for one slot: ordered by distance, for one check-in date, with the
     * minimum promotion and page number. Theme id 222 is always added to the property list, after
     * any location entry.
     */
    private String addResultParams(int currentPage, String checkInDate) {
        List<Pair<String, Integer>> idKeyPair = new ArrayList<>();
        SearchCriteria.Builder searchCriteria;
        searchCriteria = SearchCriteria.newBuilder();
        searchCriteria.limit(Prop.defaultInstance().getConfigData(getContext())
                .getGeneralConfigData().getFlashDealsLimit())
                .propertyId(idKeyPair).orderBy(ApiCode.OrderBy.DISTANCE).checkIn(checkInDate).minPromo(Constants.PROMOTION_MIN).page(currentPage);
        // Two-hour mode limits results to the configured minimum and maximum distance, from
        // indexes 0 and 1.
        if (is2Hrs) {
            searchCriteria.distanceMin(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                    .distanceMax(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));
        }

        // A typed location with an id filters by its type key and numeric id; otherwise the
        // LocationTracker position is sent.
        if (location != null && location.getType() != null && !"".equals(location.getLocationId())) {
            idKeyPair.add(Pair.create(location.getType().getApiId(), ParseUtils.INSTANCE.toInt(location.getLocationId())));
        } else {
            double lat;
            double lng;
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            } else {
                lat = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
                lng = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
            }
            searchCriteria.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng());
        }
        // With a destination the list holds [location pair, theme pair]; without one it holds only
        // the theme pair.
        idKeyPair.add(Pair.create(ApiCode.Ids.THEME.getString(), Integer.valueOf(222)));
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(searchCriteria.build());
    }

    /**
     * Asks for confirmation, then opens the dialer with the number filled in. ACTION_DIAL does not
     * place the call itself.
     */
    private void showCallPopup(final String phNo) {
        AlertDialog.Builder alert = new AlertDialog.Builder((HomeFragmentActivity) getActivity());
        String msg = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                (HomeFragmentActivity) getActivity()).getConfirmation().getAppeler_un_conseiller_gardaza();
        // Removes the space before the exclamation mark in the localized prompt.
        msg = msg.replace(" !", "!");
        alert.setMessage(msg + "\n" + phNo);
        final String call = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                (HomeFragmentActivity) getActivity()).getConfirmation().getAppeler();
        String cancel = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                (HomeFragmentActivity) getActivity()).getConfirmation().getAnnuler();
        alert.setPositiveButton(call, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phNo));
                startActivity(callIntent);
            }
        });
        alert.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alert.show();
        // The message TextView exists only after show(), which is why it is looked up and centred
        // afterwards.
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Keeps only matches whose first weekend has a price with a rounded promotion of at least 20
     * percent. Matches without weekends or without a price are dropped, and null input gives an
     * empty list. The threshold is Constants.PROMOTION_MIN, the minPromo sent in addResultParams.
     */
    private ArrayList<MatchData> getOffersWithMinPromo(ArrayList<MatchData> exactMatch) {
        ArrayList<MatchData> match = new ArrayList<>();
        if (exactMatch != null) {
            MatchData matchData;
            // The threshold is parsed once, and a non-numeric constant would throw
            // NumberFormatException here.
            int minPromo = Integer.parseInt(Constants.PROMOTION_MIN);
            for (int i = 0; i < exactMatch.size(); i++) {
                matchData = exactMatch.get(i);
                if (matchData.getWeekend() != null && matchData.getWeekend().size() != 0 && matchData.getWeekend().get(0).getPrice() != null) {
                    // The test is inclusive: a rounded promotion equal to the threshold is kept,
                    // and one below it is dropped.
                    if (minPromo <= matchData.getWeekend().get(0).getPrice().getPromoPercentageRounded()) {
                        match.add(matchData);
                    }
                }
            }
        }
        return match;
    }

    /**
     * Returns true while the given moment is before 18:00 on its own local day. Example: 17:59:59
     * gives true and 18:00:00 gives false. A ParseException leaves the result false.
     */
    private boolean checkWeekEndTime(Date date) {
        boolean isWeekEndTime = false;
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting to a date and parsing it back drops the time, giving local midnight of
            // the same day, to which 18 hours are added.
            Date d = f.parse(f.format(date));
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.HOUR, 18);
            // Both sides go through a seconds-precision format, so milliseconds do not affect the
            // comparison.
            Date currentFormatDate = sdfUtc.parse(sdfUtc.format(date));
            Date checkDate = sdfUtc.parse(sdfUtc.format(cal.getTime()));
            if (currentFormatDate.before(checkDate)) {
                isWeekEndTime = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isWeekEndTime;
    }

    /**
     * Loads a result prepared elsewhere into this screen. Slot 1 is marked as fetched, dates and
     * open slots are recomputed, and a non-empty result is shown in the first open slot.
     */
    public void setWeekEndDealsScreen(SearchResultData searchResultData) {
        loadWeekEndDealsOngoingSaleScreen();
        lltResultListView.setVisibility(View.INVISIBLE);
        weekEnd1CurrentPage = 0;
        Gson gson = new Gson();
        isOngoingOffers = true;
        fromChooseDestination = false;
        isWeekEnd1WSCalled = true;
        setWeekEndDateText();
        // A result with no matches or a zero total changes nothing beyond the reset above; the
        // deals layout stays shown with its list hidden.
        if (searchResultData != null && searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() != 0 &&
                searchResultData.getSearchDetails().getTotalCount() != 0) {
            isOngoingOffers = true;
            setRadioButton();
            // Makes onResume re-check slot 1 so that the radio listener updates the date and
            // adapter.
            isDataSetChaged = true;
            loadAdapter(searchResultData);
        }
    }

    /**
     * Shows the time left until 18:00 on the slot's check-in date. If that time has passed, the
     * slot is hidden and the next one is checked, or the no-result screen is shown for the last
     * slot.
     */
    private void remainingTimeCalculation(String checkIn, RadioButton rb, RadioButton nxtRb) {
        long days, hours, mins, sec;
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date date = f.parse(checkIn);
            Calendar cal = Calendar.getInstance();
            Date currentDate = cal.getTime();
            cal.setTime(date);
            cal.add(Calendar.HOUR, 18);
            Date weekEndDate = cal.getTime();
            currentDate = sdfUtc.parse(sdfUtc.format(currentDate));
            weekEndDate = sdfUtc.parse(sdfUtc.format(weekEndDate));
            if (currentDate.before(weekEndDate)) {
                // The millisecond gap is split into whole days and leftover hours. Example: 1 day,
                // 5 h and 30 min gives days 1 and hours 5, with minutes and seconds only used for
                // the under-an-hour case.
                long diff = weekEndDate.getTime() - currentDate.getTime();//get milliseconds diff
                sec = diff / 1000 % 60;
                mins = diff / (60 * 1000) % 60;
                hours = diff / (60 * 60 * 1000) % 24;
                days = (diff / (24 * 60 * 60 * 1000));
                String remainingTime = "";
                // Under an hour but with minutes left, the text says one hour; if only seconds
                // remain, it stays empty.
                if (days == 0 && hours == 0 && mins != 0) {
                    remainingTime = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                            (HomeFragmentActivity) getActivity()).getDealsActive().getPlus_que_h();
                    remainingTime = remainingTime.replace("%@", "1");
                } else if (days == 0 && hours != 0) {
                    remainingTime = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                            (HomeFragmentActivity) getActivity()).getDealsActive().getPlus_que_h();
                    remainingTime = remainingTime.replace("%@", hours + "");
                } else if (days != 0) {
                    remainingTime = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                            (HomeFragmentActivity) getActivity()).getDealsActive().getPlus_que_j_and_h();
                    // Both "%@" placeholders become "%s" and are filled in order with days, then
                    // hours.
                    remainingTime = remainingTime.replace("%@", "%s");
                    remainingTime = String.format(remainingTime, days + "", hours + "");
                }
                tvRemainingTimeMeg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        (HomeFragmentActivity) getActivity()).getDealsActive().getPour_ce_week_end_uniquement());
                tvRemainingTimeVal.setText(remainingTime);
            } else {
                // The last slot has no successor, so an expired Sunday deadline empties the
                // screen.
                if (nxtRb == null) {
                    loadNoResultScreen();
                } else {
                    rb.setVisibility(View.INVISIBLE);
                    // Checking the next slot fires the radio listener once it is attached, which
                    // checks that slot's deadline in turn.
                    rgWeekEnd.check(nxtRb.getId());
                }
            }
        } catch (ParseException e) {
            // An unparseable check-in date leaves the texts and buttons as they were.
            e.printStackTrace();
        }
    }

    /**
     * Tells whether the user left through the search button and has not yet resumed here.
     */
    public boolean isFromChooseDestination() {
        return fromChooseDestination;
    }

    /**
     * Lets the caller mark or clear the return from destination choice, which onCreateView and
     * onResume react to.
     */
    public void setFromChooseDestination(boolean fromChooseDestination) {
        this.fromChooseDestination = fromChooseDestination;
    }

    /**
     * When the global flag disables animations, a zero-duration empty animation makes the
     * transition instant.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (Prop.isDisableFragmentAnimations) {
            Animation nextAnimation = new Animation() {
            };
            nextAnimation.setDuration(0);
            return nextAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * The current destination; clearAllInfo replaces it with an empty location rather than null.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * A new destination hides every slot and resets counters and fetched flags, so the next
     * checkForUpdate fetches all slots for it.
     */
    public void setLocation(Location location) {
        this.location = location;
        weekEndVisibilty();
    }
}
