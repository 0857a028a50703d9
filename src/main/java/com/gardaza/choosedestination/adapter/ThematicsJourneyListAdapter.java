/*
 * Backs a sticky-header list of autocomplete location suggestions grouped by category, and turns a
 * tap on a suggestion into a search. getView compares each item's category with its neighbours to
 * decide whether the row opens or closes a category run, then sets its padding and divider lines
 * to match. getHeaderId gives rows of one category a shared header. A tap saves the item to a
 * recent-list table, then either requests weekend stays for a hotel id or requests theme facets
 * for the location. Each request's OkHttp callback moves back to the UI thread, hides the progress
 * bar, pops the current screen and passes the parsed JSON to the stay-list or top-thematics
 * screen.
 */
package com.gardaza.choosedestination.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.choosedestination.model.AutoCompletionLocationData;
import com.gardaza.choosedestination.model.LocationFacetsData;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.thematics.model.ThemeData;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.widget.StickyListHeadersAdapter;
import com.gardaza.utils.Prop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kotlin.Triple;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Items of one category must sit next to each other in the list, because run edges and headers are
 * found by comparing each item only with its direct neighbours.
 */
public class ThematicsJourneyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    /**
     * Maps each category to its header id. Only getHeaderId writes it and nothing clears it, so a
     * category keeps its first id for the life of the adapter.
     */
    private HashMap<String, Integer> headerId = new HashMap<>();
    private List<AutoCompletionLocationData> autoCompletionLocationDatas;
    private LayoutInflater mInflater;
    private int padding15dp;
    private int padding30dp;

    public ThematicsJourneyListAdapter(Context context, List<AutoCompletionLocationData> autoCompletionLocationDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.autoCompletionLocationDatas = autoCompletionLocationDatas;
        // Converts dp to pixels, rounding to the nearest pixel. At density 2.0, padding15dp =
        // (int)(15*2+0.5) = 30 and padding30dp = (int)(30*2+0.5) = 60.
        float density = mContext.getResources().getDisplayMetrics().density;
        padding15dp = (int) (15 * density + 0.5f);
        padding30dp = (int) (30 * density + 0.5f);
    }


    @Override
    public int getCount() {
        return autoCompletionLocationDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return autoCompletionLocationDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot in the list rather than a specific
        // location.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        boolean isFirstItemOfSection;
        boolean isLastItemOfSection;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.choose_destination_child, parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_destination);
            viewHolder.lltLineBottom = (LinearLayout) convertView.findViewById(R.id.llt_bottom);
            viewHolder.lltTopLine = (LinearLayout) convertView.findViewById(R.id.llt_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Worked trace for categories [A, A, B]: row 0 is first, and not last because row 1 is
        // also A. Row 1 is not first (row 0 is A) but is last (row 2 is B). Row 2 is first (row 1
        // is A) and also last, since position + 1 equals the size.
        if (position == 0) {
            if ((position + 1 == autoCompletionLocationDatas.size())
                    || (position + 1 < autoCompletionLocationDatas.size()
                    && !autoCompletionLocationDatas.get(position + 1).getCategory().equals(autoCompletionLocationDatas.get(position).getCategory()))) {
                isLastItemOfSection = true;
            } else {
                isLastItemOfSection = false;
            }
            isFirstItemOfSection = true;
        } else {
            isFirstItemOfSection = !autoCompletionLocationDatas.get(position - 1).getCategory().equals(autoCompletionLocationDatas.get(position).getCategory());
            if ((position + 1 == autoCompletionLocationDatas.size())
                    || (position + 1 < autoCompletionLocationDatas.size()
                    && !autoCompletionLocationDatas.get(position + 1).getCategory().equals(autoCompletionLocationDatas.get(position).getCategory()))) {
                isLastItemOfSection = true;
            } else {
                isLastItemOfSection = false;
            }
        }
        // These defaults are set on every bind because rows are recycled. A middle row, neither
        // first nor last, matches no branch below and keeps 15dp padding on all sides with both
        // lines hidden.
        viewHolder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding15dp);
        viewHolder.lltLineBottom.setVisibility(View.INVISIBLE);
        viewHolder.lltTopLine.setVisibility(View.INVISIBLE);
        // Whichever edge a row is on gets 30dp padding and its divider line shown. A lone
        // single-item run gets both.
        if (isFirstItemOfSection && isLastItemOfSection) {
            viewHolder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding30dp);
            viewHolder.lltLineBottom.setVisibility(View.VISIBLE);
            viewHolder.lltTopLine.setVisibility(View.VISIBLE);
        } else if (isFirstItemOfSection && !isLastItemOfSection) {
            viewHolder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding15dp);
            viewHolder.lltLineBottom.setVisibility(View.INVISIBLE);
            viewHolder.lltTopLine.setVisibility(View.VISIBLE);
        } else if (isLastItemOfSection && !isFirstItemOfSection) {
            viewHolder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding30dp);
            viewHolder.lltLineBottom.setVisibility(View.VISIBLE);
            viewHolder.lltTopLine.setVisibility(View.INVISIBLE);
        }
        // The details text goes through Html.fromHtml together with the bullet prefix, so any
        // markup in it is rendered as well.
        viewHolder.tvName.setText(Html.fromHtml("&bull&nbsp&nbsp " + autoCompletionLocationDatas.get(position).getDetails()));

        // A new listener is set on every bind, replacing the one left on a recycled view, so the
        // captured position always matches the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment lookup can return null, so removeAutoCompleteWS is only called when
                // that fragment exists.
                if (HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment() != null) {
                    HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment().removeAutoCompleteWS();
                }

                try {
                    DBHandler dbh = new DBHandler(HomeFragmentActivity.defaultInstance(), "TABLE_NAME_RECENT_LIST");
                    Gson gson = new Gson();

                    // The tapped item is wrapped with a true flag and no facets, then stored as
                    // JSON under its id in the recent-list table.
                    LocationFacetsData mLocationFacetsData = new LocationFacetsData(true, autoCompletionLocationDatas.get(position), null);

                    dbh.addRecentData(autoCompletionLocationDatas.get(position).getId() + "", gson.toJson(mLocationFacetsData), "TABLE_NAME_RECENT_LIST");

                    dbh.closeDataBase();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // A case-insensitive "HOTEL" category opens the stay list for that id. Every other
                // category requests theme facets for the location.
                if (autoCompletionLocationDatas.get(position).getCategory().equalsIgnoreCase("HOTEL")) {
                    loadStayList(autoCompletionLocationDatas.get(position).getId() + "");
                } else {
                    loadResultScreen(autoCompletionLocationDatas.get(position));
                }
            }
        });
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.choose_destination_parent, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header shows the translated name of the row's location type, or an empty string when
        // the item has no location type.
        String traduction = autoCompletionLocationDatas.get(position).getLocationType() != null ? autoCompletionLocationDatas.get(position).getLocationType().getTraduction() : "";
        holder.tvName.setText(traduction);   // This is for header
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment().hideKeyboard();
            }
        });
        return convertView;
    }


    @Override
    public long getHeaderId(int position) {
        // each category gets its own id, numbered in order of first appearance

        if (!headerId.containsKey(autoCompletionLocationDatas.get(position).getCategory()))
            headerId.put(autoCompletionLocationDatas.get(position).getCategory(), headerId.size() + 1);

        // For calls on rows with categories CITY, CITY, HOTEL, in that order, the ids are 1, 1, 2.
        // The ids follow the order of calls, so if a HOTEL row is asked for first, HOTEL gets 1.
        return headerId.get(autoCompletionLocationDatas.get(position).getCategory());
    }


    private class ViewHolder {
        TextView tvName;
        LinearLayout lltLineBottom;
        LinearLayout lltTopLine;

    }

    private class HeaderViewHolder {
        TextView tvName;
    }

    /**
     * Holds the tapped item so that loadSearchResultScreen, which runs only after the facets
     * response arrives, can still read its location.
     */
    private AutoCompletionLocationData autoCompletionLocationData;

    private void loadResultScreen(AutoCompletionLocationData mAutoCompletionLocationData) {
        autoCompletionLocationData = mAutoCompletionLocationData;
        HomeFragmentActivity.defaultInstance().showProgressBar();

        // The location pairs the type's API id with the item's id. When there is no location type
        // it stays null and is still passed to propertyId.
        Pair<String, Integer> location = null;

        if (mAutoCompletionLocationData != null && mAutoCompletionLocationData.getLocationType() != null) {
            location = Pair.create(mAutoCompletionLocationData.getLocationType().getApiId(), Integer.valueOf(mAutoCompletionLocationData.getId()));
        }

        // Asks for THEME facets ordered by popularity, with names. The answer comes back through
        // onFacetsLoadedCallback.
        OKHttpHelper.Companion.getInstance().getFacets(SearchCriteria.newBuilder()
                .propertiesRequested(ApiCode.Facets.THEME)
                .orderBy(ApiCode.OrderBy.POPULARITY)
                .withNames(true)
                .propertyId(location)
                .callback(onFacetsLoadedCallback)
                .build());

    }

    /**
     * OkHttp runs these methods off the UI thread. The body is read here, before posting, and only
     * the screen updates run on the UI thread.
     */
    Callback onFacetsLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String jsonRes = response.body().string();

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadSearchResultScreen(jsonRes);
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                    // The top-thematics fragment is set up first and the current screen is popped
                    // last, so the user lands on a screen that already has its data.
                    HomeFragmentActivity.defaultInstance().onBackPressed();
                }
            });
        }
    };

    private void loadSearchResultScreen(String json) {
        ThemeData mThemeData = null;
        if (json != null) {
            Gson gson = new Gson();
            // When json is null, mThemeData stays null and null is what setThemeData receives.
            mThemeData = gson.fromJson(json, ThemeData.class);
        }

        TopThematicsFragment topThematicsFragment = HomeFragmentActivity.defaultInstance().getTopThematicsFragment();
        topThematicsFragment.clearAllInfo();
        topThematicsFragment.setThemeData(mThemeData);
        topThematicsFragment.setAll(false);
        topThematicsFragment.setToLoadData(false);

        // A location is set only when both the saved item and its location type exist. It is
        // passed as a triple of type, id text and label.
        if (topThematicsFragment != null && autoCompletionLocationData != null && autoCompletionLocationData.getLocationType() != null)
            topThematicsFragment.setLocation(new Triple<>(autoCompletionLocationData.getLocationType(), autoCompletionLocationData.getId() + "", autoCompletionLocationData.getLabel()));

        topThematicsFragment.setToLoadData(false);
    }

    //------------------- Stay List ------------------//

    private void loadStayList(String hotelId) {
        HomeFragmentActivity.defaultInstance().showProgressBar();

        // The hotel id text is turned into an int by ParseUtils.toInt and paired with the HOTEL id
        // key. Results are ordered by promo.
        SearchCriteria.Builder builder = SearchCriteria.newBuilder().propertyId(Pair.create(ApiCode.Ids.HOTEL.getString(), ParseUtils.INSTANCE.toInt(hotelId))).orderBy(ApiCode.OrderBy.PROMO);
        builder.callback(stayOnWSLoadedCallback);
        // The request URL is built from the same criteria and saved before the call starts, so the
        // callback can forward it to the stay list.
        stayListUrl = OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());

        OKHttpHelper.Companion.getInstance().getWeekends(builder.build());

        HomeFragmentActivity.defaultInstance().getTopThematicsFragment().setToLoadData(false);
    }

    /**
     * Stays empty until the first loadStayList call sets it.
     */
    private String stayListUrl = "";

    Callback stayOnWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // The body is read on the callback thread, and only the resulting string goes to the
            // UI thread.
            final String json = response.body().string();
            HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
            HomeFragmentActivity.defaultInstance().hideProgressBar();
            // Fragment animations are switched off only for this one back press and switched on
            // again right after it.
            Prop.isDisableFragmentAnimations = true;
            HomeFragmentActivity.defaultInstance().onBackPressed();
            Prop.isDisableFragmentAnimations = false;
            if (json != null) {
                Gson gson = new Gson();
                SearchResultData mSearchResultData = gson.fromJson(json, SearchResultData.class);
                // The back press has already happened, so when parsing yields null the screen is
                // popped and no stay list is opened.
                if (mSearchResultData != null) {

                    // When a first exact match exists, it is serialised back to JSON under
                    // "exactMatch" next to the URL. Otherwise the stay list gets only the URL.
                    if (mSearchResultData.getExactMatch() != null && !mSearchResultData.getExactMatch().isEmpty()
                            && mSearchResultData.getExactMatch().get(0) != null) {
                        Bundle data = new Bundle();
                        data.putString("exactMatch", gson.toJson(mSearchResultData.getExactMatch().get(0)));
                        data.putString("url", stayListUrl);
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT,
                                data, false);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("url", stayListUrl);
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT,
                                data, false);
                    }
                }
            }
                }
            });
        }
    };

    //------------------- Stay List ------------------//

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
