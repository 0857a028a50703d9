/*
 * Shows a paged list of stay search results and lets the user narrow it by dates, theme, filters,
 * party size and destination. Each request URL is rebuilt from the fragment's own fields.
 * onCreateView reads the search state from the session and the arguments, binds the views once and
 * keeps the inflated root, so a return from the back stack reuses the same views and state. List
 * loads go through addResultParams, OKHttpHelper and onWSLoadedCallback; reaching the end of the
 * list asks for the next page, while reloads start again at page 0. onPause writes the state back
 * to the session, and onResume restores the scroll position and runs any pending reload.
 */
package com.gardaza.resultlist.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.ApiCode
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.ParseUtils
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.calendar.CaldroidFragment
import com.gardaza.calendar.CaldroidListener
import com.gardaza.calendar.CalendarHelper
import com.gardaza.familycomposition.ui.FamilyCompositionDialog
import com.gardaza.familycomposition.ui.FamilyDismissListener
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.Location
import com.gardaza.map.model.LocationType
import com.gardaza.map.model.MatchData
import com.gardaza.map.model.SearchResultData
import com.gardaza.resultlist.adapter.ResultListAdapter
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.LocationTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.topDestination.widget.StickyListHeadersListView
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomTextView

import hirondelle.date4j.DateTime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

class ResultListFragment : Fragment() {

    /**
     * notifyListView appends to exactMatchData and approximateMatchData and then only notifies
     * this adapter, so new rows appear only if the adapter reads those same lists.
     */
    var resultListAdapter: ResultListAdapter? = null
    internal var onItemClickListener: ResultListClickListener? = null
    /**
     * Exact matches gathered across pages; notifyListView dereferences it with !!, so it must be
     * assigned before the first page is appended.
     */
    var exactMatchData: ArrayList<MatchData>? = null
    /**
     * Approximate matches gathered across pages, under the same non-null rule as exactMatchData.
     */
    var approximateMatchData: ArrayList<MatchData>? = null
    /**
     * A new calendar dialog is created on every date tap; the listener callbacks dereference this
     * field with !!, so they are only valid while that dialog exists.
     */
    private var dialogCaldroidFragment: CaldroidFragment? = null

    var tvResultCount: TextView? = null
    var lvResult: StickyListHeadersListView? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mOfflineSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var tvTheme: TextView? = null
    private var tvDate: TextView? = null
    private var rbFilter: RadioButton? = null
    private var butNavigationSearchBar: Button? = null

    var tvNoResultMatch: TextView? = null
    var rltOffline: RelativeLayout? = null
    var lltTotalResultLayout: LinearLayout? = null

    /**
     * The destination being searched; clearAllInfo replaces it with an empty Location rather than
     * null, and every reader checks both the type and a non-blank id or name.
     */
    var location: Location? = null
    var isFromChooseDestination: Boolean = false
    var isLessThen2Hrs: Boolean = false
    var isAll: Boolean = false
    /**
     * Set by callTopDestinationFragment before leaving for the destination chooser, and read by
     * onCreateView and onResume on return to decide whether to reload from page 0.
     */
    var isToLoad: Boolean = false
    var theme = ""
    var date = ""
    /**
     * Held as yyyy-MM-dd text; an empty or null value means no dates are chosen.
     */
    var checkIn: String? = null
    var checkOut: String? = null
    /**
     * Number of nights as text; setBackgroundBetweenStartAndEnd writes the day difference here,
     * and the session stores it as an Int through toIntOrNull.
     */
    var night: String? = ""
    /**
     * The value "priceQuality" and a blank value both count as the default order in
     * setNumberOfFiltersOnButton.
     */
    var orderBy: String? = ""
    /**
     * Label for the date button in dd/MM-dd/MM form; an empty string means the placeholder label
     * is shown and, on calendar dismiss, that no new range was picked.
     */
    var filterDate = ""
    var priceMax = ""
    var starMin = ""
    var facilities: String? = ""
    /**
     * Set when the date button is tapped while a range was shown, so dismissing the calendar
     * reloads even if no new range is picked, because the old dates were just cleared.
     */
    private var toLoad: Boolean = false
    /**
     * Set from outside through setDataSetChanged; onResume then rebinds the stored
     * searchResultData once and clears the flag.
     */
    private var isDataSetChanged: Boolean = false

    private var lltDate: RelativeLayout? = null
    private var lltTheme: RelativeLayout? = null

    var lltFooterProgressBar: LinearLayout? = null
    /**
     * Kept across onDestroyView; onCreateView returns this same view when it is not null, so view
     * binding and argument parsing run only on the first creation.
     */
    private var rootView: View? = null

    private lateinit var userSessionManager: UserSessionManager
    private var searchResultData: SearchResultData? = null
    /**
     * Zero-based page index sent with each list request; paths that start a new search set it back
     * to 0 before building the URL.
     */
    var currentPage: Int = 0
    /**
     * Upper bound for paging: the scroll listener requests more pages only while currentPage is
     * below this.
     */
    var totalPage: Int = 0
    /**
     * Guards the scroll listener against firing several page requests at once; it is set before
     * each page request and must be cleared once that page has been handled.
     */
    var isWsLoading: Boolean = false
    var adult: String? = null
    var child: String? = null
    var baby: String? = null
    private var latitude: Double? = 0.0
    private var longitude: Double? = 0.0
    private var mapUrl = ""
    /**
     * index and top record the first visible row and its pixel offset in onPause, and onResume
     * restores them with setSelectionFromTop.
     */
    private var index: Int = 0
    private var top: Int = 0
    private var caldroidListener: CaldroidListener? = null
    /**
     * Today's date, taken when the calendar opens; onSelectDate refuses days before it.
     */
    var currentDate: Date? = null
    /**
     * First tap of a date range; null means the next tap starts a new range.
     */
    var seletedDate: Date? = null

    private var formatter: SimpleDateFormat? = null
    var themeName: String? = ""
    var themeId: String? = ""

    /**
     * Remembered between goToMyStayScreen and its response callback, which adds it to the bundle
     * only when it is greater than 0.
     */
    private var weekendIdSelected: Int = 0
    private var tvFilterBadge: TextView? = null

    fun setDataSetChanged(dataSetChanged: Boolean) {
        isDataSetChanged = dataSetChanged
    }

    fun setThemeInfo(themeId: String, themeName: String) {
        this.themeId = themeId
        this.themeName = themeName

    }

    fun setSearchResultData(searchResultData: SearchResultData) {
        this.searchResultData = searchResultData
    }


