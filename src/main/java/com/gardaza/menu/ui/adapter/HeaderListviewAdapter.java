/*
 * Drives a four-section navigation drawer list. It builds the header and row views, highlights the
 * entry whose flat position matches selectedPos, and turns taps into screen changes on the
 * HomeFragmentActivity singleton, often after a request through OKHttpHelper. Two config flags,
 * weekenDeals and venteFlash, are read once in the constructor and decide whether section 2 has
 * one, two or three rows, and every position table in the class shifts with them. OkHttp callbacks
 * read the response body on the background thread, then move to the UI thread to swap the fragment
 * and close the drawer after a 100 ms delay. Several fields (orderBy, isAll, isLessThen2Hrs,
 * isVenteFlashPromotion, latitude, longitude, dummySelectedPosition) carry state from a request to
 * its callback, so the latest tap decides how a pending response is handled.
 */
package com.gardaza.menu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.ApiCode;
import com.gardaza.api.OKHttpHelper;
import com.gardaza.api.ParseUtils;
import com.gardaza.api.SearchCriteria;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.main.modal.dynamicwording.TutorialOne;
import com.gardaza.main.modal.promotions.GetPromotions;
import com.gardaza.main.modal.promotions.PromotionsList;
import com.gardaza.sdk.LocationTracker;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Constants;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CustomTextView;
import com.gardaza.widget.SectionAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Implements the SectionAdapter callbacks for the drawer list. The constructor's context is used
 * to inflate layouts and read resources, and the network callbacks cast it to Activity to reach
 * the UI thread, so it has to be an Activity.
 */
public class HeaderListviewAdapter extends SectionAdapter {

    /**
     * Header labels, looked up by section index in getSectionHeaderView. The entry at index 0 is
     * never displayed because that header is hidden.
     */
    private List<String> menuListHeaderItem;
    /**
     * Row labels keyed by section, with each list read by row index in getRowView. Every list
     * therefore needs at least as many entries as numberOfRows returns for its section: up to 3
     * for section 2 and 7 for section 3. The section 2 list is read from its start whatever the
     * two flags are.
     */
    private HashMap<Integer, List<String>> menuListRowItem;

    private Context context;

    /**
     * Header view and holder of the current getSectionHeaderView call. Because they are fields,
     * they only describe the most recently bound header.
     */
    private View headerView;
    private ViewHolder headerHolder;

    /**
     * Row holder and view of the current getRowView call. setBadges and setTopMargin read
     * rowHolder instead of taking it as a parameter, so they only work while getRowView is binding
     * a row.
     */
    private ViewHolder rowHolder;
    private View rowView;

    /**
     * Flat position of the highlighted entry, compared with position in setHighlightedView. Every
     * computed position is 0 or more, so the initial -1 highlights nothing.
     */
    private long selectedPos = -1;
    /**
     * Highlight to apply once a header tap's request has answered, where 0 means none is pending.
     * callResultListFragment(String, boolean) and onWSLoadedCallback copy it into selectedPos and
     * reset it to 0.
     */
    private long dummySelectedPosition = 0;

    /**
     * One listener shared by all header views. initHeaderViewClickListener replaces it for
     * sections 1 to 3 just before getSectionHeaderView attaches it.
     */
    private View.OnClickListener headerViewClickListener = null;
    /**
     * Flat position of the view being bound, written by setHeaderPosition or setRowPosition just
     * before setHighlightedView reads it.
     */
    private int position = 0;

    /**
     * Set from config in getBadges and never cleared. Together they give section 2 its row count
     * and shift every later position by up to two.
     */
    private boolean weekenDeals = false;
    private boolean venteFlash = false;

    /**
     * Sort key of the last result list search, kept so that callResultListFragment(String,
     * boolean) can put it in the bundle when the response arrives.
     */
    private String orderBy;

    /**
     * Coordinates that the loaders store and then pass, as strings, in the bundle of the screen
     * they open.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;


    /**
     *
     * HEADER ITEM: a string array containing all the header views displayed in menu drawer
     * ROW ITEM: a HashMap containing 1) the header views displayed in menu drawer
     * as `keys` (Integer), and 2) a list of row views corresponding to that header view
     * as `values` (LIST<String>). The keys are simply mapped with respect to their array
     * indexes of the header items in @headerItems. See comments below.
     *
     * NOTE: Keys for the HashMap has to be unique. That is why Integers are used as keys, so
     * as to have an easy reference for us (and that too without any additional logic). The
     * Integer key value used represents the index of the string in the @headerItems array which
     * is passed as the header view, so that the rows to fall under that header is mapped to its
     * corresponding section(key).
     *
     * @param headerItems
     * @param childItems
     */
    public HeaderListviewAdapter(Context context, List<String> headerItems,
                                 HashMap<Integer, List<String>> childItems) {
        this.menuListHeaderItem = headerItems;
        this.menuListRowItem = childItems;
        this.context = context;

        // Has to run before the list asks for row counts, because numberOfRows reads the two flags
        // set here. If no HomeFragmentActivity instance exists yet, both flags stay false and
        // section 2 shows one row.
        getBadges();

    }

    @Override
    public int numberOfSections() {
        // The layout is fixed at four groups: a single top entry, three entries, a group of
        // variable size, then the last group of links and buttons.
        return 4;
    }

    @Override
    public int numberOfRows(int section) {

        // Section 2 grows with the enabled flags: both on gives 3 rows, both off gives 1, and
        // exactly one on gives 2. The other sections are fixed, so the list has 12 to 14 rows, not
        // counting headers.
        switch (section) {
            case 0:
                return 1;

            case 1:
                return 3;

            case 2:
                if (weekenDeals && venteFlash) {
                    return 3;
                } else if (!weekenDeals && !venteFlash) {
                    return 1;
                } else {
                    return 2;
                }

            case 3:
                return 7;

            default:
                return 0;
        }

    }

    @Override
    public Object getRowItem(int section, int row) {
        // No item objects are kept per row; getRowView reads its labels straight from
        // menuListRowItem.
        return null;
    }

    @Override
    public int getRowViewTypeCount() {
        // Matches the three layouts that getRowView inflates: type 0 parent row, type 1 child row
        // and type 2 button row.
        return 3;
    }

    @Override
    public int getRowItemViewType(int section, int row) {

        // Section 0 uses the parent layout and section 3 rows 2 to 6 (five rows) use the button
        // layout. Everything else, including section 3 rows 0 and 1, uses the child layout.
        // setHighlightedView also calls this with row -1 for headers, which always gives type 1.
        if (section == 0) {
            //The text appended at the start is displayed at the first position without a separator!
            return 0;
        }
        else if (section == 3 && row > 1) {
            //The button rows of the last section
            return 2;
        }
        else {
            //Normal list items with a separator on Top and Bottom
            return 1;
        }
    }


