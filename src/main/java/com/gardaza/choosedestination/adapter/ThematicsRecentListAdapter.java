/*
 * Backs a sticky-header list of destination rows, each either a location or a property, and turns
 * a tap on a row into a network request. A tap first saves the item as JSON in the recent-list
 * table. Hotel-category locations then request a stay-list URL, and every other item requests
 * theme facets. The facet response fills the top thematics fragment and the screen goes back. The
 * stay response goes back and opens the stay list fragment. The fields locationFacetsData and
 * stayListUrl carry the tapped item and the URL from each request to its callback.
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
import com.gardaza.map.model.LocationType;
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

public class ThematicsRecentListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final Context mContext;
    private HashMap<String, Integer> headerId = new HashMap<String, Integer>();
    private List<LocationFacetsData> locationFacetsDatas;
    private LayoutInflater mInflater;
    private boolean isRecent;
    /**
     * Holds the item last passed to loadResultScreen, and loadSearchResultScreen reads it when the
     * facet response arrives, so a second tap before that response replaces the location sent to
     * the fragment.
     */
    private LocationFacetsData locationFacetsData;
    /**
     * Handles the theme facet response: loadSearchResultScreen is called directly inside
     * onResponse, while hiding the progress bar and going back are posted to the UI thread
     * afterwards.
     */
    Callback onBackWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // On failure only the progress bar is hidden; the list stays on screen and nothing is
            // retried.
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {
            String json = response.body().string();
            loadSearchResultScreen(json);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                    HomeFragmentActivity.defaultInstance().onBackPressed();
                }
            });
        }
    };
    /**
     * Pixel values computed once in the constructor from the display density and reused for every
     * row's padding.
     */
    private int padding15dp;
    private int padding30dp;
    /**
     * Written by loadStayList before the request is sent and read by stayOnWSLoadedCallback, so
     * the stay list fragment receives the same URL that produced the response.
     */
    private String stayListUrl = "";
    Callback stayOnWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {
            final String json = response.body().string();
            // All handling is posted to the UI thread because it hides the progress bar and
            // changes fragments.
            HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
            HomeFragmentActivity.defaultInstance().hideProgressBar();

            // Fragment animations are switched off only around the back navigation, so the list
            // closes without animation before the stay list opens.
            Prop.isDisableFragmentAnimations = true;
            HomeFragmentActivity.defaultInstance().onBackPressed();
            Prop.isDisableFragmentAnimations = false;

            if (json != null) {

                Gson gson = new Gson();
                // If Gson yields null, for example for an empty body, no fragment is opened even
                // though the screen has already gone back.
                SearchResultData searchResultData = gson.fromJson(json, SearchResultData.class);
                if (searchResultData != null) {
                    // With a non-null first exact match, that match is passed as JSON under
                    // "exactMatch" along with the URL; otherwise only the URL is passed.
                    if (searchResultData.getExactMatch() != null && !searchResultData.getExactMatch().isEmpty()
                            && searchResultData.getExactMatch().get(0) != null) {
                        Bundle extras = new Bundle();
                        extras.putString("exactMatch", gson.toJson(searchResultData.getExactMatch().get(0)));
                        extras.putString("url", stayListUrl);
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, extras, false);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("url", stayListUrl);
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, extras, false);
                    }
                }
            }
                }
            });
        }
    };

    /**
     * Converts dp to pixels with rounding: at density 2.0, 15 * 2 + 0.5 = 30.5 truncates to 30 px
     * and 30dp gives 60 px; at density 1.5, 15dp gives 22.5 + 0.5 = 23 px.
     */
    public ThematicsRecentListAdapter(Context context, List<LocationFacetsData> locationFacetsData, boolean isRecent) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.locationFacetsDatas = locationFacetsData;
        this.isRecent = isRecent;
        final float scale = mContext.getResources().getDisplayMetrics().density;
        padding15dp = (int) (15 * scale + 0.5f);
        padding30dp = (int) (30 * scale + 0.5f);

    }

    @Override
    public int getCount() {
        return locationFacetsDatas.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Every position returns header id 0, so one sticky header covers the whole list.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return locationFacetsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View rowview = convertView;

        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            rowview = mInflater.inflate(R.layout.choose_destination_child, parent, false);
            holder.tvName = (TextView) rowview.findViewById(R.id.tv_destination);
            holder.lltLineBottom = (LinearLayout) rowview.findViewById(R.id.llt_bottom);
            holder.lltTopLine = (LinearLayout) rowview.findViewById(R.id.llt_top);

            rowview.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        boolean isFirst = position == 0;
        boolean isLast = position == locationFacetsDatas.size() - 1;

        // Defaults are reset first because a recycled row may still carry first- or last-row
        // styling; middle rows match no branch below and keep these values.
        holder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding15dp);
        holder.lltLineBottom.setVisibility(View.INVISIBLE);
        holder.lltTopLine.setVisibility(View.INVISIBLE);

        // A single-row list gets 30dp padding above and below and shows both divider lines.
        if (isFirst && isLast) {
            holder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding30dp);
            holder.lltLineBottom.setVisibility(View.VISIBLE);
            holder.lltTopLine.setVisibility(View.VISIBLE);
        } else if (isFirst && !isLast) {
            holder.tvName.setPadding(padding15dp, padding30dp, padding15dp, padding15dp);
            holder.lltLineBottom.setVisibility(View.INVISIBLE);
            holder.lltTopLine.setVisibility(View.VISIBLE);
        } else if (isLast && !isFirst) {
            holder.tvName.setPadding(padding15dp, padding15dp, padding15dp, padding30dp);
            holder.lltLineBottom.setVisibility(View.VISIBLE);
            holder.lltTopLine.setVisibility(View.INVISIBLE);
        }

        String destinationName = "";
        // Location items show the autocompletion details text, and all other items show the
        // property name.
        if (locationFacetsDatas.get(position).isLocation()) {
            destinationName = locationFacetsDatas.get(position).getAutoCompletionLocationData().getDetails();
        } else
            destinationName = locationFacetsDatas.get(position).getPropertiesValuesData().getName();


        // The name is prefixed with a bullet and spaces written as HTML entities, which
        // Html.fromHtml renders.
        holder.tvName.setText(Html.fromHtml("&bull&nbsp&nbsp " + destinationName));
        rowview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Any running autocomplete request is removed first, when the thematics choose
                // destination fragment exists.
                if (HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment() != null)
                    HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment().removeAutoCompleteWS();

                //Adding Recent data to list
                try {
                    // The recent entry is keyed by the autocompletion id for locations or the
                    // property id otherwise, with the whole item as JSON; a FileNotFoundException
                    // is only printed, so navigation still goes ahead.
                    DBHandler dh = new DBHandler(HomeFragmentActivity.defaultInstance(),
                            "TABLE_NAME_RECENT_LIST");
                    Gson gson = new Gson();

                    dh.addRecentData(locationFacetsDatas.get(position).isLocation() ? locationFacetsDatas.get(position).getAutoCompletionLocationData().getId() + "" : locationFacetsDatas.get(position).getPropertiesValuesData().getId() + "",
                            gson.toJson(locationFacetsDatas.get(position)), "TABLE_NAME_RECENT_LIST");
                    dh.closeDataBase();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            // Only locations whose category equals "HOTEL" ignoring case go to the stay list;
            // other locations and all property items load theme results.
            if (locationFacetsDatas.get(position).isLocation()) {


                if (locationFacetsDatas.get(position).getAutoCompletionLocationData().getCategory().equalsIgnoreCase("HOTEL")) {
                    loadStayList(locationFacetsDatas.get(position).getAutoCompletionLocationData().getId() + "");
                } else {
                    loadResultScreen(locationFacetsDatas.get(position));
                }


            } else {
                loadResultScreen(locationFacetsDatas.get(position));
            }


        }

    });

        return rowview;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {


        final HeaderViewHolder holder;
        View rowview = convertView;

        if (convertView == null) {
            holder = new HeaderViewHolder();

            // The header uses its own layout and holder, separate from the rows.
            rowview = mInflater.inflate(R.layout.choose_destination_parent, parent, false);
            holder.tvName = (TextView) rowview.findViewById(R.id.tv_category);

            rowview.setTag(holder);
        } else {
            holder = (HeaderViewHolder) rowview.getTag();
        }

        String titleString = "";
        // For recents, parenthesised parts are removed non-greedily and " :" is added when no
        // colon remains, so "Recents (5)" becomes "Recents  :"; otherwise the cities word is used
        // unchanged.
        if(isRecent) {
            titleString = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getChoiceDestination().getRecents();
            // strip any parenthesised part of the title
            titleString = titleString.replaceAll("\\(.*?\\)","");

            if(!titleString.contains(":"))
                titleString = titleString +" :";
        } else
            titleString = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getChoiceDestination().getVilles();

        holder.tvName.setText(titleString);
        // Tapping the header hides the keyboard of the thematics choose destination fragment.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HomeFragmentActivity.defaultInstance().getThematicsChooseDestinationFragment().hideKeyboard();
            }
        });

        return rowview;
    }

    private class ViewHolder {
        TextView tvName;
        LinearLayout lltLineBottom, lltTopLine;

    }

    private class HeaderViewHolder {
        TextView tvName;

    }

    /**
     * The SectionIndexer methods return section 0 and null sections, so no section list is
     * offered.
     */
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

    /**
     * Builds the property id pair from the item. A location gives its type's API id and its own
     * id, or a null pair when the data or type is missing. A property gives the city id code and
     * the property id. It then requests theme facets with names, ordered by popularity, and the
     * result goes to onBackWSLoadedCallback.
     */
    private void loadResultScreen(LocationFacetsData locationFacetsData) {
        this.locationFacetsData = locationFacetsData;
        HomeFragmentActivity.defaultInstance().showProgressBar();

        Pair location = null;
        if (locationFacetsData.isLocation()) {
            AutoCompletionLocationData aLocation = locationFacetsData.getAutoCompletionLocationData();
            if (aLocation == null || aLocation.getLocationType() == null) {
                location = null;
            } else {
                location = Pair.create(aLocation.getLocationType().getApiId(), aLocation.getId());
            }

        } else {
            location =  Pair.create(ApiCode.Ids.CITY.getString(), locationFacetsData.getPropertiesValuesData().getId());
        }
        OKHttpHelper.Companion.getInstance().getFacets(SearchCriteria.newBuilder()
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.THEME)
                .orderBy(ApiCode.OrderBy.POPULARITY)
                .propertyId(location)
                .callback(onBackWSLoadedCallback)
                .build());

    }

    /**
     * Parses the facet JSON into ThemeData, which stays null for null input, then clears the top
     * thematics fragment and fills it, if that fragment exists.
     */
    private void loadSearchResultScreen(String json) {

        ThemeData themeData = null;
        if (json != null) {
            Gson gson = new Gson();
            themeData = gson.fromJson(json, ThemeData.class);
        }

        TopThematicsFragment topThematicsFragment = HomeFragmentActivity.defaultInstance().getTopThematicsFragment();
        if (topThematicsFragment != null) {
            topThematicsFragment.clearAllInfo();
            topThematicsFragment.setThemeData(themeData);
            topThematicsFragment.setAll(false);
            // A location's own LocationType is used, and no location is set when that type is
            // missing; property items are always sent as CITY with their id and name.
            if (locationFacetsData.isLocation()) {
                AutoCompletionLocationData aLocation = locationFacetsData.getAutoCompletionLocationData();
                if (aLocation != null && aLocation.getLocationType()!=null) {
                    topThematicsFragment.setLocation(new Triple<>(aLocation.getLocationType(), aLocation.getId() + "", aLocation .getLabel()));
                }
            } else {
                topThematicsFragment.setLocation(new Triple<>(LocationType.CITY, locationFacetsData.getPropertiesValuesData().getId() + "", locationFacetsData.getPropertiesValuesData().getName()));
            }
            topThematicsFragment.setToLoadData(false);
        }


    }

    private void loadStayList(String id) {
        HomeFragmentActivity.defaultInstance().showProgressBar();
        // The URL is stored before the call so that the callback can pass it on to the stay list
        // fragment.
        stayListUrl = addStayParams(id);
        OKHttpHelper.Companion.getInstance().callCustomUrl(stayListUrl, stayOnWSLoadedCallback);
        // setToLoadData(false) runs right after the request is issued, not when its response
        // arrives.
        HomeFragmentActivity.defaultInstance().getTopThematicsFragment().setToLoadData(false);
    }
    private String addStayParams(String defaultId) {

        // The string id is converted with ParseUtils.toInt and paired with the hotel id code, and
        // the weekend URL is built from criteria ordered by promo.
        Pair location = Pair.create(ApiCode.Ids.HOTEL.getString(), ParseUtils.INSTANCE.toInt(defaultId));

        SearchCriteria.Builder builder = SearchCriteria.newBuilder()
                .orderBy(ApiCode.OrderBy.PROMO)
                .propertyId(location);
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

}
