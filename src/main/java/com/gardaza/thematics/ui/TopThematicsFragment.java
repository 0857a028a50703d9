/*
 * Shows the five most popular travel themes as a grid of cells for the current search area, and
 * leads from a tapped cell to a weekend search result list. Arguments supply the initial theme
 * JSON, the isAll flag and a country name; onCreateView then fills the texts, sets which cells are
 * visible, attaches listeners and styles the activity's navigation bar, and refreshLayout repeats
 * these steps after a pull-to-refresh. Three OkHttp callbacks carry the network results: theme
 * facets are redrawn in place or forwarded to the all-themes list, a theme search is forwarded to
 * the result list, and city facets go to the destination chooser. The search area comes from the
 * shared fields location, isAll and the device or configured default position, and each query
 * applies them in the same priority order. Every callback reads the response body before posting
 * to the UI thread, and drops the result when the fragment is no longer attached to an activity.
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
import android.widget.LinearLayout;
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
import com.gardaza.thematics.model.ThemeData;
import com.gardaza.thematics.model.ThemeDataDetail;
import com.gardaza.thematics.model.ThemeDataList;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomButton;
import com.gardaza.widget.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The inflated view is kept in a field and handed back on later onCreateView calls, so the cell
 * references bound in objectCreation stay valid for the fragment's whole life.
 */
public class TopThematicsFragment extends Fragment {

    /**
     * Root view, created once; a later onCreateView detaches it from its old parent and returns it
     * again.
     */
    private View view;
    private RelativeLayout llBackground;
    private CustomButton btnSearchBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Five cells in three rows map to theme indexes 0 and 1 (first row), 2 and 3 (second row) and
     * 4 (third row), each with a name view and a result-count view.
     */
    private View viewFirstRow1;
    private CustomTextView tvFirstTheme;
    private CustomTextView tvFirstThemeResult;
    private View viewFirstRow2;
    private CustomTextView tvSecondTheme;
    private CustomTextView tvSecondThemeResult;
    private View viewSecondRow1;
    private CustomTextView tvThirdTheme;
    private CustomTextView tvThirdThemeResult;
    private View viewSecondRow2;
    private CustomTextView tvFourthTheme;
    private CustomTextView tvFourthThemeResult;
    private View viewThirdRow1;
    private CustomTextView tvFifthTheme;
    private CustomTextView tvFifthThemeResult;
    private LinearLayout lltFirstRow;
    private LinearLayout lltSecondRow;
    private LinearLayout lltThirdRow;
    /**
     * Message shown in place of the grid when there is no theme to list.
     */
    private CustomTextView tvNoPkgMsg;
    /**
     * The "all themes" entry shares onThemeClickListener with the five cells.
     */
    private LinearLayout lltAllThemes;
    private CustomTextView tvAllTheme;


    // Whether the search is limited to places less than 2 hours away
    public boolean isLessThen2Hrs = false;
    /**
     * Only getProperties().get(0).getValues() is read; null shows the no-themes message, and a
     * successful pull-to-refresh replaces it.
     */
    private ThemeData themeData = null;
    /**
     * One listener for all six clickable views, dispatching on the view id; initListener builds a
     * new one on every call.
     */
    private View.OnClickListener onThemeClickListener;

