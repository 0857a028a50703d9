/*
 * Runs the destination picker screen: a search box with debounced autocomplete, a switch between
 * suggested and recent destinations, and a "less than 2 hours" shortcut that fetches nearby
 * results. Typing at least three characters schedules autoComptRunnable on handler, which calls
 * the locations service and fills the list with JourneyListAdapter. Shorter text shows the switch
 * view backed by RecentListAdapter. The shortcut picks a URL builder and a callback from the flags
 * read out of the arguments. Network callbacks arrive on OkHttp threads and hand view work to the
 * UI thread, and most outcomes are reported through HomeFragmentActivity or one of its child
 * fragments.
 */
package com.gardaza.choosedestination.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gardaza.R
import com.gardaza.api.ApiCode
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.ParseUtils
import com.gardaza.api.SearchCriteria
import com.gardaza.api.UrlConstants
import com.gardaza.choosedestination.adapter.JourneyListAdapter
import com.gardaza.choosedestination.adapter.RecentListAdapter
import com.gardaza.choosedestination.db.DBHandler
import com.gardaza.choosedestination.model.AutoCompletionLocationData
import com.gardaza.choosedestination.model.LocationFacetsData
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.SearchResultData
import com.gardaza.sdk.LocationTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.topDestination.model.FacetsData
import com.gardaza.topDestination.model.PropertiesValuesData
import com.gardaza.topDestination.widget.StickyListHeadersListView
import com.gardaza.utils.Constants
import com.gardaza.utils.Prop

import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

class ChooseDestinationFragment : Fragment() {
    // Global variable
    private var destinationData: MutableList<LocationFacetsData>? = null
    /**
     * Recent destinations read from the DBHandler table; its size sets the count in the recent
     * radio label and decides whether the switch is shown at all.
     */
    private var recentData: List<LocationFacetsData>? = null
    internal var handler = Handler()
    /**
     * Last autocomplete result list; loadAutoCompleteData replaces it on each response and
     * setJourneyAdapter hands it to the list.
     */
    private var categoryLocationDatas: MutableList<AutoCompletionLocationData> = ArrayList()

    // View init
    private var rootView: View? = null
    private var etSearch: EditText? = null
    private var tvLessThan2Hrs: TextView? = null
    private var ivClose: ImageView? = null
    private var lvSearchResult: StickyListHeadersListView? = null
    private var rgSwitch: RadioGroup? = null
    private var rbDestination: RadioButton? = null
    private var rbRecent: RadioButton? = null
    private var lltJourney: LinearLayout? = null
    /**
     * Set from the arguments in onCreateView. loadResultScreen checks isFromResultScreen first,
     * then this flag, then fromWeekEndDeals, so only the first true flag chooses the request.
     */
    private var fromVenteFlashScreen = false
    private var fromWeekEndDeals = false


    /**
     * Filled in onCreateView from the device position when geolocalized, otherwise from the
     * configured default location.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    private var isFromResultScreen = false
    /**
     * Result count taken from the top destination theme config in onCreateView; it goes into every
     * SearchCriteria built here.
     */
    private var limit: Int? = null
    /**
     * Distance bounds from the geolocation min/max config pair, or null when the activity is not
     * geolocalized.
     */
    private var distanceMin: Int? = null
    private var distanceMax: Int? = null

    // triggering Ws request after typing in editText
    internal var autoComptRunnable: Runnable = object : Runnable {
        // Runs after the debounce delay set in handleTextChanges, or at once when the editor
        // action fires, shows the progress bar and sends the current text to the locations
        // service.
        override fun run() {
            (activity as? HomeFragmentActivity)?.showProgressBarWithKeyBoard()
            triggerAutoComplete()
        }
    }

