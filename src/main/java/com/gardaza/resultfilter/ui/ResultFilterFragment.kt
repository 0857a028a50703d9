/*
 * Runs a hotel search filter screen with a sort-order radio group, a minimum-star radio group, a
 * five-stop price seek bar and facility checkboxes, and re-queries the search service as the user
 * changes them. On the first onCreateView it binds and labels the widgets and resets them. It then
 * copies the current criteria from the activity's result list fragment, shows them in the widgets,
 * attaches listeners and sends a first search. Star, price and facility changes go through
 * callSearchWs, a Timer-based debounce that later rebuilds the URL with addResultParams on the UI
 * thread and sends it with onWSLoadedCallback. addResultParams reads the widgets back into the
 * shared string fields orderBy, starMin, priceMax and facilities. The confirm button either
 * re-queries through onBackWSLoadedCallback after a sort change or hands the criteria back to the
 * result list and pops the screen.
 */
package com.gardaza.resultfilter.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.gardaza.R
import com.gardaza.api.ApiCode
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.ParseUtils
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.SearchResultData
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.LocationTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import okhttp3.Callback

/**
 * Keeps its inflated view in rootView, so a second onCreateView reuses the same widgets and their
 * state instead of inflating again.
 */
class ResultFilterFragment : Fragment() {

    /**
     * Their change listeners in addListener write orderBy and starMin; rgHotelStar's listener also
     * sets checkedChangeListenerCalled.
     */
    private var rgOrderBy: RadioGroup? = null
    private var rgHotelStar: RadioGroup? = null

    /**
     * Read back in addResultParams: the first five build the comma-separated facilities value,
     * while rbPets is saved as the pets preference in userSessionManager instead.
     */
    private var rbParking: CheckBox? = null
    private var rbSpa: CheckBox? = null
    private var rbPiscineInt: CheckBox? = null
    private var rbPiscineExt: CheckBox? = null
    private var rbWifi: CheckBox? = null
    private var rbPets: CheckBox? = null

    /**
     * Sort options; radioButtonSizeChanged gives them all a height equal to rbQuality's measured
     * width.
     */
    private var rbQuality: RadioButton? = null
    private var rbPromo: RadioButton? = null
    private var rbClientNote: RadioButton? = null
    private var rbPrice: RadioButton? = null
    private var rbDistance: RadioButton? = null

    /**
     * Star buttons share onClickListener so that tapping the already-selected one clears the
     * group.
     */
    private var rbTwoStar: RadioButton? = null
    private var rbThreeStar: RadioButton? = null
    private var rbFourStar: RadioButton? = null
    private var rbFiveStar: RadioButton? = null
    /**
     * Five indicators, filled from the left with fushia_circle according to the seek bar band, the
     * rest set to circle_gray.
     */
    private var ivCircle1: ImageView? = null
    private var ivCircle2: ImageView? = null
    private var ivCircle3: ImageView? = null
    private var ivCircle4: ImageView? = null
    private var ivCircle5: ImageView? = null

    /**
     * Rests on one of the stops 0, 45, 100, 159 or 200 after a drag or restore; addResultParams
     * maps those exact values to priceMax.
     */
    private var seekBar: SeekBar? = null

    /**
     * Price labels under the seek bar; the setText* helpers colour exactly one of them purple.
     */
    private var tvLessThan50: TextView? = null
    private var tvLessThan100: TextView? = null
    private var tvLessThan150: TextView? = null
    private var tvLessThan200: TextView? = null
    private var tvAll: TextView? = null
    private var tvSortBy: TextView? = null
    private var tvBudget: TextView? = null
    private var tvStar: TextView? = null
    private var tvEquipment: TextView? = null
    /**
     * Confirm button; callSearchWs swaps its listener for an empty one while a delayed search is
     * pending.
     */
    internal var btnTotalResult: Button? = null

    private var progressCount: Int = 0

    /**
     * Null until the first onCreateView; after that it is detached from its old parent and
     * returned again on later calls.
     */
    private var rootView: View? = null
    /**
     * Passed with !! to the result list in loadSearchResultScreen, so it must be set before the
     * confirm button takes that path.
     */
    internal var searchResultData: SearchResultData? = null

    /**
     * Search criteria as API strings; an empty string leaves that criterion out. priceMax and
     * facilities are recomputed from the widgets by addResultParams on every search.
     */
    private var orderBy = ""
    private var starMin = ""
    private var facilities = ""
    private var priceMax = ""
    private lateinit var userSessionManager: UserSessionManager

    /**
     * Copied from the result list fragment with "0" when it has none.
     */
    private var child = ""
    /**
     * Lets a star button's click handler tell whether the same tap already changed the group's
     * selection.
     */
    private var checkedChangeListenerCalled: Boolean = false
    /**
     * Set when the sort order changes and cleared once a search has been sent; the confirm button
     * re-queries while it is true.
     */
    private var toUpdate: Boolean = false


