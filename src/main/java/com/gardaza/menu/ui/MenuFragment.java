/*
 * Builds the navigation drawer's menu and wires the drawer's open, slide and close behaviour. On
 * first view creation it inflates the layout and fills two structures: four localized header
 * titles, and a map from header index 0–3 to that header's row labels. It then binds both to a
 * HeaderListView through a HeaderListviewAdapter. Later onCreateView calls return the same cached
 * view. The host calls showDrawer with its DrawerLayout and content layout, which installs an
 * ActionBarDrawerToggle whose callbacks track analytics, hide or restore keyboards on certain
 * screens, and slide the content. The activity is cast to HomeFragmentActivity everywhere, so it
 * must be one.
 */
package com.gardaza.menu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.gardaza.R;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.menu.ui.adapter.HeaderListviewAdapter;
import com.gardaza.sdk.GTMTracker;
import com.gardaza.sdk.SDKTracker;
import com.gardaza.utils.Prop;
import com.gardaza.widget.HeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class MenuFragment(class for showing the static menu page).
 */
public class MenuFragment extends Fragment {
    /**
     * Root view cached across onCreateView calls, so the menu lists and adapter are built only
     * once per fragment instance.
     */
    private View drawerView;
    /**
     * Toggle created in showDrawer and registered as the drawer's listener; null until showDrawer
     * runs.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Same DrawerLayout that showDrawer receives; set only there.
     */
    private DrawerLayout drawer;
    private HeaderListviewAdapter headerListAdapter;
    /**
     * Found by the tag "HeaderListView" in the inflated layout; must be assigned before
     * setMenuListAdapter runs.
     */
    private HeaderListView menuListview;
    /**
     * Header titles at indices 0–3; each index is also the key of that header's rows in
     * menuListRowItem.
     */
    private List<String> menuListHeaderItem;
    /**
     * Rows per header index: key 0 holds one label, key 1 three, key 2 one to three depending on
     * config flags, key 3 seven.
     */
    private HashMap<Integer, List<String>> menuListRowItem;
    /**
     * Config flags kept as strings and compared to "true" ignoring case, so "TRUE" enables and any
     * other text disables; the getters must not return null here.
     */
    private String weekenDeals, venteFlash;