    //editText change listener
    internal var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Each keystroke goes through the debounce, so a burst of typing sends only one request.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            handleTextChanges(true)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    // click listener
    internal var clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the "less than 2 hours" text is wired to this listener; it asks for results
            // ordered by "priceQuality", which addResultParams uses only when not opened from the
            // result screen.
            when (v.id) {

                // when user touches less than 2 hrs
                R.id.tv_less_2hrs -> loadResultScreen("priceQuality")
            }
        }
    }

    /**
     * The view is inflated once and kept in rootView, so a return to this screen keeps the typed
     * text, flags and lists and only refreshes recents; the location settings at the end are
     * recomputed on every call.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A kept view may still be attached to the container it had last time; it is detached so
        // that the fragment manager can attach it again.
        if (rootView != null) {
            val parent = rootView!!.parent as? ViewGroup
            parent?.removeView(rootView)
            loadRecentData()
        } else {
            // Views must be found before loadRecentData, loadDestinationData and addListener run,
            // since all of them use the fields that objectInitialization fills.
            rootView = inflater!!.inflate(R.layout.choose_destination_fragment, container, false)
            objectInitialization()
            loadRecentData()
            var topDestinationData: FacetsData? = null
            // Reads the JSON top destinations and the three caller flags; any missing key leaves
            // its default of null or false.
            if (arguments != null) {
                if (arguments.containsKey("topDestinationData")) {
                    topDestinationData = Gson().fromJson(arguments.getString("topDestinationData"), FacetsData::class.java)
                }
                if (arguments.containsKey("fromResultScreen")) {
                    isFromResultScreen = arguments.getBoolean("fromResultScreen")
                }
                if (arguments.containsKey("fromVenteFlashScreen")) {
                    fromVenteFlashScreen = arguments.getBoolean("fromVenteFlashScreen")
                }
                if (arguments.containsKey("fromWeekEndDealScreen")) {
                    fromWeekEndDeals = arguments.getBoolean("fromWeekEndDealScreen")
                }
            }
            loadDestinationData(topDestinationData)
            addListener()
            // Clearing the text after addListener fires the text watcher once, which shows the
            // switch view through handleTextChanges because the length is below three.
            etSearch!!.setText("")
            // With no recents the switch is hidden. Otherwise checking the recent button fires its
            // listener, which shows the recent list first.
            if (recentData!!.size == 0) {
                rgSwitch!!.visibility = View.GONE
            } else {
                rgSwitch!!.check(rbRecent!!.id)
            }
        }
        (activity as? HomeFragmentActivity)?.alertChecking()
        setTextData()
        setNavigationBar()
        limit = Prop.defaultInstance().getConfigData(activity).configTopDestiTheme.limitDesti
        // Both the coordinate and the default come from the activity; an activity of another type
        // gives null for isGeolocalized, so the default location config is used.
        latitude = if ((activity as? HomeFragmentActivity)?.isGeolocalized ?: false) (activity as? HomeFragmentActivity)?.currentLat else Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity).configDefaultLocation.lat
        longitude = if ((activity as? HomeFragmentActivity)?.isGeolocalized ?: false) (activity as? HomeFragmentActivity)?.currentLng else Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity).configDefaultLocation.lon
        // geolocMinMax is read as [min, max]; index 0 goes to distanceMin and index 1 to
        // distanceMax.
        distanceMin = if ((activity as? HomeFragmentActivity)?.isGeolocalized ?: false) Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[0] else null
        distanceMax = if ((activity as? HomeFragmentActivity)?.isGeolocalized ?: false) Prop.defaultInstance().getConfigData(activity).configSearchResults.geolocMinMax[1] else null
        return rootView
    }

    // on resume called
    override fun onResume() {
        // The recent count is set again here because onCreateView reloads recentData when the view
        // is reused.
        super.onResume()
        val recents = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).choiceDestination.recents
        // Every parenthesised part of the localized label becomes the current count; for example
        // "Recents (0)" with three stored rows reads "Recents (3)".
        val replaceRecentString = recents.replace("\\(.*?\\)".toRegex(), "(" + recentData!!.size + ")")
        rbRecent!!.text = replaceRecentString
        showKeyBoard()
        // When the activity flags a wake-up, any pending debounce is dropped and a search with
        // three or more characters is sent again at once rather than after the delay.
        if ((activity as? HomeFragmentActivity)?.isWakeUp ?: false) {
            (activity as? HomeFragmentActivity)?.isWakeUp = false
            if (etSearch!!.text.toString().length >= 3) {
                handler.removeCallbacks(autoComptRunnable)
                (activity as? HomeFragmentActivity)?.hideProgressBar()
                (activity as? HomeFragmentActivity)?.showProgressBarWithKeyBoard()
                triggerAutoComplete()
            }
        }
        val sdkTracker = SDKTracker.defaultHandler(activity, (activity as? HomeFragmentActivity)?.locale)
        sdkTracker.analyticsTracker(resources.getString(R.string.ga_choixDestinations))
    }

    // to handle textWatcher callback
    private fun handleTextChanges(timerNeeded: Boolean) {
        // Each change cancels the pending request and its progress bar first, so only the last
        // edit within the delay reaches the server.
        handler.removeCallbacks(autoComptRunnable)
        (activity as? HomeFragmentActivity)?.hideProgressBar()
        if (etSearch!!.text.length >= 3) {
            // Waits 1000 ms for text changes and 0 ms for the editor action. For example, typing
            // "Par" schedules a call in one second; typing "i" before then cancels it and
            // schedules "Pari" instead.
            handler.postDelayed(autoComptRunnable, (if (timerNeeded) 1000 else 0).toLong())
        }
        // Text under three characters returns to the suggested or recent lists and sends nothing.
        if (etSearch!!.text.length < 3) {
            loadSwitchView()
        }
    }

    // to set texts value in views
    private fun setTextData() {
        // All texts come from the localized dynamic words for the activity locale, looked up again
        // on each call.
        etSearch!!.hint = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).choiceDestination.ou_voulez_vous_allez
        tvLessThan2Hrs!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).choiceDestination.a_moins_de_2h_d_ici
        rbDestination!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).choiceDestination.destinations
        val recents = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).choiceDestination.recents
        // Same count replacement as in onResume, so the label is right even before the fragment
        // resumes.
        val replaceRecentString = recents.replace("\\(.*?\\)".toRegex(), "(" + recentData!!.size + ")")
        rbRecent!!.text = replaceRecentString
    }

    // load default destination data if not geolocalized or no data found in previous screen
    private fun loadDefaultTopDestination() {
        // Builds the suggestion list from the configured default destinations of the current
        // locale, replacing any earlier list.
        val defaultTopDestis = Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity).defaultTopDesti
        destinationData = ArrayList()
        for (j in defaultTopDestis.indices) {
            // Each default becomes a values entry whose id is parsed from its string id with
            // Integer.parseInt; a non-numeric id throws NumberFormatException here.
            val values = PropertiesValuesData(0, 0.0, Integer.parseInt(defaultTopDestis[j].id), defaultTopDestis[j].name)
            val data = LocationFacetsData(false, null, values)
            destinationData!!.add(data)
        }
    }

    // to handle already typed or list view touch
    fun removeAutoCompleteWS() {
        // Public so other code can stop a scheduled autocomplete; it also hides the progress bar
        // that the runnable or the wake-up path showed.
        handler.removeCallbacks(autoComptRunnable)
        (activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    // to request results less than 2 hrs away for the calling screen
    private fun loadResultScreen(orderBy: String) {
        // Stops any pending autocomplete so its response cannot redraw the list while the result
        // request runs.
        removeAutoCompleteWS()
        (activity as? HomeFragmentActivity)?.showProgressBar()
        // The result screen case reuses that screen's filters via addResultParams; the flash sale
        // and weekend cases first tell their fragment that results are limited to two hours.
        if (isFromResultScreen) {
            OKHttpHelper.getInstance().callCustomUrl(addResultParams(orderBy), onResultScreenCallback)
        } else if (fromVenteFlashScreen) {
            (activity as? HomeFragmentActivity)?.flashSaleFragment?.setTwoHrsInfo(true)
            OKHttpHelper.getInstance().callCustomUrl(addVenteFlashParams(), onVenteFlashCallback)
        } else if (fromWeekEndDeals) {
            (activity as? HomeFragmentActivity)?.weekEndDealsFragment?.setTwoHrsInfo(true)
            OKHttpHelper.getInstance().callCustomUrl(addWeekendealsParams(), weekendealsCallback)
        } else
            OKHttpHelper.getInstance().callCustomUrl(addResultParams(orderBy), resultCallback)
    }

    /**
     * Builds the weekend deals search near LocationTracker's position for the theme property with
     * value 222, starting on the next Friday.
     */
    private fun addWeekendealsParams(): String {
        // The date is computed each call from the current device time and time zone.
        val now = Calendar.getInstance()
        val dayOfWeek = now.get(Calendar.DAY_OF_WEEK)
        val daysToAdd: Int

        // Calendar numbers days from SUNDAY=1 to SATURDAY=7. Friday, Saturday and Sunday keep
        // today; otherwise 6 - day moves ahead to Friday, e.g. Tuesday (3) adds 3 days.
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek >= Calendar.FRIDAY) daysToAdd = 0
        else daysToAdd = 6 - dayOfWeek

        if (daysToAdd > 0) {
            now.add(Calendar.DAY_OF_MONTH, daysToAdd)
        }

        // Every filter is passed to SearchCriteria with page 0 and the configured minimum
        // promotion; both checkIn calls are made, first with the weekend deals fragment's value
        // and then with the computed date.
        val builder = SearchCriteria.newBuilder()
        builder.limit(limit)
                .distanceMin(distanceMin)
                .distanceMax(distanceMax)
                .orderBy(ApiCode.OrderBy.DISTANCE)
                .checkIn((activity as? HomeFragmentActivity)?.weekEndDealsFragment?.weekEnd1CheckIn)
                .lat(LocationTracker.lat)
                .lng(LocationTracker.lng)
                .propertyId(Pair.create(ApiCode.Ids.THEME.string, 222))
                .checkIn(SimpleDateFormat("yyyy-MM-dd").format(now.time))
                .minPromo(Constants.PROMOTION_MIN)
                .page(0)


        return OKHttpHelper.getInstance().getWeekendUrl(builder.build())
    }

    /**
     * Builds the flash sale search for the configured flash sale category, checking in on the
     * coming Saturday.
     */
    private fun addVenteFlashParams(): String {
        val now = Calendar.getInstance()
        // Adds 7 - DAY_OF_WEEK days: Sunday (1) adds 6 and Saturday (7) adds 0, so the date is
        // this week's Saturday or today.
        now.add(Calendar.DAY_OF_MONTH, 7 - now.get(Calendar.DAY_OF_WEEK))
        val checkIn = SimpleDateFormat("yyyy-MM-dd").format(now.time)
        val builder = SearchCriteria.newBuilder()
        builder.limit(limit)
                .distanceMin(distanceMin)
                .distanceMax(distanceMax)
                .orderBy(ApiCode.OrderBy.DISTANCE)
                .lat(LocationTracker.lat)
                .lng(LocationTracker.lng)
                .propertyId(Pair.create(ApiCode.Ids.THEME.string, ParseUtils.toInt(Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity).catVenteFlash)))
                .checkIn(checkIn)
                .minPromo(Constants.PROMOTION_MIN)
                .page(0)
        return OKHttpHelper.getInstance().getWeekendUrl(builder.build())
    }

    // to add params for new search to get result
    private fun addResultParams(orderBy: String): String {
        // Reads the result list fragment from the activity's defaultInstance, not from this
        // fragment's activity, so it also works after the fragment has lost its activity
        // reference.
        val homeFragmentActivity = HomeFragmentActivity.defaultInstance()
        val resultListFragment = homeFragmentActivity?.resultListFragment
        val builder = SearchCriteria.newBuilder()
        builder.limit(limit)
                .distanceMin(distanceMin)
                .distanceMax(distanceMax)
                .lat(LocationTracker.lat)
                .page(0)
                .lng(LocationTracker.lng)
        // From the result screen the theme, nights, dates, price, stars, facilities, children and
        // order come from that screen, and the orderBy argument is ignored. When the fragment is
        // null, only the common criteria above are sent.
        if (isFromResultScreen) {
            resultListFragment?.let {
                builder.propertyId(Pair.create(ApiCode.Ids.THEME.string, ParseUtils.toInt(resultListFragment.themeId!!)))
                        .night(resultListFragment.night)
                        .checkIn(resultListFragment.checkIn)
                        .priceMax(resultListFragment.priceMax)
                        .starMin(resultListFragment.starMin)
                        .facilities(resultListFragment.facilities)
                        .child(resultListFragment.child)
                        .orderBy(ApiCode.OrderBy.find(resultListFragment.orderBy))
            }
        } else {
            // Other callers order by the argument, mapped through ApiCode.OrderBy.find.
            builder.orderBy(ApiCode.OrderBy.find(orderBy))

        }
        return OKHttpHelper.getInstance().getWeekendUrl(builder.build())
    }

    // to load search result screen after search result based on lessthan 2 hrs
    internal fun loadSearchResultScreen(jsonRes: String?) {
        // Parsing runs on the calling OkHttp thread before the switch to the UI thread; the three
        // callers that use this method only pass bodies longer than 20 characters.
        var data: SearchResultData? = null
        if (jsonRes != null) {
            data = Gson().fromJson(jsonRes, SearchResultData::class.java)
        }
        // Called from OkHttp's threads: the views and the back step run on the UI thread.
        activity?.runOnUiThread {
        // Results go into the result list fragment that is already on the back stack, not into a
        // new one.
        val resultListFragment = (activity as? HomeFragmentActivity)?.resultListFragment
        // Old results are cleared before the new data is set, and the flags mark the list as a
        // two-hour search that must not reload on its own.
        resultListFragment?.clearAllInfo()
        resultListFragment?.setSearchResultData(data!!)
        resultListFragment?.setDataSetChanged(true)
        resultListFragment?.isAll = false
        resultListFragment?.isLessThen2Hrs = true
        (activity as? HomeFragmentActivity)?.resultListFragment?.isToLoad = false
        // Going back shows the updated result list behind this screen.
        activity?.onBackPressed()
        }
    }

    // Ws callback to load search result based on lessthan 2 hrs
    internal var resultCallback: Callback = object : Callback {
        // Used when the screen was opened from home; network failures are reported to the activity
        // itself.
        override fun onFailure(call: Call, e: IOException) {
            Log.d("jsonResponse", "On failure called")
            (activity as? HomeFragmentActivity)?.fragmentCallFailure()
        }

        // OkHttp calls this on its own thread, which is why view work below is posted to the UI
        // thread.
        override fun onResponse(call: Call?, response: Response?) {
            Log.d("jsonResponse", "On responsed called")
            if (response != null) {
                // A 401 passes its body and this class's simple name to the activity, which
                // handles the expired token.
                if (response.code() == 401) {
                    val body: ResponseBody? = response.body()
                    val jsonRes = body!!.string()
                    (activity as? HomeFragmentActivity)?.fragmentCallTokenExpire(jsonRes, ChooseDestinationFragment::class.java.simpleName)
                } else {
                    // A missing body stays an empty string, which counts as short and is reported
                    // as an API error.
                    var data = ""
                    if (response.body() != null) {
                        data = response.body()!!.string()
                    }
                    // A body of 20 characters or fewer is treated as a control or error message
                    // and passed to showApiError, not parsed as results. A longer one opens the
                    // result list with these results: opened from home, there is none behind this
                    // screen.
                    if (data.length > 20) {
                        activity?.runOnUiThread {
                            (activity as? HomeFragmentActivity)?.hideProgressBar()
                            val bundle = Bundle()
                            bundle.putString("searchData", data)
                            bundle.putBoolean("isLessThen2Hrs", true)
                            bundle.putBoolean("isAll", false)
                            (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT, bundle, false)
                        }
                    } else {
                        (activity as? HomeFragmentActivity)?.showApiError(response.code(), ParseUtils.parseControlMsg(data))
                    }
                }
            }
        }

    }

    // on venteFlash callback
    internal var onVenteFlashCallback: Callback = object : Callback {
        // Flash sale requests report failures, expired tokens and short bodies to the flash sale
        // fragment instead of the activity.
        override fun onFailure(call: Call, e: IOException) {
            Log.d("jsonResponse", "On failure called")
            (activity as? HomeFragmentActivity)?.flashSaleFragment?.fragmentCallFailure()
        }

        // Same flow as resultCallback, but long bodies go to loadSearchResultScreen, which fills
        // the result list already on the back stack and goes back.
        override fun onResponse(call: Call?, response: Response?) {
            Log.d("jsonResponse", "On responsed called")
            if (response != null) {
                // A 401 body goes to the flash sale fragment's token handler, tagged with this
                // class's name.
                if (response.code() == 401) {
                    val body: ResponseBody? = response.body()
                    val jsonRes = body!!.string()
                    (activity as? HomeFragmentActivity)?.flashSaleFragment?.fragmentCallTokenExpire(jsonRes, ChooseDestinationFragment::class.java.simpleName)
                } else {
                    var data = ""
                    if (response.body() != null) {
                        data = response.body()!!.string()
                    }
                    // Bodies of 20 characters or fewer are parsed as control messages, as in
                    // resultCallback.
                    if (data.length > 20) {
                        loadSearchResultScreen(data)
                    } else {
                        (activity as? HomeFragmentActivity)?.flashSaleFragment?.showApiError(response.code(), ParseUtils.parseControlMsg(data))
                    }
                }
            }
        }

    }


    // on result screen callback
    internal var onResultScreenCallback: Callback = object : Callback {
        // Used when opened from the result screen, so every outcome is reported to the result list
        // fragment.
        override fun onFailure(call: Call, e: IOException) {
            Log.d("jsonResponse", "On failure called")
            (activity as? HomeFragmentActivity)?.resultListFragment?.fragmentCallFailure()
        }

        // Long bodies refresh the result list in place through loadSearchResultScreen.
        override fun onResponse(call: Call?, response: Response?) {
            Log.d("jsonResponse", "On responsed called")
            if (response != null) {
                if (response.code() == 401) {
                    val body: ResponseBody? = response.body()
                    val jsonRes = body!!.string()
                    (activity as? HomeFragmentActivity)?.resultListFragment?.fragmentCallTokenExpire(jsonRes, ChooseDestinationFragment::class.java.simpleName)
                } else {
                    var data = ""
                    if (response.body() != null) {
                        data = response.body()!!.string()
                    }
                    // The same 20-character threshold as the other callbacks decides between
                    // results and an API error.
                    if (data.length > 20) {
                        loadSearchResultScreen(data)
                    } else {
                        (activity as? HomeFragmentActivity)?.resultListFragment?.showApiError(response.code(), ParseUtils.parseControlMsg(data))
                    }
                }
            }
        }

    }

    /**
     * Callback for the weekend deals request; every outcome goes to the weekend deals fragment.
     */
    internal var weekendealsCallback: Callback = object : Callback {
        // Network failures reach the weekend deals fragment, not the activity.
        override fun onFailure(call: Call, e: IOException) {
            Log.d("jsonResponse", "On failure called")
            (activity as? HomeFragmentActivity)?.weekEndDealsFragment?.fragmentCallFailure()
        }

        // Mirrors onVenteFlashCallback with the weekend deals fragment as the target.
        override fun onResponse(call: Call?, response: Response?) {
            Log.d("jsonResponse", "On responsed called")
            if (response != null) {
                if (response.code() == 401) {
                    val body: ResponseBody? = response.body()
                    val jsonRes = body!!.string()
                    (activity as? HomeFragmentActivity)?.weekEndDealsFragment?.fragmentCallTokenExpire(jsonRes, ChooseDestinationFragment::class.java.simpleName)
                } else {
                    var data = ""
                    if (response.body() != null) {
                        data = response.body()!!.string()
                    }
                    // A long body becomes results shown via loadSearchResultScreen; a short one is
                    // an API error on that fragment.
                    if (data.length > 20) {
                        loadSearchResultScreen(data)
                    } else {
                        (activity as? HomeFragmentActivity)?.weekEndDealsFragment?.showApiError(response.code(), ParseUtils.parseControlMsg(data))
                    }
                }
            }
        }

    }

    // to initialize all objects
    private fun objectInitialization() {
        // Runs once per inflated view; every later method uses these fields with !! and relies on
        // this having run.
        etSearch = rootView!!.findViewById(R.id.et_search)
        tvLessThan2Hrs = rootView!!.findViewById(R.id.tv_less_2hrs)
        lltJourney = rootView!!.findViewById(R.id.llt_journey_view)
        rgSwitch = rootView!!.findViewById(R.id.rg_switch)
        rbDestination = rootView!!.findViewById(R.id.rb_destination)
        rbRecent = rootView!!.findViewById(R.id.rb_recent)
        lvSearchResult = rootView!!.findViewById(R.id.lv_search_result)
        ivClose = rootView!!.findViewById(R.id.iv_cancel)
    }

    // to add all listener
    private fun addListener() {
        // The click listener, close button, text watcher, editor action and both radio listeners
        // are added once, right after inflation, so a reused view does not get duplicates.
        tvLessThan2Hrs!!.setOnClickListener(clickListener)

        // listener to clear screen
        ivClose!!.setOnClickListener {
            // From the result screen, closing clears that list and sets isToLoad so it loads its
            // own data again instead of keeping two-hour results.
            if (isFromResultScreen) {
                (activity as? HomeFragmentActivity)?.resultListFragment?.clearAllInfo()
                (activity as? HomeFragmentActivity)?.resultListFragment?.isToLoad = true
                // Resets the data to add to list
                (activity as? HomeFragmentActivity)?.resultListFragment?.isAll = false
            }
            // Going back happens in every case, whether or not the result screen was reset.
            activity?.onBackPressed()
        }

        // text watcher listeners
        etSearch!!.addTextChangedListener(textWatcher)

        // The keyboard's action key skips the one-second wait and searches at once.
        etSearch!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                handleTextChanges(false)
                // Returning true marks the action as consumed, so the editor does not run its own
                // default action.
                return true
            }
        })

        // Both radio listeners fire when the selection moves, one with false and one with true;
        // only the newly checked button rebuilds the list.
        rbDestination!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) setDestinationAdapter()
            }
        })

        rbRecent!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) setRecentDataAdapter()
            }
        })
    }

    // to load recentData from DB
    private fun loadRecentData() {
        // On any failure the stack trace is printed and recentData keeps its earlier value, which
        // is null before the first successful read.
        try {
            // A new handler is opened for each read and closed right after it.
            val dbHandler = DBHandler(activity, UrlConstants.tableNameRecentList)
            recentData = dbHandler.getAllRecentData(UrlConstants.tableNameRecentList)
            dbHandler.closeDataBase()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            // Catches everything else, database errors included, so a failed read never stops the
            // screen from opening.
            ex.printStackTrace()
        }

    }

    // to load switch view visible in screen
    private fun loadSwitchView() {
        // Shows the suggested and recent lists and the journey row; loadListView hides those again
        // while autocomplete results are on screen.
        lvSearchResult!!.visibility = View.VISIBLE
        rgSwitch!!.visibility = View.VISIBLE
        // With no recents the switch is hidden and suggestions are shown whatever button was
        // checked; otherwise the checked button picks the list.
        if (recentData!!.size == 0) {
            rgSwitch!!.visibility = View.GONE
            setDestinationAdapter()
        } else {
            // The destination button is tested, so when neither button is checked the recent list
            // is shown.
            if (rbDestination!!.isChecked) {
                setDestinationAdapter()
            } else {
                setRecentDataAdapter()
            }
        }
        lltJourney!!.visibility = View.VISIBLE
    }

    // to set destination data to listview
    private fun setDestinationAdapter() {
        // Without an activity or a loaded suggestion list the current adapter is left in place.
        if (activity != null && destinationData != null) {
            val destinationDataAdapter = RecentListAdapter(activity, destinationData!!, false, isFromResultScreen, fromVenteFlashScreen, fromWeekEndDeals)
            lvSearchResult!!.setAdapter(destinationDataAdapter)
        }
    }

    // to set recentData to listView
    private fun setRecentDataAdapter() {
        // The caller flags are passed on so that a tapped row can return to the right screen; true
        // marks the rows as recent entries.
        if (activity != null) {
            // Covers a recent list that was never loaded by trying the database once more before
            // use.
            if (recentData == null) {
                loadRecentData()
            }
            val recentDataAdapter = RecentListAdapter(activity, recentData!!, true, isFromResultScreen, fromVenteFlashScreen, fromWeekEndDeals)
            lvSearchResult!!.adapter = recentDataAdapter
        }
    }

    // to load data based on properties
    private fun loadDestinationData(facetsData: FacetsData?) {
        // Server facets are used only when geolocalized and the first property has at least one
        // value; every other case uses the configured defaults.
        if ((activity as? HomeFragmentActivity)?.isGeolocalized ?: false) {
            // Each level is checked for null and for being empty before index 0 is read.
            if (facetsData != null && facetsData.properties != null &&
                    facetsData.properties.size != 0 && facetsData.properties[0].values != null && facetsData.properties[0].values.size != 0) {

                val propertiesValuesDatas = facetsData.properties[0].values
                destinationData = ArrayList()
                for (k in propertiesValuesDatas.indices) {
                    // Copies at most searchDestiLimit values; for example a limit of 5 with 8
                    // values keeps the first 5 and stops the loop.
                    if (k < Prop.defaultInstance().getConfigData(activity).generalConfigData.searchDestiLimit) {
                        val data = LocationFacetsData(false, null, propertiesValuesDatas[k])
                        destinationData!!.add(data)
                    } else {
                        break
                    }
                }
            } else {
                loadDefaultTopDestination()
            }
        } else {
            loadDefaultTopDestination()
        }
    }

    // to load list View based on data
    private fun loadListView() {
        // Autocomplete results replace the switch and journey row; loadSwitchView brings them
        // back.
        lvSearchResult!!.visibility = View.VISIBLE
        rgSwitch!!.visibility = View.GONE
        lltJourney!!.visibility = View.GONE
        setJourneyAdapter()
    }

    // Ws call
    private fun triggerAutoComplete() {
        // Sends the text as it is when the runnable runs, which may be later than the keystroke
        // that scheduled it.
        OKHttpHelper.getInstance().getLocations(etSearch!!.text.toString(), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.d("jsonResponse", "On failure called")
                (activity as? HomeFragmentActivity)?.fragmentCallFailure()
            }

            // Runs on an OkHttp thread; only view updates are posted to the UI thread.
            override fun onResponse(call: Call?, response: Response?) {
                Log.d("jsonResponse", "On responsed called")
                if (response != null) {
                    // A 401 hands the body to the activity's token handler with this class's name.
                    if (response.code() == 401) {
                        val body: ResponseBody? = response.body()
                        val jsonRes = body!!.string()
                        (activity as? HomeFragmentActivity)?.fragmentCallTokenExpire(jsonRes, ChooseDestinationFragment::class.java.simpleName)
                    } else {
                        // A missing body passes null, which shows the switch view rather than a
                        // list. The body is read here; the views are filled on the UI thread.
                        val jsonRes = response.body()?.string()
                        activity?.runOnUiThread { loadAutoCompleteData(jsonRes) }
                    }
                } else {
                    (activity as? HomeFragmentActivity)?.fragmentCallFailure()
                }
            }
        })
    }

    // to load auto complete data
    internal fun loadAutoCompleteData(jsonResponse: String?) {
        // Uses a Gson TypeToken so the JSON array is read as a typed list of location entries.
        if (jsonResponse != null) {
            // The anonymous TypeToken subclass keeps the generic type that Gson needs at run time.
            val listType = object : TypeToken<List<AutoCompletionLocationData>>() {}.type
            val categoryDatas: List<AutoCompletionLocationData> = Gson().fromJson(jsonResponse, listType)
            categoryLocationDatas = ArrayList()
            categoryLocationDatas.addAll(categoryDatas)
            // Results that arrive after the text was cut below three characters are stored but do
            // not change the views; the switch view is already showing.
            if (etSearch!!.text.length > 2) {
                // An empty result list shows the suggested and recent lists instead of an empty
                // journey list.
                if (categoryLocationDatas.size == 0) loadSwitchView()
                else loadListView()
            }
        } else {
            loadSwitchView()
        }
        (activity as? HomeFragmentActivity)?.hideAllProgressBar()
    }

    // to show journey listView visibility
    private fun setJourneyAdapter() {
        // A new adapter is built over the current categoryLocationDatas on each call, with the
        // caller flags for the tap handling.
        if (activity != null) {
            val journeyListAdapter = JourneyListAdapter(activity, categoryLocationDatas, isFromResultScreen, fromVenteFlashScreen, fromWeekEndDeals)
            lvSearchResult!!.adapter = journeyListAdapter
        }
    }

    // to set navigation
    private fun setNavigationBar() {
        (activity as? HomeFragmentActivity)?.rllNavigation?.visibility = View.GONE
        (activity as? HomeFragmentActivity)?.setCurrentFragment(HomeFragmentActivity.Fragments.CHOOSEDESTINATIONFRAGMENT)
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    // to hide keyboard dynamically
    fun hideKeyboard() {
        // Hides the keyboard for whatever view has focus in the activity; any error is printed and
        // ignored.
        try {
            if (activity != null) {
                // With no focused view there is no window token to pass, so nothing is done.
                if (activity.currentFocus != null) {
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val view = activity.currentFocus
                    inputManager.hideSoftInputFromWindow(view!!.windowToken, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // to showKeyBoard dynamically
    fun showKeyBoard() {
        // Focuses the search box now and shows the keyboard 400 ms later through
        // showKeyBoardRunnable.
        try {
            etSearch!!.requestFocus()
            // Posting through the view ties the callback to it, so onPause can remove it before it
            // runs.
            etSearch!!.postDelayed(showKeyBoardRunnable, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // runnable to show key board
    internal var showKeyBoardRunnable: Runnable = object : Runnable {
        // Asks the input method manager to show the keyboard for the search box.
        override fun run() {
            // The cast is not a safe cast, so a null activity at this point throws instead of
            // skipping.
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etSearch, 0)
        }
    }

    /**
     * Removes the delayed keyboard request so it cannot run after the fragment has paused.
     */
    override fun onPause() {
        // Must run before super.onPause while etSearch is still set.
        etSearch!!.removeCallbacks(showKeyBoardRunnable)
        super.onPause()
    }

    /**
     * Fragment transitions use an empty animation with zero duration while
     * Prop.isDisableFragmentAnimations is set, so the change happens at once.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The flag is checked on each transition, so changing it takes effect from the next one.
        if (Prop.isDisableFragmentAnimations) {
            val animation = object : Animation() {}
            animation.duration = 0
            return animation
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * The view is kept in rootView for reuse, so this only stops outside work: network calls, the
     * keyboard and a pending autocomplete.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Asks the shared OKHttpHelper to cancel its requests so callbacks do not report to a
        // screen that has left.
        OKHttpHelper.getInstance().cancelRequests()
        hideKeyboard()
        removeAutoCompleteWS()
    }

    companion object {
        val WEEKDAYS_NUMBER = 7
    }
}