    /**
     * Session values are loaded first so arguments can override them and write them back. On a
     * reused view only the pending reload flags are adjusted; on first creation the views are
     * bound, the default coordinates chosen and each argument key applied. A list request is then
     * sent when dates are set, the party differs from 2 adults with no children or babies, or no
     * search data came in the arguments.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        (activity as? HomeFragmentActivity)?.hideProgressBar()
        // Requires an attached context; the !! throws if the fragment is detached.
        userSessionManager = SharedUserSessionManager(context!!)
        checkIn = userSessionManager.getUserCheckin()
        night = userSessionManager.getUserNight()?.toString()
        checkOut = userSessionManager.getUserCheckout()
        child = userSessionManager.getUserChild()?.toString()
        baby = userSessionManager.getUserBaby()?.toString()
        adult = userSessionManager.getUserAdult()?.toString()

        var isEmptySearchData = false
        // A reused root may still be attached to the container it was first placed in, and a view
        // cannot be added to a second parent, so it is removed first.
        if (rootView != null) {
            val parent = rootView?.parent as? ViewGroup
            parent?.removeView(rootView)
            // isToLoad comes from a trip to the destination chooser. With isAll already set and no
            // theme, the pending reload is dropped; otherwise isAll is switched on and isToLoad
            // stays true, so onResume reloads from page 0.
            if (isToLoad) {
                clearAllInfo()
                if (isAll && themeId == "") {
                    isToLoad = false
                } else {
                    isAll = true
                }
            }
        } else {
            rootView = inflater!!.inflate(R.layout.result_list_fragment, container, false)
            isLessThen2Hrs = false
            // Order matters: objectInitialization binds the views that setFooterView,
            // setUpOnClickListener, addListener and setTextData all dereference with !!.
            objectInitialization()
            setFooterView()
            setUpOnClickListener()
            (activity as? HomeFragmentActivity)?.alertChecking()
            mSwipeRefreshLayout!!.setColorSchemeResources(R.color.refresh_color)
            mOfflineSwipeRefreshLayout!!.setColorSchemeResources(R.color.refresh_color)
            addListener()
            setTextData()

            // The activity's current position is used when it reports geolocation; otherwise the
            // locale's configured default location is used.
            if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
                latitude = (activity as? HomeFragmentActivity)?.currentLat
                longitude = (activity as? HomeFragmentActivity)?.currentLng
            } else {
                latitude = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lat
                longitude = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lon

            }

            val gson = Gson()
            if (arguments != null) {

                // Search data arrives as JSON text and is shown at once through loadDataInList; a
                // blank value marks the search as empty, which forces an API call below.
                if (!arguments!!.getString("searchData").isNullOrBlank()) {
                    currentPage = 0
                    searchResultData = gson.fromJson(arguments?.getString("searchData"), SearchResultData::class.java)
                    loadDataInList(searchResultData)
                    isEmptySearchData = false
                } else {
                    isEmptySearchData = true
                }

                // Every LocationType is tried, so when several id keys are present the one coming
                // last in values() order wins. A blank city name falls back to the destination
                // named in the search details.
                for (type in LocationType.values()) {
                    if (arguments!!.containsKey(type.apiId)) {
                        if (!arguments!!.getString(type.apiId).isNullOrBlank()) {
                            var name = ""

                            if (arguments!!.containsKey(type.apiName)) {
                                name = arguments!!.getString(type.apiName)
                                if (type == LocationType.CITY && name.isNullOrBlank()) {
                                    name = searchResultData?.searchDetails?.destination ?: ""
                                }
                            }
                            location = Location(type, arguments!!.getString(type.apiId), name)
                        }
                    }

                }

                if (arguments!!.containsKey("isLessThen2Hrs")) {
                    isLessThen2Hrs = arguments!!.getBoolean("isLessThen2Hrs")
                }

                if (arguments!!.containsKey("checkIn")) {
                    checkIn = arguments!!.getString("checkIn")
                    // This filterDate is replaced by formatFilterDate after the argument block,
                    // which uses both checkIn and checkOut.
                    val newFormat = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        val date = newFormat.parse(checkIn)
                        val currentlocale = (activity as? HomeFragmentActivity)?.currentlocale
                        val sdf = SimpleDateFormat("dd/MM", currentlocale)
                        filterDate = sdf.format(date)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                }
                if (arguments!!.containsKey("night")) {
                    night = arguments!!.getString("night")
                    userSessionManager.userNight = night?.toIntOrNull()
                    // checkOut is derived as checkIn plus the given nights; the date4j pattern is
                    // written in upper case, YYYY-MM-DD, because that is the form date4j's format
                    // expects. With 3 nights, day 5 becomes day 8.
                    val dt = DateTime(checkIn)
                    val tomorrow = dt.plusDays(night?.toIntOrNull() ?: 0)
                    checkOut = tomorrow.format("yyyy-MM-dd".toUpperCase())
                    userSessionManager.setUserCheckout(checkOut)
                }
                if (arguments!!.containsKey("adult")) {
                    adult = arguments!!.getString("adult")
                    userSessionManager.userAdult = adult?.toIntOrNull()
                }
                if (arguments!!.containsKey("child")) {
                    child = arguments!!.getString("child")
                    userSessionManager.userChild = child?.toIntOrNull()
                }
                if (arguments!!.containsKey("baby")) {
                    baby = arguments!!.getString("baby")
                    userSessionManager.userBaby = baby?.toIntOrNull()
                }
                if (arguments!!.containsKey("theme")) {
                    themeName = arguments!!.getString("theme")
                }
                if (arguments!!.containsKey("themeId")) {
                    themeId = arguments!!.getString("themeId")
                    // A themeId without a theme name takes the name from the search details, or an
                    // empty string.
                    if (themeName.isNullOrBlank()) {
                        themeName = searchResultData?.searchDetails?.theme ?: ""
                    }
                }
                if (arguments!!.containsKey("orderBy")) {
                    orderBy = arguments!!.getString("orderBy")
                }

                if (arguments!!.containsKey("isAll")) {
                    isAll = arguments!!.getBoolean("isAll")
                }
                if (arguments!!.containsKey("isFromChooseDestination")) {
                    isFromChooseDestination = arguments!!.getBoolean("isFromChooseDestination")
                }
            }
        }

        formatFilterDate(checkIn, checkOut)
        setNavigationBar()
        setFilterData()
        // && binds tighter than ||, so the condition is (both dates set) or (not the default
        // party) or (empty search data). With search data, no dates and 2/0/0, the data from the
        // arguments is shown without a request.
        if (!checkIn.isNullOrBlank() && !checkOut.isNullOrBlank() || !(adult == "2" && child == "0" && baby == "0") || isEmptySearchData) {
            loadDataFromApi()
        }

        //Open the Family Concept Dialog.
        rootView?.findViewById<CustomTextView?>(R.id.tv_family)?.text = userSessionManager.userAdult?.plus(userSessionManager.userChild
                ?: 0)?.plus(userSessionManager.userBaby ?: 0)?.toString()
        rootView?.findViewById<RelativeLayout?>(R.id.rlt_family_composition)?.setOnClickListener { showFamilyCompositionDialog() }
        return rootView
    }

    /**
     * First-page list request for the current criteria, with the activity's progress bar shown
     * until the callback ends it.
     */
    private fun loadDataFromApi() {
        (activity as? HomeFragmentActivity)?.showProgressBar()
        val urlParms = addResultParams(false, 0)
        OKHttpHelper.getInstance().callCustomUrl(urlParms, onWSLoadedCallback)
    }

