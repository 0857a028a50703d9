/*
 * Binds a list of themes to rows showing each capitalised theme name and its localised result
 * count, and turns a tap into a theme search. Tapping the top row saves it as the selected theme
 * and searches at once. Tapping any other row animates it up to the top while the top row slides
 * down, then swaps the two data entries and saves the moved theme. The search runs once the list
 * is scrolled back to its first row. The theme id and name chosen on tap sit in fields that the
 * HTTP callback later reads to fill the bundle for the results screen.
 */
package com.gardaza.thematics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.thematics.ui.AllThemesListFragment;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ThematicsListAdapter extends BaseAdapter {

    /**
     * Number of rows on screen, recomputed on each tap of a lower row; swapViews uses it to decide
     * whether the tapped row can be animated.
     */
    private int visibleChildCount;
    private Animation animation;
    private Animation animationSwap;
    private Context context;
    /**
     * Row currently being bound; getView sets it before the click listener is attached, and that
     * listener is attached to this field.
     */
    private View convertView;
    private ThemeDataDetail themeDataDetail;
    private ViewHolder holder;
    private ArrayList<ThemeDataDetail> themeDataDetailList;
    /**
     * Never reassigned in this class, so every swap and scroll targets row 0.
     */
    private int swapPosition = 0;
    private ListView listView;
    /**
     * Set on tap and read by the response callback, so they describe the most recent tap.
     */
    private String themeId = "";
    private String theme = "";

    public ThematicsListAdapter(Context context, ListView listView, ArrayList<ThemeDataDetail> themeDataDetailList, boolean isAll) {
        this.context = context;
        this.listView = listView;
        this.themeDataDetailList = themeDataDetailList;
        this.isAll = isAll;
    }

    /**
     * True while a swap has happened on a scrolled list and the search is waiting for the list to
     * reach its first row.
     */
    private boolean isViewMoved = false;

    @Override
    public Object getItem(int position) {
        return themeDataDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when swapElements reorders the data.
        return position;
    }

    @Override
    public int getCount() {
        return themeDataDetailList.size();
    }

    /**
     * Called on theme list items
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.convertView = convertView;
        holder = null;
        // Inflates and caches the two text views only when no recycled row is supplied; recycled
        // rows reuse the holder stored in their tag.
        if (this.convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            this.convertView = vi.inflate(R.layout.row_all_themes_list, null);
            holder.tvThemeName = (CustomTextView) this.convertView.findViewById(R.id.tv_theme_name);
            holder.tvThemeResult = (CustomTextView) this.convertView.findViewById(R.id.tv_theme_result);
            this.convertView.setTag(holder);
        } else {
            holder = (ViewHolder) this.convertView.getTag();
        }
        themeDataDetail = (ThemeDataDetail) themeDataDetailList.get(position);
        if (themeDataDetail != null) {
            String resultString;
            // Picks the singular text for a count of exactly 1 and the plural text otherwise. Any
            // "@" in it becomes "d" before String.format receives the count.
            if (themeDataDetail.getCount() == 1) {
                resultString = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, HomeFragmentActivity.defaultInstance()).getAllThemes().getResultat().replace("@", "d");
            } else {
                resultString = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, HomeFragmentActivity.defaultInstance()).getAllThemes().getResultats().replace("@", "d");
            }

            String name = themeDataDetail.getName();
            // Upper-cases only the first character; the name needs at least one character or
            // substring fails.
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            holder.tvThemeName.setText(name);
            holder.tvThemeResult.setText(String.format(resultString, themeDataDetail.getCount()));
        }
        // Support selected area
        if ((position == 0 && HomeFragmentActivity.defaultInstance().getSaveAllThemeDataDetail() != null)) {
            this.convertView.setBackgroundResource(R.drawable.theme_list_selected_bg);
        } else {
            this.convertView.setBackgroundResource(R.color.transparent_theme_row);
        }

        // setOnScrollListener replaces the previous listener, so one listener stays active even
        // though each bound row installs it again.
        initConvertViewScrollListener();
        initConvertViewClickListener(position);
        return this.convertView;
    }

    private void initConvertViewClickListener(final int position) {
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View convertView) {
                HomeFragmentActivity.defaultInstance().showDummyLayout();
                themeId = String.valueOf(themeDataDetailList.get(position).getId());
                theme = themeDataDetailList.get(position).getName();
                // The top row needs no animation, so it is saved and searched at once; the refresh
                // redraws its highlight.
                if (position == 0) {
                    HomeFragmentActivity.defaultInstance().setSaveAllThemeDataDetail(themeDataDetailList.get(position));
                    ThematicsListAdapter.this.notifyDataSetChanged();
                    goToResultList();
                } else {
                    // Example: first visible 4 and last visible 12 give 9 rows on screen.
                    visibleChildCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                    // Child 0 is the top row on screen, which is not always data row 0 when the
                    // list is scrolled.
                    View convertViewTop = listView.getChildAt(0);
                    convertViewTop.setBackgroundResource(R.color.transparent_theme_row);
                    convertView.setBackgroundResource(R.drawable.theme_list_selected_bg);
                    swapViews(convertView, convertViewTop, position);
                }
            }
        });

    }

    /**
     * @param view   to be translate
     * @param view1  to be translated after first view
     * @param index  position of the clicked item
     */
    private void swapViews(View view, View view1, int index) {
        // Moves the tapped row up and the top row down by the same distance. Example: 100 px rows
        // and index 3 give -300 and +300.
        int pixels = -(view.getHeight() * index);
        int pixels1 = (view1.getHeight() * index);
        int duration = 500;
        // Longer duration for items further down the visible list
        if (index > 5 && index < visibleChildCount) {
            duration = 800;
        }
        // In case list is scrolled
        if (listView.getFirstVisiblePosition() > 0) {
            pixels = -(view.getHeight() * (index - listView.getFirstVisiblePosition()));
            pixels1 = view1.getHeight() * (index - listView.getFirstVisiblePosition());
        }

        animation = new TranslateAnimation(0, 0, 0, pixels);
        animation.setDuration(duration);
        initViewAnimationListener(view, index);
        animationSwap = new TranslateAnimation(0, 0, 0, pixels1);
        animationSwap.setDuration(duration);
        initSwapViewAnimationListener(view1);

        // Only a tapped row within the on-screen row count is animated. The data swap then waits
        // for its animation to end.
        if (index < visibleChildCount) {
            view.startAnimation(animation);
            view1.startAnimation(animationSwap);
        } else {
            // When the index is past that count, a scrolled list swaps the data straight away and
            // scrolls toward the top; the scroll listener then starts the search.
            if (listView.getFirstVisiblePosition() > 0) {
                swapElements(index);
                listView.smoothScrollToPosition(swapPosition);
            }

        }
    }

    private void swapElements(int index) {
        // Exchanges the tapped entry with the entry at swapPosition and redraws all rows.
        ThemeDataDetail viewThemeData = this.themeDataDetailList.get(index);
        ThemeDataDetail viewTheme1Data = this.themeDataDetailList.get(swapPosition);
        this.themeDataDetailList.set(swapPosition, viewThemeData);
        this.themeDataDetailList.set(index, viewTheme1Data);
        this.notifyDataSetChanged();
        // At the top already, the search starts now; otherwise isViewMoved defers it until
        // scrolling reaches row 0.
        if (listView.getFirstVisiblePosition() == 0) {
            isViewMoved = false;
            goToResultList();

        } else {
            isViewMoved = true;
        }
        // The theme moved to the top becomes the saved selection that getView highlights.
        HomeFragmentActivity.defaultInstance().setSaveAllThemeDataDetail(viewThemeData);
    }

    private void initViewAnimationListener(final View view, final int index) {
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Clearing the animation before the swap keeps the view from staying at its
                // translated offset after the data is redrawn.
                view.clearAnimation();
                swapElements(index);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });

    }

    private void initSwapViewAnimationListener(final View view1) {

        animationSwap.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                view1.clearAnimation();
                // Brings row 0 into view, so the deferred search in the scroll listener can fire.
                listView.smoothScrollToPosition(swapPosition);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    private void initConvertViewScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Fires the deferred search once, on the first scroll-state change seen with row 0
                // at the top.
                if (isViewMoved) {
                    if (listView.getFirstVisiblePosition() == 0) {
                        isViewMoved = false;
                        goToResultList();
                    }
                }
            }
        });
    }

    private void goToResultList() {
        String url = addResultParams();
        // Earlier requests are cancelled before a new progress bar is shown; onFailure skips
        // hiding it for cancelled calls.
        cancelWebServiceCalls();
        HomeFragmentActivity.defaultInstance().hideDummyLayout();
        HomeFragmentActivity.defaultInstance().showProgressBar();
        // searchWithAllThemeCallback takes the response, which opens the results screen and hides
        // the progress bar.
        OKHttpHelper.Companion.getInstance().callCustomUrl(url, searchWithAllThemeCallback);
    }

    private String addResultParams() {

        List<Pair<String, Integer>> propertyId = new ArrayList<>();
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        // Page 0, price-quality order and the configured result limit; the theme id from the last
        // tap is added to the property list below.
        builder.limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getLimit()))
                .orderBy(ApiCode.OrderBy.PRICEQUALITY)
                .propertyId(propertyId)
                .page(0);
        propertyId.add(Pair.create(ApiCode.Ids.THEME.getString(), ParseUtils.INSTANCE.toInt(themeId)));
        AllThemesListFragment allThemesListFragment = HomeFragmentActivity
                .defaultInstance().getAllThemesListFragment();
        if (allThemesListFragment != null) {

            // A chosen location with a non-empty value filters by its API id. Without one, and
            // unless isAll, results are bounded by distance around coordinates.
            if (allThemesListFragment.getLocation() != null
                    && allThemesListFragment.getLocation().getFirst() != null
                    && !"".equals(allThemesListFragment.getLocation().getSecond())) {
                propertyId.add(Pair.create(allThemesListFragment.getLocation().getFirst().getApiId(), ParseUtils.INSTANCE.toInt(allThemesListFragment.getLocation().getSecond())));
            } else if (!isAll) {
                // geolocalisation
                if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                    HomeFragmentActivity.defaultInstance().getCurrentLat();
                    HomeFragmentActivity.defaultInstance().getCurrentLng();
                    // Index 0 of the configured pair is the minimum distance and index 1 the
                    // maximum.
                    builder.distanceMin(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(0))
                            .distanceMax(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(1));
                } else {
                    Prop.defaultInstance()
                            .getConfigLanguageValue(AppSettings.locale, HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
                    Prop.defaultInstance()
                            .getConfigLanguageValue(AppSettings.locale, HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
                }
                // Coordinates always come from LocationTracker in this branch, whether or not the
                // device is geolocalised.
                builder.lat(LocationTracker.INSTANCE.getLat())
                        .lng(LocationTracker.INSTANCE.getLng());
            }
        }
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Cancels the pending search requests
     */
    public void cancelWebServiceCalls() {
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * Passed to the results screen and, when false, allows the distance search.
     */
    private boolean isAll = false;
    Callback searchWithAllThemeCallback = new Callback() {
        @Override
        public void onResponse(Call call, Response response) throws IOException {

            // The body is read before the success check, so the same string is used for both the
            // check and the bundle.
            String searchResponse = response.body()
                    .string();
            // Only a successful, non-null response opens the results screen. The progress bar is
            // hidden in either case.
            if (response.isSuccessful() && searchResponse != null) {
                Bundle bundle = new Bundle();
                bundle.putString("searchData", searchResponse);
                bundle.putString("themeId", themeId);
                bundle.putString("theme", theme);
                bundle.putBoolean("isAll", isAll);
                AllThemesListFragment allThemesListFragment = HomeFragmentActivity.defaultInstance().getAllThemesListFragment();
                if (allThemesListFragment != null && allThemesListFragment.getLocation() != null
                        && allThemesListFragment.getLocation().getFirst() != null
                        && !"".equals(allThemesListFragment.getLocation().getSecond())) {
                    bundle.putString(allThemesListFragment.getLocation().getFirst().getApiId(), allThemesListFragment.getLocation().getSecond());
                    bundle.putString(allThemesListFragment.getLocation().getFirst().getApiName(), allThemesListFragment.getLocation().getThird());
                }
                // The bundle carries the raw response, the tapped theme and any chosen location
                // keyed by its API id and API name.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
            }
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onFailure(Call call, IOException exception) {
            exception.printStackTrace();
            // A cancelled call was replaced by a newer request whose progress bar must stay
            // visible.
            if (!call.isCanceled()) {
                HomeFragmentActivity.defaultInstance().hideProgressBar();
            }
        }

    };

    // View Holder
    private class ViewHolder {

        /**
         * Cached per inflated row so recycled rows skip findViewById.
         */
        private CustomTextView tvThemeName, tvThemeResult;
    }
}