    /**
     * Used only by the confirm button's re-query path.
     */
    internal var onBackWSLoadedCallback: Callback = OnBackWSLoadedCallback(this)

    /**
     * Used by the debounced search, the initial search, the reset action and the wake-up refresh
     * in onResume.
     */
    internal var onWSLoadedCallback: Callback = OnWSLoadedCallback(this)

    /**
     * Set to true by the reset action before resetFilter runs, which stops the star and seek bar
     * listeners from scheduling searches during the reset; this class only ever sets it to true.
     */
    var isRestFilter: Boolean = false

    /**
     * Sort-order values as sent to the API and compared against orderBy in setFilterScreen;
     * bestSellers has no button and only clears the group.
     */
    private val priceQuality = "priceQuality"
    private val promotion = "promo"
    private val clientNote = "popularity"
    private val price = "priceAsc"
    private val distance = "distance"
    private val bestSellers = "bestsellers"

    /**
     * Facility tokens. addResultParams joins them with commas, and setFilterScreen finds them with
     * a substring test on facilities.
     */
    private val parking = "privateParking"
    private val spa = "spaCenter"
    private val swimmingPoolInt = "swimmingPoolIndoor"
    private val swimmingPoolExt = "swimmingPoolOutdoor"
    private val wifi = "wifi"
    /**
     * Shared by the confirm button and the four star buttons, which it tells apart by view id.
     */
    internal var onClickListener: View.OnClickListener = object : View.OnClickListener {

        override fun onClick(view: View) {
            // The confirm button: after a sort change it cancels pending requests and re-queries
            // with onBackWSLoadedCallback; otherwise it returns the current criteria to the result
            // list.
            if (view.id == R.id.btn_conform) {
                if (toUpdate) {
                    OKHttpHelper.getInstance().cancelRequests()
                    (activity as? HomeFragmentActivity)?.showProgressBar()
                    OKHttpHelper.getInstance().callCustomUrl(addResultParams(), onBackWSLoadedCallback)
                    toUpdate = false
                } else {

                    loadSearchResultScreen()

                }
            } else {

                // When a tap selects a new star, CompoundButton toggles before running the click
                // listener, so the group listener has already set the flag and it is just reset
                // here. A tap on the already-checked star does not toggle, the flag is false, and
                // the group is cleared instead.
                if (checkedChangeListenerCalled) {
                    checkedChangeListenerCalled = false
                } else {
                    when (view.id) {

                        // Clearing fires the group listener with -1, which sets starMin to "",
                        // sets the flag and schedules a search unless a reset is running.
                        R.id.rb_2star, R.id.rb_3star, R.id.rb_4star, R.id.rb_5star -> rgHotelStar!!.clearCheck()

                    }
                    // Must come after clearCheck, because the group listener fired by clearCheck
                    // sets the flag to true again.
                    checkedChangeListenerCalled = false
                }

            }
        }
    }

    /**
     * Replaced on every callSearchWs, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private var timer = Timer()


    /**
     * Attached to the six facility checkboxes; any toggle schedules a debounced search. Unlike the
     * star and seek bar listeners, it does not check isRestFilter.
     */
    internal var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