    /**
     * The dialog itself writes the party to the session; on dismiss the fragment copies the
     * session values back into its fields, updates the total and reloads the list.
     */
    private fun showFamilyCompositionDialog() {

        val dialog = FamilyCompositionDialog()
        dialog.dismissListener = object : FamilyDismissListener {
            override fun onDismiss() {
                adult = userSessionManager.userAdult?.toString()
                child = userSessionManager.userChild?.toString()
                baby = userSessionManager.userBaby?.toString()
                rootView?.findViewById<CustomTextView?>(R.id.tv_family)?.text = userSessionManager.userAdult?.plus(userSessionManager.userChild
                        ?: 0)?.plus(userSessionManager.userBaby ?: 0)?.toString()
                (activity as? HomeFragmentActivity)?.showProgressBar()
                // A new party is a new search: it starts again at page 0.
                currentPage = 0
                val urlParms = addResultParams(false, currentPage)
                OKHttpHelper.getInstance().callCustomUrl(urlParms, onWSLoadedCallback)
            }
        }
        dialog.show(activity.supportFragmentManager, "FAMILYDIALOG")
    }

    /**
     * Turns two yyyy-MM-dd dates into a dd/MM-dd/MM label, so day 5 to day 8 of month 3 becomes
     * 05/03-08/03. A missing date, or a start date changePattern cannot convert, gives an empty
     * label.
     */
    private fun formatFilterDate(checkIn: String?, checkOut: String?) {
        filterDate = if (checkIn.isNullOrBlank() || checkOut.isNullOrBlank()) {
            ""
        } else {
            val startDate = ParseUtils.changePattern(checkIn, "yyyy-MM-dd", "dd/MM")
            if (startDate == null) "" else "$startDate-" + ParseUtils.changePattern(checkOut, "yyyy-MM-dd", "dd/MM")
        }
    }

    // A failed list call: the activity shows the error (ChooseDestinationFragment's callbacks).
    fun fragmentCallFailure() {
        (activity as? HomeFragmentActivity)?.fragmentCallFailure()
    }

    /**
     * Hands the token-expiry body and caller name on to the activity when it is a
     * HomeFragmentActivity, and does nothing otherwise.
     */
    fun fragmentCallTokenExpire(body: String, caller: String) {
        (activity as? HomeFragmentActivity)?.fragmentCallTokenExpire(body, caller)
    }

    /**
     * Shows an API error through the activity when it is a HomeFragmentActivity.
     */
    fun showApiError(code: Int, message: String?) {
        (activity as? HomeFragmentActivity)?.showApiError(code, message)
    }

    /**
     * Hides the result total and shows the offline panel instead.
     */
    fun loadNoResultScreen() {
        lltTotalResultLayout!!.visibility = View.GONE
        rltOffline!!.visibility = View.VISIBLE
    }

    /**
     * Saves the scroll position and writes the search state back to the session, so a later
     * onCreateView, or another screen reading the session, sees the latest dates and party.
     */
    override fun onPause() {
        index = lvResult!!.firstVisiblePosition
        top = lvResult!!.fistVisbleItemTop
        userSessionManager.setUserCheckin(checkIn)
        userSessionManager.setUserCheckout(checkOut)
        userSessionManager.userNight = night?.toIntOrNull()
        userSessionManager.userAdult = adult?.toIntOrNull()
        userSessionManager.userChild = child?.toIntOrNull()
        userSessionManager.userBaby = baby?.toIntOrNull()
        super.onPause()
    }

    /**
     * After a wake-up the list is reloaded from page 0. Otherwise any flagged rebind or pending
     * reload runs, and a swipe spinner left running is stopped together with the activity's dummy
     * layout. Analytics, the tag push and the scroll restore run on every resume.
     */
    override fun onResume() {
        super.onResume()
        if ((activity as? HomeFragmentActivity)?.isWakeUp ?: false) {
            println("xxxx 2 : isWakeUp onResume ResultList ")
            (activity as? HomeFragmentActivity)?.isWakeUp = false
            (activity as? HomeFragmentActivity)?.showProgressBar()
            recallWsToRefreshView()
        } else {
            println("xxxx 3: first onResume")

            if (isDataSetChanged) {
                refreshView()
                isDataSetChanged = false
            }

            if (isToLoad) {
                isToLoad = false
                (activity as? HomeFragmentActivity)?.showProgressBar()
                currentPage = 0
                // Cancelling first keeps an older in-flight response from reaching
                // onWSLoadedCallback after the new first page.
                OKHttpHelper.getInstance().cancelRequests()
                val urlParms = addResultParams(false, currentPage)
                OKHttpHelper.getInstance().callCustomUrl(urlParms, onWSLoadedCallback)
            }
            if (mSwipeRefreshLayout!!.isRefreshing) {
                mSwipeRefreshLayout!!.isRefreshing = false
                (activity as? HomeFragmentActivity)?.hideDummyLayout()
            }
            if (mOfflineSwipeRefreshLayout!!.isRefreshing) {
                mOfflineSwipeRefreshLayout!!.isRefreshing = false
                (activity as? HomeFragmentActivity)?.hideDummyLayout()
            }
        }

        SDKTracker.defaultHandler(activity, AppSettings.locale).analyticsTracker(resources.getString(R.string.ga_resultatListe))
        gtmTag()
        lvResult!!.setSelectionFromTop(index, top)
    }

    /**
     * Pushes a results page tag only when search details are present. Each criterion is added only
     * when it holds a value, and the location name goes under the key for its type: country,
     * region or city.
     */
    private fun gtmTag() {
        val searchCriteria = HashMap<String, Any?>()

        searchResultData?.let { searchResultData ->
            searchResultData.searchDetails?.let {
                searchCriteria[resources.getString(R.string.gtmTotalCount)] = searchResultData.searchDetails?.totalCount.toString() + ""
                location?.let {
                    if (location?.type == LocationType.COUNTRY && !location?.name.isNullOrBlank()) {
                        searchCriteria[resources.getString(R.string.gtm_countryName)] = location!!.name
                    }
                    if (location?.type == LocationType.REGION && !location?.name.isNullOrBlank()) {
                        searchCriteria[resources.getString(R.string.gtm_regionName)] = location!!.name
                    }
                    if (location?.type == LocationType.CITY && !location?.name.isNullOrBlank()) {
                        searchCriteria[resources.getString(R.string.gtm_cityName)] = location!!.name
                    }
                }
                themeId?.let { if(themeId != "") searchCriteria[resources.getString(R.string.gtm_subthemaID)] = themeId!! }
                themeName?.let { if(themeName != "")  searchCriteria[resources.getString(R.string.gtm_subthemaName)] = themeName!! }
                facilities?.let { if(facilities != "") searchCriteria[resources.getString(R.string.gtmEquipment)] = facilities!! }
                checkIn?.let { if(checkIn != "") searchCriteria[resources.getString(R.string.gtm_arrivalDate)] = checkIn!! }
                night?.let { if(night != "") searchCriteria[resources.getString(R.string.gtm_departureDate)] = "" } // Sent with an empty value
                child?.let { if(child != "") searchCriteria[resources.getString(R.string.gtm_children)] = child!! }

                val gtmData = DataLayer.mapOf(resources.getString(R.string.gtm_pageType), resources.getString(R.string.gtmPageTypeResults),
                        resources.getString(R.string.gtm_locale), AppSettings.locale,
                        resources.getString(R.string.gtm_searchCriteria), searchCriteria)
                GTMTracker.defaultHandler(activity, AppSettings.locale).gtmTag(gtmData)
            }
        }
    }

