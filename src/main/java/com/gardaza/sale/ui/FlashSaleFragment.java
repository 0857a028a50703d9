/*
 * Shows flash-sale offers for the next four weekends, starting from the coming Saturday, as a list
 * with one radio button per weekend. checkForUpdate starts a chain of requests: weekend1Callback
 * to weekend4Callback each parse a page and keep only offers at or above the minimum promo. When a
 * page yields none, the callback asks for the next page, and when pages run out it moves on to the
 * next weekend. A radio button left INVISIBLE records a weekend without offers, and the earliest
 * visible weekend is checked and shown. Scrolling to the end appends further pages and
 * pull-to-refresh reloads page 0, both through onWSLoadedCallback. The search button hands off to
 * a destination chooser, and setLocation and setVenteFlashScreen bring a destination back in.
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
import com.gardaza.sale.adapter.VenteFlashAdapter;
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

/**
 * The fragment keeps its inflated view in a field, so the widgets and per-weekend state below
 * survive when onCreateView runs again after a back navigation.
 */
public class FlashSaleFragment extends Fragment {
    /**
     * Cached root view: onCreateView detaches it from its previous parent and reuses it instead of
     * inflating a new one.
     */
    private View view;
    /**
     * One button per Saturday, in order. INVISIBLE means no qualifying offers were found for that
     * weekend (or none loaded yet). The weekend callbacks and callWeekEnd2 to callWeekEnd4 read
     * these visibilities to decide which weekend to show and whether to show a progress bar.
     */
    private RadioButton rbWeekEnd1, rbWeekEnd2, rbWeekEnd3, rbWeekEnd4;
    private TextView tvMin, tvNOResultAlert, tvNoVenteFlashContent, tvNoSearchResultInfo,
            tvNoVenteFlashInfo, tvNoVenteFlashTitle, tvHeaderTitle;
    /**
     * Set by loadDataInList from the activity's promotions list. It picks the analytics label in
     * onResume and the promo label set in setHeaderText.
     */
    private boolean isVenteFlash = false;
    private LinearLayout lltVenteFlashView, lltMainView, lltFooterProgressBar, lltListView,
            lltResultScreen, lltNoVenteFlashView, lltNoSearchResult;
    private Button btnSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RadioGroup rgWeekEnd;
    private ListView listView;
    private VenteFlashAdapter adapter;
    /**
     * yyyy-MM-dd date of the selected weekend's Saturday. The radio listener, loadAdapter and
     * setVenteFlashScreen write it; scroll and refresh requests and gtmTag read it.
     */
    private String checkIn = "";
    /**
     * Copy of checkIn taken in callTopDestinationFragment before the destination is cleared. When
     * non-empty it wins over checkIn in onSearchResultListCallback and in the no-argument
     * addResultParams.
     */
    private String preCheckIn = "";
    /**
     * Paging per weekend. TotalPage comes from getTotalPage, CurrentPage is the 0-based page last
     * requested, and TotalCount is the server's result count, reported by gtmTag for the checked
     * weekend.
     */
    private int weekEnd1TotalPage, weekEnd2TotalPage, weekEnd3TotalPage, weekEnd4TotalPage,
            weekEnd1CurrentPage, weekEnd2CurrentPage, weekEnd3CurrentPage, weekEnd4CurrentPage,
            weekEnd1TotalCount, weekEnd2TotalCount, weekEnd3TotalCount, weekEnd4TotalCount;
    /**
     * Chosen destination, or null. clearAllInfo replaces it with a Location that has a null type
     * and empty id and name, and the request builders then fall back to coordinates.
     */
    private Location location;
    /**
     * True while a scroll page request is pending. It stops the scroll listener from starting
     * another one, and tells cancelPaginationWSCall to roll the page counter back.
     */
    private boolean isWsLoading = false;
    /**
     * True while a weekend chain request is pending, so a page response does not start it again.
     */
    private volatile boolean isWeekEndChainLoading = false;

