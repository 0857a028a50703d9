/*
 * Drives a destination search screen. Once the text field holds three or more characters, location
 * suggestions are fetched over HTTP after a one-second pause and listed. With shorter text, a
 * radio switch chooses between a destination list and recent entries read from a local database.
 * The "less than 2 hours" action requests theme facets near the current position, hands the parsed
 * result to the activity's thematics fragment and goes back. The root view and its lists are kept
 * across view recreation, network callbacks post their work to the UI thread, and every step casts
 * the host to HomeFragmentActivity.
 */
package com.gardaza.choosedestination.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.SearchCriteria;
import com.gardaza.choosedestination.adapter.ThematicsJourneyListAdapter;
import com.gardaza.choosedestination.adapter.ThematicsRecentListAdapter;
import com.gardaza.choosedestination.db.DBHandler;
import com.gardaza.choosedestination.model.AutoCompletionLocationData;
import com.gardaza.choosedestination.model.LocationFacetsData;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.main.modal.config.ConfigDefaultTopDesti;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.thematics.model.ThemeData;
import com.gardaza.thematics.ui.TopThematicsFragment;
import com.gardaza.topDestination.model.FacetsData;
import com.gardaza.topDestination.model.PropertiesValuesData;
import com.gardaza.topDestination.widget.StickyListHeadersListView;
import com.gardaza.utils.Prop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ThematicsChooseDestinationFragment extends Fragment {

    /**
     * Kept after onDestroyView, so onCreateView can reattach it instead of inflating again; every
     * view field below points into this one tree.
     */
    private View view;
    private EditText etSearch;
    private TextView tvLessThan2Hrs;
    private LinearLayout lltJourney;
    private RadioGroup rgSwitch;
    private RadioButton rbDestination;
    private RadioButton rbRecent;
    private StickyListHeadersListView lvSearchResult;
    /**
     * Entries for the Destinations tab; null until loadDestinationData or
     * loadDefaultTopDestination fills it, and setDestinationAdapter does nothing while it is null.
     */
    private List<LocationFacetsData> destinationData;
    /**
     * Its size is written into the Recents label and decides whether the radio switch is shown at
     * all.
     */
    private List<LocationFacetsData> recentData = new ArrayList<>();
    private ImageView ivClose;

    /**
     * The same instance must post and remove autoComptRunnable, otherwise removeCallbacks could
     * not cancel a pending search.
     */
    Handler handler = new Handler();

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_less_2hrs:
                   loadResultScreen();
                    break;
            }
        }
    };

    /**
     * Posted on etSearch with a 400 ms delay by showKeyBoard and removed in onPause, so it cannot
     * run once the fragment has paused.
     */
    Runnable showKeyBoardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) ((HomeFragmentActivity) getActivity())
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, 0);
        }
    };

    /**
     * Result of the facet search started by loadResultScreen; a failure only shows the activity's
     * no-network popup.
     */
    Callback detailCallback = new Callback() {
        @Override
        public void onFailure(final Call call, IOException e) {
            ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
        }

        @Override
        public void onResponse(final Call call, final Response response) throws IOException {
            // The body is read on the callback thread, before the detach check; if the fragment
            // has no activity by then, the result is dropped.
            final String jsonRes = response.body().string();
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadSearchResultScreen(jsonRes);
                    ((HomeFragmentActivity) getActivity()).hideProgressBar();
                }
            });
        }
    };

    /**
     * Replaced on every suggestion response and read by setJourneyAdapter.
     */
    private List<AutoCompletionLocationData> categoryLocationDatas = new ArrayList<>();

    /**
     * Sends whatever etSearch holds when the runnable fires, not when it was posted, so text typed
     * during the delay is what gets searched.
     */
    Runnable autoComptRunnable = new Runnable() {
        @Override
        public void run() {
            ((HomeFragmentActivity) getActivity()).showProgressBarWithKeyBoard();

            OKHttpHelper.Companion.getInstance().getLocations(etSearch.getText().toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    final String jsonResponse = response.body().string();
                    // Returns without touching views if the fragment was detached while the
                    // request was in flight.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {


                        @Override
                        public void run() {
                            if (jsonResponse != null) {
                                loadAutoCompleteData(jsonResponse);
                            } else {
                                loadSwitchView();
                            }
                            ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                        }
                    });
                }
            });
        }
    };

    /**
     * Only onTextChanged acts: each edit restarts the one-second delay, so a search goes out one
     * second after the last keystroke.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handleTextChanges(true);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    /**
     * Cancels any pending search first, so at most one is queued. With timerNeeded true and text
     * "par", the search runs after 1000 ms; with "pa" nothing is queued and the switch view
     * returns. The editor action passes false, which queues the search with no delay.
     */
    private void handleTextChanges(boolean timerNeeded) {
        handler.removeCallbacks(autoComptRunnable);
        ((HomeFragmentActivity) getActivity()).hideProgressBar();
        if (etSearch.getText().length() >= 3) {
            handler.postDelayed(autoComptRunnable, timerNeeded ? 1000 : 0);
        }
        if (etSearch.getText().length() < 3) {
            loadSwitchView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, so the cached view is detached from its old container
        // first. Recents are reloaded because they may have changed while away. The switch list is
        // restored only when no search text is active, so existing suggestions stay visible.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            loadRecentData();
            if (etSearch.getText().length() < 3) {
                loadSwitchView();
            }
        } else {
            // First creation: bind views, read recents, build the destination list from the
            // arguments, then attach listeners.
            view = inflater.inflate(R.layout.choose_destination_fragment, container, false);
            objectInitialization();
            loadRecentData();
            Bundle bundle = getArguments();
            // This local shadows the field; loadDestinationData builds the field's list from it.
            FacetsData destinationData = null;

            // The destination facets arrive as a JSON string under this argument key; without it,
            // the null value sends loadDestinationData to the configured defaults.
            if (bundle != null && bundle.containsKey("topDestinationData")) {
                Gson gson = new Gson();
                String json = bundle.getString("topDestinationData");
                destinationData = gson.fromJson(json, FacetsData.class);
            }

            loadDestinationData(destinationData);

            addListener();
            // Runs after addListener, so clearing the text goes through the watcher, and the empty
            // length makes handleTextChanges show the switch view.
            etSearch.setText("");
            // With no recents the switch is hidden; otherwise checking Recents fires its listener,
            // which sets the recent adapter.
            if (recentData.size() == 0) {
                rgSwitch.setVisibility(View.GONE);
            } else {
                rgSwitch.check(rbRecent.getId());
            }
        }

        ((HomeFragmentActivity) getActivity()).alertChecking();
        // Runs after the recent data is loaded, so the count written into the Recents label is
        // current.
        setTextData();
        setNavigationBar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        String text = Prop.defaultInstance().getSingleDynamicWord((((HomeFragmentActivity) getActivity()).getLocale
                ()), ((HomeFragmentActivity) getActivity())).getChoiceDestination().getRecents();
        // The lazy pattern replaces every parenthesised group with the count, e.g. "Recents (0)"
        // with three entries becomes "Recents (3)"; a label without parentheses stays as it is.
        rbRecent.setText(text.replaceAll("\\(.*?\\)", "(" + recentData.size() + ")"));

        SDKTracker.defaultHandler(((HomeFragmentActivity) getActivity()), ((HomeFragmentActivity) getActivity())
                .getLocale())
                .analyticsTracker(getResources()
                        .getString(R.string.ga_choixDestinations));

        showKeyBoard();

        // The activity's wake-up flag triggers one immediate search with no debounce; the flag is
        // cleared first, so this runs once per wake-up.
        if (((HomeFragmentActivity) getActivity()).isWakeUp()) {
            ((HomeFragmentActivity) getActivity()).setWakeUp(false);
            if (etSearch.getText().toString().length() >= 3) {
                // Drops any queued debounced search, so the same text is not fetched twice.
                handler.removeCallbacks(autoComptRunnable);
                ((HomeFragmentActivity) getActivity()).hideProgressBar();
                ((HomeFragmentActivity) getActivity()).showProgressBarWithKeyBoard();

                OKHttpHelper.Companion.getInstance().getLocations(etSearch.getText().toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ((HomeFragmentActivity) getActivity()).noNetWorkPopup();
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) throws IOException {
                        final String jsonResponse = response.body().string();
                        if (getActivity() == null) return;
                        getActivity().runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                if (jsonResponse != null) {
                                    loadAutoCompleteData(jsonResponse);
                                } else {
                                    loadSwitchView();
                                }
                                ((HomeFragmentActivity) getActivity()).hideAllProgressBar();
                            }

                        });
                    }
                });
            }

        }

    }


    /**
     * Fills the hint and labels with strings from Prop for the activity's current locale.
     */
    private void setTextData() {
        etSearch.setHint(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), (((HomeFragmentActivity) getActivity()))).getChoiceDestination().getOu_voulez_vous_allez());
        tvLessThan2Hrs.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), (((HomeFragmentActivity) getActivity()))).getChoiceDestination().getA_moins_de_2h_d_ici());
        rbDestination.setText(Prop.defaultInstance().getSingleDynamicWord(((HomeFragmentActivity) getActivity())
                .getLocale(), (((HomeFragmentActivity) getActivity()))).getChoiceDestination().getDestinations());
        String text = Prop.defaultInstance().getSingleDynamicWord((((HomeFragmentActivity) getActivity()).getLocale
                ()), ((HomeFragmentActivity) getActivity())).getChoiceDestination().getRecents();
        rbRecent.setText(text.replaceAll("\\(.*?\\)", "(" + recentData.size() + ")"));
    }

    private void objectInitialization() {

        etSearch = view.findViewById(R.id.et_search);
        tvLessThan2Hrs = view.findViewById(R.id.tv_less_2hrs);
        lltJourney = view.findViewById(R.id.llt_journey_view);
        rgSwitch = view.findViewById(R.id.rg_switch);
        rbDestination = view.findViewById(R.id.rb_destination);
        rbRecent = view.findViewById(R.id.rb_recent);
        lvSearchResult = view.findViewById(R.id.lv_search_result);
        ivClose = view.findViewById(R.id.iv_cancel);

    }

    /**
     * Must run after objectInitialization, because every listener is attached to a view field it
     * sets.
     */
    private void addListener() {
        tvLessThan2Hrs.setOnClickListener(clickListener);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        etSearch.addTextChangedListener(textWatcher);
        // Pressing the keyboard action searches at once; returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                handleTextChanges(false);
                return true;
            }
        });
        rbDestination.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both radio listeners act only on the button being checked, so a switch sets one
                // adapter, not two.
                if (isChecked)
                    setDestinationAdapter();
            }
        });
        rbRecent.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    setRecentDataAdapter();
            }
        });
    }

    /**
     * Shows the list and the journey row. The switch is hidden and destinations are forced when
     * there are no recents; otherwise the checked radio button picks the adapter.
     */
    private void loadSwitchView() {
        lvSearchResult.setVisibility(View.VISIBLE);
        rgSwitch.setVisibility(View.VISIBLE);

        if (recentData.size() == 0) {
            rgSwitch.setVisibility(View.GONE);
            setDestinationAdapter();
        } else if (rbDestination.isChecked()) {
            setDestinationAdapter();
        } else {
            setRecentDataAdapter();
        }
        lltJourney.setVisibility(View.VISIBLE);
    }

    /**
     * Destinations and recents share ThematicsRecentListAdapter; the boolean tells them apart,
     * false here and true for recents.
     */
    private void setDestinationAdapter() {
        if (destinationData != null) {
            ThematicsRecentListAdapter recentListAdapter = new ThematicsRecentListAdapter(getActivity(), destinationData, false);
            lvSearchResult.setAdapter(recentListAdapter);
        }
    }

    private void setRecentDataAdapter() {
        // If recentData is null, one more database read is made before the adapter is built.
        if (recentData == null) {
            loadRecentData();
        }
        ThematicsRecentListAdapter thematicsRecentListAdapter = new ThematicsRecentListAdapter(getActivity(), recentData, true);
        lvSearchResult.setAdapter(thematicsRecentListAdapter);
    }


    /**
     * A new handler is opened and closed on each call. On FileNotFoundException the trace is
     * printed and recentData keeps its previous value.
     */
    private void loadRecentData() {
        try {
            DBHandler dbHandler = new DBHandler(((HomeFragmentActivity) getActivity()), "TABLE_NAME_RECENT_LIST");
            recentData = dbHandler.getAllRecentData("TABLE_NAME_RECENT_LIST");
            dbHandler.closeDataBase();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the facets only when the device is geolocalized and the first property has at least one
     * value; any other case falls back to the configured default destinations.
     */
    private void loadDestinationData(FacetsData data) {
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            if (data != null && data.getProperties() != null && data.getProperties().size() != 0 && data.getProperties().get(0).getValues() != null && data.getProperties().get(0).getValues().size() != 0) {
                final ArrayList<PropertiesValuesData> destinationPropList = data.getProperties().get(0).getValues();
                destinationData = new ArrayList<>();
                // The loop stops at the configured search limit, read again on every pass: with 20
                // values and a limit of 10, ten entries are added.
                for (int i = 0; i < destinationPropList.size() && i < Prop.defaultInstance()
                        .getConfigData(((HomeFragmentActivity) getActivity()))
                        .getGeneralConfigData().getSearchDestiLimit(); i++) {
                    LocationFacetsData data1 = new LocationFacetsData(false, null, destinationPropList.get(i));
                    destinationData.add(data1);
                }
            } else {
                loadDefaultTopDestination();
            }
        } else {
            loadDefaultTopDestination();
        }
    }

    /**
     * Builds the list from the locale's configured default destinations; each id is parsed with
     * Integer.parseInt, so a non-numeric id throws NumberFormatException.
     */
    private void loadDefaultTopDestination() {
        ArrayList<ConfigDefaultTopDesti> list = Prop.defaultInstance()
                .getConfigLanguageValue(((HomeFragmentActivity) getActivity()).getLocale(),
                        ((HomeFragmentActivity) getActivity())).getDefaultTopDesti();
        PropertiesValuesData data;
        LocationFacetsData locationData;
        destinationData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data = new PropertiesValuesData(0, 0.0, Integer.parseInt(list.get(i).getId())
                    , list.get(i).getName());
            locationData = new LocationFacetsData(false, null, data);
            destinationData.add(locationData);
        }
    }

    /**
     * Switches to suggestion mode: the switch and journey row are hidden and the list shows the
     * autocomplete results.
     */
    private void loadListView() {
        lvSearchResult.setVisibility(View.VISIBLE);
        rgSwitch.setVisibility(View.GONE);
        lltJourney.setVisibility(View.GONE);
        setJourneyAdapter();
    }

    /**
     * Cancels only a search still waiting in the handler; a request already sent is not affected
     * here.
     */
    public void removeAutoCompleteWS() {
        handler.removeCallbacks(autoComptRunnable);
        ((HomeFragmentActivity) getActivity()).hideProgressBar();
    }

    /**
     * Clears any queued suggestion search, so its response cannot replace the list while the facet
     * request runs.
     */
    private void loadResultScreen() {
        ((HomeFragmentActivity) getActivity()).showProgressBar();
        removeAutoCompleteWS();
        Integer minDistance = null;
        Integer maxDistance = null;
        // Distance bounds are set only when geolocalized, from the first two entries of the
        // configured min-max list; otherwise both stay null and go to the builder as null.
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            minDistance = Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity()))
                    .getConfigSearchResults().getGeolocMinMax().get(0);
            maxDistance = Prop.defaultInstance().getConfigData(((HomeFragmentActivity) getActivity()))
                    .getConfigSearchResults().getGeolocMinMax().get(1);
        }

        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            double lat = ((HomeFragmentActivity) getActivity()).getCurrentLat();
        }
        if (((HomeFragmentActivity) getActivity()).isGeolocalized()) {
            double lng = ((HomeFragmentActivity) getActivity()).getCurrentLng();
        }
        // Asks for theme facets with names, ordered by popularity, around the position held by
        // LocationTracker; detailCallback receives the response.
        OKHttpHelper.Companion.getInstance().getFacets(SearchCriteria.newBuilder().
                lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng()).
                distanceMin(minDistance).distanceMax(maxDistance).withNames(true).propertiesRequested(ApiCode.Facets.THEME)
                .orderBy(ApiCode.OrderBy.POPULARITY).callback(detailCallback).build());
    }

    /**
     * Null JSON leaves the theme data null, and it is still handed on. Gson throws on malformed
     * JSON, as nothing here catches it.
     */
    private void loadSearchResultScreen(String json) {
        ThemeData topDestinationData = null;
        if (json != null) {
            Gson gson = new Gson();
            topDestinationData = gson.fromJson(json, ThemeData.class);
        }

        // Resets the activity's thematics fragment and loads it with the new data; the back press
        // then returns to it.
        TopThematicsFragment fragment = ((HomeFragmentActivity) getActivity()).getTopThematicsFragment();
        fragment.clearAllInfo();
        fragment.setThemeData(topDestinationData);
        fragment.setAll(false);
        fragment.setToLoadData(false);
        fragment.isLessThen2Hrs = true;
        ((HomeFragmentActivity) getActivity()).onBackPressed();
    }

    /**
     * A parse failure is printed and treated as an empty result, so the switch view shows instead
     * of suggestions.
     */
    private void loadAutoCompleteData(String jsonResponse) {

        Gson gson = new Gson();
        List<AutoCompletionLocationData> locationDatas = null;
        try {
            locationDatas = gson.fromJson(jsonResponse,
                    new TypeToken<List<AutoCompletionLocationData>>() {
                    }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        categoryLocationDatas = new ArrayList<>();
        if (locationDatas != null) {
            categoryLocationDatas.addAll(locationDatas);
        }
        // Checked again because the text may have been shortened while the request was in flight;
        // then handleTextChanges has already shown the switch and the stale result is ignored.
        if (etSearch.getText().length() > 2) {
            if (categoryLocationDatas.size() == 0) {
                loadSwitchView();
            } else {
                loadListView();
            }
        }
    }

    /**
     * Always uses categoryLocationDatas from the latest response, which may be empty but never
     * null.
     */
    private void setJourneyAdapter() {
        ThematicsJourneyListAdapter adapter = new ThematicsJourneyListAdapter(getActivity(), categoryLocationDatas);
        lvSearchResult.setAdapter(adapter);
    }

    /**
     * Hides the activity's navigation bar, marks this fragment as current and unlocks the drawer
     * each time the view is created.
     */
    private void setNavigationBar() {
        ((HomeFragmentActivity) getActivity()).getRllNavigation().setVisibility(View.GONE);
        ((HomeFragmentActivity) getActivity()).setCurrentFragment(HomeFragmentActivity.Fragments
                .THEMATICSCHOOSEDESTINATIONFRAGMENT);
        ((HomeFragmentActivity) getActivity()).getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Does nothing without an activity or a focused view; any exception is printed, not thrown.
     */
    public void hideKeyboard() {
        try {
            if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == getActivity().getCurrentFocus()) ? null :
                        getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested at once; the soft keyboard is shown 400 ms later by showKeyBoardRunnable.
     */
    public void showKeyBoard() {
        try {
            etSearch.requestFocus();
            etSearch.postDelayed(showKeyBoardRunnable, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Removes a pending keyboard request so it does not fire after the fragment pauses.
        etSearch.removeCallbacks((showKeyBoardRunnable));
        super.onPause();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the global flag is set, a zero-duration animation replaces the normal transition.
        if (Prop.isDisableFragmentAnimations) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
        // The cached view survives this call, so only pending work is stopped: the queued search,
        // then the helper's requests through cancelRequests.
        removeAutoCompleteWS();
        OKHttpHelper.Companion.getInstance().cancelRequests();
    }

}
