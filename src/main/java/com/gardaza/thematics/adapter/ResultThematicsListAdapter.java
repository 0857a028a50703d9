/*
 * Backs a ListView of themes where the top row shows the current choice, and tapping a row brings
 * that theme to the top and reloads search results filtered by it. getView fills each row with the
 * capitalized theme name and its result count, and sets click and scroll listeners. A click first
 * animates rows with TranslateAnimation, then on animation end reorders themeDataDetailList in
 * place, calls notifyDataSetChanged and sends a search request through OKHttpHelper. The selection
 * lives in the theme and themeId fields, which addResultParams reads to build the URL and the
 * response callback hands to the result list fragment. When the list is scrolled down, the request
 * waits until the scroll listener sees the list back at the top.
 */
package com.gardaza.thematics.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.map.model.SearchResultData;
import com.gardaza.resultlist.ui.ResultListFragment;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The list passed in is reordered in place by this adapter, and item ids are plain positions, so
 * an entry's id changes when rows move.
 */
public class ResultThematicsListAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    /**
     * Kept as fields so that the listener setup methods attach to the animation just built; each
     * click replaces them.
     */
    private Animation animation, animationSwap, customAnimation, customAnimationSwap;
    private ThemeDataDetail themeDataDetail;
    private ArrayList<ThemeDataDetail> themeDataDetailList;
    /**
     * Hold the row last built by getView; initConvertViewClickListener reads the convertView
     * field, so it must run after getView sets it.
     */
    private ViewHolder holder;
    private View convertView;
    /**
     * Index the clicked row exchanges with: 1 when row 0 is tapped, otherwise 0 as set by
     * setBackgroundForView. The end handlers read this field when they fire, not when they are
     * created.
     */
    private int swapPosition = 0;
    /**
     * True when the list was reordered while scrolled away from the top; the request is then held
     * until onScrollStateChanged sees first visible position 0, which also clears the flag.
     */
    private boolean isViewMoved = false;
    /**
     * Selected theme id and name, sent with the request and passed to the result list fragment;
     * empty strings mean no theme filter.
     */
    private String themeId = "";
    /**
     * Rows on screen, taken at click time as last minus first visible position plus one, e.g.
     * first 2 and last 8 give 7. A clicked position below this is animated; otherwise the data is
     * reordered without animation.
     */
    private int visibleChildCount;
    private String theme = "";
    /**
     * Label of the catch-all row, compared case-insensitively with theme names.
     */
    private String allThemes;

    public ResultThematicsListAdapter(Context context, ListView listView,
                                      ArrayList<ThemeDataDetail> themeDataDetailList, String allThemes) {
        this.context = context;
        this.listView = listView;
        this.themeDataDetailList = themeDataDetailList;
        this.allThemes = allThemes;
    }

    @Override
    public Object getItem(int position) {
        return themeDataDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return themeDataDetailList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stored in the field so the listener setup at the end of getView works on this row.
        this.convertView = convertView;
        holder = null;
        if (this.convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent; the count view gets its two-line, left-aligned style once
            // here, and recycled rows get it back through the tag.
            this.convertView = LayoutInflater.from(context).inflate(R.layout.row_all_themes_list, null);
            holder.tvThemeName = (CustomTextView) this.convertView.findViewById(R.id.tv_theme_name);
            holder.tvThemeResult = (CustomTextView) this.convertView.findViewById(R.id.tv_theme_result);
            holder.tvThemeResult.setBackgroundResource(R.drawable.themes_result_big_bg);
            holder.tvThemeResult.setSingleLine(false);
            holder.tvThemeResult.setMaxLines(2);
            holder.tvThemeResult.setLineSpacing(-5f, 1f);
            holder.tvThemeResult.setPadding(20, 10, 40, 15);
            holder.tvThemeResult.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            this.convertView.setTag(holder);
        } else {
            holder = (ViewHolder) this.convertView.getTag();
        }
        themeDataDetail = themeDataDetailList.get(position);

        if (themeDataDetail != null) {
            String themeName = themeDataDetail.getName();
            // Upper-cases only the first character, e.g. "beach" becomes "Beach".
            themeName = themeName.substring(0, 1).toUpperCase()
                    + themeName.substring(1);

            holder.tvThemeName.setText(themeName);
            // Uses the singular localized word for a count of 1 and the plural otherwise, strips
            // its "%@ " placeholder and puts the number on its own line above it, e.g. count 3
            // shows "3" then the plural word.
            if (themeDataDetail.getCount() == 1) {
                String theme = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getAllThemes().getResultat();
                theme = theme.replace("%@ ", "");

                holder.tvThemeResult.setText(themeDataDetail.getCount() + "\n" + theme);
            } else {
                String theme = Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getAllThemes().getResultats();
                theme = theme.replace("%@ ", "");

                holder.tvThemeResult.setText(themeDataDetail.getCount() + "\n" + theme);
            }

            // INVISIBLE rather than GONE keeps the row layout unchanged while the catch-all row
            // hides its count.
            if (themeName.equalsIgnoreCase(allThemes))
                holder.tvThemeResult.setVisibility(View.INVISIBLE);
            else
                holder.tvThemeResult.setVisibility(View.VISIBLE);
        }

        // Row 0 always gets the selected background, because a chosen theme is moved to the top of
        // the list.
        if (position == 0)
            this.convertView.setBackgroundResource(R.drawable.theme_list_selected_bg);
        else
            this.convertView.setBackgroundResource(R.color.transparent_theme_row);

        // Both listeners are set again on every getView call; the scroll listener belongs to the
        // whole ListView, so only the latest one is active.
        initConvertViewScrollListener();
        initConvertViewClickListener(position);

        return this.convertView;
    }

    private void initConvertViewClickListener(final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View convertView) {
                // Shown at the start of each click; goToResultList hides it when the request
                // starts.
                HomeFragmentActivity.defaultInstance().showDummyLayout();
                visibleChildCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;

                // Tapping row 0 either loads all themes or swaps it with row 1; tapping row 1
                // swaps it with the top; a lower row is moved to the top when row 0 is the
                // catch-all, or swapped with row 0 otherwise.
                switch (position) {
                    case 0:
                        ThemeDataDetail themeDataDetail = themeDataDetailList.get(position);
                        if (themeDataDetail.getName().equalsIgnoreCase(allThemes)) {
                            themeId = "";
                            theme = "";
                            goToResultList();
                        } else {
                            // Child indexes are on-screen children, so child 1 is the second
                            // visible row. swapPosition 1 sends swapElements into its start below
                            // end branch, which clears the theme.
                            listView.getChildAt(1).setBackgroundResource(R.drawable.theme_list_selected_bg);
                            convertView.setBackgroundResource(R.color.transparent_theme_row);
                            swapPosition = 1;
                            swapViews(convertView, listView.getChildAt(1), position, swapPosition);
                        }
                        break;
                    case 1:
                        setBackgroundForView(convertView, position);
                        swapViews(convertView, listView.getChildAt(0), position, swapPosition);
                        break;
                    default:
                        setBackgroundForView(convertView, position);
                        if (themeDataDetailList.get(0).getName().equalsIgnoreCase(allThemes))
                            moveViews(convertView, listView.getChildAt(0), position, swapPosition);
                        else
                            swapViews(convertView, listView.getChildAt(0), position, swapPosition);
                        break;
                }
            }
        });
    }

    private void initConvertViewScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isViewMoved)
                    if (listView.getFirstVisiblePosition() == 0) {
                        isViewMoved = false;
                        goToResultList();
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Moves the selected background from the first visible row to the clicked one and makes row 0
     * the swap target.
     */
    private void setBackgroundForView(final View convertView, int position) {
        listView.getChildAt(0).setBackgroundResource(R.color.transparent_theme_row);
        convertView.setBackgroundResource(R.drawable.theme_list_selected_bg);
        swapPosition = 0;
    }

    /**
     * Animates the clicked row up to the top and the first visible row down; moveElements then
     * puts the clicked theme first and the catch-all second. Unscrolled, with 100 px rows and
     * position 4, the clicked row moves by -400 and the top row by +100. Rows at or past
     * visibleChildCount are not animated; when the list is scrolled they are reordered at once and
     * the list scrolls to the top.
     */
    private void moveViews(final View moveView, final View swapView, final int position, final int swapPosition) {
        int swapValue = 0;
        int moveValue = 0;

        // 500 ms normally and 800 ms for positions above 5 that are still on screen, so longer
        // trips run longer.
        int animationDelay = 500;
        if (position > 5 && position < visibleChildCount)
            animationDelay = 800;

        if (listView.getFirstVisiblePosition() > 0) {
            swapValue = moveView.getHeight() * (position + listView.getFirstVisiblePosition());
            moveValue = swapView.getHeight() * (listView.getFirstVisiblePosition() - 1);
        } else {
            swapValue = moveView.getHeight() * position;
            moveValue = swapView.getHeight() * (1);
        }

        customAnimation = new TranslateAnimation(
                0, 0,
                0, -swapValue);
        customAnimation.setDuration(animationDelay);

        initMoveViewAnimationListener(moveView, position);

        customAnimationSwap = new TranslateAnimation(
                0, 0,
                0, moveValue);
        customAnimationSwap.setDuration(animationDelay);

        initMoveSwapViewAnimationListener(swapView, swapPosition);

        if (position < visibleChildCount) {
            moveView.startAnimation(customAnimation);
            swapView.startAnimation(customAnimationSwap);
        } else if (listView.getFirstVisiblePosition() > 0) {
            moveElements(position, swapPosition);
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Exchanges the clicked row swapView1 at position with swapView2 at swapPosition. Both are
     * animated when the position is on screen, and the end handler of swapView1 swaps the data;
     * the sign of each offset depends on which row is lower.
     */
    private void swapViews(final View swapView1, final View swapView2,
                           final int position, final int swapPosition) {
        int swapValue1 = 0;
        int swapValue2 = 0;

        int animationDelay = 500;
        if (position > 5 && position < visibleChildCount)
            animationDelay = 800;

        if (position > swapPosition) {
            if (listView.getFirstVisiblePosition() > 0) {
                // Offsets are row height times the rows travelled. For example, rows of 100 px at
                // position 3, unscrolled, give -300 for the clicked row and +300 for the top row.
                // The list's first visible position is subtracted when the list is scrolled.
                swapValue1 = -(swapView1.getHeight() * (position - listView.getFirstVisiblePosition()));
                swapValue2 = swapView2.getHeight() * (position - listView.getFirstVisiblePosition());
            } else {
                swapValue1 = -(swapView1.getHeight() * (position));
                swapValue2 = swapView2.getHeight() * (position);
            }
        } else {
            if (listView.getFirstVisiblePosition() > 0) {
                swapValue1 = swapView2.getHeight() * (swapPosition - listView.getFirstVisiblePosition());
                swapValue2 = -(swapView1.getHeight() * (swapPosition - listView.getFirstVisiblePosition()));
            } else {
                swapValue1 = swapView2.getHeight() * (swapPosition);
                swapValue2 = -(swapView1.getHeight() * (swapPosition));
            }
        }

        animation = new TranslateAnimation(
                0, 0,
                0, swapValue1);
        animation.setDuration(animationDelay);

        initViewAnimationListener(swapView1, position);

        animationSwap = new TranslateAnimation(
                0, 0,
                0, swapValue2);
        animationSwap.setDuration(animationDelay);

        initSwapViewAnimationListener(swapView2, swapPosition);

        if (position < visibleChildCount) {
            swapView1.startAnimation(animation);
            swapView2.startAnimation(animationSwap);
        } else if (listView.getFirstVisiblePosition() > 0) {
            swapElements(position, swapPosition);
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Exchanges two entries in place. If the row moved up (start above end) its theme becomes the
     * selection unless its id is negative, which clears it; moving a row down clears the
     * selection. With [A, B], start 1 and end 0, the list becomes [B, A] and theme is B.
     */
    private void swapElements(int startPosition, int endPosition) {
        ThemeDataDetail themeDataDetail1 = themeDataDetailList.get(startPosition);
        ThemeDataDetail themeDataDetail2 = themeDataDetailList.get(endPosition);

        if (startPosition > endPosition) {
            themeDataDetailList.set(endPosition, themeDataDetail1);
            themeDataDetailList.set(startPosition, themeDataDetail2);

            if (themeDataDetail1.getId() < 0) {
                themeId = "";
                theme = "";
            } else {
                theme = themeDataDetail1.getName();
                themeId = String.valueOf(themeDataDetail1.getId());
            }
        } else {
            themeDataDetailList.set(startPosition, themeDataDetail2);
            themeDataDetailList.set(endPosition, themeDataDetail1);
            theme = "";
            themeId = "";
        }
        notifyDataSetChanged();
        // Left true while still scrolled down, so the scroll listener sends the request on
        // reaching the top.
        isViewMoved = (listView.getFirstVisiblePosition() != 0);
    }

    /**
     * Removes the clicked entry, writes it at endPosition and reinserts the entry that was there
     * at index 1, keeping the size. With [All, A, B, C], start 3 and end 0 the steps give [All, A,
     * B], then [C, A, B], then [C, All, A, B].
     */
    private void moveElements(int startPosition, int endPosition) {
        ThemeDataDetail themeDataDetailList1 = themeDataDetailList.get(startPosition);
        ThemeDataDetail themeDataDetailList2 = themeDataDetailList.get(endPosition);

        themeDataDetailList.remove(startPosition);

        themeDataDetailList.set(endPosition, themeDataDetailList1);
        themeDataDetailList.add(1, themeDataDetailList2);
        // The moved entry's name and id become the selection here whatever its id.
        theme = themeDataDetailList1.getName();
        themeId = String.valueOf(themeDataDetailList1.getId());
        notifyDataSetChanged();

        // Requests at once when at the top; otherwise the scroll listener sends it later.
        if (listView.getFirstVisiblePosition() == 0) {
            isViewMoved = false;
            goToResultList();
        } else
            isViewMoved = true;
    }

    /**
     * Attaches to the animation field, so it must run after swapViews assigns that field.
     */
    private void initViewAnimationListener(final View swapView, final int position) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The translation only moves drawing. The list data is swapped here and rows are
            // rebuilt by notifyDataSetChanged. The request then runs once for the new top row.
            @Override
            public void onAnimationEnd(Animation animation) {
                swapView.clearAnimation();
                // swapPosition here is the field, read when the animation ends.
                swapElements(position, swapPosition);
                // While the list is still scrolled down, the scroll listener sends the request.
                if (!isViewMoved)
                    goToResultList();
            }
        });
    }

    /**
     * End handler for the clicked row in moveViews; moveElements both reorders the data and sends
     * or defers the request.
     */
    private void initMoveViewAnimationListener(final View swapView, final int position) {
        customAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapView.clearAnimation();
                // swapPosition is again the field, read at animation end.
                moveElements(position, swapPosition);
            }
        });
    }

    /**
     * End handler for the second row: it only clears the animation and scrolls to the top, while
     * the data change comes from the clicked row's handler.
     */
    private void initSwapViewAnimationListener(final View swapView, int position) {
        animationSwap.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapView.clearAnimation();
                listView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Counterpart of initSwapViewAnimationListener for customAnimationSwap in moveViews.
     */
    private void initMoveSwapViewAnimationListener(final View swapView, int position) {
        customAnimationSwap.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swapView.clearAnimation();
                listView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * The URL is built from the current theme fields; earlier requests are cancelled first, and
     * the dummy layout shown on click gives way to the progress bar.
     */
    private void goToResultList() {
        String urlHttp = addResultParams();

        cancelWebServiceCalls();
        HomeFragmentActivity.defaultInstance().hideDummyLayout();
        HomeFragmentActivity.defaultInstance().showProgressBar();

        OKHttpHelper.Companion.getInstance().callCustomUrl(urlHttp, onBackWSLoadedCallback);
    }

    /**
     * On success, parses the JSON into SearchResultData, hands it with the current theme to the
     * result list fragment and navigates back on the UI thread.
     */
    Callback onBackWSLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            // Cancelled calls leave the progress bar alone, since goToResultList cancels earlier
            // calls right before showing the bar for a new one.
            if (!call.isCanceled()) {
                HomeFragmentActivity.defaultInstance().hideProgressBar();
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read once into a string; an unsuccessful status skips parsing but still
            // hides the progress bar below.
            String result = response.body().string();
            if (result != null && response.isSuccessful()) {
                Gson gson = new Gson();

                final SearchResultData searchResultData = gson.fromJson(result.toString(), SearchResultData.class);
                ResultListFragment resultListFragment = HomeFragmentActivity.defaultInstance().getResultListFragment();
                if(resultListFragment != null) {
                    // theme and themeId are read when the response arrives, so they reflect the
                    // latest selection.
                    resultListFragment.setThemeInfo(themeId, theme);
                    resultListFragment.setSearchResultData(searchResultData);
                    resultListFragment.setDataSetChanged(true);
                }

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragmentActivity.defaultInstance().onBackPressed();
                    }
                });

            }

            // Reached on every response, successful or not.
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }
    };

    /**
     * Builds the search URL: page 0, the configured result limit, filters taken from the result
     * list fragment, and type-and-id pairs appended to the propertyId list for the location and
     * the theme.
     */
    private String addResultParams() {
        ResultListFragment resultListFragment = HomeFragmentActivity.defaultInstance().getResultListFragment();

        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        List<Pair<String, Integer>> propertyId = new ArrayList<>();
        builder
                .limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getLimit()))
                .propertyId(propertyId)
                .page(0);

        if (resultListFragment != null) {
            builder
                    .orderBy(ApiCode.OrderBy.find(resultListFragment.getOrderBy()))
                    .checkIn(resultListFragment.getCheckIn())
                    .priceMax(resultListFragment.getPriceMax())
                    .starMin(resultListFragment.getStarMin())
                    .facilities(resultListFragment.getFacilities())
                    .child(resultListFragment.getChild())
                    .night(resultListFragment.getNight());

            boolean isLocation = false;

            // A location with a non-empty id filters by that place and rules out the geolocation
            // filter below.
            if (resultListFragment.getLocation() != null && !"".equals(resultListFragment.getLocation().getLocationId())) {
                isLocation = true;
                propertyId.add(Pair.create(resultListFragment.getLocation().getType().getApiId(), ParseUtils.INSTANCE.toInt(resultListFragment.getLocation().getLocationId())));
            }

            // Without a location and when not showing all results, a geolocated user gets a
            // distance range from config (index 0 minimum, index 1 maximum) around the tracked
            // coordinates.
            if (!isLocation && !resultListFragment.isAll() && HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                builder
                        .distanceMin(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(0))
                        .distanceMax(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(1))
                        .lat(LocationTracker.INSTANCE.getLat())
                        .lng(LocationTracker.INSTANCE.getLng());
            }
        }

        // The theme pair is added only when a theme is selected; the catch-all row leaves themeId
        // empty.
        if (themeId != null && !themeId.equals("")) {
            propertyId.add(Pair.create(ApiCode.Ids.THEME.getString(), ParseUtils.INSTANCE.toInt(themeId)));
        }

        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Also called by goToResultList before each new request.
     */
    public void cancelWebServiceCalls() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * Caches the two text views of a row, stored as the row's tag.
     */
    private class ViewHolder {
        private CustomTextView tvThemeName, tvThemeResult;

    }

}
