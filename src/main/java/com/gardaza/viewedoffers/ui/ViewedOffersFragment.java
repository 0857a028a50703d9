/*
 * Shows the hotels the user recently viewed. Hotel ids are read in stored order from a local
 * database table, then one web request per id is sent in turn, and each response's exact matches
 * are added to a list that has a help footer. Requests are chained: count holds the index of the
 * id being requested, and each successful response records its progress in loaded and sends the
 * next id. Pausing cancels the pending request and resuming continues after loaded, while a swipe
 * refresh or a wake-up flag restarts from the first id. The inflated view and its data are kept
 * after the view is destroyed, so a later onCreateView reuses them and reorders the list to the
 * stored order.
 */
package com.gardaza.viewedoffers.ui;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.api.SharedUserSessionManager;
import com.gardaza.api.UrlConstants;
import com.gardaza.api.UserSessionManager;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.MatchData;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.product.model.MyStayData;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.viewedoffers.adapter.ViewedOfferAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ViewedOffersFragment extends Fragment {
    private ListView lvResult;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout rllNoResultView, lltResultView, lltFooterProgressBar;
    private TextView tvNoOfferMeg;
    private Button btnLetsGo;
    private UserSessionManager userSessionManager;
    private View view;
    /**
     * Scroll position saved in onPause and restored in onResume: index is the adapter position of
     * the first visible row, and top is that row's pixel offset from the list's top padding.
     */
    private int index, top;
    /**
     * Built again from each first-id response in loadDataInList; reSortOrder and notifyListView
     * notify it after changing matchDatas.
     */
    ViewedOfferAdapter viewedOfferAdapter;
    /**
     * Offers shown in the list, in id order. loadDataInList replaces it for the first id and
     * notifyListView extends it for the later ids.
     */
    private ArrayList<MatchData> matchDatas;
    /**
     * Set once per instance from the overridable getter below, so a subclass can point the
     * fragment at another table.
     */
    public final String DATABASE_NAME  = getTableNameRecentViewedHotels();
    /**
     * Index into ids of the request sent or last answered. It is -1 before anything is sent, which
     * onResume sets when loaded is 0.
     */
    private int count=0;
    /**
     * Number of ids, from the first, whose responses have already been handled.
     */
    private int loaded=0;
    /**
     * Hotel ids in the order the database returns them. Entries without a hotel are skipped, so
     * positions here do not always match database rows.
     */
    private ArrayList<Integer> ids=new ArrayList<>();

    /**
     * Called from the DATABASE_NAME field initializer while the object is still being built, so an
     * override must not rely on the subclass's own fields.
     */
    protected String getTableNameRecentViewedHotels() {
        return UrlConstants.tableNameRecentViewedHotels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        userSessionManager = new SharedUserSessionManager(getContext());
        // Reuse path. A view that still has a parent cannot be added to another container, so it
        // is detached from the old one before it is returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            // Reordering matters only with two or more offers. Afterwards the list scrolls back to
            // its first entry.
            if (matchDatas.size()>1)
            {
                reSortOrder();
                lvResult.smoothScrollToPosition(0);
            }
        } else {
            // First creation. The views must be looked up before the footer is added to lvResult
            // and before readListFromDB switches the result views. No request is sent here;
            // onResume starts loading.
            view = inflater.inflate(R.layout.fragment_viewed_offer, container, false);
            objectInitialization();
            setFooterView();
            mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
            matchDatas = new ArrayList<>();
            ids=new ArrayList<>();
            count=0;
            readListFromDB();
            addListener();
        }
        ((HomeFragmentActivity) getActivity()).alertChecking();
        setNavigationBar();
        return view;
    }

    /**
     * Re-reads the stored hotels, rebuilds ids in their current order and reorders matchDatas to
     * follow it. Example: with ids [7, 12, 30] and the store now giving [30, 7, 12], the offers
     * become 30, 7, 12; because the id list changed, loaded drops to 0 and onResume reloads from
     * ids[0].
     */
    private void reSortOrder() {
        List<MyStayData> myStayList = new ArrayList<>();
        try {
            DBHandler mydb = new DBHandler((HomeFragmentActivity) getActivity(), DATABASE_NAME);
            myStayList = mydb.getAllRecentViewedHotelData(DATABASE_NAME);
            mydb.closeDataBase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        List<MatchData> newmatchDatas = new ArrayList<>();
        ArrayList<MatchData> matchDataslocal=new ArrayList<>(matchDatas);
        ArrayList<Integer> oldIds=ids;
        ids=new ArrayList<>();
        for (int i = 0; i < myStayList.size(); i++) {
            if (myStayList.get(i).getHotel()==null)
                continue;
            ids.add(myStayList.get(i).getHotel().getId());
            // Each match is used at most once: it is removed from the local copy, and setting j to
            // the size ends the inner loop. Offers whose hotel is no longer stored are left out.
            for (int j = 0; j < matchDataslocal.size(); j++) {
                if (matchDataslocal.get(j).getId() == myStayList.get(i).getHotel().getId())
                {
                    newmatchDatas.add(matchDataslocal.get(j));
                    matchDataslocal.remove(j);
                    j=matchDataslocal.size();
                }
            }
        }
        // The list is refilled in place rather than reassigned, so matchDatas stays the same
        // object that was passed to the adapter's constructor.
        matchDatas.clear();
        matchDatas.addAll(newmatchDatas);
        viewedOfferAdapter.notifyDataSetChanged();
        // Handled positions no longer match a changed id list, so loading restarts from the first id.
        if (!ids.equals(oldIds))
            loaded=0;
    }

    @Override
    public void onPause() {
        // Example: if row 4 is first visible and its top edge sits 30 px above the padding edge,
        // index is 4 and top is -30. A list with no children gives top 0.
        index = lvResult.getFirstVisiblePosition();
        View v = lvResult.getChildAt(0);
        top = (v == null) ? 0 : (v.getTop() - lvResult.getPaddingTop());
        // Pending requests are cancelled here, and onResume requests the remaining ids again.
        OKHttpHelper.Companion.getInstance().cancelRequests();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume after the ids already handled. With 2 ids handled, count becomes 1 and
        // loadDataFromWs requests ids[2]. On first open nothing is handled, so count is -1 and the
        // first request goes to ids[0].
        count=loaded-1;
        // A wake-up flag on the activity forces a full reload from the first id and overrides the
        // resume position set above. The flag is cleared so the reload happens only once.
        if(((HomeFragmentActivity)getActivity()).isWakeUp())
        {
            ((HomeFragmentActivity)getActivity()).setWakeUp(false);
            refreshView();
        }
        else
            loadDataFromWs();
        // Reports this screen to the analytics tracker on every resume.
        SDKTracker.defaultHandler((HomeFragmentActivity)getActivity(), ((HomeFragmentActivity)getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_offresConsultees));
        lvResult.setSelectionFromTop(index, top);
    }

    /**
     * Restarts loading from the first id. Because count is 0, the response goes to loadDataInList,
     * which replaces the whole list. Pending requests are cancelled and the footer spinner is
     * hidden first. With no ids, nothing is sent and no progress bar is shown.
     */
    private void refreshView() {
        count=0;
        loaded=0;
        OKHttpHelper.Companion.getInstance().cancelRequests();
        if (lltFooterProgressBar != null)
            lltFooterProgressBar.setVisibility(View.GONE);
        if (count<ids.size()){
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            String url = addResultParams(ids.get(count));
            OKHttpHelper.Companion.getInstance().callCustomUrl(url, onWSLoadedCallback);
        }
    }

    /**
     * Sends the request for the id after count, or hides the footer spinner when count already
     * points at the last id. With 3 ids and loaded 0, count is -1, so the full-screen progress bar
     * shows and ids[0] is requested. With loaded 3, count is 2 and nothing is sent.
     */
    private void loadDataFromWs() {
        if (count< ids.size()-1){
            if (count<0)
                ((HomeFragmentActivity) getActivity()).showProgressBar();
            count++;
            String url = addResultParams(ids.get(count));
            OKHttpHelper.Companion.getInstance().callCustomUrl(url, onWSLoadedCallback);
        }
        else {
            if (lltFooterProgressBar != null)
                lltFooterProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills ids from the stored recent hotels and picks the result or no-result layout. A
     * FileNotFoundException from the database is logged and the store is treated as empty, which
     * shows the no-result screen.
     */
    private void readListFromDB() {
        List<MyStayData> myStayList = new ArrayList<>();
        try {
            DBHandler mydb = new DBHandler((HomeFragmentActivity) getActivity(), DATABASE_NAME);
            myStayList = mydb.getAllRecentViewedHotelData(DATABASE_NAME);
            mydb.closeDataBase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (myStayList.size()!=0) {
            for (int i=0;i<myStayList.size();i++)
                if (myStayList.get(i).getHotel()!=null)
                    ids.add(myStayList.get(i).getHotel().getId());
            rllNoResultView.setVisibility(View.GONE);
            lltResultView.setVisibility(View.VISIBLE);
        } else
            loadNoResultScreen();

    }

    /**
     * Delegates to the shared helper's cancelRequests, the same call used on pause, refresh and
     * destroy.
     */
    public void cancelWSCall() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * Shared by every request in the chain. It reads and advances count, so each response is
     * handled as the answer for ids[count].
     */
    Callback onWSLoadedCallback = new Callback() {
        // Failures are logged and the progress indicators are cleared. No further request is
        // chained; the remaining ids are requested again on resume or refresh.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // Cancelled calls come from pause, refresh or destroy, and those paths set the UI
            // themselves, so the callback leaves the views alone.
            if (!call.isCanceled() && getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        if (lltFooterProgressBar != null)
                            lltFooterProgressBar.setVisibility(View.GONE);
                        ((HomeFragmentActivity)getActivity()).hideProgressBar();
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ((HomeFragmentActivity)getActivity()).hideDummyLayout();
                        }
                    }
                });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read on OkHttp's callback thread because string() does blocking I/O and
            // can be consumed only once. Only the text and the status flag are passed to the UI
            // thread.
            final String jsonRes = response.body().string();
            final boolean isSuccessful = response.isSuccessful();
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached after this was posted.
                        if (getActivity() == null)
                            return;
                        SearchResultData searchResultData = null;
                        // An error status or a body that is not valid JSON gives no result.
                        try {
                            if (isSuccessful)
                                searchResultData = new Gson().fromJson(jsonRes, SearchResultData.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Example with ids [7, 12, 30]: the answer for 7 arrives with count 0,
                        // replaces the list and sets loaded to 1; count then becomes 1 and 12 is
                        // requested with the footer spinner shown. The answer for 30 sets loaded
                        // to 3, and since count equals ids.size()-1, the footer is hidden and the
                        // chain ends.
                        if (searchResultData != null) {
                            if (count == 0)
                                loadDataInList(searchResultData);
                            else
                                notifyListView(searchResultData);
                            loaded=count+1;
                            if (count < ids.size()-1)
                            {
                                count++;
                                if (count<ids.size())
                                {
                                    String url = addResultParams(ids.get(count));
                                    if (lltFooterProgressBar != null)
                                        lltFooterProgressBar.setVisibility(View.VISIBLE);
                                    OKHttpHelper.Companion.getInstance().callCustomUrl(url, onWSLoadedCallback);
                                }
                            }
                            else {
                                if (lltFooterProgressBar != null)
                                    lltFooterProgressBar.setVisibility(View.GONE);
                            }
                            rllNoResultView.setVisibility(View.GONE);
                            lltResultView.setVisibility(View.VISIBLE);
                        } else {
                            // When there is no result, loaded does not advance and no next request
                            // is sent, so resuming asks for the same id again. With an empty list
                            // the no-result screen is shown; otherwise the offers already shown
                            // stay.
                            if (matchDatas.size() == 0)
                                loadNoResultScreen();

                            else
                                if (lltFooterProgressBar != null)
                                    lltFooterProgressBar.setVisibility(View.GONE);
                        }
                        ((HomeFragmentActivity)getActivity()).hideProgressBar();
                        // After any handled response, the full-screen progress bar, the swipe
                        // spinner and the dummy layout shown by a pull are all cleared.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ((HomeFragmentActivity)getActivity()).hideDummyLayout();
                        }
                    }
                });
        }
    };

    /**
     * The view and data fields are kept, so only the requests and the refresh state are reset
     * here. The next onCreateView then takes the reuse path.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OKHttpHelper.Companion.getInstance().cancelRequests();
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        ((HomeFragmentActivity)getActivity()).hideDummyLayout();
    }

    private void addListener() {
        // A pull restarts from the first id, as refreshView does, but shows the activity's dummy
        // layout instead of the progress bar; the response callback hides it. With no ids no
        // response will come, so the dummy layout is hidden right away.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomeFragmentActivity)getActivity()).showDummyLayout();
                count=0;
                loaded=0;
                OKHttpHelper.Companion.getInstance().cancelRequests();
                if (lltFooterProgressBar != null)
                    lltFooterProgressBar.setVisibility(View.GONE);
                if (count<ids.size()){
                    String url = addResultParams(ids.get(count));
                    OKHttpHelper.Companion.getInstance().callCustomUrl(url, onWSLoadedCallback);
                }
                else
                    ((HomeFragmentActivity)getActivity()).hideDummyLayout();
            }
        });
    }

    /**
     * Builds the search URL for one hotel: the property id pair keyed by the hotel code, ordered
     * by promo, with the adult, child, baby and night counts taken from the user session as
     * strings.
     */
    private String addResultParams(int hotelId) {
        SearchCriteria.Builder searchCriteria = SearchCriteria.newBuilder();

        searchCriteria.propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(),hotelId))
                .orderBy(ApiCode.OrderBy.PROMO)
                .adult(userSessionManager.getUserAdult().toString())
                .child(userSessionManager.getUserChild().toString())
                .baby(userSessionManager.getUserBaby().toString())
                .night(userSessionManager.getUserNight().toString());
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(searchCriteria.build());

    }

    /**
     * Switches to the empty layout and fills its message and button with localized words. The
     * button asks the activity to replace its fragments.
     */
    private void loadNoResultScreen() {
        rllNoResultView.setVisibility(View.VISIBLE);
        lltResultView.setVisibility(View.GONE);

        // assign the no package message
        tvNoOfferMeg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), (HomeFragmentActivity)getActivity()).getConsultedOffer().getAucune_offre_consultee_pour_le_moment());
        btnLetsGo.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), (HomeFragmentActivity)getActivity()).getConsultedOffer().getC_est_parti());

        btnLetsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeFragmentActivity) getActivity()).replaceAllFragment();
            }
        });
    }

    /**
     * Looks up the list, the refresh layout and the result, no-result and message views inside the
     * inflated layout. It must run before any other method uses those fields.
     */
    private void objectInitialization() {
        lvResult = (ListView) view.findViewById(R.id.lv_offers_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

        rllNoResultView = (LinearLayout) view.findViewById(R.id.rll_no_result_view);
        lltResultView = (LinearLayout) view.findViewById(R.id.llt_result_view);
        tvNoOfferMeg = (TextView) view.findViewById(R.id.tv_no_pkg_msg);
        btnLetsGo = (Button) view.findViewById(R.id.btn_lets_go);
    }

    /**
     * Starts a fresh list from the first id's response. matchDatas becomes that response's
     * exact-match list, or a new empty list when there is none, and a new adapter built on it is
     * set on lvResult.
     */
    private void loadDataInList(SearchResultData searchResultData) {
        if (searchResultData != null) {
            matchDatas = new ArrayList<>();

                if (searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() != 0) {
                    matchDatas = searchResultData.getExactMatch();
                }

            lvResult.setVisibility(View.VISIBLE);
            viewedOfferAdapter = new ViewedOfferAdapter(getActivity(), R.layout.result_list_child_view, matchDatas);
            lvResult.setAdapter(viewedOfferAdapter);
        } else
            loadNoResultScreen();
    }

    /**
     * Adds a later id's exact matches to the end of matchDatas. An empty or missing match list
     * adds nothing, but the adapter is still notified.
     */
    private void notifyListView(SearchResultData searchResultData) {
        if (searchResultData != null) {
            if (searchResultData.getExactMatch() != null && searchResultData.getExactMatch().size() != 0) {
                matchDatas.addAll(searchResultData.getExactMatch());

            }
        }
        viewedOfferAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the activity's shared toolbar for this screen: it hides the location, search and
     * logo icons, shows the menu and a localized white title, and unlocks the drawer. It also
     * records this fragment as current, which showCallPopup checks before dialing.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.VIEWEDOFFERFRAGMENT);
        final TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity)getActivity()).getLocale(), (HomeFragmentActivity)getActivity()).getConsultedOffer().getOffres_consultees());
        tvTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Adds the help footer, whose loading view serves as lltFooterProgressBar, so the spinner
     * appears below the last offer while the next id loads. The footer is added during first
     * creation, before any adapter is set on lvResult. Tapping the footer opens the call dialog.
     */
    private void setFooterView() {
        LayoutInflater layoutInflater = LayoutInflater.from(((HomeFragmentActivity) getActivity()));
        View v = layoutInflater.inflate(R.layout.need_help_layout, null);
        lltFooterProgressBar = (LinearLayout) v.findViewById(R.id.llt_loading_view);
        TextView tv_help_title = (TextView) v.findViewById(R.id.tv_help_title);
        TextView tv_meg = (TextView) v.findViewById(R.id.tv_meg);
        TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        final TextView tv_taxe = (TextView) v.findViewById(R.id.tv_taxe);
        TextView tv_timing = (TextView) v.findViewById(R.id.tv_timing);
        LinearLayout llt_main_view = (LinearLayout) v.findViewById(R.id.llt_main_view);

        lltFooterProgressBar.setVisibility(View.GONE);
        tv_help_title.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getResultList().getBesoinDAide());
        tv_meg.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getResultList().getAppelezUnConseillerGardazaAu());

        final String phNo = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCarePhone();
        tv_phone.setText(phNo);
        // A phone cost of 0 selects the Taxe0 wording; any other value selects Taxe1.
        if(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCarePhoneCost()==0) {
            tv_taxe.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getResultList().getTaxe0());
        }else{
            tv_taxe.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getResultList().getTaxe1());
        }
        tv_timing.setText(Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getCustomerCareOpeningHours());

        llt_main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallPopup(phNo);
            }
        });

        lvResult.addFooterView(v);
    }

    /**
     * Asks for confirmation before opening the dialer with the customer care number, using
     * localized button texts.
     */
    private void showCallPopup(final String phNo) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder((HomeFragmentActivity) getActivity());
        // The localized prompt has " !" turned into "!", and the number is shown on the line below
        // it.
        alertDialog.setMessage(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAppeler_un_conseiller_gardaza().replace(" !", "!") + "\n" + phNo);
        String appelerText = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAppeler();
        String annuler = Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), ((HomeFragmentActivity) getActivity())).getConfirmation().getAnnuler();
        alertDialog
                .setPositiveButton(
                        appelerText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The dialer opens only while this fragment is still the current
                                // one, so a tap after navigating away does nothing. ACTION_DIAL
                                // fills in the number without placing the call.
                                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.VIEWEDOFFERFRAGMENT) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                            + phNo));
                                    startActivity(intent);
                                }
                            }
                        })
                .setNegativeButton(annuler, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog1 = alertDialog.show();
        // The message view exists only after show(), so it is centred afterwards.
        TextView textView = (TextView) alertDialog1.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
    }

}