    /**
     * Tags the date-choice page when the calendar opens.
     */
    private fun gtmTagDate(){

        TagManager.getInstance(activity).setVerboseLoggingEnabled(true)
        val gtmData = DataLayer.mapOf(resources.getString(R.string.gtm_pageType), resources.getString(R.string.gtmPageTypeChoixDate),
                resources.getString(R.string.gtm_locale), AppSettings.locale)
        GTMTracker.defaultHandler(activity, AppSettings.locale).gtmTag(gtmData)
    }


    /**
     * Rebinds the stored search data from page 0 without a network call and refreshes the filter
     * labels.
     */
    private fun refreshView() {
        currentPage = 0
        setFilterData()
        loadDataInList(searchResultData)
    }

    /**
     * Counts the non-default filters: order other than blank or "priceQuality", a max price, a min
     * star rating, pets allowed, plus one per comma-separated facility. For example, order
     * "price", starMin "3" and facilities "a,b" give 1 + 1 + 2 = 4. A null pets value counts as
     * not set.
     */
    private fun setNumberOfFiltersOnButton() {
        if(isAdded) {

            var filterCount = arrayOf(
                    orderBy.isNullOrBlank() || orderBy == "priceQuality",
                    priceMax.isBlank(),
                    starMin.isBlank(),
                    userSessionManager.isPetsAllowed()?.not() ?: true
            ).count({ it == false })

            val facilities = facilities
            filterCount += if (facilities.isNullOrBlank()) 0
            else facilities.split(",").size


            // With a badge the filter button's left padding shrinks to 3dp to make room for it;
            // without one it goes back to 18dp.
            if (isAdded && filterCount > 0) {
                tvFilterBadge?.visibility = View.VISIBLE
                tvFilterBadge?.text = filterCount.toString()
                rbFilter?.setPadding(3.pxFromDp().toInt(), 0, 3.pxFromDp().toInt(), 0)
            } else {
                tvFilterBadge?.visibility = View.INVISIBLE
                rbFilter?.setPadding(18.pxFromDp().toInt(), 0, 3.pxFromDp().toInt(), 0)
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density; 18 at density 2.0 gives 36.0, and callers
     * truncate with toInt.
     */
    private fun Int.pxFromDp(): Float {
        val scale = resources.displayMetrics.density
        return this * scale
    }

    /**
     * Does nothing once the fragment has no context. Theme and date show a placeholder in black
     * when empty, and the chosen value in the highlight color otherwise.
     */
    fun setFilterData() {
        if (context is Context) {

            setNumberOfFiltersOnButton()

            if (themeName == "") {
                tvTheme!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.thematiques
                tvTheme?.setTextColor(context.resources.getColor(R.color.black))
            } else {
                tvTheme!!.text = themeName
                tvTheme?.setTextColor(context.resources.getColor(R.color.new_fushia))
            }
            if (filterDate == "") {
                tvDate!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.dates
                tvDate?.setTextColor(context.resources.getColor(R.color.black))
            } else {
                tvDate!!.text = filterDate
                tvDate?.setTextColor(context.resources.getColor(R.color.new_fushia))
            }
        }
    }

    private fun setUpOnClickListener() {

        rbFilter!!.setOnClickListener(clickListener)
        tvTheme!!.setOnClickListener(clickListener)
        lltTheme!!.setOnClickListener(clickListener)
        tvDate!!.setOnClickListener(clickListener)
        lltDate!!.setOnClickListener(clickListener)

    }

    /**
     * Sets up the activity's shared navigation bar for this screen. The location icon opens the
     * map with a map-sized URL for the same criteria; the search bar opens the destination
     * chooser, fetching the city list first when the activity has no cached response.
     */
    private fun setNavigationBar() {
        (activity as? HomeFragmentActivity)?.resetNavigationBar()
        (activity as? HomeFragmentActivity)?.ivNavigationLogo?.visibility = RelativeLayout.VISIBLE
        val ivNavigationMap = (activity as? HomeFragmentActivity)?.ivNavigationLocation
        ivNavigationMap?.visibility = RelativeLayout.VISIBLE
        ivNavigationMap?.setImageDrawable(resources.getDrawable(R.drawable.nav_location))
        (activity as? HomeFragmentActivity)?.ivNavigationMenu?.visibility = RelativeLayout.VISIBLE
        (activity as? HomeFragmentActivity)?.currentFragment = HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT
        butNavigationSearchBar = (activity as? HomeFragmentActivity)?.butNavigationSearchBar

        setSearchText()
        butNavigationSearchBar!!.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        (activity as? HomeFragmentActivity)?.tvTitle?.visibility = View.GONE

        ivNavigationMap?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (activity as? HomeFragmentActivity)?.showProgressBar()
                OKHttpHelper.getInstance().cancelRequests()

                // The map gets its own URL from addResultParams with isForMap true, starting at
                // page 0 and using the map result limit.
                mapUrl = addResultParams(true, 0)
                val bundle = Bundle()
                bundle.putString("url", mapUrl)
                (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.RESULTMAPFRAGMENT, bundle, false)
            }
        })
        butNavigationSearchBar!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
                    latitude = (activity as? HomeFragmentActivity)?.currentLat
                    longitude = (activity as? HomeFragmentActivity)?.currentLng
                } else {
                    latitude = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lat
                    longitude = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lon
                }