    /**
     * Last position used, sent to the next fragment as strings; the search bar, goToAllThemes and
     * the geolocated branches of the query builders write it.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Callback for top destination json data response
     */
    Callback onChooseDestinationCallback = new Callback() {
        // A failed destination lookup only logs and hides the progress bar, leaving the user on
        // this screen.
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        // The body is read on the callback thread because string() does blocking I/O and consumes
        // the body, so it can be read only once; the UI work is posted afterwards.
        @Override
        public void onResponse(Call call, final Response response)
                throws IOException {
            final String jsonRes = response.body().string();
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
     * Type, id and display name of the chosen place; an empty id means no place, and the type
     * supplies the key names used in bundles and query filters.
     */
    private Triple<LocationType, String, String> location;
    private String theme = "";
    /**
     * Picks the outcome of a theme-list load: true redraws this grid, false opens the all-themes
     * list.
     */
    private boolean isPullToRefresh = false;
    /**
     * When true, no geolocation filter is added to queries and the search bar shows the "where do
     * you want to go" text.
     */
    private boolean isAll = false;
    /**
     * Set just before opening the destination chooser; the next onCreateView on the reused view
     * consumes it and reloads the themes.
     */
    private boolean toLoadData = false;

    /**
     * Id and name of the last tapped theme; the id goes back to an int in addResultParams.
     */
    private String themeId = "";
    private String checkIn = "";
    private String night = "";
    private String orderBy = "";
    private String priceMax = "";
    private String starMin = "";
    private String facilities = "";
    private String child = "";

    /**
     * Callback for Search By A Theme
     */
    Callback searchWithThemeCallback = new Callback() {
        // Failures are logged and the progress bar is hidden. No navigation happens.
        @Override
        public void onFailure(Call call, IOException e) {
            // The cancelled or failed search stays here; the activity may already be gone, hence
            // the null check.
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.hideProgressBar();
            }
        }

        // The body is forwarded to the result list whatever the HTTP status, as long as the
        // fragment is still attached.
        @Override
        public void onResponse(Call call, final Response response)
                throws IOException {
            final String searchData = response.body().string();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (searchData != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchData", searchData);
                        bundle.putString("themeId", themeId);
                        bundle.putString("theme", theme);

                        bundle.putBoolean("isAll", isAll);


                        // The place's own API id and name keys become bundle keys, the same id key
                        // addResultParams uses as a filter name; an empty id skips both entries,
                        // so a cleared location with a null type is never read.
                        if (location != null && !"".equals(location.getSecond())) {
                            bundle.putString(location.getFirst().getApiId(), location.getSecond());
                            bundle.putString(location.getFirst().getApiName(), location.getThird());
                        }

                        activity.changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false);
                    }
                    activity.hideProgressBar();
                }
            });
        }
    };
    private String themeName = "";
    /**
     * Country name from the "country" argument, the last fallback for the search bar text.
     */
    private String confiCountryName = "";


    /**
     * Both paths end in the same setup steps, so reopening the fragment always redraws from the
     * current fields.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // A view can have only one parent; adding the retained view to the new container while
            // it is still attached would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Coming back from the destination chooser: the location is cleared, isAll is set and
            // the themes reload with no location filter, redrawn in place because the flag passed
            // is true.
            if (toLoadData) {
                toLoadData = false;
                isAll = true;
                clearAllInfo();
                goToAllThemes(true);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_top_thematics, container, false);
            objectCreation();
            // The swipe spinner serves as the indicator here, so goToAllThemes(true) skips the
            // progress bar; the dummy layout is hidden again by both branches of
            // onAllThematicsLoadedCallback.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ((HomeFragmentActivity) getActivity()).showDummyLayout();
                    goToAllThemes(true);
                }
            });
            // Arguments are only read on first creation; getBundleResult expects a non-null
            // bundle.
            getBundleResult(getArguments());
        }

        setTextForAllViews(((HomeFragmentActivity) getActivity()).getLocale());
        checkThemePkgVisibility();
        // initListener must run before setClickListener, which attaches the listener it creates;
        // in the other order the first pass would attach null.
        initListener();
        setClickListener();
        setNavigationBar();
        removeSelectedFrameViews();
        ((HomeFragmentActivity) getActivity()).alertChecking();

        return view;
    }

    /**
     * Each key is optional: themeData is parsed from JSON with Gson, isAll changes only when the
     * key exists, and country only when it is non-null.
     */
    public void getBundleResult(Bundle bundle) {
        if (bundle.getString("themeData") != null) {
            themeData = new Gson().fromJson(bundle.getString("themeData"), ThemeData.class);
        }
        if (bundle.containsKey("isAll")) {
            isAll = bundle.getBoolean("isAll");
        }
        if (bundle.getString("country") != null) {
            confiCountryName = bundle.getString("country");
        }
    }

    /**
     * Object Creation
     */
    public void objectCreation() {
        // Every cell is the same included layout, so tv_theme_name and tv_result are looked up
        // inside each cell rather than from the root, where the ids repeat.
        btnSearchBar = view.findViewById(R.id.btn_search_bar);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        viewFirstRow1 = view.findViewById(R.id.llt_first_cell_one);
        tvFirstTheme = viewFirstRow1.findViewById(R.id.tv_theme_name);
        tvFirstThemeResult = viewFirstRow1.findViewById(R.id.tv_result);
        viewFirstRow2 = view.findViewById(R.id.llt_first_cell_two);
        tvSecondTheme = viewFirstRow2.findViewById(R.id.tv_theme_name);
        tvSecondThemeResult = viewFirstRow2.findViewById(R.id.tv_result);
        viewSecondRow1 = view.findViewById(R.id.llt_second_cell_one);
        tvThirdTheme = viewSecondRow1.findViewById(R.id.tv_theme_name);
        tvThirdThemeResult = viewSecondRow1.findViewById(R.id.tv_result);
        viewSecondRow2 = view.findViewById(R.id.llt_second_cell_two);
        tvFourthTheme = viewSecondRow2.findViewById(R.id.tv_theme_name);
        tvFourthThemeResult = viewSecondRow2.findViewById(R.id.tv_result);
        viewThirdRow1 = view.findViewById(R.id.llt_third_cell_one);
        tvFifthTheme = viewThirdRow1.findViewById(R.id.tv_theme_name);
        tvFifthThemeResult = viewThirdRow1.findViewById(R.id.tv_result);
        lltFirstRow = view.findViewById(R.id.llt_first_row);
        lltSecondRow = view.findViewById(R.id.llt_second_row);
        lltThirdRow = view.findViewById(R.id.llt_third_row);
        lltAllThemes = view.findViewById(R.id.llt_all_themes);
        tvAllTheme = view.findViewById(R.id.tv_all_theme);
        tvNoPkgMsg = view.findViewById(R.id.tv_no_pkg_msg);
        llBackground = view.findViewById(R.id.ll_main);
    }

    /**
     * Method to set the txt for All the views
     */
    private void setTextForAllViews(String locale) {
        // All texts come from the translated word set for the given locale.
        tvAllTheme.setText(Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getVoir_toutes_les_thematiques());
        // An empty "no theme available" word falls back to the "no destination available" word.
        if (Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getAucune_thematique_disponible().equals("")) {
            tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getAucune_destination_disponible());
        } else {
            tvNoPkgMsg.setText(Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getAucune_thematique_disponible());
        }
        // Priority order: a non-empty place name, then the isAll text, then the under-2-hours text
        // when isLessThen2Hrs or geolocated, else the country; for example with no place, isAll
        // false and geolocation on, the under-2-hours text is shown.
        String buttonText = location != null && !"".equals(location.getThird())
                ? location.getThird()
                : isAll
                ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getOu_voulez_vous_aller()
                : isLessThen2Hrs
                ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getA_moins_de_2h_d_ici()
                : ((HomeFragmentActivity) getActivity()).isGeolocalized()
                ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getA_moins_de_2h_d_ici()
                : confiCountryName;
        btnSearchBar.setText(buttonText);
        if (themeData != null && themeData.getProperties() != null) {
            // Cells are filled from the last available one down to the second; the first is always filled below
            switch (themeData.getProperties().get(0).getValues().size()) {
                // An empty list returns before even the first cell is filled, so the cells keep
                // their old texts; checkThemePkgVisibility hides them anyway.
                case 0:
                    return;
                case 1:
                    break;
                // Any size other than 0 to 4 lands here and falls through cases 4, 3 and 2,
                // filling indexes 4 down to 1; with size 3 only indexes 2 and 1 are filled here,
                // then index 0 below.
                default:
                    String resultFormat;
                    // A count of exactly 1 picks the singular word, any other count the plural.
                    resultFormat = themeData.getProperties().get(0).getValues().get(4).getCount() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultat() : Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultats();
                    // Every '@' in the template becomes 'd', so a '%@' placeholder turns into the
                    // '%d' that String.format fills with the integer count; a count of 12 prints
                    // as 12.
                    resultFormat = resultFormat.replace("@", "d");
                    tvFifthTheme.setText(themeData.getProperties().get(0).getValues().get(4).getName().toUpperCase());
                    tvFifthThemeResult.setText(String.format(resultFormat, themeData.getProperties().get(0).getValues().get(4).getCount()));
                case 4:
                    resultFormat = themeData.getProperties().get(0).getValues().get(3).getCount() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultat() : Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultats();
                    resultFormat = resultFormat.replace("@", "d");
                    tvFourthTheme.setText(themeData.getProperties().get(0).getValues().get(3).getName().toUpperCase());
                    tvFourthThemeResult.setText(String.format(resultFormat, themeData.getProperties().get(0).getValues().get(3).getCount()));
                case 3:
                    resultFormat = themeData.getProperties().get(0).getValues().get(2).getCount() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultat() : Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultats();
                    resultFormat = resultFormat.replace("@", "d");
                    tvThirdTheme.setText(themeData.getProperties().get(0).getValues().get(2).getName().toUpperCase());
                    tvThirdThemeResult.setText(String.format(resultFormat, themeData.getProperties().get(0).getValues().get(2).getCount()));
                case 2:
                    resultFormat = themeData.getProperties().get(0).getValues().get(1).getCount() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultat() : Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultats();
                    resultFormat = resultFormat.replace("@", "d");
                    tvSecondTheme.setText(themeData.getProperties().get(0).getValues().get(1).getName().toUpperCase());
                    tvSecondThemeResult.setText(String.format(resultFormat, themeData.getProperties().get(0).getValues().get(1).getCount()));
                    break;
            }
            // Reached for any non-empty list, since size 0 returned above.
            String resultFormat = themeData.getProperties().get(0).getValues().get(0).getCount() == 1 ? Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultat() : Prop.defaultInstance().getSingleDynamicWord(locale, (HomeFragmentActivity) getActivity()).getTopThemes().getResultats();
            resultFormat = resultFormat.replace("@", "d");
            tvFirstTheme.setText(themeData.getProperties().get(0).getValues().get(0).getName().toUpperCase());
            tvFirstThemeResult.setText(String.format(resultFormat, themeData.getProperties().get(0).getValues().get(0).getCount()));
        }
    }

    /**
     * Method to remove active frame bg from all cells/view
     */
    private void removeSelectedFrameViews() {
        // Clears any highlight; a tap calls this first so only the tapped cell shows as selected.
        viewFirstRow1.setBackgroundResource(R.drawable.themes_square_bg);
        viewFirstRow2.setBackgroundResource(R.drawable.themes_square_bg);
        viewSecondRow1.setBackgroundResource(R.drawable.themes_square_bg);
        viewSecondRow2.setBackgroundResource(R.drawable.themes_square_bg);
        viewThirdRow1.setBackgroundResource(R.drawable.themes_square_bg);
        lltAllThemes.setBackgroundResource(R.drawable.rect_transparent_white_border);
    }

    /**
     * Method to change the visibilty of layout according to result of thematics
     */
    private void checkThemePkgVisibility() {
        if (themeData != null && themeData.getProperties() != null) {
            // Missing cells are made INVISIBLE rather than GONE so the rows keep their space and
            // the remaining cells stay in place. Cases 3 and 1 also hide the unused second cell of
            // a partly filled row.
            // Every cell shows again first: an earlier refresh with fewer themes may have hidden some.
            showAllViews();
            // Example mapping: 4 themes hide the third row; 3 hide also the second cell of row
            // two; 2 keep only row one; 1 keeps only its first cell; 0 shows the message.
            switch (themeData.getProperties().get(0).getValues().size()) {
                case 5:
                    showAllViews();
                    break;
                case 4:
                    lltFirstRow.setVisibility(View.VISIBLE);
                    lltSecondRow.setVisibility(View.VISIBLE);
                    lltThirdRow.setVisibility(View.INVISIBLE);
                    tvNoPkgMsg.setVisibility(View.GONE);
                    break;
                case 3:
                    lltFirstRow.setVisibility(View.VISIBLE);
                    lltSecondRow.setVisibility(View.VISIBLE);
                    viewSecondRow2.setVisibility(View.INVISIBLE);
                    lltThirdRow.setVisibility(View.INVISIBLE);
                    tvNoPkgMsg.setVisibility(View.GONE);
                    break;
                case 2:
                    lltFirstRow.setVisibility(View.VISIBLE);
                    lltSecondRow.setVisibility(View.INVISIBLE);
                    lltThirdRow.setVisibility(View.INVISIBLE);
                    tvNoPkgMsg.setVisibility(View.GONE);
                    break;
                case 1:
                    lltFirstRow.setVisibility(View.VISIBLE);
                    viewFirstRow2.setVisibility(View.INVISIBLE);
                    lltSecondRow.setVisibility(View.INVISIBLE);
                    lltThirdRow.setVisibility(View.INVISIBLE);
                    tvNoPkgMsg.setVisibility(View.GONE);
                    break;
                case 0:
                    showNoPkgMsg();
                    break;
                default:
                    showAllViews();
                    break;
            }
        } else {
            showNoPkgMsg();
        }
    }

    /**
     * showa all the rows of thematics
     */
    private void showAllViews() {
        lltFirstRow.setVisibility(View.VISIBLE);
        lltSecondRow.setVisibility(View.VISIBLE);
        lltThirdRow.setVisibility(View.VISIBLE);
        viewFirstRow2.setVisibility(View.VISIBLE);
        viewSecondRow2.setVisibility(View.VISIBLE);
        tvNoPkgMsg.setVisibility(View.GONE);
    }

    /**
     * Shows msg if no data to show
     */
    private void showNoPkgMsg() {
        // Rows become INVISIBLE so the layout keeps its height while the message shows.
        lltFirstRow.setVisibility(View.INVISIBLE);
        lltSecondRow.setVisibility(View.INVISIBLE);
        lltThirdRow.setVisibility(View.INVISIBLE);
        tvNoPkgMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Method to initialise the click listeners
     */
    private void initListener() {

        // The listener is rebuilt on each setup pass, and setClickListener reattaches it to every
        // cell.
        onThemeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelectedFrameViews();
                switch (view.getId()) {
                    case R.id.llt_first_cell_one:
                        // Nothing happens without theme data; otherwise the cell is marked
                        // selected, the theme id and name at index 0 are stored and the search
                        // starts.
                        if (themeData != null && themeData.getProperties() != null) {
                            viewFirstRow1.setBackgroundResource(R.drawable.themes_square_bg_selected);
                            // The id is stored as a string and parsed back to an int when the
                            // search query is built.
                            themeId = String.valueOf(themeData.getProperties().get(0).getValues().get(0).getId());
                            theme = themeData.getProperties().get(0).getValues().get(0).getName();
                            goToResultList();
                        }

                        break;
                    case R.id.llt_first_cell_two:
                        if (themeData != null && themeData.getProperties() != null) {
                            viewFirstRow2.setBackgroundResource(R.drawable.themes_square_bg_selected);
                            themeId = String.valueOf(themeData.getProperties().get(0).getValues().get(1).getId());
                            theme = themeData.getProperties().get(0).getValues().get(1).getName();
                            goToResultList();
                        }
                        break;
                    case R.id.llt_second_cell_one:
                        if (themeData != null && themeData.getProperties() != null) {
                            viewSecondRow1.setBackgroundResource(R.drawable.themes_square_bg_selected);
                            themeId = String.valueOf(themeData.getProperties().get(0).getValues().get(2).getId());
                            theme = themeData.getProperties().get(0).getValues().get(2).getName();
                            goToResultList();
                        }
                        break;
                    case R.id.llt_second_cell_two:
                        if (themeData != null && themeData.getProperties() != null) {
                            viewSecondRow2.setBackgroundResource(R.drawable.themes_square_bg_selected);
                            themeId = String.valueOf(themeData.getProperties().get(0).getValues().get(3).getId());
                            theme = themeData.getProperties().get(0).getValues().get(3).getName();
                            goToResultList();
                        }
                        break;
                    case R.id.llt_third_cell_one:
                        if (themeData != null && themeData.getProperties() != null) {
                            viewThirdRow1.setBackgroundResource(R.drawable.themes_square_bg_selected);
                            themeId = String.valueOf(themeData.getProperties().get(0).getValues().get(4).getId());
                            theme = themeData.getProperties().get(0).getValues().get(4).getName();
                            goToResultList();
                        }
                        break;
                    case R.id.llt_all_themes:
                        // Unlike pull-to-refresh, false makes the load show the progress bar and
                        // then open the all-themes list.
                        lltAllThemes.setBackgroundResource(R.drawable.themes_square_bg_selected);
                        goToAllThemes(false);
                        break;
                    default:
                        break;
                }
            }
        };
        btnSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device position is used when geolocated, else the configured default for the
                // current locale; it is stored so callTopDestinationFragment can pass it on.
                if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
                    latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
                    longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
                } else {
                    latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
                    longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
                }

                // An empty cached response on the activity triggers a city-facets request;
                // otherwise the cached JSON opens the chooser with no network call.
                if (((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse().equals("")) {
                    String url = addChooseDestinationParms();
                        ((HomeFragmentActivity) getActivity()).showProgressBar();
                        OKHttpHelper.Companion.getInstance().callCustomUrl(url, onChooseDestinationCallback);
                } else {
                    callTopDestinationFragment(((HomeFragmentActivity) getActivity()).getTopDestinationJsonResponse());
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wake-up flag is cleared first so the reload runs once per wake; the progress bar is
        // shown by hand because the pull-to-refresh path of goToAllThemes skips it.
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            ((HomeFragmentActivity) getActivity()).showProgressBar();
            goToAllThemes(true);
        }
        // A screen view is reported to analytics on every resume.
        SDKTracker.defaultHandler(((HomeFragmentActivity) getActivity()), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_topThematiques));
    }

    /**
     * Call the next fragment after getting top destination json result
     *
     * @param jsonRes the top destination json response
     */
    private void callTopDestinationFragment(String jsonRes) {
        // Coordinates are stringified by concatenation, e.g. 48.85 becomes "48.85"; toLoadData is
        // set before leaving so the return trip reloads the grid.
        Bundle bundle = new Bundle();
        bundle.putString("topDestinationData", jsonRes);
        bundle.putString("lat", latitude + "");
        bundle.putString("lng", longitude + "");
        bundle.putBoolean("fromResultScreen", false);
        bundle.putBoolean("isFromThematics", true);
        toLoadData = true;
        ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT, bundle, false);
    }

    /**
     * Add params for choose destination
     *
     * @return the facets url
     */
    private String addChooseDestinationParms() {
        // Builds a city-facets query ordered by result count, capped at the configured destination
        // limit and centred on the current or default position, with distance bounds taken from
        // config entries 0 (minimum) and 1 (maximum).
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.limit(Prop.defaultInstance().getConfigData((HomeFragmentActivity) getActivity()).getGeneralConfigData().getSearchDestiLimit());

        double lon = 0.0;
        double lat = 0.0;
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            lon = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            lat = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
            lon = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
        }

        // These coordinates are local to the query; the latitude and longitude fields keep their
        // values.
        builder.lat(lat)
                .lng(lon)
                .distanceMin(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigSearchResults().getGeolocMinMax().get(0))
                .distanceMax(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigSearchResults().getGeolocMinMax().get(1))
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.CITY).orderBy(ApiCode.OrderBy.RESULTCOUNT);

        return OKHttpHelper.Companion.getInstance().getFacetsUrl(builder.build());
    }

    /**
     * Method to set the click listener on the views
     */
    private void setClickListener() {
        // Hidden cells keep their listener; the null check on themeData inside the listener is the
        // only guard.
        viewFirstRow1.setOnClickListener(onThemeClickListener);
        viewFirstRow2.setOnClickListener(onThemeClickListener);
        viewSecondRow1.setOnClickListener(onThemeClickListener);
        viewSecondRow2.setOnClickListener(onThemeClickListener);
        viewThirdRow1.setOnClickListener(onThemeClickListener);
        lltAllThemes.setOnClickListener(onThemeClickListener);
    }

    /**
     * Saves the isAll flag in the bundle
     *
     * @param outState the state bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only isAll is written to the saved state.
        outState.putBoolean("isAll", isAll);
    }

    /**
     * Method to set the navigation bar
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).resetNavigationBar();
        ((HomeFragmentActivity) getActivity()).getIvNavigationLogo().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationLocation().setVisibility(View.INVISIBLE);
        ((HomeFragmentActivity) getActivity()).getIvNavigationMenu().setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getTvRightSideText().setVisibility(View.GONE);

        // The title view belongs to the activity, so its background, drawables, colour and text
        // are all set here explicitly.
        TextView tvTitle = ((HomeFragmentActivity) getActivity()).getTvTitle();
        tvTitle.setVisibility(View.VISIBLE);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        ((HomeFragmentActivity) getActivity()).getButNavigationSearchBar().setVisibility(View.GONE);
        tvTitle.setBackgroundResource(R.color.transparent);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getTopThemes().getTop_5_thematiques());

        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments.TOP_THEMES);
        // Without a default background image, the layout's own background stays.
        if (Prop.defaultInstance().getDefaultBackgroundImageDrawable() != null) {
            llBackground.setBackground(Prop.defaultInstance().getDefaultBackgroundImageDrawable());
        }
    }


    /**
     * Go to result screen
     */
    private void goToResultList() {
        // Requests sent through the shared helper are cancelled before the theme search is sent,
        // so a running theme-list load cannot answer after it.
        String url = addResultParams();
        cancelWebServiceCalls();
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        OKHttpHelper.Companion.getInstance().callCustomUrl(url, searchWithThemeCallback);
    }

    /**
     * Filters by the chosen place if it has an id; otherwise, when not in all mode and geolocated,
     * by a distance band around the tracker position; the theme id is added in every case.
     */
    private String addResultParams() {
        List<Pair<String, Integer>> list = new ArrayList<>();
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.limit(Prop.defaultInstance().getConfigData(getActivity()).getGeneralConfigData().getSearchDestiLimit())
                .orderBy(ApiCode.OrderBy.PRICEQUALITY)
                .page(0)
                .propertyId(list);
        if (location != null && !"".equals(location.getSecond())) {
            // For a place id "42", this adds the pair (type's API id key, 42).
            list.add(Pair.create(location.getFirst().getApiId(), ParseUtils.INSTANCE.toInt(location.getSecond())));
        } else if (!isAll && ((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            builder.lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .distanceMin(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigSearchResults().getGeolocMinMax().get(0))
                    .distanceMax(Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity())).getConfigSearchResults().getGeolocMinMax().get(1));
        }

        // Added after any place filter, so a place search carries both pairs.
        list.add(Pair.create(ApiCode.Ids.THEME.getString(), ParseUtils.INSTANCE.toInt(themeId)));
        return OKHttpHelper.Companion.getInstance().getWeekendUrl(builder.build());
    }

    /**
     * Go to list of all themes
     */
    private void goToAllThemes(boolean isPullToRefresh) {
        // The flag is stored for onAllThematicsLoadedCallback, which reads it to choose between
        // redrawing and navigating.
        this.isPullToRefresh = isPullToRefresh;

        // The position is refreshed here because the navigation branch of the callback sends it
        // on.
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(), (HomeFragmentActivity) getActivity()).getConfigDefaultLocation().getLon();
        }

        ((HomeFragmentActivity) getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs the block at once when already called on the UI thread.
                if (!isPullToRefresh) {
                    ((HomeFragmentActivity) getActivity()).showProgressBar();
                }
            }
        });

        callWebService();
    }

    /**
     * Handles the theme-facets load started by callWebService for both pull-to-refresh and the
     * all-themes entry.
     */
    Callback onAllThematicsLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // Every indicator is reset on failure: the dummy layout, the progress bar and the
            // swipe spinner.
            e.printStackTrace();
            final HomeFragmentActivity activity = (HomeFragmentActivity) getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideDummyLayout();
                        activity.hideProgressBar();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, final Response response)
                throws IOException {
            final String jsonRes = response.body().string();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeFragmentActivity) getActivity()).hideDummyLayout();
                        ((HomeFragmentActivity) getActivity()).hideProgressBar();

                        if (isPullToRefresh) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            isPullToRefresh = false;
                            // An error status or an empty or null body keeps the previous themeData,
                            // so the grid keeps showing the last successful result.
                            if (response.isSuccessful() && jsonRes != null && !jsonRes.equals("")) {
                                Gson gson = new Gson();
                                themeData = gson.fromJson(jsonRes, ThemeData.class);
                                refreshLayout();
                            }

                        } else {
                            // The raw JSON goes to the all-themes list with the position, isAll
                            // and any place keys, whatever the HTTP status.
                            Bundle bundle = new Bundle();
                            bundle.putString("allThemeData", jsonRes);
                            bundle.putString("lat", latitude + "");
                            bundle.putString("lng", longitude + "");
                            bundle.putBoolean("isAll", isAll);
                            if (location != null && !"".equals(location.getSecond())) {
                                bundle.putString(location.getFirst().getApiId(), location.getSecond());
                                bundle.putString(location.getFirst().getApiName(), location.getThird());
                            }
                            ((HomeFragmentActivity) getActivity()).changeFragment(HomeFragmentActivity.Fragments.ALL_THEMES_LIST, bundle, false);
                        }
                    }
                });

            }
        }
    };

    /**
     * add params for top thematics
     *
     * @return the facets url
     */
    public String addParmsForTopThematics() {
        // Theme facets with names, ordered by popularity; the place and geolocation filters follow
        // the same rule as addResultParams, and no result limit is set.
        List<Pair<String, Integer>> list = new ArrayList<>();
        SearchCriteria.Builder builder = SearchCriteria.newBuilder();
        builder.propertyId(list)
                .withNames(true)
                .propertiesRequested(ApiCode.Facets.THEME)
                .orderBy(ApiCode.OrderBy.POPULARITY);
        if (location != null && !"".equals(location.getSecond())) {
            list.add(Pair.create(location.getFirst().getApiId(), ParseUtils.INSTANCE.toInt(location.getSecond())));
        } else if (!isAll && ((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            latitude = ((HomeFragmentActivity) getActivity()).getCurrentLat();
            longitude = ((HomeFragmentActivity) getActivity()).getCurrentLng();
            builder.lat(LocationTracker.INSTANCE.getLat())
                    .lng(LocationTracker.INSTANCE.getLng())
                    .distanceMin(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(0))
                    .distanceMax(Prop.defaultInstance().getConfigData(getActivity()).getConfigSearchResults().getGeolocMinMax().get(1));
        }
        return OKHttpHelper.Companion.getInstance().getFacetsUrl(builder.build());
    }

    @Override
    public void onDestroyView() {
        // The retained view outlives this call, so the spinner is stopped and pending requests
        // cancelled before it is shown again.
        super.onDestroyView();
        cancelWebServiceCalls();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ((HomeFragmentActivity) getActivity()).hideDummyLayout();

    }

    public void cancelWebServiceCalls() {
        // Cancels through the shared helper instance that sends every request in this class.
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

    /**
     * Refresh the layout on pull to refresh
     */
    private void refreshLayout() {
        // Repeats the onCreateView setup once themeData has been replaced by a pull-to-refresh
        // response.
        setTextForAllViews(((HomeFragmentActivity) getActivity()).getLocale());
        checkThemePkgVisibility();
        initListener();
        setClickListener();
        setNavigationBar();
        removeSelectedFrameViews();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the flag is set, an anonymous Animation with no overrides and zero duration is
        // returned, so the fragment transition ends at once.
        if (Prop.isDisableFragmentAnimations) {
            Animation alpha = new Animation() {
            };
            alpha.setDuration(0);
            return alpha;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void callWebService() {
        // Cancelling first keeps an earlier load from answering after this one.
        cancelWebServiceCalls();
        String url = addParmsForTopThematics();
        OKHttpHelper.Companion.getInstance().callCustomUrl(url, onAllThematicsLoadedCallback);
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void clearAllInfo() {
        // The type is null, but every reader checks the empty id or name first, so it is never
        // dereferenced.
        location = new Triple<>(null, "", "");
        isLessThen2Hrs = false;
    }

    public ThemeData getThemeData() {
        return themeData;
    }

    public void setThemeData(ThemeData themeData) {
        // No redraw happens here; the new data shows at the next onCreateView or refreshLayout.
        this.themeData = themeData;
    }

    public boolean isToLoadData() {
        return toLoadData;
    }

    public void setToLoadData(boolean toLoadData) {
        this.toLoadData = toLoadData;
    }

    public Triple<LocationType, String, String> getLocation() {
        return location;
    }

    public void setLocation(Triple<LocationType, String, String> location) {
        // Choosing a place also clears the under-2-hours mode, and the search bar then shows the
        // place name if it has one.
        this.location = location;
        isLessThen2Hrs = false;
    }

}