    /**
     * Method onCreateView(creates the menu view, or reuses the one already created).
     *
     * @return a view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its previous
        // container before being returned again; returning it still attached would make adding it
        // throw IllegalStateException.
        if (drawerView != null) {
            ViewGroup parent = (ViewGroup) drawerView.getParent();
            if (parent != null)
                parent.removeView(drawerView);
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            drawerView = inflater.inflate(R.layout.fragment_menu, container, false);
            /*Add item in the list view*/
            addMenuListItem(((HomeFragmentActivity) getActivity()).getLocale());
            ((RelativeLayout) drawerView.findViewById(R.id.rll_navigation_view)).setOnClickListener(new View.OnClickListener() {
                // Clicking the navigation header returns to home through replaceAllFragment,
                // clears the list selection with -1, and redraws the list. It reaches the adapter
                // through the activity's menu fragment rather than through this instance.
                @Override
                public void onClick(View v) {

                    ((HomeFragmentActivity) getActivity()).replaceAllFragment();
                    ((HomeFragmentActivity) getActivity()).getMenuFragment().getHeaderListAdapter().setSelectedPos(-1L);
                    ((HomeFragmentActivity) getActivity()).getMenuFragment().getHeaderListAdapter().notifyDataSetChanged();
                    // The Handler is created on the UI thread during onClick, so the runnable runs
                    // there 200 ms later, after the fragment change has been requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // By the time the delayed runnable runs the fragment may be detached,
                            // and getActivity then returns null.
                            if (getActivity() == null)
                                return;
                            // The drawer is closed only if it is visible, but the progress bar is
                            // hidden either way.
                            if (((HomeFragmentActivity) getActivity()).getDrawer().isDrawerVisible(Gravity.LEFT))
                                ((HomeFragmentActivity) getActivity()).getDrawer().closeDrawer(Gravity.LEFT);
                            ((HomeFragmentActivity) getActivity()).hideProgressBar();


                        }
                    }, 200);


                }


            });
            /*List view for showing menu items*/
            menuListview = (HeaderListView) drawerView.findViewWithTag("HeaderListView");

            /*Set the item in the adapter*/
            setMenuListAdapter();
        }
        // Every call returns the same instance, whether it was just inflated or reused.
        return drawerView;
    }

    /**
     * This method set the adapter for menu list view
     */
    public void setMenuListAdapter() {
        /*Set adapter for the list*/
        headerListAdapter = new HeaderListviewAdapter((HomeFragmentActivity) getActivity(), menuListHeaderItem, menuListRowItem);
        // The adapter receives the header list and row map as they stand, so addMenuListItem must
        // run first; onCreateView keeps that order.
        menuListview.setAdapter(headerListAdapter);
    }

    /*************************************************************************************
     **************Code related to menu list Header and child********************************
     ***************************************************************************************/

    /**
     * Method addMenuListItem(Method for adding item in the list view).
     */
    public void addMenuListItem(String locale) {
        /*Add Data in the list header*/
        menuListHeaderItem = new ArrayList<>();
        /*List view for row*/
        menuListRowItem = new HashMap<Integer, List<String>>();
        // Each title is read from Prop's dynamic words for the given locale; adding at explicit
        // indices 0–3 on an empty list is the same as appending in order.
        menuListHeaderItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getAcceuil());
        menuListHeaderItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getRechercher());
        menuListHeaderItem.add(2, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getPromos_en_cours());
        menuListHeaderItem.add(3, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getInspiration_a_moins_de_2h());


        /*Add the first item of Menu*/
        List<String> menuItem = new ArrayList<>();
        // Header 0 has a single row whose label is the same text as its own title.
        menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getAcceuil());
        menuListRowItem.put(0, menuItem);

        /*Add second item of Menu*/
        setMenuListRowItemOne(locale);
        /*Set third item in the menu*/
        setMenuListRowItemTwo(locale);

        // Fills key 3; after this call, keys 0 through 3 all exist.
        setMenuListRowItemThree(locale);
    }

    /**
     * This method set the row item (first type of items in menu
     */
    public void setMenuListRowItemOne(String locale) {
        List<String> menuItem = new ArrayList<>();
        // Key 1 always gets these three labels, with no config condition.
        menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getA_moins_de_2h_d_ici());
        menuItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getVoir_la_carte());
        menuItem.add(2, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getOffres_consultees());
        menuListRowItem.put(1, menuItem);
    }

    /**
     * This method set the row item (second type of items in menu
     */
    public void setMenuListRowItemTwo(String locale) {
        // Both flags are read from the locale's config values on every call and stored in fields
        // before building the list.
        weekenDeals = Prop.defaultInstance().getConfigLanguageValue(locale, getActivity()).getWeekendeal();
        venteFlash = Prop.defaultInstance().getConfigLanguageValue(locale, getActivity()).getVenteFlash();
        List<String> menuItem = new ArrayList<>();
        // Worked cases: weekend "true" and flash "true" gives three rows; weekend "true" and flash
        // "false" gives [weekend deals, top promos]; both false gives only [top promos]. Top
        // promos is always the last row.
        if (weekenDeals.equalsIgnoreCase("true") && venteFlash.equalsIgnoreCase("true")) {
            menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getWeekendeals());
            menuItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getJours_irresistibles());
            menuItem.add(2, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getTop_promos());
        } else if (weekenDeals.equalsIgnoreCase("true")) {
            menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getWeekendeals());
            menuItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getTop_promos());
        } else if (venteFlash.equalsIgnoreCase("true")) {
            menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getJours_irresistibles());
            menuItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getTop_promos());
        } else {
            menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, getActivity()).getMenuString().getTop_promos());
        }
        // Because key 2's list size varies from one to three, row positions under this header
        // depend on the config.
        menuListRowItem.put(2, menuItem);
    }

    /**
     * This method set the row item (third type of items in menu
     */
    public void setMenuListRowItemThree(String locale) {
        List<String> menuItem = new ArrayList<>();
        // Key 3 gets seven fixed labels, read the same way but with the activity cast to
        // HomeFragmentActivity.
        menuItem.add(0, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getDestinations());
        menuItem.add(1, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getThematiques());
        menuItem.add(2, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getContactez_nous());
        menuItem.add(3, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getSuivez_nous());
        menuItem.add(4, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getVotre_avis_nous_interesse());
        menuItem.add(5, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getCgv_mentions());
        menuItem.add(6, Prop.defaultInstance().getSingleDynamicWord(locale, ((HomeFragmentActivity) getActivity())).getMenuString().getAide());
        menuListRowItem.put(3, menuItem);
    }


    /***************************************************************************************
     ***********************************Code related to drawer*****************************
     **************************************************************************************/

    /**
     * Method showDrawer(Method to show drawer and implement its functionality).
     *
     * @params drawerLayout
     */
    public void showDrawer(final DrawerLayout drawerLayout, final LinearLayout linearLayout) {
        // The layout is stored before the toggle is built; R.string.open and R.string.close are
        // the toggle's open and close descriptions.
        drawer = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.open, R.string.close) {

            // Each open sends an analytics hit named by ga_menu, then pushes the GTM data layer
            // through gtmTag.
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                SDKTracker.defaultHandler(getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).analyticsTracker(getResources().getString(R.string.ga_menu));
                gtmTag();
            }

            // On close, the choose-destination screens get their keyboard back and the email and
            // follow-us screens get error display re-enabled. Each check needs that screen to be
            // current and its fragment non-null; since the current fragment is a single value, at
            // most one branch applies.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT && (((HomeFragmentActivity) getActivity()).getChooseDestinationFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getChooseDestinationFragment().showKeyBoard();
                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT && (((HomeFragmentActivity) getActivity()).getThematicsChooseDestinationFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getThematicsChooseDestinationFragment().showKeyBoard();
                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.CONTACT_EMAIL_FRAGMENT && (((HomeFragmentActivity) getActivity()).getContactUsEmailFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getContactUsEmailFragment().setToShowError(true);
                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.REVIEW_EMAIL_FRAGMENT && (((HomeFragmentActivity) getActivity()).getReviewEmailFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getReviewEmailFragment().setToShowError(true);
                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.FOLLOW_US_FRAGMENT && (((HomeFragmentActivity) getActivity()).getFollowUsFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getFollowUsFragment().setToShowError(true);
                }
            }


            // setTranslationX below needs API level 11, which the lint suppression covers.
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Runs on every slide step and hides the keyboard for the same five screens that
                // onDrawerClosed restores.
                super.onDrawerSlide(drawerView, slideOffset);
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT && (((HomeFragmentActivity) getActivity()).getChooseDestinationFragment() != null)) {

                    ((HomeFragmentActivity) getActivity()).getChooseDestinationFragment().hideKeyboard();

                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.THEMATICSCHOOSEDESTINATIONFRAGMENT && (((HomeFragmentActivity) getActivity()).getThematicsChooseDestinationFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getThematicsChooseDestinationFragment().hideKeyboard();

                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.CONTACT_EMAIL_FRAGMENT && (((HomeFragmentActivity) getActivity()).getContactUsEmailFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getContactUsEmailFragment().hideKeyboard();

                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.REVIEW_EMAIL_FRAGMENT && (((HomeFragmentActivity) getActivity()).getReviewEmailFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getReviewEmailFragment().hideKeyboard();

                }
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.FOLLOW_US_FRAGMENT && (((HomeFragmentActivity) getActivity()).getFollowUsFragment() != null)) {
                    ((HomeFragmentActivity) getActivity()).getFollowUsFragment().hideKeyboard();

                }
                /*Move the content along with the drawer*/
                linearLayout.setTranslationX(slideOffset * drawerView.getWidth());
                // The content is first shifted by slideOffset times the drawer width, for example
                // 0.5 × 300 px = 150 px. The drawer is then raised above that content and a layout
                // pass is requested.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
                // On the home screen, any slide sets the activity's menu selection to 1.
                if (((HomeFragmentActivity) getActivity()).getCurrentFragment() == HomeFragmentActivity.Fragments.HOMESCREEN)
                    ((HomeFragmentActivity) getActivity()).setMenuSelection(1);

            }
        };
        // setDrawerListener replaces any listener set earlier, so calling showDrawer again
        // installs a new toggle in place of the old one.
        drawer.setDrawerListener(drawerToggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state; it has to
        // come after the toggle is attached.
        drawerToggle.syncState();
    }

    /**
     * Pushes a GTM data layer for the menu page; it is called from onDrawerOpened.
     */
    private void gtmTag() {
        TagManager tagManager = TagManager
                .getInstance((HomeFragmentActivity) getActivity());
        // Verbose logging is switched on again on each call.
        tagManager.setVerboseLoggingEnabled(true);
        // DataLayer.mapOf takes alternating keys and values, giving two entries: the pageType key
        // mapped to the menu page-type string, and the locale key mapped to the activity's locale.
        Map<String, Object> dataLayer = DataLayer.mapOf(
                this.getResources().getString(R.string.gtm_pageType),
                this.getResources().getString(R.string.gtmPageTypeMenu),
                this.getResources().getString(R.string.gtm_locale), ((HomeFragmentActivity) getActivity()).getLocale());
        // GTMTracker is obtained for the activity and locale, and receives the map built above.
        GTMTracker.defaultHandler((HomeFragmentActivity) getActivity(), ((HomeFragmentActivity) getActivity()).getLocale()).gtmTag(dataLayer);
    }

    /***********************************************************************************************
     ******************Getter and setter method ***************************************************************
     **************************************************************************************************/
    public HeaderListviewAdapter getHeaderListAdapter() {
        // Read by the navigation header click to reset the selection; null until
        // setMenuListAdapter has run.
        return headerListAdapter;
    }

    public void setHeaderListAdapter(HeaderListviewAdapter headerListAdapter) {
        // Replacing the stored adapter does not rebind menuListview, which keeps the adapter set
        // in setMenuListAdapter.
        this.headerListAdapter = headerListAdapter;
    }


}