    @Override
    public boolean hasSectionHeaderView(int section) {
        // Every section asks for a header view. The one for section 0 is made invisible in
        // getSectionHeaderView rather than being skipped here.
        return true;
    }

    /**
     * This method is called with a unique row Id which is the value of @s-th position List item of the
     * HashMap of the corresponding section(header position) as the @row parameter
     * AND
     * @param section - in order
     * to maintain hierarchy across all the sections the s-th section is the unique header Id
     * @param row - gets what the s-th position item of HashMap value holds (the list) as a value
     * @param rowView the corresponding rowView which has to be loaded as a row view
     * @param parent patent `ListView`
     * @return row view to be loaded
     */
    @Override
    public View getRowView(int section, int row, View rowView, ViewGroup parent) {
        // Cleared so that a holder from the previous call is never reused. It is then either
        // created for a freshly inflated view or read back from the recycled view's tag.
        rowHolder = null;

        this.rowView = rowView;

        // A null view means there is nothing to recycle. The layout is then chosen by
        // getRowItemViewType, and its child views are looked up once and cached in the holder.
        if (this.rowView == null) {
            rowHolder = new ViewHolder();

            if(getRowItemViewType(section, row) == 0) {
                //NORMAL ROW ITEM
                this.rowView = LayoutInflater.from(context)
                        .inflate(R.layout.row_list_menu_parent, null);

                rowHolder.tvMenuListItemName = (TextView)this.rowView.findViewById(R.id.tv_list_item);
                rowHolder.customDividerView = this.rowView.findViewById(R.id.custom_divider);

                // Parent rows have no count badge; the null makes the later count handling skip
                // them.
                rowHolder.tvMenuListCount = null;

            }
            else if(getRowItemViewType(section, row) == 1) {

                //ROW CHILD ITEM
                this.rowView = LayoutInflater.from(context)
                        .inflate(R.layout.row_list_menu_child, null);

                rowHolder.tvMenuListItemName = (TextView)this.rowView.findViewById(R.id.tv_list_child_item);
                rowHolder.tvMenuListCount = (TextView)this.rowView.findViewById(R.id.tv_list_child_count);
                rowHolder.customDividerView = this.rowView.findViewById(R.id.custom_divider);
            }
            else {
                //ROW BUTTON ITEM (Red Button)
                this.rowView = LayoutInflater.from(context)
                        .inflate(R.layout.row_list_menu_button, null);

                // Button rows carry neither a count nor a divider, so their holder leaves both
                // null. setHighlightedView keeps away from the divider on these rows through its
                // section and row check.
                rowHolder.tvMenuListItemName = (TextView)this.rowView.findViewById(R.id.tv_list_btn_item);
                rowHolder.tvMenuListCount = null;
            }
            this.rowView.setTag(rowHolder);
        }
        else {
            rowHolder = (ViewHolder)this.rowView.getTag();
        }

        // Throws if the section key is missing or if the list is shorter than row + 1.
        rowHolder.tvMenuListItemName.setText(menuListRowItem.get(section).get(row));

        // The badge is hidden on every bind, recycled views included, so setBadges only has to
        // switch it on where it applies.
        if(rowHolder.tvMenuListCount != null)
            rowHolder.tvMenuListCount.setVisibility(View.GONE);

        // The order of these calls matters. setRowPosition must fill position before
        // setHighlightedView compares it with selectedPos, and setBadges and setTopMargin use the
        // rowHolder field filled above.
        setRowPosition(section, row);
        setBadges(section, row);
        setTopMargin(section, row);
        setHighlightedView(this.rowView, rowHolder, section, row, position);


        return this.rowView;
    }

    /**
     * This method is called with a unique header Id which is the s-th position value of the
     * menu list as the @s value. This forms the `key` for the row items
     * @param section - `s` represents each header value for which we have to display
     *                the headers
     * @param headerView the header view which is displayed if / when the header is pushed upwards (if it has exceeded the drawer height)
     * @param parent the parent `ListView`
     * @return
     */
    @Override
    public View getSectionHeaderView(int section, View headerView, ViewGroup parent) {
        // Uses the same recycling pattern as getRowView, but headers always use the parent row
        // layout.
        headerHolder = null;

        this.headerView = headerView;

        if(this.headerView == null) {
            headerHolder = new ViewHolder();

            this.headerView = LayoutInflater.from(context)
                    .inflate(R.layout.row_list_menu_parent, null);
            headerHolder.tvMenuListItemName = (TextView)this.headerView.findViewById(R.id.tv_list_item);
            headerHolder.customDividerView = this.headerView.findViewById(R.id.custom_divider);
            this.headerView.setTag(headerHolder);
        }
        else {
            headerHolder = (ViewHolder)this.headerView.getTag();
        }

        // Section 0's header is hidden together with its label and divider, so the first visible
        // entry is its single row.
        if(section == 0)
        {
            this.headerView.setVisibility(View.GONE);
            headerHolder.tvMenuListItemName.setVisibility(View.GONE);
            headerHolder.customDividerView.setVisibility(View.GONE);
        }
        else {
            /**
             * Header items are hidden by default & shown only when used with parent view that
             * makes use of class SectionAdapter instead of BaseAdapter
             */
            this.headerView.setVisibility(View.VISIBLE);
            headerHolder.tvMenuListItemName.setVisibility(View.VISIBLE);
            headerHolder.customDividerView.setVisibility(View.VISIBLE);
            headerHolder.tvMenuListItemName.setText(menuListHeaderItem.get(section));

            // Headers sit at flat positions 0, 2, 6 and 8 to 10. This fills position so that the
            // header is highlighted when it is the selected entry.
            setHeaderPosition(section);
            setHighlightedView(this.headerView, headerHolder, section, -1, position);
            // Rebuilt on every bind so that the listener captures this section's number.
            initHeaderViewClickListener(section);
        }

        // Attached for every section, including the hidden section 0 header.
        this.headerView.setOnClickListener(headerViewClickListener);

        return this.headerView;
    }

