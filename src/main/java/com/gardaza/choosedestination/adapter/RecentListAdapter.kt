/*
 * Feeds a sticky-header list of recent or city destinations and, when a row is tapped, saves the
 * pick in a local recent-list table and starts a hotel search for it. getView lays out each row
 * and attaches the click handler. The handler stores the tapped item in locationFacetsData, which
 * every URL builder and response handler reads afterwards. The constructor flags choose the route:
 * a results-screen refresh, a flash-sale search, a week-end deals search or a new result list,
 * while hotel-category locations go through a stay lookup instead. Each route builds a
 * SearchCriteria URL and sends it through OKHttpHelper, and an OkHttp Callback field parses the
 * JSON with Gson and updates or switches fragments through HomeFragmentActivity.defaultInstance().
 */
package com.gardaza.choosedestination.adapter

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.SectionIndexer
import android.widget.TextView

import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.ApiCode
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.ParseUtils
import com.gardaza.api.SearchCriteria
import com.gardaza.choosedestination.db.DBHandler
import com.gardaza.choosedestination.model.LocationFacetsData
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.Location
import com.gardaza.map.model.LocationType
import com.gardaza.map.model.SearchResultData
import com.gardaza.topDestination.widget.StickyListHeadersAdapter
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Constants
import com.gardaza.utils.Prop

import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Adapter which is used by Recent List and city List
 *
 */