            when (buttonView.id) {

                R.id.rb_parking, R.id.rb_spa, R.id.rb_swimming_pool_int, R.id.rb_swimming_pool_ext, R.id.rb_wifi, R.id.rb_pets -> callSearchWs()

            }

        }

    }

    /**
     * The first call runs these steps in order: bind views, set labels, reset, copy criteria,
     * reflect them in the widgets, then attach listeners. Because listeners come last, the
     * programmatic checks made while restoring schedule no searches.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Created on every call, because setFilterScreen and addResultParams read and write the
        // pets preference through it.
        userSessionManager = SharedUserSessionManager(context)
        // A reused view may still be attached to its previous container, and a view can have only
        // one parent, so it is removed first.
        if (rootView != null) {

            val parent = rootView!!.getParent() as? ViewGroup
            parent?.removeView(rootView)

        } else {
            rootView = inflater!!.inflate(R.layout.result_filter_fragment, container, false)
            objectInitialization()
            setTextValues()
            resetFilter()

            val resultListFragment = (activity as? HomeFragmentActivity)?.resultListFragment
            if (resultListFragment != null) {
                // Falls back to the price-quality order when the result list has no sort order,
                // and to "" for facilities.
                orderBy = resultListFragment.orderBy ?: ApiCode.OrderBy.PRICEQUALITY.string
                starMin = resultListFragment.starMin
                facilities = resultListFragment.facilities ?: ""
                priceMax = resultListFragment.priceMax
                child = resultListFragment.child ?: "0"
            }
            setFilterScreen()
            addListener()
        }
        // Runs on every creation because it also marks this screen as the activity's
        // currentFragment, which the debounced search checks before sending.
        setNavigationBar()

        return rootView
    }

    /**
     * When the activity reports it has woken up, clears that flag and sends one refresh search;
     * every resume also records the analytics screen and the tag manager page.
     */
    override fun onResume() {
        super.onResume()
        if ((activity as? HomeFragmentActivity)?.isWakeUp == true) {
            (activity as? HomeFragmentActivity)?.isWakeUp = false
            (activity as? HomeFragmentActivity)?.showProgressBar()
            OKHttpHelper.getInstance().callCustomUrl(addResultParams(), onWSLoadedCallback)

        }
        SDKTracker.defaultHandler(activity as HomeFragmentActivity, AppSettings.locale).analyticsTracker(resources.getString(R.string.ga_resultatFiltrer))
        gtmTag()
    }

    /**
     * Pushes the page type and the current locale as a Tag Manager data layer map through
     * GTMTracker.
     */
    private fun gtmTag() {
        val tagManager = TagManager.getInstance(activity as? HomeFragmentActivity)

        if (tagManager != null) {
            tagManager!!.setVerboseLoggingEnabled(true)
        }
        val dl = DataLayer.mapOf(resources.getString(R.string.gtm_pageType), resources.getString(R.string.gtmPageTypeFilter),
                resources.getString(R.string.gtm_locale), AppSettings.locale)
        GTMTracker.defaultHandler(activity as HomeFragmentActivity, AppSettings.locale).gtmTag(dl)
    }

    /**
     * Must run after objectInitialization, since every widget is dereferenced with !!.
     */
    private fun addListener() {
        // A sort change only marks toUpdate; the search waits for the confirm button. A -1 id,
        // which comes from clearCheck, falls back to price-quality.
        rgOrderBy!!.setOnCheckedChangeListener { group, checkedId ->
            toUpdate = true
            if (checkedId != -1) {
                when (checkedId) {

                    R.id.rb_quality -> orderBy = priceQuality
                    R.id.rb_promotion -> orderBy = promotion
                    R.id.rb_client_note -> orderBy = clientNote
                    R.id.rb_price -> orderBy = price
                    R.id.rb_distance -> orderBy = distance

                }
            } else {
                orderBy = priceQuality
            }

        }

        // Runs before a star button's click listener; a cleared group (-1) means no minimum star
        // rating.
        rgHotelStar!!.setOnCheckedChangeListener { group, checkedId ->
            checkedChangeListenerCalled = true
            if (checkedId != -1) {
                when (checkedId) {

                    R.id.rb_2star -> starMin = "2"
                    R.id.rb_3star -> starMin = "3"
                    R.id.rb_4star -> starMin = "4"
                    R.id.rb_5star -> starMin = "5"

                }
            } else {
                starMin = ""
            }

            if (!isRestFilter) {
                callSearchWs()
            }
        }

        rbParking!!.setOnCheckedChangeListener(onCheckedChangeListener)
        rbSpa!!.setOnCheckedChangeListener(onCheckedChangeListener)
        rbPiscineInt!!.setOnCheckedChangeListener(onCheckedChangeListener)
        rbPiscineExt!!.setOnCheckedChangeListener(onCheckedChangeListener)
        rbWifi!!.setOnCheckedChangeListener(onCheckedChangeListener)
        rbPets!!.setOnCheckedChangeListener(onCheckedChangeListener)

        rbTwoStar!!.setOnClickListener(onClickListener)
        rbThreeStar!!.setOnClickListener(onClickListener)
        rbFourStar!!.setOnClickListener(onClickListener)
        rbFiveStar!!.setOnClickListener(onClickListener)

        // Circles follow the finger while dragging, and the search is scheduled only when the
        // finger lifts.
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update the indicators. The bands are 50 wide: at progress 120 the
            // value is below 150, so three circles are filled. Labels are recoloured only when
            // progress lands exactly on 0, 50, 100, 150 or 200.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {

                    if (progress < 50) {

                        ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))

                    } else if (progress < 100) {

                        ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))

                    } else if (progress < 150) {

                        ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                        ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))

                    } else if (progress < 200) {

                        ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))

                    } else {
                        ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                        ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                    }

                    //Set text view color for seekbar point
                    if (progress == 0) {
                        setTextLessThen50()
                    } else if (progress == 50) {
                        setTextLessThen100()
                    } else if (progress == 100) {
                        setTextLessThen150()
                    } else if (progress == 150) {
                        setTextLessThen200()
                    } else if (progress == 200) {
                        setTextForAll()

                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Snaps to the nearest stop using the midpoints 25, 75, 125 and 175. For example, a
            // release at 130 is at least 125 but below 175, so it becomes 159 and the fourth label
            // is highlighted.
            override fun onStopTrackingTouch(seekBar: SeekBar) {

                if (seekBar.progress < 25) {
                    seekBar.progress = 0

                    setTextLessThen50()

                } else if (seekBar.progress < 75) {
                    // 45 and 159 are the exact values that addResultParams maps to 10000 and
                    // 20000.
                    seekBar.progress = 45

                    setTextLessThen100()

                } else if (seekBar.progress < 125) {
                    seekBar.progress = 100

                    setTextLessThen150()

                } else if (seekBar.progress < 175) {
                    seekBar.progress = 159

                    setTextLessThen200()

                } else {
                    seekBar.progress = 200

                    setTextForAll()


                }

                if (!isRestFilter) {
                    callSearchWs()
                }
            }
        })
    }

    /**
     * This and the next four helpers each colour one price label purple and the other four gray;
     * which helper runs depends on the seek bar stop.
     */
    private fun setTextLessThen50() {
        tvLessThan50!!.setTextColor(resources.getColor(R.color.purple))
        tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
        tvAll!!.setTextColor(resources.getColor(R.color.gray))
    }


    private fun setTextLessThen100() {
        tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan100!!.setTextColor(resources.getColor(R.color.purple))
        tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
        tvAll!!.setTextColor(resources.getColor(R.color.gray))
    }

    private fun setTextLessThen150() {
        tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan150!!.setTextColor(resources.getColor(R.color.purple))
        tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
        tvAll!!.setTextColor(resources.getColor(R.color.gray))
    }

    private fun setTextLessThen200() {
        tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan200!!.setTextColor(resources.getColor(R.color.purple))
        tvAll!!.setTextColor(resources.getColor(R.color.gray))
    }

    private fun setTextForAll() {
        tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
        tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
        tvAll!!.setTextColor(resources.getColor(R.color.purple))
    }

    /**
     * Copies the four criteria and the latest results into the result list fragment and marks its
     * data as changed, then goes back. When there is no result list fragment, it only goes back.
     */
    internal fun loadSearchResultScreen() {

        val resultListFragment = (activity as? HomeFragmentActivity)?.resultListFragment
        if (resultListFragment != null) {
            resultListFragment!!.orderBy = orderBy
            resultListFragment!!.priceMax = priceMax
            resultListFragment!!.starMin = starMin
            resultListFragment!!.facilities = facilities
            resultListFragment.setSearchResultData(searchResultData!!)
            resultListFragment.setDataSetChanged(true)
        }

        (activity as? HomeFragmentActivity)?.onBackPressed()
    }

    /**
     * Debounces searches. Each call cancels pending requests and the previous timer, so two
     * changes within the delay send a single search built from the widgets' final state.
     */
    private fun callSearchWs() {

        // Stops any response to an older, now outdated query from arriving.
        OKHttpHelper.getInstance().cancelRequests()
        timer.cancel()
        timer = Timer()
        // The button does nothing until the pending search has been sent
        btnTotalResult!!.setOnClickListener { }
        val task = object : TimerTask() {
            override fun run() {
                // Fires on the Timer's own thread and posts the work to the main thread. The search
                // is skipped if the filter screen is no longer the current fragment, and the confirm
                // button then keeps its empty listener.
                activity?.runOnUiThread {
                // Sends the search, clears toUpdate and restores the confirm button's listener.
                if ((activity as? HomeFragmentActivity)?.currentFragment == HomeFragmentActivity.Fragments.RESULTFILTERFRAGMENT) {
                    (activity as? HomeFragmentActivity)?.showProgressBar()
                    OKHttpHelper.getInstance().callCustomUrl(addResultParams(), onWSLoadedCallback)
                    toUpdate = false
                    btnTotalResult!!.setOnClickListener(onClickListener)
                }
                }
            }
        }


        // The delay comes from the configured timerFilteringUpdate; if any part of that chain is
        // null, the task runs with no delay.
        timer.schedule(task, Prop.defaultInstance().getConfigData(activity as? HomeFragmentActivity)?.configSearchResults?.timerFilteringUpdate?.toLong() ?: 0L)
    }

    /**
     * Reflects the copied criteria into the widgets; listeners are not attached yet. The pets box
     * follows the session preference, not facilities.
     */
    private fun setFilterScreen() {
        if (facilities.contains(parking)) {
            rbParking!!.isChecked = true
        }
        if (facilities.contains(spa)) {
            rbSpa!!.isChecked = true
        }
        if (facilities.contains(swimmingPoolInt)) {
            rbPiscineInt!!.isChecked = true
        }
        if (facilities.contains(swimmingPoolExt)) {
            rbPiscineExt!!.isChecked = true
        }
        if (facilities.contains(wifi)) {
            rbWifi!!.isChecked = true
        }
        if (userSessionManager.isPetsAllowed() == true) {
            rbPets!!.isChecked = true
        }

        if ("2" == starMin) {
            rbTwoStar!!.isChecked = true
        } else if ("3" == starMin) {
            rbThreeStar!!.isChecked = true
        }
        else if ("4" == starMin) {
            rbFourStar!!.isChecked = true
        }
        else if ("5" == starMin) {
            rbFiveStar!!.isChecked = true
        }


        // The inverse of the mapping in addResultParams: "5000" goes to stop 0, "10000" to 45,
        // "15000" to 100 and "20000" to 159. Any other value, including "", shows stop 200 with
        // every circle filled.
        when (priceMax) {
            "5000" -> {
                seekBar!!.progress = 0
                tvLessThan50!!.setTextColor(resources.getColor(R.color.purple))
                tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
                tvAll!!.setTextColor(resources.getColor(R.color.gray))
                ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
            }
            "10000" -> {
                seekBar!!.progress = 45
                tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan100!!.setTextColor(resources.getColor(R.color.purple))
                tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
                tvAll!!.setTextColor(resources.getColor(R.color.gray))
                ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
            }
            "15000" -> {
                tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan150!!.setTextColor(resources.getColor(R.color.purple))
                tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
                tvAll!!.setTextColor(resources.getColor(R.color.gray))
                seekBar!!.progress = 100
                ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
                ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
            }
            "20000" -> {
                seekBar!!.progress = 159
                tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan200!!.setTextColor(resources.getColor(R.color.purple))
                tvAll!!.setTextColor(resources.getColor(R.color.gray))
                ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.circle_gray))
            }
            else -> {
                seekBar!!.progress = 200
                tvLessThan50!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan100!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan150!!.setTextColor(resources.getColor(R.color.gray))
                tvLessThan200!!.setTextColor(resources.getColor(R.color.gray))
                tvAll!!.setTextColor(resources.getColor(R.color.purple))
                ivCircle1!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle2!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle3!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle4!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
                ivCircle5!!.setImageDrawable(resources.getDrawable(R.drawable.fushia_circle))
            }
        }

        // A distance order is shown only when the activity is geolocated; bestSellers leaves no
        // sort button checked.
        if (orderBy == priceQuality) {
            rbQuality!!.isChecked = true
        } else if (orderBy == promotion) {
            rbPromo!!.isChecked = true
        } else if (orderBy == clientNote) {
            rbClientNote!!.isChecked = true
        } else if (orderBy == price) {
            rbPrice!!.isChecked = true
        } else if (orderBy == distance) {
            if ((activity as? HomeFragmentActivity)?.isGeolocalized() == true) {
                rbDistance!!.isChecked = true
            }
        }
        else if (orderBy == bestSellers) {
            rgOrderBy!!.clearCheck()
        }
        // Runs after the order selection above, so without geolocation the distance button ends up
        // unchecked even when orderBy is distance.
        if ((activity as? HomeFragmentActivity)?.isGeolocalized() != true) {
            rbDistance!!.isChecked = false
            rbDistance!!.alpha = 0.5f
            // Sorting by distance is unavailable without geolocation
            rbDistance!!.setOnTouchListener { _, _ -> true }
        }
        (activity as? HomeFragmentActivity)?.showProgressBar()
        // The first search is sent immediately, without the debounce.
        OKHttpHelper.getInstance().callCustomUrl(addResultParams(), onWSLoadedCallback)

    }

    /**
     * Puts the widgets into their default state: no facilities, no star, price-quality sort and
     * the "all" price stop. It clears the strings last, so any value a listener writes during the
     * widget changes is overwritten with "".
     */
    private fun resetFilter() {
        rbParking!!.isChecked = false
        rbSpa!!.isChecked = false
        rbPiscineInt!!.isChecked = false
        rbPiscineExt!!.isChecked = false
        rbWifi!!.isChecked = false
        rbPets!!.isChecked = false

        rgHotelStar!!.clearCheck()

        rbQuality!!.isChecked = true

        // Setting progress from code passes fromUser = false, so the indicator circles are not
        // updated by the seek bar listener here.
        seekBar!!.progress = 200
        setTextForAll()

        orderBy = ""
        starMin = ""
        facilities = ""
        priceMax = ""
    }

    /**
     * Configures the activity's shared toolbar for this screen: a close icon, a title and a reset
     * text on the right.
     */
    private fun setNavigationBar() {

        (activity as? HomeFragmentActivity)?.resetNavigationBar()
        (activity as? HomeFragmentActivity)?.currentFragment = HomeFragmentActivity.Fragments.RESULTFILTERFRAGMENT
        (activity as? HomeFragmentActivity)?.ivNavigationLogo?.visibility = View.INVISIBLE
        (activity as? HomeFragmentActivity)?.ivNavigationLocation?.visibility = View.INVISIBLE
        val ivNavigationMenu = (activity as? HomeFragmentActivity)?.ivNavigationMenu
        ivNavigationMenu?.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        val tvTitle = (activity as? HomeFragmentActivity)?.tvTitle
        tvTitle?.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.butNavigationSearchBar?.visibility = View.GONE
        tvTitle?.setBackgroundResource(R.color.transparent)
        tvTitle?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvTitle?.setTextColor(resources.getColor(R.color.white))
        val tvRightSideText = (activity as? HomeFragmentActivity)?.tvRightSideText
        // Closing cancels the pending debounced search before going back.
        ivNavigationMenu?.setImageDrawable(resources.getDrawable(R.drawable.small_close))
        ivNavigationMenu?.setOnClickListener {
            timer.cancel()
            (activity as? HomeFragmentActivity)?.onBackPressed()
        }
        // The title is the localized "filtrer" word in upper case.
        tvTitle?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).resultFilter.filtrer.toUpperCase()

        if (tvRightSideText != null) {
            tvRightSideText.visibility = View.VISIBLE
        }

        if (tvRightSideText != null) {
            tvRightSideText.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getReinitialiser()
        }

        // Reset action. isRestFilter is set first so that clearing the star group inside
        // resetFilter schedules no search. The pending timer is cancelled, the pets preference is
        // cleared, and a fresh search is sent at once.
        tvRightSideText?.setOnClickListener {
            isRestFilter = true
            timer.cancel()
            resetFilter()
            userSessionManager.setPetsAllowed(null)
            (activity as? HomeFragmentActivity)?.showProgressBar()
            OKHttpHelper.getInstance().callCustomUrl(addResultParams(), onWSLoadedCallback)
        }
    }

    /**
     * Fills every label from the localized dynamic words for AppSettings.locale. The hard casts
     * require the host activity to be a HomeFragmentActivity.
     */
    private fun setTextValues() {
        // The sort title is lower-cased and then capitalized, so only its first letter is upper
        // case.
        tvSortBy!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).resultFilter.trier_par.toLowerCase().capitalize()
        tvBudget!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getBudget_minimum_par_personne()
        tvStar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getVous_souhaitez_un_hotel()
        tvEquipment!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEquipements()

        rbQuality!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getQualite_par_prix()
        rbPromo!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getPromotions()
        rbClientNote!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getNotes_clients()
        rbPrice!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getPrix()
        rbDistance!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getDistance()

        tvLessThan50!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEuros_50()
        tvLessThan100!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEuros_100()
        tvLessThan150!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEuros_150()
        tvLessThan200!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEuros_200()
        tvAll!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getTous()

        rbTwoStar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEt_plus_2()
        rbThreeStar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEt_plus_3()
        rbFourStar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getEt_plus_4()
        rbFiveStar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getCinq()

        rbParking!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getParking()
        rbSpa!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getSpa()
        rbPiscineInt!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getPiscine_int()
        rbPiscineExt!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultFilter().getPiscine_ext()
        // The wifi and pets labels come from the result list words, not the result filter words.
        rbWifi!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultList().avecWifi
        rbPets!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).getResultList().petsAllowed

    }

    /**
     * Must run before every other widget method, since all widget fields stay null until these
     * lookups.
     */
    private fun objectInitialization() {
        tvSortBy = rootView!!.findViewById(R.id.tv_sort_by)
        tvBudget = rootView!!.findViewById(R.id.tv_budget)
        tvStar = rootView!!.findViewById(R.id.tv_star_title)
        tvEquipment = rootView!!.findViewById(R.id.tv_equipment_title)

        tvLessThan50 = rootView!!.findViewById(R.id.tv_less_than_50)
        tvLessThan100 = rootView!!.findViewById(R.id.tv_less_than_100)
        tvLessThan150 = rootView!!.findViewById(R.id.tv_less_than_150)
        tvLessThan200 = rootView!!.findViewById(R.id.tv_less_than_200)
        tvAll = rootView!!.findViewById(R.id.tv_all_price)
        btnTotalResult = rootView!!.findViewById(R.id.btn_conform)

        rbQuality = rootView!!.findViewById(R.id.rb_quality)
        rbPromo = rootView!!.findViewById(R.id.rb_promotion)
        rbClientNote = rootView!!.findViewById(R.id.rb_client_note)
        rbPrice = rootView!!.findViewById(R.id.rb_price)
        rbDistance = rootView!!.findViewById(R.id.rb_distance)

        rbTwoStar = rootView!!.findViewById(R.id.rb_2star)
        rbThreeStar = rootView!!.findViewById(R.id.rb_3star)
        rbFourStar = rootView!!.findViewById(R.id.rb_4star)
        rbFiveStar = rootView!!.findViewById(R.id.rb_5star)

        rbParking = rootView!!.findViewById(R.id.rb_parking)
        rbSpa = rootView!!.findViewById(R.id.rb_spa)
        rbPiscineInt = rootView!!.findViewById(R.id.rb_swimming_pool_int)
        rbPiscineExt = rootView!!.findViewById(R.id.rb_swimming_pool_ext)
        rbWifi = rootView!!.findViewById(R.id.rb_wifi)
        rbPets = rootView!!.findViewById(R.id.rb_pets)

        rgHotelStar = rootView!!.findViewById(R.id.rg_hotel_star)

        seekBar = rootView!!.findViewById(R.id.seekBar)

        rgOrderBy = rootView!!.findViewById(R.id.rg_order_by)

        ivCircle1 = rootView!!.findViewById(R.id.iv_circle_1)
        ivCircle2 = rootView!!.findViewById(R.id.iv_circle_2)
        ivCircle3 = rootView!!.findViewById(R.id.iv_circle_3)
        ivCircle4 = rootView!!.findViewById(R.id.iv_circle_4)
        ivCircle5 = rootView!!.findViewById(R.id.iv_circle_5)

        // Registered now but applied after the first layout pass, once widths are known.
        radioButtonSizeChanged()
    }

    /**
     * Each listener removes itself before changing heights, so the requestLayout calls do not make
     * it run again.
     */
    private fun radioButtonSizeChanged() {

        val qualityObserver = rbQuality!!.viewTreeObserver
        if (qualityObserver.isAlive) {
            qualityObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rbQuality!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The first sort button's width becomes the height of all five; for example, a
                    // width of 180 px makes all five 180 px tall.
                    val btnHeight = rbQuality!!.width
                    rbQuality!!.height = btnHeight
                    rbPromo!!.height = btnHeight
                    rbClientNote!!.height = btnHeight
                    rbPrice!!.height = btnHeight
                    rbDistance!!.height = btnHeight

                    rbQuality!!.requestLayout()
                    rbPromo!!.requestLayout()
                    rbClientNote!!.requestLayout()
                    rbPrice!!.requestLayout()
                    rbDistance!!.requestLayout()
                }
            })
        }


        val starObserver = rbTwoStar!!.viewTreeObserver
        if (starObserver.isAlive) {
            starObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rbTwoStar!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The 2-star button's width becomes the height of all four star buttons.
                    val btnHeight2 = rbTwoStar!!.width
                    rbTwoStar!!.height = btnHeight2
                    rbThreeStar!!.height = btnHeight2
                    rbFourStar!!.height = btnHeight2
                    rbFiveStar!!.height = btnHeight2

                    rbTwoStar!!.requestLayout()
                    rbThreeStar!!.requestLayout()
                    rbFourStar!!.requestLayout()
                    rbFiveStar!!.requestLayout()
                }
            })
        }

        val parkingObserver = rbParking!!.viewTreeObserver
        if (parkingObserver.isAlive) {
            parkingObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rbParking!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Each checkbox is made square using its own width
                    rbParking!!.height = rbParking!!.width
                    rbSpa!!.height = rbSpa!!.width
                    rbPiscineInt!!.height = rbPiscineInt!!.width
                    rbPiscineExt!!.height = rbPiscineExt!!.width
                    rbWifi!!.height = rbWifi!!.width
                    rbPets!!.height = rbPets!!.width

                    rbParking!!.requestLayout()
                    rbSpa!!.requestLayout()
                    rbPiscineInt!!.requestLayout()
                    rbPiscineExt!!.requestLayout()
                    rbWifi!!.requestLayout()
                    rbPets!!.requestLayout()
                }
            })
        }
    }


    /**
     * Builds the search URL from the widgets. Side effects: it rewrites priceMax and facilities
     * and stores the pets preference in the session.
     */
    private fun addResultParams(): String {
        val facilityList = ArrayList<Pair<String?, Int?>>()
        val builder = SearchCriteria.newBuilder()
        val resultListFragment = (activity as? HomeFragmentActivity)?.resultListFragment

        if (resultListFragment != null) {
            if (resultListFragment.location != null) {


                val location = resultListFragment.location

                // A blank or missing location id adds no pair. An id that is not numeric gives a
                // pair with a null value through toIntOrNull.
                if (location?.locationId != null && location.locationId!!.isNotBlank()) {

                    facilityList.add(Pair.create(location!!.type?.apiId, location.locationId?.toIntOrNull()))

                }
            }
            builder.propertyId(facilityList)

            // When the result list is not in "all" mode and has no usable location, the search is
            // made around the current coordinates. The distance bounds are taken from the first
            // two configured geolocation values, and only when the activity is geolocated.
            if (!resultListFragment.isAll && (resultListFragment.location == null ||
                            resultListFragment.location?.type == null || resultListFragment.location?.locationId.isNullOrBlank())) {
                if ((activity as? HomeFragmentActivity)?.isGeolocalized() == true) {
                    val currentLat = (activity as? HomeFragmentActivity)?.currentLat!!
                    val currentLng = (activity as? HomeFragmentActivity)?.currentLng!!
                    builder.distanceMin(Prop.defaultInstance().getConfigData(activity as? HomeFragmentActivity)?.configSearchResults!!.getGeolocMinMax().get(0) as Int).distanceMax(Prop.defaultInstance().getConfigData(activity as? HomeFragmentActivity)?.configSearchResults!!.getGeolocMinMax().get(1) as Int)
                } else {
                    val lat = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity as HomeFragmentActivity).configDefaultLocation.lat
                    val lng = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity as HomeFragmentActivity).configDefaultLocation.lon
                }
                // The coordinates come from LocationTracker in both branches.
                builder.lat(LocationTracker.lat).lng(LocationTracker.lng)
            }
            // Maps the orderBy string to the API's enum through ApiCode.OrderBy.find.
            builder.orderBy(ApiCode.OrderBy.find(orderBy))
            builder.limit(Prop.defaultInstance().getConfigData(activity).generalConfigData.searchDestiLimit)
            if (resultListFragment.themeId != null && resultListFragment.themeId != "") {
                facilityList.add(Pair.create(ApiCode.Ids.THEME.string,
                        ParseUtils.toInt(resultListFragment.themeId!!)))
            }

            builder.checkIn(resultListFragment.checkIn).night(resultListFragment.night)
                    .adult(resultListFragment.adult).child(resultListFragment.child).baby(resultListFragment.baby)

        }

        var distance = 0

        // The local named distance holds the price cap. Stops 0, 45, 100 and 159 give 5000, 10000,
        // 15000 and 20000; any other progress, such as 200, leaves 0, so priceMax stays "".
        when (seekBar!!.progress) {

            0 -> distance = 5000

            45 -> distance = 10000

            100 -> distance = 15000

            159 -> distance = 20000

        }

        priceMax = ""
        if (distance != 0) {
            priceMax = StringBuilder().append("").append(distance.toString()).toString()
        }

        builder.priceMax(priceMax).starMin(starMin)

        // Rebuilt in checkbox order; for example, checking spa and wifi gives "spaCenter,wifi".
        facilities = ""
        if (rbParking!!.isChecked) {
            if (facilities == "") {
                facilities = parking
            } else {
                facilities = "," + parking
            }
        }

        if (rbSpa!!.isChecked) {
            if (facilities == "")
            {
                facilities = spa
            }
            else
            {
                facilities += "," + spa
            }
        }
        if (rbPiscineInt!!.isChecked) {

            if (facilities == "")
            {
                facilities = swimmingPoolInt
            }
            else
            {
                facilities += "," + swimmingPoolInt
            }
        }
        if (rbPiscineExt!!.isChecked) {

            if (facilities == "")
            {
                facilities = swimmingPoolExt
            }
            else
            {
                facilities += "," + swimmingPoolExt
            }
        }
        if (rbWifi!!.isChecked) {
            if (facilities == "")
            {
                facilities = wifi
            }
            else
            {
                facilities += "," + wifi
            }
        }
        // The pets preference is stored as true or null, never false; setFilterScreen reads it
        // back to check rbPets.
        if (rbPets!!.isChecked) {
            userSessionManager.setPetsAllowed(true)
        } else {
            userSessionManager.setPetsAllowed(null)
        }

        builder.facilities(facilities)

        // The finished criteria are turned into the request URL by OKHttpHelper.getWeekendUrl.
        return OKHttpHelper.getInstance().getWeekendUrl(builder.build())

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending delayed search and pending requests and hides every progress bar
        // when the view is torn down.
        timer.cancel()
        OKHttpHelper.getInstance().cancelRequests()
        (activity as? HomeFragmentActivity)?.hideAllProgressBar()
    }

    /**
     * When Prop.isDisableFragmentAnimations is set, returns an empty zero-duration animation so
     * the transition completes immediately; otherwise uses the default animation for nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (Prop.isDisableFragmentAnimations) {
            val a = object : Animation() {}
            a.duration = 0
            a
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

}