    /**
     * Builds the listener for header taps. Each case sets selectedPos to the header's own flat
     * position, using the same numbers as setHeaderPosition, then starts the matching load. For
     * sections 2 and 3 it also parks a follow-up position in dummySelectedPosition, which is
     * applied when the load finishes.
     */
    public void initHeaderViewClickListener(int section) {
        headerViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (section) {
                    case 0:
                        selectedPos = section;
                        break;

                    case 1:
                        // Section 1's header sits at flat position 2. Tapping it loads the result
                        // list sorted by priceQuality with isAll set.
                        selectedPos = 2;

                        callResultListFragment("priceQuality", true, false);
                        break;

                    case 2:
                        selectedPos = 6;

                        if(weekenDeals && venteFlash) {
                            // The pending highlight is the last row of section 2, at 6 plus its
                            // row count: 9, 7 or 8.
                            dummySelectedPosition = 9;
                        }
                        else if(!weekenDeals && !venteFlash) {
                            dummySelectedPosition = 7;
                        }
                        else {
                            //One of the pref is true and another is false
                            dummySelectedPosition = 8;
                        }

                        callResultListFragment("promo", false, false);
                        break;

                    case 3:
                        // The header and first row of section 3 move with the size of section 2.
                        // With both flags on they are 10 and 11, with both off 8 and 9, and with
                        // one on 9 and 10.
                        if(weekenDeals && venteFlash) {
                            dummySelectedPosition = 11;
                            selectedPos = 10;
                        }
                        else if(!weekenDeals && !venteFlash) {
                            dummySelectedPosition = 9;
                            selectedPos = 8;
                        }
                        else {
                            //One of the pref is true and another is false
                            dummySelectedPosition = 10;
                            selectedPos = 9;
                        }

                        // Sends the same request as the first row of section 3. Its callback then
                        // moves the highlight from the header to that row.
                        getTopDestinationData();
                        break;
                }
                // Redraws so that the header highlight appears at once, before any response.
                notifyDataSetChanged();
            }
        };


    }

    /**
     * Handles row taps. The field keeps the parameter unchanged for highlighting, which matches
     * the numbering of setRowPosition. The local copy is then shifted so that dispatch always uses
     * the numbering of the full three-row section 2 layout.
     */
    @Override
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row,
                               long selectedPos) {
        super.onRowItemClick(parent, view, section, row, selectedPos);
        Log.e("MENU", "" + selectedPos);

        //SELECTED POSITION WITHOUT CALCULATING SECTION & ROW
        this.selectedPos = selectedPos;

        //cancel all request if new request has been called due to menu change
        OKHttpHelper.Companion.getInstance().cancelRequests();

        // Moves positions past section 2's first slot into the three-row numbering, where 7 is
        // WEEKEND_DEALS, 8 FLASH_SALES, 9 PROMOTIONS and 11 to 17 the rows of section 3. With both
        // flags off it adds 2, so a tap on 7 becomes 9. With only venteFlash on it adds 1, so 7
        // becomes 8. With only weekenDeals on, 7 stays and 8 and above gain 1, so 8 becomes 9.
        if(selectedPos > 6) {
            if(!weekenDeals && !venteFlash) {
                selectedPos += 2;
            }
            else {
                if(!weekenDeals) {
                    selectedPos += 1;
                }
                else if(!venteFlash) {
                    if (selectedPos > 7) {
                        selectedPos += 1;
                    }
                }
            }
        }
        // Positions 1 to 5 need no shift, because sections 0 and 1 never change size.
        if (selectedPos == 1) {
            //HOME

            HomeFragmentActivity.defaultInstance().replaceAllFragment();

            menuCloseHandler();
        }
        else if (selectedPos == 3) {
            //NEAR ME

            orderBy = "priceQuality";
            // Uses the cached less-2H response when the activity already has a non-empty one,
            // which avoids a request. Otherwise, or when not geolocalized, it requests the list
            // with isLessThen2Hrs set.
            if(HomeFragmentActivity.defaultInstance().isGeolocalized()) {
                if(HomeFragmentActivity.defaultInstance().getLess2HJsonResponse().equals("")) {
                    callResultListFragment(orderBy, false, true);
                }
                else {
                    // The two-argument overload opens the result list straight away with this
                    // JSON. It needs orderBy, which was set just above.
                    callResultListFragment(HomeFragmentActivity.defaultInstance().getLess2HJsonResponse(), true);
                }
            }
            else {
                callResultListFragment(orderBy, false, true);
            }


        } else if (selectedPos == 9) {
            //PROMOTIONS
            orderBy = "promo";
            callResultListFragment(orderBy, false, false);
        } else if (selectedPos == 4) {
            //MAP_VIEW
            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.MAPFRAGMENT) {
                // The map is already showing, so only the drawer closes.
                menuCloseHandler();
            } else {
                callMapFragment();
            }
        } else if (selectedPos == 5) {
            //DEALS_RECENTLY_VIEWED
            HomeFragmentActivity.defaultInstance().showProgressBar();
            // Opens the viewed offers screen without a request, so the progress bar shown here is
            // hidden again by menuCloseHandler.
            HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.VIEWEDOFFERFRAGMENT, null, true);
            menuCloseHandler();
        } else if (selectedPos == 7) {
            //WEEKEND_DEALS
            isVenteFlashPromotion = false;
            // isVenteFlashPromotion is set just before this call and tells onWSPromotionCallback
            // which path to take once the promotions arrive.
            callPromotionWS();

        } else if(selectedPos == 8){
            //FLASH_SALES
            loadFlashSale();
        } else if(selectedPos == 11){
            // Top destinations, the first row of section 3.
            getTopDestinationData();
        } else if(selectedPos == 12){
            // Top themes, the second row of section 3.
            getTopThematics();
        } else if(selectedPos == 13){
            //CONTACT US
            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.CONTACT_US_FRAGMENT) {
                menuCloseHandler();
            } else {
                // Opens the screen first and closes the drawer 100 ms later. This is the same
                // delayed close as menuCloseHandler, but without hiding the progress bar.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.CONTACT_US_FRAGMENT, null, true);
                /*Delay to allow the screen to load first then close the menu*/
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                            HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                        }
                    }
                }, 100);
            }

        } else if (selectedPos == 14) {
            //FOLLOW US
            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.FOLLOW_US_FRAGMENT) {
                menuCloseHandler();
            } else {
                // Same open-then-delayed-close pattern as the contact branch.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.FOLLOW_US_FRAGMENT, null, true);
                /*Delay to allow the screen to load first then close the menu*/
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                            HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                        }
                    }
                }, 100);
            }
        } else if (selectedPos == 15) {
            //REVIEW EMAIL

            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.REVIEW_EMAIL_FRAGMENT) {
                menuCloseHandler();
            } else {
                // Same open-then-delayed-close pattern as the contact branch.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.REVIEW_EMAIL_FRAGMENT, null, true);
                /*Delay to allow the screen to load first then close the menu*/
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                            HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                        }
                    }
                }, 100);
            }

        } else if (selectedPos == 16) {
            //CGV

            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.CGV_FRAGMENT) {
                menuCloseHandler();
            } else {
                // Same open-then-delayed-close pattern as the contact branch.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.CGV_FRAGMENT, null, true);
                /*Delay to allow the screen to load first then close the menu*/
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                            HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                        }
                    }
                }, 100);

            }
        } else if (selectedPos == 17) {
            //FAQ
            if (HomeFragmentActivity.defaultInstance().getCurrentFragment() == HomeFragmentActivity.Fragments.AIDE_FRAGMENT) {
                menuCloseHandler();
            } else {
                // The FAQ branch closes through menuCloseHandler directly, with the same 100 ms
                // delay.
                HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AIDE_FRAGMENT, null, true);
                menuCloseHandler();
            }
        }
        // Redraws so that the stored position is highlighted and the previous entry loses its
        // highlight.
        notifyDataSetChanged();
    }

    /**
     * Marks the pending promotions request as the flash sale one before it is sent, because the
     * callback reads this flag.
     */
    private void loadFlashSale() {
        isVenteFlashPromotion = true;
        callPromotionWS();
    }

    /**
     * Maps a section to its header's flat position: 0, 2, 6, then 10, 8 or 9 for section 3,
     * depending on how many rows section 2 has. Section 0's header is hidden but still counts as
     * position 0.
     */
    public void setHeaderPosition(int position) {

        switch (position) {
            case 0:
                this.position = position;
                break;

            case 1:
                this.position = 2;
                break;

            case 2:
                this.position = 6;
                break;

            case 3:
                if (weekenDeals && venteFlash) {
                    this.position = 10;
                } else if (!weekenDeals && !venteFlash) {
                    this.position = 8;
                } else {
                    this.position = 9;
                }
                break;

        }
    }

    /**
     * Maps a section and row to the flat position that selectedPos uses. For example, with only
     * one flag on, section 2 row 1 is 8, section 3 row 0 is 10 and section 3 row 6 is 16.
     */
    public void setRowPosition(int section, int row) {
        switch (section) {
            case 0:
                position = 1;
                break;
            case 1:
                position = row + 3;
                break;
            case 2:
                position = row + 7;
                break;
            case 3:
                if (weekenDeals && venteFlash) {
                    position = row + 11;
                } else if (!weekenDeals && !venteFlash) {
                    position = row + 9;
                } else {
                    position = row + 10;
                }
                break;
        }
    }


    /**
     * Shows an icon in place of the count on section 2 rows whose promotion is published in the
     * activity's promotions list. Each promotion is checked in turn. Id 222 marks row 0 when
     * weekenDeals is on. An id equal to the configured catVenteFlash value or to 133 marks row 1
     * when both flags are on, or row 0 when only venteFlash is on.
     */
    public void setBadges(int section, int row) {
        String lan = AppSettings.locale;
        HomeFragmentActivity instance = HomeFragmentActivity.defaultInstance();
        if(instance != null) {
            // Only the first two rows of section 2 can carry a badge. The promotions list is
            // stored by onWSPromotionCallback, so badges only appear after that request has
            // answered.
            if (section == 2 && row < 2) {
                GetPromotions gPromotions = instance.getPromotions();

                if (gPromotions != null && gPromotions.getPromotionsLists().size() != 0) {
                    for (int k = 0; k < gPromotions.getPromotionsLists().size(); k++) {
                        // Ids are compared as strings, so the configured catVenteFlash text has to
                        // match the id's decimal form exactly.
                        if (String.valueOf(gPromotions.getPromotionsLists().get(k).getId()).equals("222") &&
                                gPromotions.getPromotionsLists().get(k).isPublication()) {
                            if (weekenDeals) {
                                // tvMenuListCount is null on parent and button rows, so this check
                                // limits badges to child rows.
                                if (row == 0 && rowHolder.tvMenuListCount != null) {
                                    rowHolder.tvMenuListCount.setVisibility(View.VISIBLE);
                                    rowHolder.tvMenuListCount.setBackground(context.getResources().getDrawable(R.drawable.menu_icon_lastminute));
                                }
                            }
                        } else if ((String.valueOf(gPromotions.getPromotionsLists().get(k).getId()).equals(Prop.defaultInstance().getConfigLanguageValue(lan, instance).getCatVenteFlash())
                                || String.valueOf(gPromotions.getPromotionsLists().get(k).getId()).equals("133"))
                                && gPromotions.getPromotionsLists().get(k).isPublication()) {
                            if (venteFlash && weekenDeals) {
                                if (row == 1 && rowHolder.tvMenuListCount != null) {
                                    rowHolder.tvMenuListCount.setVisibility(View.VISIBLE);
                                    rowHolder.tvMenuListCount.setBackground(context.getResources().getDrawable(R.drawable.menu_icon_flashsale));
                                }
                            } else if (!weekenDeals && venteFlash) {
                                if (row == 0 && rowHolder.tvMenuListCount != null) {
                                    rowHolder.tvMenuListCount.setVisibility(View.VISIBLE);
                                    rowHolder.tvMenuListCount.setBackground(context.getResources().getDrawable(R.drawable.menu_icon_flashsale));
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads the two config switches for the activity's locale. A value equal to true, ignoring
     * case, turns a flag on; any other value leaves the flag as it was.
     */
    public void getBadges(){
        HomeFragmentActivity instance = HomeFragmentActivity.defaultInstance();
        if(instance != null) {
            String lan = instance.getLocale();
            if (Prop.defaultInstance().getConfigLanguageValue(lan, instance).getWeekendeal().equalsIgnoreCase("true")) {
                weekenDeals = true;
            }
            if (Prop.defaultInstance().getConfigLanguageValue(lan, instance).getVenteFlash().equalsIgnoreCase("true")) {
                venteFlash = true;
            }
        }
    }

    /**
     * Only the first button row, section 3 row 2, gets an explicit height of 33 dp and margins of
     * 13, 10, 13 and 5 dp.
     */
    public void setTopMargin(int section, int row) {
        if(section == 3 && row == 2) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(33));
            lp.setMargins(dpToPx(13), dpToPx(10), dpToPx(13), dpToPx(5));
            rowHolder.tvMenuListItemName.setLayoutParams(lp);
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest value. At density
     * 1.5, 33 dp gives 33 × 1.5 + 0.5 = 50 px. At density 2 it gives 66.5, which truncates to 66.
     */
    public int dpToPx(int value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Colours one row or header as selected or normal by comparing selectedPos with the position
     * argument. Button rows change their own background and text, while other rows change the
     * whole item background. The divider is only touched for items in sections 0 to 2 and section
     * 3 rows 0 and 1, the ones whose holder has a divider.
     */
    public void setHighlightedView(View itemView, ViewHolder holder, int section, int row, int position) {

        // Only button rows contain this id. Elsewhere the lookup gives null and the button
        // branches do nothing.
        CustomTextView btnMenuListItem = (CustomTextView)itemView.findViewById(R.id.tv_list_btn_item);
        if (this.selectedPos == position) {

            if(getRowItemViewType(section, row) == 2) {
                if(btnMenuListItem != null) {
                    btnMenuListItem.setBackgroundColor(context.getResources().getColor(R.color.new_fushia));
                    btnMenuListItem.setTextColor(Color.WHITE);
                }
            }
            else {
                itemView.setBackgroundResource(R.color.new_fushia);
            }

            // The divider is hidden under a selected item and shown again otherwise.
            if (section < 3|| (section == 3 && row < 2)) {
                holder.customDividerView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (section < 3|| (section == 3 && row < 2)) {
                holder.customDividerView.setVisibility(View.VISIBLE);
            }

            if(getRowItemViewType(section, row) == 2) {
                if(btnMenuListItem != null) {
                    btnMenuListItem.setBackground(context.getResources().getDrawable(R.drawable.rectangle_purplegrey_border));
                    btnMenuListItem.setTextColor(context.getResources().getColor(R.color.new_purpleGrey));
                }
            }
            else {
                itemView.setBackgroundResource(R.drawable.home_pink_dummy_right_top);
            }
        }

        // Child rows colour both their label and their count: white when selected, purple grey
        // otherwise.
        if(holder.tvMenuListCount != null) {
            if (holder.tvMenuListItemName != null) {
                holder.tvMenuListCount.setTextColor(this.selectedPos == position ? Color.WHITE : context.getResources().getColor(R.color.new_purpleGrey));
                holder.tvMenuListItemName.setTextColor(this.selectedPos == position ? Color.WHITE : context.getResources().getColor(R.color.new_purpleGrey));
            }
        }

        // Parent rows and headers use tv_list_item, which the holder check above does not reach
        // because their count view is null.
        CustomTextView tvMenuListItemName = (CustomTextView)itemView.findViewById(R.id.tv_list_item);
        if(tvMenuListItemName != null) {
            tvMenuListItemName.setTextColor(this.selectedPos == position ? Color.WHITE : context.getResources().getColor(R.color.new_purpleGrey));
        }



    }

    /**
     * Loads the cities around a point for the top destination screen. latitude and longitude are
     * stored for the bundle built in onWSLoadedCallback, while the request itself takes its
     * coordinates from LocationTracker. The distance range is the first and second entries of the
     * configured top destination list.
     */
    private void getTopDestinationData() {
        if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
            latitude = HomeFragmentActivity.defaultInstance().getCurrentLat();
            longitude = HomeFragmentActivity.defaultInstance().getCurrentLng();
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        }
        int distanceMin = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigTopDestiTheme().getTopDestiGeolocMinMax().get(0);
        int distanceMax = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigTopDestiTheme().getTopDestiGeolocMinMax().get(1);
        // Shown before the request and hidden by menuCloseHandler in the callback.
        HomeFragmentActivity.defaultInstance().showProgressBar();
        // Asks for city facets with names, ordered by result count and capped at the configured
        // destination limit.
        OKHttpHelper.Companion.getInstance().getFacets(
                SearchCriteria.newBuilder()
                        .limit(Prop.defaultInstance().getConfigData(context).getConfigTopDestiTheme().getLimitDesti())
                        .lat(LocationTracker.INSTANCE.getLat())
                        .lng(LocationTracker.INSTANCE.getLng())
                        .distanceMin(distanceMin)
                        .distanceMax(distanceMax)
                        .withNames(true)
                        .propertiesRequested(ApiCode.Facets.CITY)
                        .orderBy(ApiCode.OrderBy.RESULTCOUNT)
                        .callback(onWSLoadedCallback)
                        .build()
        );
    }

    /**
     * Handles the weekend deals search. The body is read on OkHttp's background thread, and the
     * fragment change runs on the UI thread. A failure only prints the stack trace.
     */
    Callback onWSWeekEndDealsCallback=new okhttp3.Callback() {
        @Override
        public void onFailure(Call call, IOException e) {

            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            final String searchData = response.body().string();
            final Bundle bundle = new Bundle();

            bundle.putString("searchData", searchData);

            // Tags the bundle by the weekday on which the response arrives: Monday to Friday gives
            // isWeekEnd1, Saturday isWeekEnd2 and Sunday isWeekEnd3. Calendar numbers Sunday as 1
            // and Friday as 6.
            int  day= Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if(day != Calendar.SUNDAY && day <= Calendar.FRIDAY){
                bundle.putBoolean("isWeekEnd1",true);
            }else if(day == Calendar.SUNDAY){
                bundle.putBoolean("isWeekEnd3",true);
            }else if(day == Calendar.SATURDAY) {
                bundle.putBoolean("isWeekEnd2", true);
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEEKENDDEALS, bundle, true);
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                                HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                            }
                        }
                    }, 100);
                }
            });

        }
    };

    /**
     * Same pattern as the weekend callback, but opens the flash sale screen with the raw search
     * JSON.
     */
    Callback onWSVenteFlashCallback=new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String searchData = response.body().string();
            final Bundle bundle = new Bundle();

            bundle.putString("searchData", searchData);

            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.FLASHSALEFRAGMENT, bundle, true);
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                                HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                            }
                        }
                    }, 100);
                }
            });
        }
    };

    /**
     * Receives the promotions list. The shared isVenteFlashPromotion flag, read when this runs,
     * chooses between the flash sale and weekend deals follow-up, so the most recent tap decides.
     * A cancelled call, for example one cancelled by cancelRequests in onRowItemClick, returns
     * without opening anything.
     */
    Callback onWSPromotionCallback =new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (call.isCanceled()) {
                return;
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isVenteFlashPromotion){
                        loadVenteFlashNoResultScreen();
                    } else {
                        loadWeekEndDealsNoResultScreen();
                    }
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String jsonRes = response.body().string();
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(jsonRes != null) {
                        Gson gson = new Gson();
                        // The parsed promotions are stored on the activity, where setBadges and
                        // the two follow-up methods read them. The redraw then shows any badges.
                        HomeFragmentActivity.defaultInstance().setPromotions(gson.fromJson(jsonRes, GetPromotions.class));
                        notifyDataSetChanged();
                        // Both follow-ups check the stored promotions again, then either send a
                        // second search or open the empty result screen.
                        if(isVenteFlashPromotion){
                            callVenteFlashFragment();
                        } else {
                            loadWeekEndDeals();
                        }
                    } else {
                        if(isVenteFlashPromotion){
                            loadVenteFlashNoResultScreen();
                        } else {
                            loadWeekEndDealsNoResultScreen();
                        }
                    }
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                }
            });
        }
    };

    /**
     * Receives the top destination facets, shared by the section 3 header and its first row. On
     * the UI thread it opens the destination screen with the JSON and the stored coordinates,
     * applies any pending highlight from a header tap, and closes the drawer.
     */
    Callback onWSLoadedCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String jsonRes = response.body().string();

            HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("topDestinationData", jsonRes);
                    bundle.putString("lat", "" + latitude);
                    bundle.putString("lng", "" + longitude);
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.TOPDESTINATIONFRAGMENT, bundle, true);
                    // A header tap parked the first row of section 3 here. Moving it into
                    // selectedPos highlights that row instead of the header.
                    if (dummySelectedPosition != 0) {
                        selectedPos = dummySelectedPosition;
                        dummySelectedPosition = 0;
                        notifyDataSetChanged();
                    }
                    if (jsonRes != null) {
                        menuCloseHandler();
                    } else {
                        menuCloseHandler();
                    }
                }
            });
        }
    };

    /**
     * Hides the progress bar, then closes the left drawer 100 ms later if it is still visible. The
     * Handler is bound to the calling thread's Looper, so callers must be on the UI thread; the
     * network callbacks get there through runOnUiThread first.
     */
    private void menuCloseHandler() {
        HomeFragmentActivity.defaultInstance().hideProgressBar();
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (HomeFragmentActivity.defaultInstance().getDrawer().isDrawerVisible(Gravity.LEFT)) {
                    HomeFragmentActivity.defaultInstance().getDrawer().closeDrawer(Gravity.LEFT);
                }
            }
        }, 100);
    }

    /**
     * Country label for the top theme screen, filled by getTopThematics from the dynamic wording
     * for the current locale.
     */
    private String countryName = "";

    /**
     * Opens the top theme screen. It uses the cached theme response when the activity holds a
     * non-empty one, otherwise it sends a THEME facet request ordered by popularity. When
     * geolocalized, the request is limited to the configured search distance range; otherwise both
     * bounds stay null.
     */
    private void getTopThematics() {
        boolean geolocalized = HomeFragmentActivity.defaultInstance().isGeolocalized();
        Integer distanceMin = null;
        Integer distanceMax = null;

        if (geolocalized) {
            latitude = HomeFragmentActivity.defaultInstance().getCurrentLat();
            longitude = HomeFragmentActivity.defaultInstance().getCurrentLng();
            distanceMin = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(0);
            distanceMax = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(1);
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        }
    // countryName has to be set before callTopThemeFragment runs, whether that happens at once
    // from the cache or later from the callback.
    countryName = getCountryName(Prop.defaultInstance().getSingleDynamicWord(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getTutorialOne(),HomeFragmentActivity.defaultInstance().getLocale());
    latitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
    longitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        // An empty cached response triggers the request; anything else is opened directly.
        if(HomeFragmentActivity.defaultInstance().getTopThemeJsonResponse().equals("")) {

            HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomeFragmentActivity.defaultInstance().showProgressBar();
                }
            });


            OKHttpHelper.Companion.getInstance().getFacets(
                    SearchCriteria.newBuilder()
                            .lat(LocationTracker.INSTANCE.getLat())
                            .lng(LocationTracker.INSTANCE.getLng())
                            .distanceMin(distanceMin)
                            .distanceMax(distanceMax)
                            .withNames(true)
                            .propertiesRequested(ApiCode.Facets.THEME)
                            .orderBy(ApiCode.OrderBy.POPULARITY)
                            .callback(onTopThematicsLoadedCallback)
                            .build()
            );

        }
        else{
            callTopThemeFragment(HomeFragmentActivity.defaultInstance().getTopThemeJsonResponse());
        }
    }
    /**
     * Picks the country label by locale string, ignoring case. fr_BE and nl_BE both give the
     * Belgique entry, and any locale not listed falls back to the France entry.
     */
    private String getCountryName(TutorialOne langList, String fullLanguage){
        String country="";
        if (fullLanguage.equalsIgnoreCase("fr_FR")) {
            country=langList.getFrance();

        } else if (fullLanguage.equalsIgnoreCase("es_ES")) {
            country=langList.getEspagne();
        } else if (fullLanguage.equalsIgnoreCase("fr_BE")) {
            country=langList.getBelgique();
        } else if (fullLanguage.equalsIgnoreCase("nl_BE")) {
            country=langList.getBelgique();
        } else if (fullLanguage.equalsIgnoreCase("nl_NL")) {
            country=langList.getPays_bas();
        } else if (fullLanguage.equalsIgnoreCase("it_IT")) {
            country=langList.getItalie();
        }else country=langList.getFrance();

        return country;
    }
    /**
     * Bundles the theme JSON with the country label and the stored coordinates. getTopThematics
     * sets both before this runs.
     */
    private void callTopThemeFragment(String themeData) {
        Bundle bundle = new Bundle();
        bundle.putString("themeData",themeData);
        bundle.putString("country",countryName);
        bundle.putString("lat", "" + latitude);
        bundle.putString("lng", "" + longitude);
        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.TOP_THEMES, bundle, true);
        menuCloseHandler();
    }

    Callback onTopThematicsLoadedCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();

        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            final String themeData;
            try {
                // The body is read on this background thread. On an IOException no screen is
                // opened and the progress bar is hidden.
                themeData = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                HomeFragmentActivity.defaultInstance().hideProgressBar();
                return;
            }
            HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread because the fragment change and menuCloseHandler's
                    // Handler need it.
                    callTopThemeFragment(themeData);
                }
            });
        }
    };

    /**
     * Closes the drawer first, then shows the progress bar and opens the map. It uses the device
     * position when geolocalized and the configured default location otherwise.
     */
    private void callMapFragment() {

        menuCloseHandler();
        if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
            latitude = HomeFragmentActivity.defaultInstance().getCurrentLat();
            longitude = HomeFragmentActivity.defaultInstance().getCurrentLng();
        } else {
            latitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
            longitude = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        }
        //Show Progress before going to Map
        HomeFragmentActivity.defaultInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeFragmentActivity.defaultInstance().showProgressBar();
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("lat", "" + latitude);
        bundle.putString("lng", "" + longitude);
        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.MAPFRAGMENT, bundle, true);
    }

    /**
     * Kept between callResultListFragment's request and its response, then written to the result
     * list bundle.
     */
    private boolean isAll = false;
    /**
     * Selects the follow-up in onWSPromotionCallback: true after a FLASH_SALES tap, false after
     * WEEKEND_DEALS.
     */
    private boolean isVenteFlashPromotion = false;

    /**
     * Starts a result list search. The three arguments are stored in fields because
     * onWSResultsCallback and the two-argument overload read them when the response comes back.
     * The request URL itself is always built with isLessThen2Hrs false.
     */
    private void callResultListFragment(String orderBy, boolean isAll, boolean isLessThen2Hrs) {

        this.isLessThen2Hrs = isLessThen2Hrs;
        this.orderBy = orderBy;
        this.isAll = isAll;

        HomeFragmentActivity.defaultInstance().showProgressBar();
        OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams(orderBy,isAll,false),onWSResultsCallback);
    }

    /**
     * Sends the flash sale search only if the first promotion whose id equals the configured
     * catVenteFlash value or 133 is published. Otherwise, or when no promotions are stored, it
     * opens the empty flash sale screen. Integer.parseInt throws if the configured value is not a
     * number.
     */
    private void callVenteFlashFragment(){
        int sFlashId=Integer.parseInt(Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getCatVenteFlash());
        boolean isSflashPromoDisplay=false;
        if(HomeFragmentActivity.defaultInstance().getPromotions() != null) {
            if (HomeFragmentActivity.defaultInstance().getPromotions().getPromotionsLists() != null) {
                ArrayList<PromotionsList> promotionsListArrayList = HomeFragmentActivity.defaultInstance().getPromotions().getPromotionsLists();
                if (promotionsListArrayList.size() != 0) {
                    for (int i = 0; i < promotionsListArrayList.size(); i++) {
                        if (promotionsListArrayList.get(i).getId() == sFlashId || promotionsListArrayList.get(i).getId() == 133) {
                            if (promotionsListArrayList.get(i).isPublication()) {
                                isSflashPromoDisplay = true;
                            }
                            // Setting i to the size ends the loop, so only the first matching
                            // promotion decides.
                            i = promotionsListArrayList.size();
                        }
                    }
                }
            }
        }
        if(isSflashPromoDisplay){
            HomeFragmentActivity.defaultInstance().showProgressBar();
            // With the third argument true, the search adds the catVenteFlash theme, the coming
            // Saturday as check-in and the minimum promotion.
            OKHttpHelper.Companion.getInstance().callCustomUrl(addResultParams("distance",false,true),onWSVenteFlashCallback);
        }else loadVenteFlashNoResultScreen();
    }

    /**
     * Looks at the first promotion whose id is neither the catVenteFlash value nor 133. If it is
     * published, it requests weekend deals for the next check-in date; otherwise it opens the
     * empty weekend screen.
     */
    private void loadWeekEndDeals(){
        int sFlashId=Integer.parseInt(Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getCatVenteFlash());
        boolean isSflashPromoDisplay=false;
        if(HomeFragmentActivity.defaultInstance().getPromotions() != null) {
            if (HomeFragmentActivity.defaultInstance().getPromotions().getPromotionsLists() != null) {
                ArrayList<PromotionsList> promotionsListArrayList = HomeFragmentActivity.defaultInstance().getPromotions().getPromotionsLists();
                if (promotionsListArrayList.size() != 0) {
                    for (int i = 0; i < promotionsListArrayList.size(); i++) {
                        if (promotionsListArrayList.get(i).getId() == sFlashId || promotionsListArrayList.get(i).getId() == 133) {

                        } else {
                            if (promotionsListArrayList.get(i).isPublication()) {
                                isSflashPromoDisplay = true;
                            }
                            i = promotionsListArrayList.size();
                        }
                    }
                }
            }
        }
        if(isSflashPromoDisplay){
            HomeFragmentActivity.defaultInstance().showProgressBar();
            // A null date, which happens on Sunday from 18:00, also leads to the empty screen, and
            // menuCloseHandler there hides the progress bar just shown.
            String checkInDate=getUpcomingWeekEndDate();
            if(checkInDate==null){
                loadWeekEndDealsNoResultScreen();
            }else {
                OKHttpHelper.Companion.getInstance().callCustomUrl(addWeekEndDealsParams(checkInDate), onWSWeekEndDealsCallback);
            }
        }else loadWeekEndDealsNoResultScreen();
    }

    /**
     * Opens the screen with a null searchData, which is how the empty result reaches it, then
     * closes the drawer and hides the progress bar.
     */
    private void loadWeekEndDealsNoResultScreen(){
        Bundle bundle = new Bundle();
        bundle.putString("searchData", null);
        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.WEEKENDDEALS, bundle, true);
        menuCloseHandler();
    }

    private void loadVenteFlashNoResultScreen(){
        Bundle bundle = new Bundle();
        bundle.putString("searchData", null);
        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.FLASHSALEFRAGMENT, bundle, true);
        menuCloseHandler();
    }
    /**
     * Computes the weekend check-in date as yyyy-MM-dd in the default time zone. Monday to
     * Thursday jump forward to Friday; for example, Tuesday (3) moves 6 − 3 = 3 days. Friday,
     * Saturday and Sunday keep today before 18:00. From 18:00, Friday moves to Saturday, Saturday
     * moves to Sunday, and Sunday returns null.
     */
    private String getUpcomingWeekEndDate(){
        Calendar now = Calendar.getInstance();
        boolean isDifferentDay = false;
        int daysToFriday=0;
        int day=now.get(Calendar.DAY_OF_WEEK);
        // Sunday is 1 in Calendar. Without this branch it would also pass day < FRIDAY and be
        // moved 5 days ahead to Friday.
        if(day == Calendar.SUNDAY){
            daysToFriday=0;
        }else if(day < Calendar.FRIDAY){
            daysToFriday = Calendar.FRIDAY - day;
        }
        if(daysToFriday > 0 ){
            now.add(Calendar.DAY_OF_MONTH,daysToFriday);
            isDifferentDay = true;
        }
        // isDifferentDay keeps the 18:00 cutoff from applying to a date already moved to Friday.
        if(!isDifferentDay && now.get(Calendar.HOUR_OF_DAY)>=18){
            if(now.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
                return null;
            }else if(now.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
                now.add(Calendar.DAY_OF_MONTH,1);
            }else if(now.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY){
                now.add(Calendar.DAY_OF_MONTH,1);
            }
        }
        SimpleDateFormat ft =new SimpleDateFormat ("yyyy-MM-dd");
        return ft.format(now.getTime());
    }

    /**
     * Builds the result list search URL. The order key is resolved through ApiCode.OrderBy.find
     * and the first page is requested. Distance bounds come from config only when geolocalized and
     * both isLessThen2Hrs and isAll are false, so isAll searches have no range.
     */
    private String addResultParams(String order,boolean isAll,boolean isLessThen2Hrs) {

        SearchCriteria.Builder searchBuilder = SearchCriteria.newBuilder();
        Double lat = null;
        Double lng = null;
        Integer distanceMin=null;
        Integer distanceMax=null;
        searchBuilder.orderBy(ApiCode.OrderBy.find(order));
        searchBuilder.page(0);
        if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
            lat = HomeFragmentActivity.defaultInstance().getCurrentLat();
            lng = HomeFragmentActivity.defaultInstance().getCurrentLng();
            if(!isLessThen2Hrs && !isAll) {
                distanceMin = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(0);
                distanceMax = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getGeolocMinMax().get(1);
            }
        } else {
            lat = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
            lng = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        }

        // Only callVenteFlashFragment passes true here.
        if(isLessThen2Hrs) {


            searchBuilder.propertyId(Pair.create(ApiCode.Ids.THEME.getString(),
                    ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getCatVenteFlash())));
            Calendar now = Calendar.getInstance();
            // Counts the days to Saturday, which is 7. Wednesday (4) gives 3 and Sunday (1) gives
            // 6, while Saturday gives 0 and keeps today.
            int daysToSaturday = 7 - now.get(Calendar.DAY_OF_WEEK);
            if (daysToSaturday > 0) {
                now.add(Calendar.DAY_OF_MONTH, daysToSaturday);
            }
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            searchBuilder.checkIn(ft.format(now.getTime()));
            searchBuilder.minPromo(Constants.PROMOTION_MIN);
        }
        searchBuilder.lat(LocationTracker.INSTANCE.getLat()).lng(LocationTracker.INSTANCE.getLng()).distanceMin(distanceMin).
        distanceMax(distanceMax);

        return  OKHttpHelper.Companion.getInstance().getWeekendUrl(searchBuilder.build());
    }
    /**
     * Builds the weekend deals URL from the configured result limit, distance order,
     * LocationTracker coordinates, the given check-in date, the minimum promotion, theme id 222
     * and the first page.
     */
    private String addWeekEndDealsParams(String checkInDate) {
        SearchCriteria.Builder searchBuilder = SearchCriteria.newBuilder();
        Double lat = null;
        Double lng = null;
        if (HomeFragmentActivity.defaultInstance().isGeolocalized()) {
            lat = HomeFragmentActivity.defaultInstance().getCurrentLat();
            lng = HomeFragmentActivity.defaultInstance().getCurrentLng();
        } else {
            lat = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLat();
            lng = Prop.defaultInstance().getConfigLanguageValue(HomeFragmentActivity.defaultInstance().getLocale(), HomeFragmentActivity.defaultInstance()).getConfigDefaultLocation().getLon();
        }
        searchBuilder.limit(ParseUtils.INSTANCE.toInt(Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance()).getConfigSearchResults().getLimit()))
                .orderBy(ApiCode.OrderBy.DISTANCE)
                .lat(LocationTracker.INSTANCE.getLat())
                .lng(LocationTracker.INSTANCE.getLng())
        .checkIn(checkInDate)
        .minPromo(Constants.PROMOTION_MIN)
        .propertyId(Pair.create(ApiCode.Ids.THEME.getString(),
                222))
        .page(0);
        return  OKHttpHelper.Companion.getInstance().getWeekendUrl(searchBuilder.build());
    }
    private boolean isLessThen2Hrs=false;
    /**
     * Result list callback. A cancelled call leaves the progress bar alone, while other failures
     * hide it. A response opens the result list on the UI thread, using the isLessThen2Hrs field
     * as it stands at that moment.
     */
    Callback onWSResultsCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            if (call.isCanceled()) {
                return;
            }
            HomeFragmentActivity.defaultInstance().hideProgressBar();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            final String jsonRes = response.body().string();
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callResultListFragment(jsonRes,isLessThen2Hrs);
                    HomeFragmentActivity.defaultInstance().hideProgressBar();
                }
            });
        }
    };

    /**
     * Opens the result list with the JSON. orderBy must be non-null here. The sort key
     * priceQuality is sent as an empty string and any other key as it is. A pending header
     * highlight is applied before the drawer closes.
     */
    private void callResultListFragment(String jsonRes, boolean isLessThen2Hrs) {
        Bundle bundle = new Bundle();

        // A less-than-two-hours list is never an all list, and this also resets the isAll field
        // for later calls.
        if(isLessThen2Hrs) {
            isAll = false;
        }

        bundle.putString("searchData", jsonRes);
        if(!orderBy.equals("priceQuality")) {
            bundle.putString("orderBy", orderBy);
        }
        else {
            bundle.putString("orderBy", "");
        }

        bundle.putBoolean("isAll", isAll);
        bundle.putBoolean("isLessThen2Hrs", isLessThen2Hrs);

        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, true);

        if (dummySelectedPosition != 0) {
            selectedPos = dummySelectedPosition;
            dummySelectedPosition = 0;
            notifyDataSetChanged();
        }

        menuCloseHandler();
    }
    /**
     * Does nothing when the activity instance is missing, so neither the progress bar nor the
     * request starts.
     */
    private void callPromotionWS(){
        if(HomeFragmentActivity.defaultInstance() != null){
            HomeFragmentActivity.defaultInstance().showProgressBar();
            OKHttpHelper.Companion.getInstance().getPromotions(onWSPromotionCallback);
        }
    }

    /**
     * selectedPos uses the flat numbering of the current layout, as computed by setRowPosition and
     * setHeaderPosition.
     */
    public long getSelectedPos() {
        return selectedPos;
    }

    /**
     * Returns the position computed for the view bound last.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedPos(long selectedPos) {
        this.selectedPos = selectedPos;
    }

    // Class with member fields to load the individual contents of each view components
    public static class ViewHolder {
        /**
         * Label of the row, header or button.
         */
        private TextView tvMenuListItemName;
        /**
         * Divider line; null on button rows.
         */
        private View customDividerView;
        /**
         * Count or badge view; only child rows have one.
         */
        private TextView tvMenuListCount;
    }

}