class RecentListAdapter(private val mContext: Context,
                        //Recent List and city List
                        private val locationFacetsDatas: List<LocationFacetsData>, private val isRecent: Boolean, private val isFromResultScreen: Boolean,
                        //For Vente Flash
                        private val isFromVenteFlash: Boolean,
                        //For Week End Deals
                        private val fromWeekEndDeals: Boolean) : BaseAdapter(), StickyListHeadersAdapter, SectionIndexer {

    /**
     * Created once in init from the context and reused for every row and header inflation.
     */
    private val mInflater: LayoutInflater
    /**
     * Pixel paddings are computed once in init from the screen density, so getView only applies
     * them.
     */
    private val padding15dp: Int
    private val padding30dp: Int
    /**
     * Last tapped row, set by the click handler. The URL builders and response handlers that run
     * after it read this field, so it must be set before any of them.
     */
    private var locationFacetsData: LocationFacetsData? = null

    /**
     * Response handler for the flash-sale route. A successful response is parsed into
     * SearchResultData and handed to the flash-sale fragment on the UI thread, followed by one
     * back step. A non-success status returns right after the progress bar is hidden.
     */
    internal var onBackToVenteFlashCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val fetchedJsonString = response.body()!!.string()
            HomeFragmentActivity.defaultInstance().hideProgressBar()
            if (!response.isSuccessful) return
            val gsonData = Gson()
            val venteFlashData = gsonData.fromJson(fetchedJsonString, SearchResultData::class.java)
            (mContext as Activity).runOnUiThread {
                HomeFragmentActivity.defaultInstance().flashSaleFragment.setVenteFlashScreen(venteFlashData)
                HomeFragmentActivity.defaultInstance().onBackPressed()
            }
        }
    }

    /**
     * Response handler for the week-end deals route. Parsing, hiding the progress bar, passing the
     * data to weekEndDealsFragment and the back step all run on the UI thread; a failure also
     * hides the progress bar.
     */
    internal var onBackToWeekEndDealsCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            HomeFragmentActivity.defaultInstance().hideProgressBar()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val fetchedJsonString = response.body()!!.string()
            (mContext as Activity).runOnUiThread {
                HomeFragmentActivity.defaultInstance().hideProgressBar()
                val weekEndDealData: SearchResultData? = if (fetchedJsonString != null) Gson().fromJson(fetchedJsonString, SearchResultData::class.java) else null
                HomeFragmentActivity.defaultInstance().weekEndDealsFragment.setWeekEndDealsScreen(weekEndDealData)
                HomeFragmentActivity.defaultInstance().onBackPressed()
            }
        }
    }

    private val headerId = HashMap<String, Int>()

    init {
        mInflater = LayoutInflater.from(mContext)

        val r: Resources = mContext.resources
        //change according to resolution
        val dpValue = 15
        val dpValue1 = 30
        val d = r.displayMetrics.density
        // Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. At density
        // 2.0, 15dp gives 30.5 and becomes 30 px, and 30dp gives 60 px.
        padding15dp = (dpValue * d + 0.5f).toInt()
        padding30dp = (dpValue1 * d + 0.5f).toInt()
    }

    /**
     * Row count is the size of the list given to the constructor; the adapter never changes that
     * list.
     */
    override fun getCount(): Int {
        return locationFacetsDatas.size
    }

    override fun getItem(position: Int): Any {
        return locationFacetsDatas[position]
    }

    /**
     * The position doubles as the id, so ids are only stable while the list is unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses the ViewHolder kept in the view tag when a recycled view is supplied. Otherwise it
     * inflates the child layout and caches its three views. It then sets the edge padding, the
     * divider lines, the text and a fresh click listener for this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var view: View

        if (convertView == null) {
            holder = ViewHolder()
            view = mInflater.inflate(R.layout.choose_destination_child, parent, false)
            holder.tvName = view?.findViewById(R.id.tv_destination)
            holder.lltLineBottom = view?.findViewById(R.id.llt_bottom)
            holder.lltTopLine = view?.findViewById(R.id.llt_top)
            view?.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        // With a single row, position 0 is both first and last, so the first branch below applies.
        val isFirstItem = position == 0
        val isLastItem = position == locationFacetsDatas.size - 1
        //default padding
        holder.tvName!!.setPadding(padding15dp, padding15dp, padding15dp, padding15dp)
        holder.lltLineBottom!!.visibility = View.INVISIBLE
        holder.lltTopLine!!.visibility = View.INVISIBLE
        // Edge rows get 30dp on their outer side. A lone row gets it on both sides and shows both
        // lines, the first row shows only the top line and the last row shows only the bottom
        // line.
        if (isFirstItem && isLastItem) {
            holder.tvName!!.setPadding(padding15dp, padding30dp, padding15dp, padding30dp)
            holder.lltLineBottom!!.visibility = View.VISIBLE
            holder.lltTopLine!!.visibility = View.VISIBLE
        } else if (isFirstItem && !isLastItem) {
            //for first item
            //top big & bottom small padding
            holder.tvName!!.setPadding(padding15dp, padding30dp, padding15dp, padding15dp)
            //to hide the bottom line
            holder.lltLineBottom!!.visibility = View.INVISIBLE
            holder.lltTopLine!!.visibility = View.VISIBLE
        } else if (isLastItem && !isFirstItem) {
            //for last item
            //top small & bottom big padding
            holder.tvName!!.setPadding(padding15dp, padding15dp, padding15dp, padding30dp)
            //to show bottom line
            holder.lltLineBottom!!.visibility = View.VISIBLE
            //to hide the top line
            holder.lltTopLine!!.visibility = View.INVISIBLE
        }
        var result: String
        // Location rows show the autocomplete details text; other rows show the property name.
        if (locationFacetsDatas[position].isLocation) {
            result = locationFacetsDatas[position].autoCompletionLocationData!!.details
        } else {
            when {
                // A null or blank name hides the text view, and the row is still bound below with
                // an empty string.
                locationFacetsDatas[position].propertiesValuesData?.name.isNullOrBlank() -> {
                    result = ""
                    holder.tvName?.visibility=View.GONE
                }
                else -> {
                    result = locationFacetsDatas[position].propertiesValuesData!!.name
                    // A recycled row may have hidden its name for a blank one.
                    holder.tvName?.visibility = View.VISIBLE
                }
            }

        }

        // The text goes through the HTML parser. It gets an entity prefix, and any markup inside
        // the name is also interpreted.
        holder.tvName!!.text = Html.fromHtml("&bull&nbsp&nbsp $result")
        // Click order: stop the running autocomplete request, save the item as recent, remember it
        // in locationFacetsData, then route. Hotel locations go to the stay lookup and every other
        // item goes to the result search.
        view.setOnClickListener {
            HomeFragmentActivity.defaultInstance().chooseDestinationFragment?.removeAutoCompleteWS()
            try {
                // A FileNotFoundException from the database is printed and swallowed, so the
                // search still starts when saving the recent entry fails.
                val db = DBHandler(HomeFragmentActivity.defaultInstance(),
                        "TABLE_NAME_RECENT_LIST")
                val gson = Gson()
                val singleJsonRaw = gson.toJson(locationFacetsDatas[position])
                // The key is the location id or the property id as a string, and the value is the
                // whole item serialized by Gson. A later read can then rebuild a
                // LocationFacetsData for the recent list.
                db.addRecentData(
                        if (locationFacetsDatas[position].isLocation) "" + locationFacetsDatas[position].autoCompletionLocationData!!.id
                        else "" + locationFacetsDatas[position].propertiesValuesData!!.id, singleJsonRaw,
                        "TABLE_NAME_RECENT_LIST")
                db.closeDataBase()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            // Must come before loadSatyList or loadResultScreen, because addVenteFlashParams,
            // addWeekEndDealsParams, addResultParams() and the callbacks read this field.
            locationFacetsData = locationFacetsDatas[position]
            if (locationFacetsDatas[position].isLocation) {
                // The category check ignores case, so "hotel" and "Hotel" also take the stay
                // route.
                if (locationFacetsDatas[position].autoCompletionLocationData!!.category.equals("HOTEL", ignoreCase = true)) {
                    loadSatyList("" + locationFacetsDatas[position].autoCompletionLocationData!!.id)
                } else {
                    loadResultScreen(locationFacetsDatas[position])
                }
            } else {
                loadResultScreen(locationFacetsDatas[position])
            }
        }
        return view
    }


    /**
     * Every header shows the same localized title: the recents word when isRecent is set,
     * otherwise the cities word. The holder pattern matches getView.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: HeaderViewHolder
        var view: View
        if (convertView == null) {
            holder = HeaderViewHolder()
            view = mInflater.inflate(R.layout.choose_destination_parent, parent, false)
            holder.tvName = view.findViewById(R.id.tv_category)
            view.tag = holder
        } else {
            holder = convertView.tag as HeaderViewHolder
            view = convertView
        }

        var headerStr: String = if (isRecent) {
            val recentSection = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, HomeFragmentActivity.defaultInstance()).choiceDestination.recents

            //Remove the text in parentheses
            val step1: String? = recentSection!!.let { Regex("\\(.*?\\)").replace(it, "") }
            //add " :" if missing
            when {
                // Example: a recents word of "Recents (3)" loses "(3)" to the non-greedy regex,
                // leaving "Recents ". Since it has no colon it becomes "Recents  :". A word that
                // already holds ':' is used as is.
                step1!!.contains(":") -> {
                    step1
                }
                else -> {
                    step1 + " :"
                }
            }
        } else {
            Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale,
                    HomeFragmentActivity.defaultInstance()).choiceDestination.villes
        }

        holder.tvName!!.text = headerStr
        // Tapping the header only hides the keyboard in the choose-destination fragment.
        holder.tvName!!.setOnClickListener {
            HomeFragmentActivity.defaultInstance().chooseDestinationFragment.hideKeyboard()
        }

        return view
    }

    /**
     * Every position returns the same header id, so all rows fall under one sticky header.
     */
    override fun getHeaderId(position: Int): Long {
        return 0
    }

    private inner class HeaderViewHolder {
        internal var tvName: TextView? = null
    }

    private inner class ViewHolder {
        internal var tvName: TextView? = null
        internal var lltLineBottom: LinearLayout? = null
        internal var lltTopLine: LinearLayout? = null

    }

    /**
     * Shows the progress bar and sends one request; the callback chosen for the route handles the
     * response.
     */
    private fun loadResultScreen(locationFacetsData: LocationFacetsData) {
        this.locationFacetsData = locationFacetsData
        var url: String
        HomeFragmentActivity.defaultInstance().showProgressBar()
        // The flags are checked in this order, so results-screen wins over flash sale, flash sale
        // over week-end deals, and the plain result list is the fallback.
        if (isFromResultScreen) {
            url = addResultParams()
            OKHttpHelper.instance.callCustomUrl(url, onBackWSLoadedCallback)
        } else if (isFromVenteFlash) {
            url = addVenteFlashParams()
            OKHttpHelper.instance.callCustomUrl(url, onBackToVenteFlashCallback)
        } else if (fromWeekEndDeals) {
            url = addWeekEndDealsParams()
            OKHttpHelper.instance.callCustomUrl(url, onBackToWeekEndDealsCallback)
        } else {
            url = addResultParams(locationFacetsData)
            OKHttpHelper.instance.callCustomUrl(url, onWSResultsCallback)
        }
    }

    /**
     * Response handler for the results-screen route. It reads the body on OkHttp's thread and
     * passes it to loadSearchResultScreen, which posts only its back step to the UI thread.
     */
    internal var onBackWSLoadedCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            loadSearchResultScreen(response.body()!!.string())
            HomeFragmentActivity.defaultInstance().hideProgressBar()
        }
    }

    /**
     * Builds the week-end deals search from locationFacetsData. The steps are: the configured page
     * limit, distance order, the place plus a fixed theme id as properties, the check-in date, the
     * minimum promotion and page 0. It also sets the fragment's location so the deals screen shows
     * the chosen place.
     */
    private fun addWeekEndDealsParams(): String {
        val builder = SearchCriteria.newBuilder()
        val cfgData = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance())
        val configSearchResultsData = cfgData.configSearchResults
        // The limit comes from the search-results config as a string converted by
        // ParseUtils.toInt.
        builder.limit(ParseUtils.toInt(configSearchResultsData.limit)).orderBy(ApiCode.OrderBy.DISTANCE)
        val fragment = HomeFragmentActivity.defaultInstance().weekEndDealsFragment
        val properties = ArrayList<Pair<String?, Int>>()
        // For location rows with no autocomplete data, neither a place property nor a fragment
        // location is set.
        if (locationFacetsData!!.isLocation) {
            locationFacetsData!!.autoCompletionLocationData?.let {
                fragment?.setLocation(Location(it.locationType, it.id!!.toString(), it.label))
                properties.add(Pair.create<String?, Int>(it.locationType?.apiId, it.id))
            }
        } else {
            // Non-location rows are always searched as a CITY property using the property id and
            // name.
            properties.add(Pair.create<String?, Int>(ApiCode.Ids.CITY.string,
                    locationFacetsData!!.propertiesValuesData!!.id))
            fragment?.setLocation(Location(LocationType.CITY, locationFacetsData!!.propertiesValuesData!!.id.toString() + "",
                    locationFacetsData!!.propertiesValuesData!!.name))
        }

        properties.add(Pair.create<String?, Int>(ApiCode.Ids.THEME.string, 222))
        builder.propertyId(properties)

        // for Week end Deals check-in date
        builder.checkIn(HomeFragmentActivity.defaultInstance().weekEndDealsFragment!!.weekEnd1CheckIn)
        val calendar: Calendar = Calendar.getInstance()
        val c = calendar.get(Calendar.DAY_OF_WEEK)
        var countOfDays = 0
        // Calendar.SUNDAY is 1 and FRIDAY is 6. A Wednesday (4) moves ahead 2 days to Friday, a
        // Monday (2) moves ahead 4 days. Friday, Saturday and Sunday leave the count at 0 and keep
        // today's date.
        if (c != Calendar.SUNDAY && c < Calendar.FRIDAY) {
            countOfDays = Calendar.FRIDAY - c
        }

        if (countOfDays > 0) {
            calendar.add(Calendar.DATE, countOfDays)
        }
        // The shifted date is formatted as year-month-day before it is passed to checkIn.
        val df = SimpleDateFormat("yyyy-MM-dd")
        val todayDateStr = df.format(calendar.time)
        builder.checkIn(todayDateStr)
        builder.minPromo(Constants.PROMOTION_MIN)
        builder.page(0)
        return OKHttpHelper.instance.getWeekendUrl(builder.build())
    }

    /**
     * Builds the flash-sale search. It follows the week-end deals builder, but the theme id is
     * read from the language config and the check-in date is the coming Saturday.
     */
    private fun addVenteFlashParams(): String {
        val builder = SearchCriteria.newBuilder()
        val cfgData = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance())
        val configSearchResultsData = cfgData.configSearchResults
        builder.limit(ParseUtils.toInt(configSearchResultsData.limit)).orderBy(ApiCode.OrderBy.DISTANCE)
                .page(0)
        val fragment = HomeFragmentActivity.defaultInstance().flashSaleFragment
        val properties = ArrayList<Pair<String?, Int>>()
        if (locationFacetsData!!.isLocation) {
            locationFacetsData!!.autoCompletionLocationData?.let {
                fragment.setLocation(Location(it.locationType, it.id!!.toString(), it.label))
                properties.add(Pair.create<String?, Int>(it.locationType?.apiId, it.id))
            }
        } else {
            properties.add(Pair.create<String?, Int>(ApiCode.Ids.CITY.string,
                    locationFacetsData!!.propertiesValuesData!!.id))
            fragment?.setLocation(Location(LocationType.CITY, locationFacetsData!!.propertiesValuesData!!.id.toString() + "",
                    locationFacetsData!!.propertiesValuesData!!.name))
        }

        val prop = Prop.defaultInstance()
        val configLanguageData = prop.getConfigLanguageValue(AppSettings.locale,
                HomeFragmentActivity.defaultInstance())
        // catVenteFlash is a string in the language config, turned into the theme property id by
        // ParseUtils.toInt.
        val value = configLanguageData.catVenteFlash
        properties.add(Pair.create<String?, Int>(ApiCode.Ids.THEME.string,
                ParseUtils.toInt(value)))

        builder.propertyId(properties)

        // for Flash Deals check-in date
        val calendar: Calendar = Calendar.getInstance()
        // Calendar.SATURDAY is 7, the highest DAY_OF_WEEK, so the count is never negative. Monday
        // (2) gives 5 days ahead, Sunday (1) gives 6 days, and Saturday gives 0 and keeps today.
        val countOfDays = Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK)

        if (countOfDays > 0) {
            calendar.add(Calendar.DATE, countOfDays)
        }
        val df = SimpleDateFormat("yyyy-MM-dd")
        val todayDateStr = df.format(calendar.time)
        builder.checkIn(todayDateStr.toString() + "")
        builder.minPromo(Constants.PROMOTION_MIN)
        return OKHttpHelper.instance.getWeekendUrl(builder.build())
    }

    /**
     * Parses the response with Gson and writes the result into the existing result list fragment,
     * together with the location built from locationFacetsData. It marks the data as changed and
     * then steps back on the UI thread.
     */
    private fun loadSearchResultScreen(jsonRes: String?) {
        var searchResultData: SearchResultData? = null
        if (jsonRes != null) {
            val gson = Gson()
            val data = jsonRes.toString()
            searchResultData = gson.fromJson<Any>(data, SearchResultData::class.java) as SearchResultData
        }
        // When resultListFragment is null, nothing is updated, but the back step below still runs.
        HomeFragmentActivity.defaultInstance().resultListFragment?.let { fragment ->
            if (locationFacetsData!!.isLocation) {
                locationFacetsData!!.autoCompletionLocationData?.let {
                    fragment.location = Location(it.locationType!!, it.id!!.toString(), it.label)

                }
            } else {
                fragment.location = Location(LocationType.CITY, locationFacetsData!!.propertiesValuesData!!.id.toString() + "",
                        locationFacetsData!!.propertiesValuesData!!.name)
            }
            // A null response string leaves searchResultData null, and the non-null assertion here
            // then throws.
            fragment.setSearchResultData(searchResultData!!)
            fragment.setDataSetChanged(true)
            // isToLoad and isAll are cleared only for the results-screen route, the only route
            // that reaches this method.
            if (isFromResultScreen) {
                HomeFragmentActivity.defaultInstance().resultListFragment.isToLoad = false
                HomeFragmentActivity.defaultInstance().resultListFragment.isAll = false
            }
        }

        (mContext as Activity).runOnUiThread { HomeFragmentActivity.defaultInstance().onBackPressed() }
    }

    /**
     * Response handler for the new result list route. It packs the raw JSON and the chosen place
     * into a Bundle and switches to the result list fragment.
     */
    internal var onWSResultsCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val fetchedJsonString = response.body()!!.string()
            if (fetchedJsonString != null) {
                if (!isFromResultScreen) {
                    val bundle = Bundle()
                    bundle.putString("searchData", fetchedJsonString)
                    bundle.putString("orderBy", "")
                    bundle.putBoolean("isAll", false)
                    // Every LocationType name and id key is first set to an empty string, so only
                    // the chosen place's keys carry values.
                    for (typeName in LocationType.values()) {
                        bundle.putString(typeName.apiName, "")
                        bundle.putString(typeName.apiId, "")
                    }

                    if (locationFacetsData!!.isLocation) {
                        val autoCompletionLocationData = locationFacetsData!!.autoCompletionLocationData
                        // An id of 0 leaves all place keys empty.
                        if (autoCompletionLocationData?.id != 0) {
                            bundle.putString(autoCompletionLocationData.locationType?.apiId, autoCompletionLocationData.id.toString() + "")
                            bundle.putString(autoCompletionLocationData.locationType?.apiName, autoCompletionLocationData.label)
                        }
                    } else {
                        bundle.putString(LocationType.CITY.apiId,
                                locationFacetsData!!.propertiesValuesData!!.id.toString() + "")
                        bundle.putString(LocationType.CITY.apiName, locationFacetsData!!.propertiesValuesData!!.name)
                    }
                    // Flags that the result list was opened from this destination chooser.
                    bundle.putBoolean("isFromChooseDestination", true)
                    HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.RESULTLISTFRAGMENT,
                            bundle, false)
                    HomeFragmentActivity.defaultInstance().setMenuSelection(2)
                }
            }
            HomeFragmentActivity.defaultInstance().hideProgressBar()
        }
    }

    /**
     * Builds the search for the new result list route: price-quality order, the configured limit,
     * page 0 and the item's place as the only property.
     */
    private fun addResultParams(locationFacetsData: LocationFacetsData): String {
        val builder = SearchCriteria.newBuilder()
        builder.orderBy(ApiCode.OrderBy.PRICEQUALITY)
        val cfgData = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance())
        val configSearchResultsData = cfgData.configSearchResults
        builder.limit(ParseUtils.toInt(configSearchResultsData.limit)).page(0)

        if (locationFacetsData.isLocation) {
            locationFacetsData.autoCompletionLocationData?.let {
                builder.propertyId(Pair.create<String?, Int>(it.locationType!!.apiId, it.id))
            }
        } else {
            builder.propertyId(Pair.create<String?, Int>(ApiCode.Ids.CITY.string,
                    locationFacetsData.propertiesValuesData!!.id))
        }

        return OKHttpHelper.instance.getWeekendUrl(builder.build())
    }

    /**
     * Builds the results-screen refresh from locationFacetsData. The place property is combined
     * with the configured limit and the filters currently set on resultListFragment, so the
     * refresh keeps the user's order, dates, price, stars, facilities, children and nights.
     */
    private fun addResultParams(): String {
        val builder = SearchCriteria.newBuilder()
        val cfgData = Prop.defaultInstance().getConfigData(HomeFragmentActivity.defaultInstance())
        val configSearchResultsData = cfgData.configSearchResults
        builder.limit(ParseUtils.toInt(configSearchResultsData.limit))

        if (locationFacetsData!!.isLocation) {
            locationFacetsData!!.autoCompletionLocationData?.let {
                builder.propertyId(Pair.create<String?, Int>(it.locationType!!.apiId, it.id))
            }
        } else {
            builder.propertyId(Pair.create<String?, Int>(ApiCode.Ids.CITY.string,
                    locationFacetsData!!.propertiesValuesData!!.id))
        }

        // loadResultScreen calls this only when isFromResultScreen is set, so the filters are
        // copied unless resultListFragment is null.
        if (isFromResultScreen) {
            val resultListFragment = HomeFragmentActivity.defaultInstance().resultListFragment
            if (resultListFragment != null) {
                builder.orderBy(ApiCode.OrderBy.find(resultListFragment.orderBy))
                builder.checkIn(resultListFragment.checkIn)
                builder.priceMax(resultListFragment.priceMax)
                builder.starMin(resultListFragment.starMin)
                builder.facilities(resultListFragment.facilities)
                builder.child(resultListFragment.child)
                builder.night(resultListFragment.night)
            }
        }
        return OKHttpHelper.instance.getWeekendUrl(builder.build())
    }

    /**
     * Hotel route. In flash-sale or week-end deals mode, the hotel is searched like any other
     * place through locationFacetsData. Otherwise the stay URL is requested, and on the results
     * screen the result list's state is cleared first.
     */
    private fun loadSatyList(id: String) {
        HomeFragmentActivity.defaultInstance().showProgressBar()
        val url: String
        url = addStayParams(id)
        // Saved for the stay callbacks, which pass this URL on to the stay list fragment.
        stayListUrl = url

        if (isFromVenteFlash) {
            OKHttpHelper.instance.callCustomUrl(addVenteFlashParams(), onBackToVenteFlashCallback)
        } else if (fromWeekEndDeals) {
            OKHttpHelper.instance.callCustomUrl(addWeekEndDealsParams(), onBackToWeekEndDealsCallback)
        } else {
            if (isFromResultScreen) {
                HomeFragmentActivity.defaultInstance().resultListFragment?.clearAllInfo()
                OKHttpHelper.instance.callCustomUrl(url, stayWithBackNavigationToResultListCallback)
            } else {
                OKHttpHelper.instance.callCustomUrl(url, stayOnWSLoadedCallback)
            }
        }
    }

    /**
     * Searches one hotel by its id, converted from the string with ParseUtils.toInt, ordered by
     * promotion, with no limit or page set.
     */
    private fun addStayParams(id: String): String {
        val builder = SearchCriteria.newBuilder()
        builder.propertyId(Pair.create<String?, Int>(ApiCode.Ids.HOTEL.string, ParseUtils.toInt(id)))
                .orderBy(ApiCode.OrderBy.PROMO)
        return OKHttpHelper.instance.getWeekendUrl(builder.build())
    }

    /**
     * Holds the URL of the last stay request. loadSatyList writes it and both stay callbacks read
     * it, so a second hotel tap before a response replaces it.
     */
    private var stayListUrl = ""

    /**
     * Opens the stay list fragment with the stored URL. When the response has a first exact match,
     * that entry is added as JSON under "exactMatch". A null parse result opens nothing.
     */
    internal var stayOnWSLoadedCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val fetchedJsonString = response.body()!!.string()
            HomeFragmentActivity.defaultInstance().hideProgressBar()
            if (fetchedJsonString != null) {
                val gson = Gson()
                val d = gson.fromJson(fetchedJsonString, SearchResultData::class.java)
                if (d != null) {
                    // getOrNull(0) covers an empty exactMatch list, which then takes the URL-only
                    // branch.
                    if (d.exactMatch != null && d.exactMatch?.getOrNull(0) != null) {
                        val bundle = Bundle()
                        bundle.putString("exactMatch", gson.toJson(d.exactMatch?.get(0)))
                        bundle.putString("url", stayListUrl)
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle,
                                false)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("url", stayListUrl)
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle,
                                false)
                    }
                }
            }
        }
    }

    /**
     * Results-screen version of the stay callback. On the UI thread it hides the progress bar,
     * stops the result list from reloading and steps back. It then opens the stay list the same
     * way as stayOnWSLoadedCallback.
     */
    internal var stayWithBackNavigationToResultListCallback: Callback = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            val fetchedJsonString = response.body()!!.string()
            // The back step and the next screen run on the UI thread, not on OkHttp's.
            HomeFragmentActivity.defaultInstance().runOnUiThread {
            HomeFragmentActivity.defaultInstance().hideProgressBar()
            if (HomeFragmentActivity.defaultInstance().resultListFragment != null) {
                HomeFragmentActivity.defaultInstance().resultListFragment.isToLoad = false
            }
            // Fragment animations are switched off only around the back step and turned on again
            // right after it.
            Prop.isDisableFragmentAnimations = true
            HomeFragmentActivity.defaultInstance().onBackPressed()
            Prop.isDisableFragmentAnimations = false
            if (fetchedJsonString != null) {
                val gson = Gson()
                val d = gson.fromJson(fetchedJsonString, SearchResultData::class.java)
                if (d != null) {
                    if (d.exactMatch != null && d.exactMatch?.getOrNull(0) != null) {
                        val bundle = Bundle()
                        bundle.putString("exactMatch", gson.toJson(d.exactMatch?.get(0)))
                        bundle.putString("url", stayListUrl)
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle,
                                false)
                    } else {
                        val bundle = Bundle()
                        bundle.putString("url", stayListUrl)
                        HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bundle,
                                false)
                    }
                }
            }
            }
        }
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        return 0
    }

    override fun getSectionForPosition(position: Int): Int {
        return 0
    }

    override fun getSections(): Array<Any>? {
        return null
    }
}