    /**
     * Receives the city facets requested by the search button, then opens the destination chooser
     * with the raw JSON on the UI thread.
     */
    Callback onChooseDestinationCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null)
                fragmentCallFailure();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read here on the OkHttp thread, and only the resulting string crosses to
            // the UI thread.
            String jsonRes = response.body().string();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callTopDestinationFragment(jsonRes);
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                });
            }
        }
    };

    /**
     * First link of the weekend chain. Weekend 1 is the earliest, so when it has offers it is
     * checked and displayed unconditionally. Either way the chain then continues to weekend 2.
     */
    Callback weekend1Callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // On failure the chain still advances to weekend 2, unless the call was canceled, as
            // cancelRequests in onDestroyView does.
            e.printStackTrace();
            isWeekEndChainLoading = false;
            if (getActivity() != null && !call.isCanceled()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        callWeekEnd2();
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonRes = response.body().string();
            isWeekEnd1WSCalled = true;
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final SearchResultData data = gson.fromJson(jsonRes, SearchResultData.class);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page count and total are stored before filtering, so the next-page
                        // decision below uses this response's figures.
                        weekEnd1TotalPage = getTotalPage(data);
                        weekEnd1TotalCount = data.getSearchDetails().getTotalCount();
                        weekEnd1MatchData = new ArrayList<>();
                        // A page can hold exact matches of which none reach the promo minimum.
                        // After filtering, that page counts as empty.
                        if (data.getExactMatch() != null)
                            weekEnd1MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));

                        if (weekEnd1MatchData.size() != 0) {
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            rbWeekEnd1.setVisibility(View.VISIBLE);
                            // Checking the button first fires the radio group listener, which sets
                            // checkIn to the first Saturday. It also makes loadAdapter take its
                            // weekend 1 branch.
                            rgWeekEnd.check(rbWeekEnd1.getId());
                            loadAdapter(data);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callWeekEnd2();
                                }
                            });
                        } else {
                            rbWeekEnd1.setVisibility(View.INVISIBLE);
                            // Empty page with pages left: ask for the next page with this same
                            // callback. With a total of 2, pages 0, 1 and 2 are tried before the
                            // chain moves to weekend 2.
                            if (weekEnd1CurrentPage < weekEnd1TotalPage) {
                                // The weekend counts as not fetched while the follow-up page is
                                // pending.
                                isWeekEnd1WSCalled = false;
                                weekEnd1CurrentPage++;
                                OKHttpHelper.Companion.getInstance()
                                        .callCustomUrl(addResultParams(weekEnd1CurrentPage,
                                                getChekIn(1)),
                                                weekend1Callback);
                            } else getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callWeekEnd2();
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    /**
     * Works like weekend 1, but weekend 2 is selected and displayed only when weekend 1 has no
     * offers (its button is INVISIBLE). This way the earliest weekend with offers is the one
     * shown. Here the parsing runs on the OkHttp thread; the page count and list are set on the
     * UI thread.
     */
    Callback weekend2Callback = new Callback() {
        // Same failure handling as weekend 1, but the chain continues with weekend 3.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            isWeekEndChainLoading = false;
            if (getActivity() != null && !call.isCanceled()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        callWeekEnd3();
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonRes = response.body().string();
            // Marked as fetched before parsing, for the same reason as weekend 1.
            isWeekEnd2WSCalled = true;
            if (jsonRes != null) {
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final SearchResultData data = gson.fromJson(jsonRes, SearchResultData.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weekEnd2TotalPage = getTotalPage(data);
                            weekEnd2TotalCount = data.getSearchDetails().getTotalCount();
                            weekEnd2MatchData = new ArrayList<>();
                            if (data.getExactMatch() != null)
                                weekEnd2MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
                            if (weekEnd2MatchData.size() != 0) {
                                rbWeekEnd2.setVisibility(View.VISIBLE);
                                // check() here fires the radio listener, which sets checkIn to the
                                // second Saturday before loadAdapter fills the list.
                                if (rbWeekEnd1.getVisibility() == View.INVISIBLE) {
                                    rgWeekEnd.check(rbWeekEnd2.getId());
                                    loadAdapter(data);
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callWeekEnd3();
                                    }
                                });
                                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                            } else {
                                rbWeekEnd2.setVisibility(View.INVISIBLE);
                                // With no qualifying offer on this page, the next page is
                                // requested; once none remain, the chain continues to weekend 3.
                                if (weekEnd2CurrentPage < weekEnd2TotalPage) {
                                    isWeekEnd2WSCalled = false;
                                    weekEnd2CurrentPage++;
                                    OKHttpHelper.Companion.getInstance()
                                            .callCustomUrl(addResultParams(weekEnd2CurrentPage,
                                                    getChekIn(2)),
                                                    weekend2Callback);
                                } else
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callWeekEnd3();
                                        }
                                    });
                            }
                        }
                    });
                }
            } else {
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
            }
        }
    };

    /**
     * Third link of the chain. It is displayed only when both earlier weekend buttons are
     * INVISIBLE, and the progress bar is hidden only in that case.
     */
    Callback weekend3Callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            isWeekEndChainLoading = false;
            // A canceled call stops the chain here; any other failure continues with weekend 4.
            if (getActivity() != null && !call.isCanceled()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        callWeekEnd4();
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonRes = response.body().string();
            isWeekEnd3WSCalled = true;
            if (jsonRes != null) {
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final SearchResultData data = gson.fromJson(jsonRes.toString(),
                        SearchResultData.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weekEnd3TotalPage = getTotalPage(data);
                            weekEnd3TotalCount = data.getSearchDetails().getTotalCount();
                            weekEnd3MatchData = new ArrayList<>();
                            if (data.getExactMatch() != null)
                                weekEnd3MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
                            if (weekEnd3MatchData.size() != 0) {
                                rbWeekEnd3.setVisibility(View.VISIBLE);
                                // Both earlier weekends lack offers, so weekend 3 is the earliest
                                // with offers and becomes the selection.
                                if (rbWeekEnd1.getVisibility() == View.INVISIBLE &&
                                        rbWeekEnd2.getVisibility() == View.INVISIBLE) {
                                    rgWeekEnd.check(rbWeekEnd3.getId());
                                    loadAdapter(data);
                                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                                }
                                if (getActivity() != null)
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callWeekEnd4();
                                        }
                                    });
                            } else {
                                rbWeekEnd3.setVisibility(View.INVISIBLE);
                                // Pages forward the same way as weekends 1 and 2; after the last
                                // page the chain continues to weekend 4.
                                if (weekEnd3CurrentPage < weekEnd3TotalPage) {
                                    isWeekEnd3WSCalled = false;
                                    weekEnd3CurrentPage++;
                                    OKHttpHelper.Companion.getInstance()
                                            .callCustomUrl(addResultParams(weekEnd3CurrentPage,
                                                    getChekIn(3)),
                                                    weekend3Callback);
                                } else
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callWeekEnd4();
                                        }
                                    });
                            }
                        }
                    });
                }
            } else {
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
            }
        }
    };

    /**
     * Last link of the chain. It clears isWeekEndChainLoading when it finishes, and it is the only
     * callback that can switch to the no-result screen.
     */
    Callback weekend4Callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            isWeekEndChainLoading = false;
            // Unlike the earlier weekends, a failure here starts no further request; it only hides
            // every progress bar.
            if (getActivity() != null && !call.isCanceled()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonRes = response.body().string();
            isWeekEnd4WSCalled = true;
            if (jsonRes != null) {
                final com.google.gson.Gson gson = new com.google.gson.Gson();
                final SearchResultData data = gson.fromJson(jsonRes.toString(),
                        SearchResultData.class);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            weekEnd4TotalPage = getTotalPage(data);
                            weekEnd4TotalCount = data.getSearchDetails().getTotalCount();
                            weekEnd4MatchData = new ArrayList<>();
                            if (data.getExactMatch() != null)
                                weekEnd4MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
                            if (weekEnd4MatchData.size() != 0) {
                                rbWeekEnd4.setVisibility(View.VISIBLE);
                                // No weekend follows, so the chain ends as soon as weekend 4 has
                                // offers.
                                isWeekEndChainLoading = false;
                                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                                if (rbWeekEnd1.getVisibility() == View.INVISIBLE &&
                                        rbWeekEnd2.getVisibility() == View.INVISIBLE &&
                                        rbWeekEnd3.getVisibility() == View.INVISIBLE) {
                                    rgWeekEnd.check(rbWeekEnd4.getId());
                                    loadAdapter(data);
                                }
                            } else {
                                rbWeekEnd4.setVisibility(View.INVISIBLE);
                                // Pages forward until offers appear or pages run out, like the
                                // earlier weekends.
                                if (weekEnd4CurrentPage < weekEnd4TotalPage) {
                                    isWeekEnd4WSCalled = false;
                                    weekEnd4CurrentPage++;
                                    OKHttpHelper.Companion.getInstance()
                                            .callCustomUrl(addResultParams(weekEnd4CurrentPage,
                                                    getChekIn(4)),
                                                    weekend4Callback);
                                } else {
                                    // Reached only after weekend 4's last page. If all four
                                    // buttons are still INVISIBLE, no weekend had a qualifying
                                    // offer and the no-result screen replaces the list.
                                    if (rbWeekEnd1.getVisibility() == View.INVISIBLE &&
                                            rbWeekEnd2.getVisibility() == View.INVISIBLE &&
                                            rbWeekEnd3.getVisibility() == View.INVISIBLE &&
                                            rbWeekEnd4.getVisibility() == View.INVISIBLE)
                                        loadNoResultScreen();
                                    isWeekEndChainLoading = false;
                                    ((HomeFragmentActivity) getActivity()).hideAllProgressBar();

                                }
                            }
                        }
                    });
                }
            } else {
                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
            }
        }
    };
    /**
     * Filtered offers per weekend. setWeekNAdapter builds the adapter from these lists, and
     * notifyListView appends later pages to them.
     */
    private ArrayList<MatchData> weekEnd1MatchData = new ArrayList<>(), weekEnd2MatchData =
            new ArrayList<>(),
            weekEnd3MatchData = new ArrayList<>(), weekEnd4MatchData = new ArrayList<>();
    /**
     * The WSCalled flags record that a weekend's first response arrived; checkForUpdate resumes
     * the chain at the first one still false. isDataSetChaged is set by setVenteFlashScreen so
     * onResume re-checks weekend 1.
     */
    private boolean isWeekEnd1WSCalled = false, isWeekEnd2WSCalled = false,
            isWeekEnd3WSCalled = false, isWeekEnd4WSCalled = false, isDataSetChaged;
    /**
     * fromChooseDestination is set by the search button, and when the view is reused it makes
     * onCreateView reset the weekend state. isOngoingOffers lets onResume call checkForUpdate and
     * lets the radio listener tag GTM; both no-offer screens clear it. is2Hrs adds the configured
     * distance range to weekend requests and changes the search bar text.
     */
    private boolean fromChooseDestination = false, isOngoingOffers = true, is2Hrs = false;
    /**
     * Handles the link under the no-result message, which opens the full result list for the
     * destination.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_no_search_result_info:
                    loadResultListScreen();
                    break;
            }
        }
    };
    /**
     * Weekend (1 to 4) of the pending scroll request. cancelPaginationWSCall uses it to decrement
     * the right page counter.
     */
    private int currentWeekEndWS = 0;
    /** The page request in flight, which cancelPaginationWSCall cancels. */
    private Call paginationCall;
    /**
     * Response to loadResultListScreen. It forwards the JSON, the destination's id and name, and a
     * check-in date to the result list fragment.
     */
    Callback onSearchResultListCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null)
                fragmentCallFailure();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String jsonRes = response.body().string();
            Bundle bundle = new Bundle();
            bundle.putString("searchData", jsonRes);
            // A cleared destination keeps a location without a type.
            if (location != null && location.getType() != null) {
                // The bundle keys come from the location type's API id and name keys, so the
                // receiving fragment can read the destination whatever its type.
                bundle.putString(location.getType().getApiId(), location.getLocationId());
                bundle.putString(location.getType().getApiName(), location.getName());
            }
            Calendar c = Calendar.getInstance();
            // Moves forward to the coming Saturday; on a Saturday the loop does not run, so today
            // is used. From a Wednesday it adds three days.
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                c.add(Calendar.DATE, 1);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            checkIn = format.format(c.getTime());
            // A check-in saved before opening the destination chooser takes precedence over the
            // freshly computed Saturday.
            if (preCheckIn != null && !preCheckIn.equals(""))
                bundle.putString("checkIn", preCheckIn);
            else
                bundle.putString("checkIn", checkIn);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity())
                                .changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle,
                                        false);
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                    }
                });
            }
        }
    };

    public boolean isFromChooseDestination() {
        return fromChooseDestination;
    }

    public void setFromChooseDestination(boolean fromChooseDestination) {
        this.fromChooseDestination = fromChooseDestination;
    }

    /**
     * The search bar shows the destination name with a close icon. Without a destination it shows
     * a prompt, and only the prompt used when is2Hrs is false drops the close icon.
     */
    private void setSearchViewText() {
        btnSearch.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.home_search_icon), null,
                getResources().getDrawable(R.drawable.themes_searchbar_close), null);

        if (location != null && location.getName() != null && !"".equals(location.getName())) {
            btnSearch.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.home_search_icon), null,
                    getResources().getDrawable(R.drawable.themes_searchbar_close), null);
            String s = location.getName();
            btnSearch.setText(s);

        } else {
            if (is2Hrs) {
                btnSearch.setText(Prop.defaultInstance()
                        .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity())
                        .getChoiceDestination().getA_moins_de_2h_d_ici());
            } else {
                btnSearch.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.home_search_icon), null, null, null);
                btnSearch.setText(Prop.defaultInstance()
                        .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity())
                        .getLess2HourActive().getRechercher_parmi_les_offres());
            }
        }
    }

    /**
     * The replacement Location has a null type and empty id and name. addResultParams then
     * searches by coordinates, and onSearchResultListCallback skips the destination keys.
     */
    public void clearAllInfo() {
        is2Hrs = false;
        location = new Location(null, "", "");
    }

    /**
     * Clears the destination and resets every weekend before setting the flag, so the next
     * checkForUpdate refetches all four weekends with the distance range applied or removed.
     */
    public void setTwoHrsInfo(boolean is) {
        clearAllInfo();
        weekEndVisibilty();
        is2Hrs = is;
    }

    /**
     * On the first call it inflates, binds and labels the widgets, and may seed weekend 1 from a
     * "searchData" argument. Later calls reuse the cached view. Both paths refresh the search bar
     * text and the activity header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Coming back from the destination chooser, all four weekends are reset so the next
            // onResume fetches them again.
            if (fromChooseDestination) {
                weekEndVisibilty();
                isOngoingOffers = true;
            }
        } else {
            view = inflater.inflate(R.layout.fragment_flash_sale, container, false);
            objectInitialization();
            weekEndVisibilty();
            setWeekEndDateText();
            Bundle bundle = getArguments();
            SearchResultData data = null;
            if (bundle != null) {
                // Any arguments bundle marks weekend 1 as fetched, so checkForUpdate starts the
                // chain at weekend 2.
                isWeekEnd1WSCalled = true;
                if (bundle.getString("searchData") != null) {
                    weekEnd1CurrentPage = 0;
                    data = new com.google.gson.Gson()
                            .fromJson(bundle.getString("searchData"), SearchResultData.class);
                    // Seeds weekend 1 from the passed results only when there are exact matches.
                    // Its button becomes VISIBLE only if some of them reach the promo minimum.
                    if (data != null && data.getExactMatch() != null &&
                            data.getExactMatch().size() != 0) {
                        weekEnd1MatchData = new ArrayList<>();
                        weekEnd1MatchData
                                .addAll(getOffersWithMinPromo(data.getExactMatch()));
                        if (weekEnd1MatchData.size() != 0)
                            rbWeekEnd1.setVisibility(View.VISIBLE);
                        else
                            rbWeekEnd1.setVisibility(View.INVISIBLE);
                        weekEnd1CurrentPage = 0;
                        weekEnd1TotalCount = data.getSearchDetails().getTotalCount();
                        weekEnd1TotalPage = getTotalPage(data);
                    }
                }
            }
            // Chooses the initial screen: no published sale gives the no-sale screen, null data
            // the no-result screen, and non-empty data the list.
            loadDataInList(data);
            addListener();
            timeCalculation();
        }
        // These run on every onCreateView because the header views belong to the activity and
        // another fragment may have changed them.
        setSearchViewText();
        setNavigationBar();
        return view;
    }

    /**
     * Refreshes data when the fragment becomes visible. When the activity reports a wake-up,
     * weekend 1 is marked unfetched so checkForUpdate restarts the chain from the first weekend.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            if (isOngoingOffers) {
                isWeekEnd1WSCalled = false;
            }
        }
        if (isOngoingOffers) checkForUpdate();
        // clearCheck before check makes the radio listener fire even if weekend 1 was already
        // checked, so the adapter is rebuilt from the new data.
        if (isDataSetChaged) {
            rgWeekEnd.clearCheck();
            rgWeekEnd.check(R.id.rb_weekend1);
            isDataSetChaged = false;
        }
        fromChooseDestination = false;
        if (isVenteFlash) {
            SDKTracker
                    .defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())
                    .analyticsTracker(getResources().getString(R.string.ga_2JoursActif));
        } else {
            SDKTracker
                    .defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale())
                    .analyticsTracker(getResources().getString(R.string.ga_2JoursNonActif));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends a results-page event with the checked weekend's total count, the destination name
     * under the key for its type, and the arrival date. With no weekend checked, the count sent is
     * 0.
     */
    private void gtmTag() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        int totalCount = 0;
        if (rbWeekEnd1.isChecked()) {
            totalCount = weekEnd1TotalCount;

        } else if (rbWeekEnd2.isChecked()) {
            totalCount = weekEnd2TotalCount;

        } else if (rbWeekEnd3.isChecked()) {
            totalCount = weekEnd3TotalCount;

        } else if (rbWeekEnd4.isChecked()) {
            totalCount = weekEnd4TotalCount;

        }
        stringStringHashMap
                .put(getResources().getString(R.string.gtmTotalCount), totalCount + "");
        if (location != null) {
            // Only the key matching the location type is filled; a location with a null type, as
            // left by clearAllInfo, adds no name.
            if (location.getType() == LocationType.COUNTRY && !"".equals(location.getName())) {
                stringStringHashMap
                        .put(getResources().getString(R.string.gtm_countryName), location.getName());
            }
            if (location.getType() == LocationType.REGION && !"".equals(location.getName())) {
                stringStringHashMap
                        .put(getResources().getString(R.string.gtm_regionName), location.getName());
            }
            if (location.getType() == LocationType.CITY && !"".equals(location.getName())) {
                stringStringHashMap
                        .put(getResources().getString(R.string.gtm_cityName), location.getName());
            }
        }
        if (checkIn != null && !checkIn.equals(""))
            stringStringHashMap.put(getResources().getString(R.string.gtm_arrivalDate), checkIn);
        Map<String, Object> params = DataLayer.mapOf
                (getResources().getString(R.string.gtm_pageType),
                        getResources().getString(R.string.gtmPageTypeResults),
                        getResources().getString(R.string.gtm_locale),
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getResources().getString(R.string.gtm_searchCriteria),
                        stringStringHashMap
                );
        GTMTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()
        ).gtmTag(params);
    }

    /**
     * Resumes the weekend chain at the first weekend not yet fetched; if all four are fetched it
     * does nothing. Only the weekend 1 branch sets the page and progress bar here, since
     * callWeekEnd2 to callWeekEnd4 do that themselves.
     */
    private void checkForUpdate() {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder().limit(Prop.defaultInstance().getConfigData(getContext()).getGeneralConfigData().getFlashDealsLimit())
                .distanceMin(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));

        if (!isWeekEnd1WSCalled) {
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            // Raised before the request so onWSLoadedCallback does not call checkForUpdate again
            // while this chain is pending.
            isWeekEndChainLoading = true;
            weekEnd1CurrentPage = 0;
            OKHttpHelper.Companion.getInstance()
                    .callCustomUrl(addResultParams(weekEnd1CurrentPage, getChekIn(1))
                            , weekend1Callback);
        } else if (!isWeekEnd2WSCalled) {
            callWeekEnd2();
        } else if (!isWeekEnd3WSCalled) {
            callWeekEnd3();
        } else if (!isWeekEnd4WSCalled) {
            callWeekEnd4();
        }
    }

    /**
     * Starts weekend 2 at page 0. The progress bar is shown only when weekend 1 has no offers,
     * because otherwise weekend 1's list is already on screen.
     */
    private void callWeekEnd2() {
        if (rbWeekEnd1.getVisibility() == View.INVISIBLE)
            ((HomeFragmentActivity) getActivity()).showProgressBar();
        isWeekEndChainLoading = true;
        weekEnd2CurrentPage = 0;
        OKHttpHelper.Companion.getInstance()
                .callCustomUrl(addResultParams(weekEnd2CurrentPage, getChekIn(2))
                        , weekend2Callback);
    }

    /**
     * Starts weekend 3 at page 0, with a progress bar only when neither earlier weekend has offers
     * on screen.
     */
    private void callWeekEnd3() {
        if (rbWeekEnd1.getVisibility() == View.INVISIBLE &&
                rbWeekEnd2.getVisibility() == View.INVISIBLE)
            ((HomeFragmentActivity) getActivity()).showProgressBar();
        isWeekEndChainLoading = true;
        weekEnd3CurrentPage = 0;
        OKHttpHelper.Companion.getInstance()
                .callCustomUrl(addResultParams(weekEnd3CurrentPage, getChekIn(3))
                        , weekend3Callback);
    }

    /**
     * Starts weekend 4 at page 0, with a progress bar only when none of the three earlier weekends
     * has offers.
     */
    private void callWeekEnd4() {
        if (rbWeekEnd1.getVisibility() == View.INVISIBLE &&
                rbWeekEnd2.getVisibility() == View.INVISIBLE &&
                rbWeekEnd3.getVisibility() == View.INVISIBLE)
            ((HomeFragmentActivity) getActivity()).showProgressBar();
        isWeekEndChainLoading = true;
        weekEnd4CurrentPage = 0;
        OKHttpHelper.Companion.getInstance()
                .callCustomUrl(addResultParams(weekEnd4CurrentPage, getChekIn(4))
                        , weekend4Callback);
    }

    /**
     * Keeps offers whose first weekend price has a rounded promo percentage of at least
     * PROMOTION_MIN; an offer exactly at the minimum is kept. Offers with no weekend entry or no
     * price are dropped, and a null list gives an empty result.
     */
    private ArrayList<MatchData> getOffersWithMinPromo(ArrayList<MatchData> list) {
        ArrayList<MatchData> matchData = new ArrayList<>();
        if (list != null) {
            // Integer.parseInt throws NumberFormatException if the constant is not a plain
            // integer.
            int promoPercentage = Integer.parseInt(Constants.PROMOTION_MIN);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getWeekend() != null &&
                        list.get(i).getWeekend().size() != 0 &&
                        list.get(i).getWeekend().get(0).getPrice() != null
                        && promoPercentage <= list.get(i).getWeekend().get(0).getPrice().getPromoPercentageRounded()
                        )
                    matchData.add(list.get(i));
            }
        }
        return matchData;
    }

    /**
     * Pages of a weekend's results, in the flash-deal page size that addResultParams requests.
     * Integer division: 45 results with a limit of 20 gives 2, so pages 0, 1 and 2 can be
     * requested, because the page is bumped while it is below this value. A limit of 0 throws.
     */
    private int getTotalPage(SearchResultData data) {
        return data.getSearchDetails().getTotalCount()
                / Prop.defaultInstance().getConfigData(getActivity()).getGeneralConfigData().getFlashDealsLimit();
    }

    /**
     * Returns the coming Saturday plus 7, 14 or 21 days for weekends 2, 3 and 4, as yyyy-MM-dd.
     * From a Thursday, weekend 1 is two days ahead and weekend 3 sixteen days ahead. Any other
     * index returns an empty string.
     */
    private String getChekIn(int i) {
        String cDate = "";
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            c.add(Calendar.DATE, 1);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        switch (i) {
            case 1:
                cDate = format.format(c.getTime());
                break;
            case 2:
                c.add(Calendar.DATE, 7);
                cDate = format.format(c.getTime());
                break;
            case 3:
                c.add(Calendar.DATE, 14);
                cDate = format.format(c.getTime());
                break;
            case 4:
                c.add(Calendar.DATE, 21);
                cDate = format.format(c.getTime());
                break;
        }
        return cDate;
    }

    /**
     * Labels the four buttons with day of month and month. The localized template uses "%@"
     * placeholders, which are turned into "%s" for String.format.
     */
    private void setWeekEndDateText() {
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            c.add(Calendar.DATE, 1);
        }
        String str = Prop.defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity())
                .getLess2HourActive().getWeek_end1();
        str = str.replaceAll("%@", "%s");
        // Calendar.MONTH is zero-based, hence the +1. Each later button adds seven days to the
        // same calendar, so a label can roll into the next month.
        rbWeekEnd1.setText(String.format(str, c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1));
        c.add(Calendar.DATE, 7);
        rbWeekEnd2.setText(String.format(str, c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1));
        c.add(Calendar.DATE, 7);
        rbWeekEnd3.setText(String.format(str, c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1));
        c.add(Calendar.DATE, 7);
        rbWeekEnd4.setText(String.format(str, c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1));
    }

    /**
     * Resets all four weekends to hidden, page 0 and not fetched. The match lists and totals are
     * kept until the next responses replace them.
     */
    private void weekEndVisibilty() {
        rbWeekEnd1.setVisibility(View.INVISIBLE);
        rbWeekEnd2.setVisibility(View.INVISIBLE);
        rbWeekEnd3.setVisibility(View.INVISIBLE);
        rbWeekEnd4.setVisibility(View.INVISIBLE);
        weekEnd1CurrentPage = 0;
        weekEnd2CurrentPage = 0;
        weekEnd3CurrentPage = 0;
        weekEnd4CurrentPage = 0;
        isWeekEnd1WSCalled = false;
        isWeekEnd2WSCalled = false;
        isWeekEnd3WSCalled = false;
        isWeekEnd4WSCalled = false;
    }

    /**
     * Decides whether the flash sale is running. The promotions entry whose id matches the
     * configured flash category, or 133, must have publication set. The first matching entry
     * decides, because j is set to list.size() to end the loop.
     */
    private void loadDataInList(SearchResultData data) {
        int flashId =
                Integer.parseInt(Prop.defaultInstance()
                        .getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity()).getCatVenteFlash());
        isVenteFlash = false;
        if (((HomeFragmentActivity) getActivity()).getPromotions() != null) {
            if (((HomeFragmentActivity) getActivity()).getPromotions().getPromotionsLists
                    () != null) {
                ArrayList<PromotionsList> list =
                        ((HomeFragmentActivity) getActivity()).getPromotions()
                                .getPromotionsLists();
                if (list.size() != 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getId() == flashId || list.get(j).getId() == 133) {
                            if (list.get(j).isPublication()) isVenteFlash = true;
                            j = list.size();
                        }
                    }
                }
            }
        }
        if (isVenteFlash) {
            if (data != null) {
                // Non-null data without exact matches leaves the current screen as it is.
                if (data.getExactMatch() != null && data.getExactMatch().size() != 0) {
                    loadAdapter(data);
                }
            } else {
                loadNoResultScreen();
            }
        } else {
            loadNoOngoingFlashSaleScreen();
        }
    }

    /**
     * Switches to the list screen, then refilters the data for the checked weekend. If nothing
     * qualifies, that weekend's button is hidden; otherwise its adapter is rebuilt. With no button
     * checked, only the screen switch happens.
     */
    private void loadAdapter(SearchResultData data) {
        loadVenteFlashOngoingSaleScreen();
        if (rbWeekEnd1.isChecked()) {
            Calendar c = Calendar.getInstance();
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                c.add(Calendar.DATE, 1);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//YYYY-MM-DD
            // Only the weekend 1 branch sets checkIn here; the other weekends rely on the radio
            // listener that fired when they were checked.
            checkIn = dateFormat.format(c.getTime());
            weekEnd1MatchData = new ArrayList<>();
            if (data.getExactMatch() != null)
                weekEnd1MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            if (weekEnd1MatchData.size() == 0) {
                rbWeekEnd1.setVisibility(View.INVISIBLE);
            } else setWeek1Adapter();
        } else if (rbWeekEnd2.isChecked()) {
            weekEnd2MatchData = new ArrayList<>();
            if (data.getExactMatch() != null)
                weekEnd2MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            if (weekEnd2MatchData.size() == 0) {
                rbWeekEnd2.setVisibility(View.INVISIBLE);
            } else setWeek2Adapter();
        } else if (rbWeekEnd3.isChecked()) {
            weekEnd3MatchData = new ArrayList<>();
            if (data.getExactMatch() != null)
                weekEnd3MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            if (weekEnd3MatchData.size() == 0) {
                rbWeekEnd3.setVisibility(View.INVISIBLE);
            } else setWeek3Adapter();
        } else if (rbWeekEnd4.isChecked()) {
            weekEnd4MatchData = new ArrayList<>();
            if (data.getExactMatch() != null)
                weekEnd4MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            if (weekEnd4MatchData.size() == 0) {
                rbWeekEnd4.setVisibility(View.INVISIBLE);
            } else setWeek4Adapter();
        }
    }

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * Builds a fresh adapter over weekend 4's list. The adapter field is assigned before
     * setFooterView, because setFooterView calls notifyDataSetChanged on it.
     */
    private void setWeek4Adapter() {
        if (getActivity() != null && weekEnd4MatchData != null &&
                weekEnd4MatchData.size() > 0) {
            adapter = new VenteFlashAdapter(getActivity(),
                    R.layout.result_list_child_view, weekEnd4MatchData);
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
     * Same as setWeek4Adapter, for weekend 3's list.
     */
    private void setWeek3Adapter() {
        if (getActivity() != null && weekEnd3MatchData != null &&
                weekEnd3MatchData.size() > 0) {
            adapter = new VenteFlashAdapter(getActivity(),
                    R.layout.result_list_child_view, weekEnd3MatchData);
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
     * Same as setWeek4Adapter, for weekend 2's list.
     */
    private void setWeek2Adapter() {
        if (getActivity() != null && weekEnd2MatchData != null &&
                weekEnd2MatchData.size() > 0) {
            adapter = new VenteFlashAdapter(getActivity(),
                    R.layout.result_list_child_view, weekEnd2MatchData);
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
     * Same as setWeek4Adapter, for weekend 1's list; an empty or null list leaves the current
     * adapter in place.
     */
    private void setWeek1Adapter() {
        if (getActivity() != null && weekEnd1MatchData != null &&
                weekEnd1MatchData.size() > 0) {
            adapter = new VenteFlashAdapter(getActivity(),
                    R.layout.result_list_child_view, weekEnd1MatchData);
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
     * Shows the list layout and hides both the no-result and no-sale panels.
     */
    private void loadVenteFlashOngoingSaleScreen() {
        btnSearch.setBackgroundResource(R.drawable.rect_with_gray_border);
        lltVenteFlashView.setVisibility(View.VISIBLE);
        lltResultScreen.setVisibility(View.VISIBLE);
        lltListView.setVisibility(View.VISIBLE);
        lltNoSearchResult.setVisibility(View.GONE);
        lltNoVenteFlashView.setVisibility(View.GONE);
        lltMainView.setBackgroundResource(R.color.new_purpleGrey);
    }

    // A failed list call: the activity shows the error (ChooseDestinationFragment's callbacks).
    public void fragmentCallFailure() {
        ((HomeFragmentActivity) getActivity()).fragmentCallFailure();
    }

    /**
     * Passes an expired-token response and its caller tag to the activity.
     */
    public void fragmentCallTokenExpire(String body, String caller) {
        ((HomeFragmentActivity) getActivity()).fragmentCallTokenExpire(body, caller);
    }

    public void showApiError(int code, String message) {
        ((HomeFragmentActivity) getActivity()).showApiError(code, message);
    }

    /**
     * Shows the no-result panel and its link to the full result list. Clearing isOngoingOffers
     * stops onResume from calling checkForUpdate and stops weekend changes from sending GTM tags.
     */
    private void loadNoResultScreen() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnSearch.setBackgroundResource(R.drawable.vente_flash_search_bg);
                isOngoingOffers = false;
                lltNoVenteFlashView.setVisibility(View.GONE);
                lltVenteFlashView.setVisibility(View.VISIBLE);
                lltNoSearchResult.setVisibility(View.VISIBLE);
                lltMainView.setBackgroundResource(R.color.white);
                lltResultScreen.setVisibility(View.GONE);
                tvNOResultAlert.setText(Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity())
                        .getLess2HourActive()
                        .getAucun_resultat_dans_les_2_jours_irresistibles());
                tvNoSearchResultInfo.setText(
                        Prop.defaultInstance()
                                .getSingleDynamicWord(
                                        ((HomeFragmentActivity) getActivity())
                                                .getLocale(), getActivity())
                                .getLess2HourActive()
                                .getVoir_les_sejours_dans_cette_destination());
            }
        });
    }

    /**
     * Shown when the flash sale is not published. It also clears isOngoingOffers, so no weekend
     * requests run on resume.
     */
    private void loadNoOngoingFlashSaleScreen() {
        isOngoingOffers = false;
        lltVenteFlashView.setVisibility(View.GONE);
        lltNoVenteFlashView.setVisibility(View.VISIBLE);
        lltMainView.setBackgroundResource(R.color.white);
        lltResultScreen.setVisibility(View.GONE);
        tvNoVenteFlashTitle.setText(
                Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity()).getLess2HourNotActive()
                        .getVous_etes_en_avance());
        tvNoVenteFlashContent.setText(
                Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity()).getLess2HourNotActive()
                        .getEt_vous_avez_raison_car_les_2_jours_irresistibles());
        tvNoVenteFlashInfo.setText(
                Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity()).getLess2HourNotActive()
                        .getStocks_limites_a_venir_pour_les_4_week_end_qui_suivent_la_vente());
    }

    /**
     * Binds every widget used elsewhere. It must run before any method that touches them, which is
     * why onCreateView calls it first on inflation.
     */
    private void objectInitialization() {
        tvNoVenteFlashTitle = view.findViewById(R.id.tv_no_vente_flash_title);
        tvNoVenteFlashContent = view.findViewById(R.id.tv_content);
        tvNoVenteFlashInfo = view.findViewById(R.id.tv_info_meg);
        lltNoVenteFlashView = view.findViewById(R.id.llt_no_vente_flash);
        lltNoSearchResult = view.findViewById(R.id.llt_no_result_screen);
        tvNOResultAlert = view.findViewById(R.id.tv_alert);
        tvNoSearchResultInfo = view.findViewById(R.id.tv_no_search_result_info);
        btnSearch = view.findViewById(R.id.btn_search_bar);
        lltVenteFlashView = view.findViewById(R.id.llt_vente_flash);
        lltMainView = view.findViewById(R.id.llt_main_view);
        listView = view.findViewById(R.id.lv_vente_flash);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        rbWeekEnd1 = view.findViewById(R.id.rb_weekend1);
        rbWeekEnd2 = view.findViewById(R.id.rb_weekend2);
        rbWeekEnd3 = view.findViewById(R.id.rb_weekend3);
        rbWeekEnd4 = view.findViewById(R.id.rb_weekend4);
        rgWeekEnd = view.findViewById(R.id.rg_week_end);
        lltResultScreen = view.findViewById(R.id.llt_result);
        lltListView = view.findViewById(R.id.llt_list_view);
    }

    /**
     * Sets up the activity's shared header for this screen. It also removes any click listener a
     * previous fragment put on the right-side text.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity())
                .setCurrentFragment(HomeFragmentActivity.Fragments.FLASHSALEFRAGMENT);
        tvMin = ((HomeFragmentActivity) getActivity()).getTvRightSideText();
        tvMin.setVisibility(View.VISIBLE);
        tvMin.setOnClickListener(null);
        tvHeaderTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvHeaderTitle.setVisibility(View.VISIBLE);
        setHeaderText();
        ((HomeFragmentActivity) getActivity()).getDrawer()
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * The title is the localized phrase without its last two words, each kept word preceded by a
     * space; a five-word phrase gives " w1 w2 w3". The right-side text is the minimum promo with a
     * percentage suffix over the promo label, both in upper case.
     */
    private void setHeaderText() {
        String title = "";
        String[] stringArray = Prop.defaultInstance()
                .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity())
                .getLess2HourNotActive().getJours_irresistibles_30_pourcent_minimum_2()
                .split(" ");
        for (int i = 0; i < stringArray.length - 2; i++) {
            title += " " + stringArray[i];
        }
        String str = Constants.PROMOTION_MIN + getResources().getString(R.string.weekend_percentage);
        String taux_promo = isVenteFlash ?
                Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity())
                        .getLess2HourActive().getTaux_promo()
                :
                Prop.defaultInstance()
                        .getSingleDynamicWord(
                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                getActivity())
                        .getLess2HourNotActive().getTaux_promo();
        tvHeaderTitle.setText(title);
        tvMin.setText(str.toUpperCase() + "\n" + taux_promo.toUpperCase());
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When animations are disabled, a zero-length Animation replaces the transition.
        if (Prop.isDisableFragmentAnimations) {
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Wires scroll paging, pull-to-refresh, the search button, weekend selection and the no-result
     * link. It is called once, from onCreateView, on the first inflation.
     */
    private void addListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on each scroll callback while the last row is visible; the isWsLoading
                // guard prevents a second request. checkPagination has already advanced the
                // counter, so the page requested is the new one: with 2 pages it asks for page 1,
                // then page 2, then stops.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isWsLoading) {
                    if (checkPagination()) {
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
                        } else if (rbWeekEnd4.isChecked()) {
                            currentPage = weekEnd4CurrentPage;
                            totalPage = weekEnd4TotalPage;
                            currentWeekEndWS = 4;
                        }
                        if (currentPage <= totalPage) {
                            cancelPaginationWSCall();
                            isWsLoading = true;
                            // Uses checkIn, which holds the selected weekend's Saturday, so the
                            // page belongs to the displayed weekend.
                            String url = addResultParams(currentPage, checkIn);
                            if (lltFooterProgressBar != null)
                                lltFooterProgressBar.setVisibility(View.VISIBLE);

                            // Kept so a later weekend switch, search or failure can cancel it.
                            paginationCall = OKHttpHelper.Companion.getInstance()
                                    .callCustomUrl(url, onWSLoadedCallback);
                        }
                    }
                }
            }
        });
        // Resets the checked weekend to page 0 and reloads it. onWSLoadedCallback sees page 0 and
        // runs loadDataInList, which re-evaluates the whole screen. This call is not stored in
        // paginationCall.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        cancelPaginationWSCall();
                        ((HomeFragmentActivity) getActivity()).showDummyLayout();
                        timeCalculation();
                        int currentPage = 0;
                        if (rbWeekEnd1.isChecked()) {
                            weekEnd1CurrentPage = 0;
                            currentPage = weekEnd1CurrentPage;
                        } else if (rbWeekEnd2.isChecked()) {
                            weekEnd2CurrentPage = 0;
                            currentPage = weekEnd2CurrentPage;
                        } else if (rbWeekEnd3.isChecked()) {
                            weekEnd3CurrentPage = 0;
                            currentPage = weekEnd3CurrentPage;
                        } else if (rbWeekEnd4.isChecked()) {
                            weekEnd4CurrentPage = 0;
                            currentPage = weekEnd4CurrentPage;
                        }
                        OKHttpHelper.Companion.getInstance()
                                .callCustomUrl(addResultParams(currentPage, checkIn),
                                        onWSLoadedCallback);
                    }
                });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pending page is canceled before leaving, so its counter is rolled back rather
                // than left advanced.
                cancelPaginationWSCall();
                fromChooseDestination = true;
                // Without cached top destinations, the facets are fetched first: cities around
                // LocationTracker's coordinates within the configured distance range, ordered by
                // result count. Otherwise the chooser opens at once with the cached JSON.
                if (((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse()
                        .equals("")) {
                    ((HomeFragmentActivity) getActivity()).showProgressBar();
                    int geoLocMin =
                            Prop.defaultInstance()
                                    .getConfigData(getActivity()).getConfigSearchResults()
                                    .getGeolocMinMax().get(0);
                    int geoLocMax =
                            Prop.defaultInstance()
                                    .getConfigData(getActivity()).getConfigSearchResults()
                                    .getGeolocMinMax().get(1);
                    double lat, lng;
                    if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                        lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                        lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
                    } else {
                        lat =
                                Prop.defaultInstance()
                                        .getConfigLanguageValue(
                                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                                getActivity()).getConfigDefaultLocation()
                                        .getLat();
                        lng =
                                Prop.defaultInstance()
                                        .getConfigLanguageValue(
                                                ((HomeFragmentActivity) getActivity()).getLocale(),
                                                getActivity()).getConfigDefaultLocation()
                                        .getLon();
                    }
                    OKHttpHelper.Companion.getInstance()
                            .getFacets(
                                    SearchCriteria.newBuilder().lat(LocationTracker.INSTANCE.getLat())
                                            .lng(LocationTracker.INSTANCE.getLng())
                                            .distanceMin(geoLocMin).distanceMax(geoLocMax)
                                            .withNames(true)
                                            .propertiesRequested(ApiCode.Facets.CITY)
                                            .orderBy(ApiCode.OrderBy.RESULTCOUNT)
                                            .callback(onChooseDestinationCallback)
                                            .build());

                } else {
                    callTopDestinationFragment(
                            ((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse());
                }
            }
        });
        // Switching weekend cancels the previous weekend's pending page and rolls back its
        // counter. It then sets checkIn to the chosen Saturday and shows that weekend's stored
        // list; no request is made here.
        rgWeekEnd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                cancelPaginationWSCall();
                Calendar c = Calendar.getInstance();
                while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                    c.add(Calendar.DATE, 1);
                }
                if (checkedId == R.id.rb_weekend1) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//YYYY-MM-DD
                    checkIn = dateFormat.format(c.getTime());
                    setWeek1Adapter();
                } else if (checkedId == R.id.rb_weekend2) {
                    c.add(Calendar.DATE, 7);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//YYYY-MM-DD
                    checkIn = dateFormat.format(c.getTime());
                    setWeek2Adapter();
                } else if (checkedId == R.id.rb_weekend3) {
                    c.add(Calendar.DATE, 14);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//YYYY-MM-DD
                    checkIn = dateFormat.format(c.getTime());
                    setWeek3Adapter();
                } else if (checkedId == R.id.rb_weekend4) {
                    c.add(Calendar.DATE, 21);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");//YYYY-MM-DD
                    checkIn = dateFormat.format(c.getTime());
                    setWeek4Adapter();
                }
                // GTM tags are sent only while the ongoing-offers list is in use.
                if (isOngoingOffers) gtmTag();
            }
        });
        tvNoSearchResultInfo.setOnClickListener(onClickListener);
    }

    /**
     * Requests the unfiltered result list for the destination; onSearchResultListCallback then
     * opens the result list fragment.
     */
    private void loadResultListScreen() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        OKHttpHelper.Companion.getInstance()
                .callCustomUrl(addResultParams(), onSearchResultListCallback);
    }

    /**
     * Cancels the pending page request and steps back the page counter of its weekend, so the
     * same page is asked for again next time. Loading then ends and the footer spinner is hidden.
     * With nothing pending, it only hides the footer.
     */
    public void cancelPaginationWSCall() {
        if (isWsLoading) {
            // When isWsLoading is true, paginationCall holds the call stored by the scroll
            // listener.
            paginationCall.cancel();
            if (currentWeekEndWS == 1) {
                weekEnd1CurrentPage--;
            } else if (currentWeekEndWS == 2) {
                weekEnd2CurrentPage--;
            } else if (currentWeekEndWS == 3) {
                weekEnd3CurrentPage--;
            } else if (currentWeekEndWS == 4) {
                weekEnd4CurrentPage--;
            }
        }
        if (lltFooterProgressBar != null)
            lltFooterProgressBar.setVisibility(View.GONE);
        isWsLoading = false;
    }

    /**
     * Advances the checked weekend's counter when it is below that weekend's page total and
     * returns true; otherwise it returns false. With a total of 2: 0 becomes 1, 1 becomes 2, and
     * at 2 it returns false. With no button checked it returns false.
     */
    private boolean checkPagination() {
        if (rbWeekEnd1.isChecked()) {
            if (weekEnd1CurrentPage < weekEnd1TotalPage) {
                weekEnd1CurrentPage++;
                return true;
            }
        } else if (rbWeekEnd2.isChecked()) {
            if (weekEnd2CurrentPage < weekEnd2TotalPage) {
                weekEnd2CurrentPage++;
                return true;
            }
        } else if (rbWeekEnd3.isChecked()) {
            if (weekEnd3CurrentPage < weekEnd3TotalPage) {
                weekEnd3CurrentPage++;
                return true;
            }
        } else if (rbWeekEnd4.isChecked()) {
            if (weekEnd4CurrentPage < weekEnd4TotalPage) {
                weekEnd4CurrentPage++;
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the destination chooser with the facet JSON and a latitude and longitude as strings,
     * taken from the device when geolocated and from the language's default location otherwise.
     */
    private void callTopDestinationFragment(String jsonData) {
        Bundle bundle = new Bundle();
        bundle.putString("topDestinationData", jsonData);
        double lat, lng;
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            lat =
                    Prop.defaultInstance()
                            .getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(),
                                    getActivity()).getConfigDefaultLocation()
                            .getLat();
            lng =
                    Prop.defaultInstance()
                            .getConfigLanguageValue(((HomeFragmentActivity) getActivity())
                                    .getLocale(), getActivity())
                            .getConfigDefaultLocation().getLon();
        }
        bundle.putString("lat", lat + "");
        bundle.putString("lng", lng + "");
        bundle.putBoolean("fromVenteFlashScreen", true);
        // checkIn is saved before clearAllInfo resets the destination, so a later result list
        // search keeps the weekend the user had selected.
        preCheckIn = checkIn;
        clearAllInfo();
        ((HomeFragmentActivity) getActivity())
                .changeFragment(HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT, bundle,
                        false);
    }

    /**
     * Adds the help footer once per ListView. It holds the paging spinner, the support phone, its
     * cost note and the opening hours, and tapping it opens the call prompt. lltFooterProgressBar
     * stays null until this first runs.
     */
    private void setFooterView() {
        if(listView.getFooterViewsCount()==0) {
            View view =
                    LayoutInflater.from(getActivity()).inflate(R.layout.need_help_layout, null);
            lltFooterProgressBar = view.findViewById(R.id.llt_loading_view);
            TextView tvNeedHelp = view.findViewById(R.id.tv_need_help);
            TextView tvAppelezUneConseiller = view.findViewById(R.id.tv_meg);
            TextView tvCustomerCarePhone = view.findViewById(R.id.tv_customer_care_phn_no);
            TextView tvCustomerCarePhnCost = view.findViewById(R.id.tv_taxe);
            TextView tvOpeningHours = view.findViewById(R.id.tv_timing);
            LinearLayout lltMainView = view.findViewById(R.id.llt_main_view);
            lltFooterProgressBar.setVisibility(View.GONE);
            tvNeedHelp.setText(Prop.defaultInstance().getSingleDynamicWord(
                    ((HomeFragmentActivity) getActivity()).getLocale(),
                    getActivity()).getLess2HourActive().getBesoin_d_aide());
            tvAppelezUneConseiller.setText(Prop.defaultInstance().getSingleDynamicWord(
                    ((HomeFragmentActivity) getActivity()).getLocale(),
                    getActivity()).getLess2HourActive()
                    .getAppelez_un_conseiller_Gardaza_au());
            String phNo = Prop.defaultInstance()
                    .getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(),
                            getActivity()).getCustomerCarePhone();
            tvCustomerCarePhone.setText(phNo);
            // A configured call cost of 0 selects the first cost note; any other value selects the
            // second.
            if (Prop.defaultInstance().getConfigLanguageValue(
                    ((HomeFragmentActivity) getActivity()).getLocale(), getActivity())
                    .getCustomerCarePhoneCost() == 0) {
                tvCustomerCarePhnCost.setText(Prop.defaultInstance().getSingleDynamicWord(
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity())
                        .getLess2HourActive().getTaxe0());
            } else {
                tvCustomerCarePhnCost.setText(Prop.defaultInstance().getSingleDynamicWord(
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity()).getLess2HourActive().getTaxe1());
            }
            tvOpeningHours.setText(
                    (Prop.defaultInstance()
                            .getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(),
                                    getActivity())
                            .getCustomerCareOpeningHours()));
            lltMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallPopup(phNo);
                }
            });
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(view);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the user to confirm before opening the dialer. ACTION_DIAL only pre-fills the number;
     * it does not place the call.
     */
    private void showCallPopup(final String phn) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        getActivity());
        // " !" becomes "!" so the exclamation mark sits next to the text above the phone number.
        builder.setMessage(Prop.defaultInstance().getSingleDynamicWord(
                ((HomeFragmentActivity) getActivity()).getLocale(),
                getActivity()).getConfirmation().getAppeler_un_conseiller_gardaza()
                .replace(" !", "!")
                + "\n" + (phn));
        String positiveText =
                (Prop.defaultInstance().getSingleDynamicWord(
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity()).getConfirmation().getAppeler());
        String negativeText =
                (Prop.defaultInstance().getSingleDynamicWord(
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity()).getConfirmation().getAnnuler());
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phn));
                        startActivity(callIntent);
                    }
                });
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.show();
        // The message view exists only after show(), so it is centred afterwards.
        TextView textView = alert.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

    /**
     * Builds the weekend search URL: flash-deal page size, distance order, promo minimum, page and
     * check-in. It adds the distance range only when is2Hrs is set. Property ids hold the
     * destination when it has a non-empty id, and the flash theme category in every case.
     */
    private String addResultParams(int curPage, String chk) {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder()
                .limit(
                        Prop.defaultInstance().getConfigData(getContext()).getGeneralConfigData()
                                .getFlashDealsLimit())
                .orderBy(ApiCode.OrderBy.DISTANCE)
                .minPromo(Constants.PROMOTION_MIN)
                .page(curPage)
                .checkIn(chk);
        if (is2Hrs) {
            builder.distanceMin(
                            Prop.defaultInstance()
                                    .getConfigData(getActivity()).getConfigSearchResults()
                                    .getGeolocMinMax().get(0))
                    .distanceMax(
                            Prop.defaultInstance()
                                    .getConfigData(getActivity()).getConfigSearchResults()
                                    .getGeolocMinMax().get(1));
        }
        List<Pair<String, Integer>> propertyIdList = new ArrayList<>();
        // A non-empty id implies a typed location, because clearAllInfo leaves both the type null
        // and the id empty.
        if (location != null && location.getLocationId() != null && !"".equals(location.getLocationId())) {
            propertyIdList.add(Pair.create(location.getType().getApiId(), ParseUtils.INSTANCE.toInt(location.getLocationId())));
        }
        propertyIdList.add(Pair.create(ApiCode.Ids.THEME.getString(),
                ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigLanguageValue(
                        ((HomeFragmentActivity) getActivity()).getLocale(),
                        getActivity()).getCatVenteFlash())));
        builder = builder.propertyId(propertyIdList);
        // Without a destination id, the search is centred on LocationTracker's current
        // coordinates.
        if (location == null || location.getLocationId() == null || "".equals(location.getLocationId())) {

            double lat, lng;
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            } else {
                lat =
                        Prop.defaultInstance()
                                .getConfigLanguageValue(
                                        ((HomeFragmentActivity) getActivity()).getLocale(),
                                        getActivity()).getConfigDefaultLocation().getLat();
                lng =
                        Prop.defaultInstance()
                                .getConfigLanguageValue(
                                        ((HomeFragmentActivity) getActivity()).getLocale(),
                                        getActivity()).getConfigDefaultLocation().getLon();
            }
            builder = builder.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng());
        }
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Handles the response to a pull-to-refresh or a scroll page. The body is read on the OkHttp
     * thread and parsed on the UI thread. checkForUpdate also continues the weekend chain if it is
     * not complete and no weekend request is pending. Page 0 replaces the list; later pages are
     * appended through notifyListView.
     */
    Callback onWSLoadedCallback = new Callback() {
        // Page and refresh failures. A canceled call is ignored, since whoever canceled it already
        // rolled the counter back. Otherwise cancelPaginationWSCall decrements the page so the
        // next scroll retries it, and the refresh spinner is stopped.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (getActivity() != null && !call.isCanceled()) {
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
            final String jsonRes = response.body().string();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final com.google.gson.Gson gson = new com.google.gson.Gson();
                        SearchResultData data = gson.fromJson(jsonRes, SearchResultData.class);
                        // Pages and refreshes also move the weekend chain forward, but only when
                        // no weekend request is pending; otherwise the same weekend could be
                        // requested twice.
                        if (!isWeekEndChainLoading) checkForUpdate();
                        int curPageNo = 0;
                        if (rbWeekEnd1.isChecked()) {
                            curPageNo = weekEnd1CurrentPage;
                        } else if (rbWeekEnd2.isChecked()) {
                            curPageNo = weekEnd2CurrentPage;
                        } else if (rbWeekEnd3.isChecked()) {
                            curPageNo = weekEnd3CurrentPage;
                        } else if (rbWeekEnd4.isChecked()) {
                            curPageNo = weekEnd4CurrentPage;
                        }
                        // Page 0 comes from a refresh and re-evaluates the screen; later pages are
                        // appended to the current list.
                        if (curPageNo == 0) {
                            loadDataInList(data);
                        } else {
                            notifyListView(data);
                        }
                        // The loading flag is cleared only after the page is merged, so a scroll
                        // that happens meanwhile cannot request the next page early.
                        if (isWsLoading) {
                            isWsLoading = false;
                            if (lltFooterProgressBar != null)
                                lltFooterProgressBar.setVisibility(View.GONE);
                        }
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                                }
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Appends a page's qualifying offers to the checked weekend's list and refreshes the adapter.
     * A page with nothing qualifying still triggers the refresh. Without an adapter, the checked
     * weekend's adapter is built instead.
     */
    private void notifyListView(SearchResultData data) {
        if (data != null && data.getExactMatch() != null &&
                data.getExactMatch().size() != 0) {
            if (rbWeekEnd1.isChecked())
                weekEnd1MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            else if (rbWeekEnd2.isChecked())
                weekEnd2MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            else if (rbWeekEnd3.isChecked())
                weekEnd3MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
            else if (rbWeekEnd4.isChecked())
                weekEnd4MatchData.addAll(getOffersWithMinPromo(data.getExactMatch()));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            if (rbWeekEnd1.isChecked())
                setWeek1Adapter();
            else if (rbWeekEnd2.isChecked())
                setWeek2Adapter();
            else if (rbWeekEnd3.isChecked())
                setWeek3Adapter();
            else if (rbWeekEnd4.isChecked())
                setWeek4Adapter();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every request the helper has pending. The weekend and page callbacks see
        // isCanceled and start no follow-up request.
        OKHttpHelper.Companion.getInstance().cancelRequests();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            ((HomeFragmentActivity) getActivity()).hideDummyLayout();
        }
        super.onDestroyView();
    }

    /**
     * Works out the time left until the sale ends: 18:00 on the configured weekday. It maps
     * "next.sunday" to "next.saturday" onto Calendar's 1 to 7, and any other value gives 0.
     */
    private void timeCalculation() {
        String date = Prop.defaultInstance().getConfigData(getActivity())
                .getConfigPromotion().getVenteFlashUntil();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        int nextdayOfWeek = date.equals("next.sunday") ? 1 :
                date.equals("next.monday") ? 2 :
                        date.equals("next.tuesday") ? 3 :
                                date.equals("next.wednesday") ? 4 :
                                        date.equals("next.thursday") ? 5 :
                                                date.equals("next.friday") ? 6 :
                                                        date.equals("next.saturday") ? 7 : 0;
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        Date todaysDate = calendar.getTime();
        try {
            // Formatting and parsing back drops the seconds and milliseconds, so the difference is
            // counted in whole minutes.
            todaysDate = dateFormat1.parse(dateFormat1.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Days until the end weekday, wrapped into 0 to 6. Wednesday (4) to Sunday (1) gives -3 +
        // 7 = 4. A value of 0 gives 7 minus today, which lands on Saturday, the same as
        // "next.saturday". The same weekday gives 0, meaning today.
        int requiredNumberOfDay = nextdayOfWeek - today;
        if (requiredNumberOfDay < 0) requiredNumberOfDay = requiredNumberOfDay + 7;
        calendar.add(Calendar.DATE, requiredNumberOfDay);
        Date endDate = calendar.getTime();
        try {
            endDate = dateFormat.parse(dateFormat.format(endDate));
            calendar.setTime(endDate);
            // The date was cut to midnight, so adding 18 hours sets the end time to 18:00.
            calendar.add(Calendar.HOUR, 18);
            endDate = dateFormat1.parse(dateFormat1.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // From Wednesday 10:30 to Sunday 18:00 the difference is 4 days, 7 hours and 30 minutes,
        // so diffDays is 4 and diffHours is 7.
        long diff = endDate.getTime() - todaysDate.getTime();
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        String remainingTimeText = "";
        // Under one hour the text says 1 hour. Under a day it shows the hours, and otherwise days
        // and hours.
        if (diffDays == 0 && diffHours == 0 && diffMinutes != 0) {
            remainingTimeText =
                    Prop.defaultInstance()
                            .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                                    getActivity())
                            .getLess2HourActive().getPlus_que_h()
                            .replace("%@", "1");
        } else if (diffDays == 0 && diffHours != 0) {
            remainingTimeText = Prop.defaultInstance()
                    .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                            getActivity())
                    .getLess2HourActive().getPlus_que_h()
                    .replace("%@", diffHours + "");
        } else if (diffDays != 0) {
            remainingTimeText = String.format(Prop.defaultInstance()
                    .getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(),
                            getActivity())
                    .getLess2HourActive().getPlus_que_j_and_h()
                    .replace("%@", "%s"), diffDays + "", diffHours + "");
        }
    }

    public boolean isIs2Hrs() {
        return is2Hrs;
    }

    public void setIs2Hrs(boolean is2Hrs) {
        this.is2Hrs = is2Hrs;
    }

    /**
     * Builds the URL for the full result list: price-quality order, first page, flash-deal page
     * size, with no promo minimum or theme. The destination's id is used when it has one,
     * otherwise LocationTracker's coordinates. The saved preCheckIn wins over checkIn.
     */
    private String addResultParams() {
        SearchCriteria.Builder builder = SearchCriteria.newBuilder()
                .orderBy(ApiCode.OrderBy.PRICEQUALITY)
                .limit(Prop.defaultInstance().getConfigData(getContext()).getGeneralConfigData()
                        .getFlashDealsLimit())
                .page(0);
        List<Pair<String, Integer>> propertyIdList = new ArrayList<>();
        builder = builder.propertyId(propertyIdList);
        if (location != null && !"".equals(location.getLocationId())) {
            propertyIdList.
                    add(Pair.create(location.getType().getApiId(), ParseUtils.INSTANCE.toInt(location.getLocationId())));

        } else {
            double lat, lng;
            if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            } else {
                lat =
                        Prop.defaultInstance()
                                .getConfigLanguageValue(
                                        ((HomeFragmentActivity) getActivity()).getLocale(),
                                        getActivity()).getConfigDefaultLocation().getLat();
                lng =
                        Prop.defaultInstance()
                                .getConfigLanguageValue(
                                        ((HomeFragmentActivity) getActivity()).getLocale(),
                                        getActivity()).getConfigDefaultLocation().getLon();
            }
            builder = builder.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng());
        }
        if (preCheckIn != null && !preCheckIn.equals(""))
            builder.checkIn(preCheckIn);
        else if (checkIn != null && !checkIn.equals(""))
            builder.checkIn(checkIn);
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Shows results for a newly chosen destination as weekend 1. The list area is hidden first,
     * and loadAdapter makes it visible again only when the data has matches and a non-zero total.
     * Weekend 1 is marked fetched so checkForUpdate continues from weekend 2.
     */
    public void setVenteFlashScreen(SearchResultData data) {
        weekEnd1CurrentPage = 0;
        loadVenteFlashOngoingSaleScreen();
        lltListView.setVisibility(View.INVISIBLE);
        isOngoingOffers = true;
        isWeekEnd1WSCalled = true;
        fromChooseDestination = false;
        if (data != null && data.getExactMatch() != null &&
                data.getExactMatch().size() != 0 &&
                data.getSearchDetails().getTotalCount() != 0) {
            isOngoingOffers = true;
            weekEnd1TotalPage = getTotalPage(data);
            weekEnd1TotalCount = data.getSearchDetails().getTotalCount();
            rbWeekEnd1.setVisibility(View.VISIBLE);
            // clearCheck then check fires the radio listener even if weekend 1 was already
            // selected. isDataSetChaged makes onResume do the same once more.
            rgWeekEnd.clearCheck();
            rgWeekEnd.check(R.id.rb_weekend1);
            isDataSetChaged = true;

            // checkIn is set to the first Saturday before loadAdapter, which takes its weekend 1
            // branch because the button was just checked.
            checkIn = getChekIn(1);
            loadAdapter(data);
        }
    }

    public Location getLocation() {
        return location;
    }

    /**
     * A new destination resets all four weekends, so the next checkForUpdate fetches them again
     * for that destination.
     */
    public void setLocation(Location location) {
        this.location = location;
        weekEndVisibilty();
    }
}