                val jsonRes = (activity as? HomeFragmentActivity)?.topDestinationJsonResponse
                // Only an empty string triggers the fetch; a null cached response goes to the else
                // branch and passes an empty string on.
                if (jsonRes == "") {
                    val urlParms = addChooseDestinationParms()
                    (activity as? HomeFragmentActivity)?.showProgressBar()
                    OKHttpHelper.getInstance().callCustomUrl(urlParms, onChooseDestinationCallback)
                } else {
                    callTopDestinationFragment((activity as? HomeFragmentActivity)?.topDestinationJsonResponse ?: "")
                }
            }
        })
    }

    /**
     * The label follows a fixed order: location name, then the isAll prompt without the close
     * icon, then the geolocated prompt, then the locale's country from getCityName.
     */
    fun setSearchText() {
        butNavigationSearchBar!!.setCompoundDrawablesWithIntrinsicBounds(null, null,
                resources.getDrawable(R.drawable.themes_searchbar_close), null)

        if (location != null && !location?.name.isNullOrBlank()) {
            // The non-greedy pattern removes each parenthesised part, so "Name (12)" becomes "Name
            // " with its trailing space kept.
            butNavigationSearchBar!!.text = location?.name?.let { Regex("\\(.*?\\)").replace(it, "") }
        } else if (isAll) {
            butNavigationSearchBar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.ouVoulezVousAller
            butNavigationSearchBar!!.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null)
        } else if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
            butNavigationSearchBar!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).choiceDestination.a_moins_de_2h_d_ici
        } else {
            getCityName()
        }
    }

    /**
     * Marks a reload as pending and clears the location before switching, so onCreateView and
     * onResume search again when the user comes back from the chooser.
     */
    fun callTopDestinationFragment(jsonRes: String) {

        val args = Bundle()
        args.putString("topDestinationData", jsonRes)
        args.putString("lat", latitude.toString() + "")
        args.putString("lng", longitude.toString() + "")
        args.putBoolean("fromResultScreen", true)
        isToLoad = true
        clearAllInfo()
        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT, args, false)
    }

    /**
     * Builds a facets URL for cities around LocationTracker's position, between the two configured
     * geolocation distances and ordered by result count.
     */
    private fun addChooseDestinationParms(): String {
        val searchCriteriaBuilder = SearchCriteria.newBuilder()
        searchCriteriaBuilder.limit(Prop.defaultInstance().getConfigData(activity).generalConfigData.searchDestiLimit)
                .lat(LocationTracker.lat).lng(LocationTracker.lng)
                .distanceMin(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[0])
                .distanceMax(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[1])
                .withNames(true).propertiesRequested(ApiCode.Facets.CITY)
                .orderBy(ApiCode.OrderBy.RESULTCOUNT)

        return OKHttpHelper.getInstance().getFacetsUrl(searchCriteriaBuilder.build())
    }

    /**
     * Callback instances are created once with this fragment and reused for every request of their
     * kind.
     */
    internal var onTopThematicsLoadedCallback: Callback = TopThematicsLoadedCallback(this)
    internal var onChooseDestinationCallback: Callback = ChooseDestinationCallback(this)

    /**
     * Builds the help footer and adds it under the list; it must run after objectInitialization
     * because lvResult is dereferenced. Its loading view starts hidden and is shown only while a
     * further page loads. Tapping the footer opens the call popup with the configured phone
     * number.
     */
    private fun setFooterView() {
        val footerView = LayoutInflater.from(activity)
                .inflate(R.layout.need_help_layout, null)
        lltFooterProgressBar = footerView.findViewById(R.id.llt_loading_view)
        val tvHelpHeader = footerView.findViewById<TextView>(R.id.tv_header)
        val tvMeg = footerView.findViewById<TextView>(R.id.tv_meg)
        val tvMobileNo = footerView.findViewById<TextView>(R.id.tv_mobile_no)
        val tvCost = footerView.findViewById<TextView>(R.id.tv_taxe)
        val tvTime = footerView.findViewById<TextView>(R.id.tv_timing)

        val layout = footerView.findViewById<View>(R.id.llt_main_view) as LinearLayout

        lltFooterProgressBar!!.visibility = View.GONE
        tvHelpHeader.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.besoinDAide
        tvMeg.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.appelezUnConseillerGardazaAu
        val phNo = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).customerCarePhone
        tvMobileNo.text = phNo
        // A configured call cost of 0 picks the taxe0 text; any other value picks taxe1.
        if (Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).customerCarePhoneCost == 0) {
            tvCost.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.taxe0
        } else {
            tvCost.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.taxe1
        }
        val timeingStr = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).customerCareOpeningHours
        tvTime.text = timeingStr

        layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showCallPopup(phNo)
            }
        })
        lvResult!!.addFooterView(footerView)
    }

    /**
     * Initial labels with the placeholder texts in black; setFilterData later switches them to
     * chosen values.
     */
    private fun setTextData() {
        tvTheme!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.thematiques
        tvTheme?.setTextColor(context.resources.getColor(R.color.black))
        tvDate!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.dates
        tvDate?.setTextColor(context.resources.getColor(R.color.black))
        rbFilter!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.filtrer
    }

    /**
     * A null result is ignored; otherwise it is stored and then bound on the UI thread, since
     * callers may run on a network thread. When the fragment has no activity, the data is still
     * stored but nothing is posted.
     */
    fun loadDataInList(searchResultData: SearchResultData?) {
        if (searchResultData != null) {
            this.searchResultData = searchResultData
            activity?.runOnUiThread(LoadDataInListRunnable(this, searchResultData))
        }
    }

    /**
     * Opens the detail of one weekend offer: pending list requests are cancelled, the offer id is
     * remembered for the response, and dates and nights are read from the activity's
     * resultListFragment, not from this instance's fields.
     */
    fun goToMyStayScreen(weekendId: Int) {
        OKHttpHelper.getInstance().cancelRequests()
        (activity as? HomeFragmentActivity)?.showProgressBar()
        val checkIn = (activity as? HomeFragmentActivity)?.resultListFragment?.checkIn
        val night = (activity as? HomeFragmentActivity)?.resultListFragment?.night
        this.weekendIdSelected = weekendId

        val searchCriteriaBuilder = SearchCriteria.newBuilder()
                .id(weekendId.toLong())
                .checkIn(checkIn)
                .night(night)
                .adult(adult)
                .child(child)
                .baby(baby)
                .callback(onHotelStayWSLoadedCallback)

        OKHttpHelper.getInstance().getDetail(searchCriteriaBuilder.build())
    }

    private fun addListener() {
        // Infinite scroll: when the last row, footer included, becomes visible and no page is
        // loading, the next page is requested. With currentPage 0 and totalPage 3, pages 1, 2 and
        // 3 are fetched in turn and paging stops at 3.
        lvResult!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

                // isWsLoading is set before the request because onScroll fires repeatedly while
                // the end stays visible.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !isWsLoading && currentPage < totalPage) {
                    isWsLoading = true
                    currentPage += 1
                    OKHttpHelper.getInstance().cancelRequests()
                    val urlParams = addResultParams(false, currentPage)
                    if (lltFooterProgressBar != null) {
                        lltFooterProgressBar!!.visibility = View.VISIBLE
                    }
                    OKHttpHelper.getInstance().callCustomUrl(urlParams, onWSLoadedCallback)
                }
            }
        })
        // Both the list and the offline panel refresh through the same listener, which reloads
        // page 0.
        mOfflineSwipeRefreshLayout!!.setOnRefreshListener(onRefreshListener)
        mSwipeRefreshLayout!!.setOnRefreshListener(onRefreshListener)
    }


    /**
     * Reload from page 0 shared by the wake-up path and pull-to-refresh; earlier requests are
     * cancelled first.
     */
    private fun recallWsToRefreshView() {
        currentPage = 0
        OKHttpHelper.getInstance().cancelRequests()
        val urlParams = addResultParams(false, currentPage)
        OKHttpHelper.getInstance().callCustomUrl(urlParams, onWSLoadedCallback)
    }

    /**
     * Handles the weekend detail response. A failure hides the progress bar and reports on the UI
     * thread; a response is read in full and, if the fragment still has an activity, passed to the
     * stay screen with the remembered id and any non-empty dates and nights.
     */
    internal var onHotelStayWSLoadedCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            activity?.runOnUiThread {
                (activity as? HomeFragmentActivity)?.hideProgressBar()
                fragmentCallFailure()
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read here, before the activity check, so it is consumed even when the
            // fragment has been detached.
            val data = response.body()!!.string()
            activity?.let { _ ->
                if (data != null) {
                    val bundle = Bundle()
                    bundle.putString("myStayData", data)
                    if (weekendIdSelected > 0) {
                        bundle.putInt("weekendId", weekendIdSelected)
                    }
                    if ((activity as? HomeFragmentActivity)?.resultListFragment != null && !(activity as? HomeFragmentActivity)?.resultListFragment?.checkIn.isNullOrEmpty())
                        bundle.putString("checkIn", (activity as? HomeFragmentActivity)?.resultListFragment?.checkIn)
                    if (!(activity as? HomeFragmentActivity)?.resultListFragment?.night.isNullOrEmpty())
                        bundle.putString("night", (activity as? HomeFragmentActivity)?.resultListFragment?.night)
                    (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, bundle, false)
                }
                (activity as? HomeFragmentActivity)?.hideProgressBar()
            }
        }
    }

    /**
     * Shared handler for every list page request from this fragment.
     */
    internal var onWSLoadedCallback: Callback = WSLoadedCallback(this)

    /**
     * Cancels pending requests and stops spinners; rootView is kept, so the next onCreateView
     * reuses these views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? HomeFragmentActivity)?.hideAllProgressBar()
        OKHttpHelper.getInstance().cancelRequests()
        if (mSwipeRefreshLayout!!.isRefreshing) {
            mSwipeRefreshLayout!!.isRefreshing = false
        }
        if (mOfflineSwipeRefreshLayout!!.isRefreshing) {
            mOfflineSwipeRefreshLayout!!.isRefreshing = false
        }

    }

    /**
     * Appends one page of results to the lists behind the adapter. Empty or null groups add
     * nothing, but the adapter is notified in every case.
     */
    fun notifyListView(searchResultData: SearchResultData?) {
        if (searchResultData != null) {
            //for Exact match
            if (searchResultData.exactMatch != null && searchResultData.exactMatch?.size
                    ?: 0 != 0) {
                exactMatchData!!.addAll(searchResultData.exactMatch!!)
            }
            //for approx match
            if (searchResultData.approximateMatch != null && searchResultData.approximateMatch?.size
                    ?: 0 != 0) {
                approximateMatchData!!.addAll(searchResultData.approximateMatch!!)
            }
        }
        resultListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Binds the views of the inflated layout; each cast throws if an id is missing or has another
     * type. It also requires the activity to be a HomeFragmentActivity for the offline text.
     */
    private fun objectInitialization() {
        tvTheme = rootView!!.findViewById<View>(R.id.tv_theme) as TextView
        tvResultCount = rootView!!.findViewById<View>(R.id.tv_result_count) as TextView
        tvDate = rootView!!.findViewById<View>(R.id.tv_date) as TextView
        rbFilter = rootView!!.findViewById<View>(R.id.rb_filter) as RadioButton
        lvResult = rootView!!.findViewById<View>(R.id.lv_result) as StickyListHeadersListView
        mSwipeRefreshLayout = rootView!!.findViewById<View>(R.id.refresh_layout) as SwipeRefreshLayout
        mOfflineSwipeRefreshLayout = rootView!!.findViewById<View>(R.id.offline_refresh_layout) as SwipeRefreshLayout
        tvNoResultMatch = rootView!!.findViewById<View>(R.id.tv_no_result_meg) as TextView
        val tvOffline = rootView!!.findViewById<View>(R.id.tv_Offline) as TextView
        rltOffline = rootView!!.findViewById<View>(R.id.rlt_offline) as RelativeLayout
        lltTotalResultLayout = rootView!!.findViewById<View>(R.id.llTotalResultLayout) as LinearLayout
        tvOffline.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity as HomeFragmentActivity).resultList.pasDeResultatsExacts
        lltDate = rootView!!.findViewById<View>(R.id.llt_date) as RelativeLayout
        lltTheme = rootView!!.findViewById<View>(R.id.llt_theme) as RelativeLayout
        tvFilterBadge = rootView!!.findViewById<View>(R.id.tv_filter_badge) as TextView

    }

    /**
     * Builds the list URL from the current fields. The theme pair is always added, so themeId must
     * not be null. A location with an id returns early with no coordinates. Without one, the
     * LocationTracker position is used, with distance bounds only when geolocated; isAll list
     * requests get no geographic criteria.
     */
    private fun addResultParams(isForMap: Boolean, currentPage: Int): String {

        val searchCriteriaBuilder = SearchCriteria.newBuilder()

        val propertyId = ArrayList<Pair<String?, Int?>>()
        searchCriteriaBuilder.propertyId(propertyId)
        // The map asks for the map result limit; the list uses the general search limit per page.
        if (isForMap) {
            searchCriteriaBuilder.limit(Prop.defaultInstance().getConfigData(activity).configSearchResults.mapResultsLimit)
        } else {
            searchCriteriaBuilder.limit(Prop.defaultInstance().getConfigData(activity).generalConfigData.searchDestiLimit)
        }

        if (location?.type is LocationType && !location?.locationId.isNullOrBlank()) {
            propertyId.add(Pair.create(location?.type?.apiId, ParseUtils.toInt(location?.locationId!!)))
        }
        propertyId.add(Pair.create(ApiCode.Ids.THEME.string, ParseUtils.toInt(themeId!!)))

        searchCriteriaBuilder.orderBy(ApiCode.OrderBy.find(orderBy))
                .checkIn(checkIn)
                .priceMax(priceMax)
                .starMin(starMin)
                .facilities(facilities)
                .adult(adult)
                .child(child)
                .baby(baby)
                .child(child)
                .night(night)
                .page(currentPage)

        if (isForMap) {
            if (location != null && !location?.locationId.isNullOrBlank()) {
                return OKHttpHelper.getInstance().getWeekendUrl(searchCriteriaBuilder.build())
            } else if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
                var lat = (activity as? HomeFragmentActivity)?.currentLat
                var lng = (activity as? HomeFragmentActivity)?.currentLng
                searchCriteriaBuilder.distanceMin(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[0]).distanceMax(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[1])
            } else {
                var lat = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lat
                var lng = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lon
            }
            searchCriteriaBuilder.lat(LocationTracker.lat).lng(LocationTracker.lng)
        } else if (!isAll) {
            if (location != null && !location?.locationId.isNullOrBlank()) {
                return OKHttpHelper.getInstance().getWeekendUrl(searchCriteriaBuilder.build())
            } else if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
                val lat = (activity as? HomeFragmentActivity)?.currentLat
                val lng = (activity as? HomeFragmentActivity)?.currentLng
                searchCriteriaBuilder.distanceMin(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[0]).distanceMax(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[1])
            } else {
                val lat = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lat
                val lng = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, activity).configDefaultLocation.lon
            }
            searchCriteriaBuilder.lat(LocationTracker.lat).lng(LocationTracker.lng)
        }

        return OKHttpHelper.getInstance().getWeekendUrl(searchCriteriaBuilder.build())
    }

    /**
     * Resets the destination to an empty Location that all location checks treat as absent, and
     * drops the near-me mode.
     */
    fun clearAllInfo() {
        location = Location(null, "", "")
        isLessThen2Hrs = false
    }

    /**
     * Message text with " !" tightened to "!", then a newline and the number. Dial only opens the
     * dialer with the number filled in, and only while this list is still the activity's current
     * fragment.
     */
    private fun showCallPopup(phoneNumber: String) {
        //go to call screen
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        alertDialogBuilder.setMessage(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).confirmation.appeler_un_conseiller_gardaza!!.replace(" !", "!") + '\n'.toString() + phoneNumber)
        val callMe = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).confirmation.appeler
        val cancel = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).confirmation.annuler

        alertDialogBuilder.setPositiveButton(callMe, DialogInterface.OnClickListener { di, i ->
            if ((activity as? HomeFragmentActivity)?.currentFragment == HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber))
                startActivity(intent)
            }
        })

        alertDialogBuilder.setNegativeButton(cancel, DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })

        val dialog = alertDialogBuilder.show()
        //Show PhoneNo. in center
        val messageText = dialog.findViewById<TextView>(android.R.id.message)
        // The message view can be looked up only after show(), because the dialog builds its views
        // then.
        messageText.gravity = Gravity.CENTER

    }

    /**
     * Shows the dummy layout during the reload; onResume hides it again if a spinner is still
     * running.
     */
    internal var onRefreshListener: SwipeRefreshLayout.OnRefreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            (activity as? HomeFragmentActivity)?.showDummyLayout()
            recallWsToRefreshView()
        }
    }


    /*
   Go to there thematic screen
    */
    private fun goToResultThemes() {

        // The progress bar is posted to the UI thread before the theme request is sent.
        if (activity != null) {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    (activity as? HomeFragmentActivity)?.showProgressBar()
                }
            })
        }
        callWebService()
    }

    /**
     * Facets URL for the themes available under the current criteria, ordered by popularity, 100
     * at most. A location id restricts by place; otherwise, when geolocated and not isAll, the
     * LocationTracker position and the distance bounds are used, and latitude and longitude are
     * updated as a side effect.
     */
    fun addParmsForTopThematics(): String {

        val searchCriteriaBuilder = SearchCriteria.newBuilder()
        val propertyId = ArrayList<Pair<String?, Int?>>()
        if (location != null && !location?.locationId.isNullOrBlank()) {
            propertyId.add(Pair.create(location?.type?.apiId, location?.locationId?.toIntOrNull()))
        }
        searchCriteriaBuilder
                .orderBy(ApiCode.OrderBy.POPULARITY)
                .checkIn(checkIn)
                .priceMax(priceMax)
                .starMin(starMin)
                .facilities(facilities)
                .child(child)
                .night(night)
                .withNames(true)
                .limit(100)
                .propertyId(propertyId)
                .propertiesRequested(ApiCode.Facets.THEME)
        if (!isAll) {
            if (location != null && !location?.locationId.isNullOrBlank()) {
                return OKHttpHelper.getInstance().getFacetsUrl(searchCriteriaBuilder.build())
            } else if ((activity as? HomeFragmentActivity)?.isGeolocalized() ?: false) {
                latitude = (activity as? HomeFragmentActivity)?.currentLat
                longitude = (activity as? HomeFragmentActivity)?.currentLng
                searchCriteriaBuilder.lat(LocationTracker.lat).lng(LocationTracker.lng)
                        .distanceMin(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[0])
                        .distanceMax(Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[1])
            }
        }

        return OKHttpHelper.getInstance().getFacetsUrl(searchCriteriaBuilder.build())
    }

    /**
     * Cancels pending requests and asks for the theme list.
     */
    private fun callWebService() {
        OKHttpHelper.getInstance().cancelRequests()
        var urlParams = addParmsForTopThematics()
        OKHttpHelper.getInstance().callCustomUrl(urlParams, onTopThematicsLoadedCallback)
    }

    /**
     * Filter: refreshes the badge, drops a pending rebind and opens the filter screen. Date: opens
     * the calendar and clears the current dates, remembering in toLoad whether a range had been
     * set. Theme: fetches the theme list.
     */
    internal var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.rb_filter -> {
                    setFilterData()
                    isDataSetChanged = false
                    (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.RESULTFILTERFRAGMENT, null, false)
                }
                R.id.tv_date, R.id.llt_date -> {
                    showCalendarDialog()
                    gtmTagDate()
                    if (filterDate != "") toLoad = true
                    checkIn = ""
                    checkOut = ""
                    night = ""
                    filterDate = ""
                }
                R.id.tv_theme, R.id.llt_theme -> goToResultThemes()
            }
        }
    }

    /**
     * A fresh dialog and listener for each opening. setupListener must run before the listener is
     * assigned, and the activity's start and end dates are cleared so the dialog opens with no
     * range.
     */
    private fun showCalendarDialog() {

        dialogCaldroidFragment = CaldroidFragment()
        currentDate = Calendar.getInstance().time
        setupListener()
        seletedDate = null
        (activity as? HomeFragmentActivity)?.startDate = ""
        (activity as? HomeFragmentActivity)?.endDate = ""
        dialogCaldroidFragment!!.caldroidListener = caldroidListener
        dialogCaldroidFragment!!.locale = (activity as? HomeFragmentActivity)?.currentlocale
        dialogCaldroidFragment!!.show(activity.supportFragmentManager, "CALDROID_DIALOG_FRAGMENT")
        formatter = SimpleDateFormat("dd MMM yyyy", (activity as? HomeFragmentActivity)?.currentlocale)
    }

    private fun setupListener() {
        caldroidListener = object : CaldroidListener() {
            // Accepts only taps on days of the month being shown, and refuses past days and today
            // once the configured hour limit has passed. The first tap sets the start; a later tap
            // within 10 days sets the range; tapping the start again clears it.
            override fun onSelectDate(date: Date, view: View) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                // The calendar's date4j month counts from 1 and Calendar.MONTH from 0, hence the
                // +1; taps on neighbouring months' days in the grid are ignored.
                if (dialogCaldroidFragment!!.currentDateTime.month == calendar.get(Calendar.MONTH) + 1) {
                    if (formatDate(date).before(formatDate(currentDate!!))) {
                        return
                    }
                    var todayPastHourLimit: Boolean = false
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val sdfHr = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        // The limit is the tapped day plus the configured HH:mm time. If parsing
                        // fails, todayPastHourLimit stays false and the tap is accepted.
                        val hourLimit = sdfHr.parse(sdf.format(date) + " " + Prop.defaultInstance().getConfigData(activity as? HomeFragmentActivity)?.generalConfigData?.getdDayHourLimitation())
                        val now = Calendar.getInstance()
                        todayPastHourLimit = sdf.parse(sdf.format(now.time)) == sdf.parse(sdf.format(date)) && hourLimit.time - now.time.time < 0
                        dialogCaldroidFragment!!.refreshView()
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    if (todayPastHourLimit) {
                        return
                    }


                    if (seletedDate != null) {
                        if (seletedDate == date) {
                            seletedDate = null
                            (activity as? HomeFragmentActivity)?.startDate = ""
                            (activity as? HomeFragmentActivity)?.endDate = ""
                            dialogCaldroidFragment!!.setBackgroundDefault(currentDate)
                        } else if (date.after(seletedDate)) {
                            val selectedDateCal = Calendar.getInstance()
                            selectedDateCal.time = seletedDate
                            val currentSelectedDateCal = Calendar.getInstance()
                            currentSelectedDateCal.time = date
                            // This is whole days between the two taps: elapsed milliseconds
                            // divided by 86,400,000, rounded to the nearest day.
                            val daysBetween = Math.round((currentSelectedDateCal.timeInMillis - selectedDateCal.timeInMillis) / (60 * 60 * 24 * 1000).toDouble())
                            // A range of 11 or more days is refused; for example, start on the 5th
                            // and tap on the 16th gives 11 and is ignored, while the 15th gives 10
                            // and is accepted.
                            if (daysBetween >= 11) {
                                return
                            }
                            setBackgroundBetweenStartAndEnd(seletedDate!!, daysBetween.toInt())
                        } else {
                            // A tap before the start date is ignored.
                            return
                        }
                    } else {
                        seletedDate = date
                        val selectedDateCal = Calendar.getInstance()
                        selectedDateCal.time = seletedDate
                        (activity as? HomeFragmentActivity)?.startDate = getStringDate(date)
                        dialogCaldroidFragment!!.setBackgroundElevenDays(date)
                        // When the start is the last day of its month, the next month is shown so
                        // the end date can be picked.
                        if (selectedDateCal.getActualMaximum(Calendar.DAY_OF_MONTH) == selectedDateCal.get(Calendar.DAY_OF_MONTH)) {
                            dialogCaldroidFragment!!.showNextMonth()
                        }
                    }
                    //Calculating dates
                    if (seletedDate != null) {
                        // Only a start set updates the arrival header; start and end set update
                        // the departure header; after a reset both headers are cleared.
                        if (!(activity as? HomeFragmentActivity)?.startDate.equals("", ignoreCase = true) && (activity as? HomeFragmentActivity)?.endDate.equals("", ignoreCase = true)) {
                            dialogCaldroidFragment!!.refreshHeaderViews(date)
                            dialogCaldroidFragment!!.refreshTiteView(true)
                        } else if (!(activity as? HomeFragmentActivity)?.startDate.equals("", ignoreCase = true) && !(activity as? HomeFragmentActivity)?.endDate.equals("", ignoreCase = true)) {
                            dialogCaldroidFragment!!.refreshDepartHeaderViews(date)
                        }
                    } else {
                        dialogCaldroidFragment!!.refreshTiteView(false)
                        dialogCaldroidFragment!!.refreshHeaderViews(null)
                    }
                }
            }

            override fun onCaldroidViewCreated() {
                // filterDate is cleared when the dialog opens, so it is non-empty on dismiss only
                // if a new range was picked.
                filterDate = ""
                dialogCaldroidFragment!!.setBackgroundDefault(currentDate)
            }

            override fun onDismissListener() {
                // Reloads when a new range was picked or when previous dates were cleared. If no
                // dates existed before and no range was picked, no request is sent.
                if (toLoad || filterDate != "") {
                    OKHttpHelper.getInstance().cancelRequests()
                    (activity as? HomeFragmentActivity)?.showProgressBar()
                    // New dates are a new search: it starts again at page 0.
                    currentPage = 0
                    val urlParams = addResultParams(false, currentPage)
                    OKHttpHelper.getInstance().callCustomUrl(urlParams, onWSLoadedCallback)
                }
                if (filterDate == "") {
                    tvDate!!.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).resultList.dates
                    tvDate?.setTextColor(context.resources.getColor(R.color.black))
                }
                toLoad = false
                super.onDismissListener()
            }
        }
    }

    /**
     * Formats as yyyy-MM-dd for the activity's start and end dates.
     */
    fun getStringDate(date: Date): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", (activity as? HomeFragmentActivity)?.currentlocale)
        return dateFormat.format(date)
    }

    /**
     * Drops the time of day by a format and parse round trip at day precision, so comparisons with
     * currentDate work by calendar day.
     */
    private fun formatDate(date: Date): Date {
        val df = SimpleDateFormat("dd/MM/yyyy", (activity as? HomeFragmentActivity)?.currentlocale)
        var dayStart: Date? = null
        try {
            dayStart = df.parse(df.format(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return dayStart!!
    }

    /**
     * Marks dayDiff + 1 cells from the start, with bordered ends and plain middle cells, then sets
     * the range fields. For a start on day 5 with dayDiff 3, days 5 to 8 are marked, checkOut is
     * day 8, night is "3" and the label reads 05/03-08/03 for month 3. The dialog closes after 500
     * ms.
     */
    fun setBackgroundBetweenStartAndEnd(startDate: Date, dayDiff: Int) {
        dialogCaldroidFragment!!.clearAllBackgroundResource()
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        val startDateTime = CalendarHelper.convertDateToDateTime(calendar.time)
        if (dayDiff >= 0) {
            for (i in 0..dayDiff) {
                if (i == 0 || i == dayDiff) {
                    dialogCaldroidFragment!!.setBackgroundResourceForDate(R.drawable.calendar_select_circle_wih_border, calendar.time)
                    dialogCaldroidFragment!!.setTextColorForDate(R.color.white, calendar.time)
                } else {
                    dialogCaldroidFragment!!.setBackgroundResourceForDate(R.drawable.calendar_select_circle, calendar.time)
                    dialogCaldroidFragment!!.setTextColorForDate(R.color.black, calendar.time)
                }
                calendar.add(Calendar.DATE, 1)
            }
        }
        // The loop leaves the calendar one day past the last marked cell, so it steps back to land
        // on the departure day.
        calendar.add(Calendar.DATE, -1)
        val homeFragmentActivity = activity as? HomeFragmentActivity
        homeFragmentActivity?.endDate = getStringDate(calendar.time)
        val endDateTime = CalendarHelper.convertDateToDateTime(calendar.time)

        formatter = SimpleDateFormat("yyyy-MM-dd", homeFragmentActivity?.currentlocale)
        checkIn = formatter!!.format(startDate)
        checkOut = formatter!!.format(calendar.time)
        night = dayDiff.toString()
        dialogCaldroidFragment!!.setNavigationArrowVisibility(startDateTime, endDateTime)

        formatter = SimpleDateFormat("dd/MM", homeFragmentActivity?.currentlocale)
        filterDate = formatter!!.format(startDate) + '-'.toString() + formatter!!.format(calendar.time)
        tvDate!!.text = filterDate
        tvDate?.setTextColor(context.resources.getColor(R.color.new_fushia))
        currentPage = 0

        val handler = Handler()
        homeFragmentActivity?.showDummyLayout()
        handler.postDelayed(object : Runnable {
            override fun run() {
                homeFragmentActivity?.hideDummyLayout()
                if (homeFragmentActivity != null) {
                    dialogCaldroidFragment?.dismissDialog()
                }
            }
            // 0.5 sec dummy view display
        }, 500)
    }

    /**
     * When animations are disabled, a zero-length animation makes the transition immediate.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (Prop.isDisableFragmentAnimations) {
            val a = object : Animation() {}
            a.duration = 0
            return a
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Picks the country word for the app locale, using the same word for both Belgian locales; any
     * other locale leaves the search bar text empty.
     */
    private fun getCityName() {
        var name = ""
        if (AppSettings.locale == "fr_FR") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.france
        } else if (AppSettings.locale == "es_ES") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.espagne
        } else if (AppSettings.locale == "fr_BE") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.belgique
        } else if (AppSettings.locale == "nl_BE") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.belgique
        } else if (AppSettings.locale == "nl_NL") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.pays_bas
        } else if (AppSettings.locale == "it_IT") {
            name = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, activity).tutorialOne.italie
        }

        butNavigationSearchBar!!.text = name
    }
}
