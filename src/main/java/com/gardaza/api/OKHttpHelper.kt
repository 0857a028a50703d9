/*
 * Builds request URLs for a weekend and hotel booking API and sends them asynchronously through
 * one OkHttp client shared by every instance. Each endpoint method parses a base URL and appends
 * query parameters, either through fillParams or a hand-picked set. It finishes with addSettings,
 * which appends app and device details, and callCustomUrl, which queues the request and hands the
 * response to the caller's Callback. The client and the session manager are set in initClient, so
 * that method must run first with a non-null context. Otherwise any method that reads
 * userSessionManager throws, and requests go through the client without a disk cache.
 * Locale-specific hosts and values come from the ConfigData that getConfig downloads and stores
 * through Prop.
 */
package com.gardaza.api

import android.content.Context
import android.os.Build
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gardaza.R
import com.gardaza.main.modal.config.ConfigData
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Every instance uses the same companion client, so initClient on any instance changes the client
 * for all of them; instance and getInstance return one shared helper.
 */
class OKHttpHelper {



  /**
   * Set by initClient and read only in getWeekendUrl to load the analytics label strings; the safe
   * calls there let a null context pass null labels instead of failing.
   */
  var context: Context? = null
  /**
   * Assigned only when initClient receives a non-null context; until then, getWeekendUrl,
   * fillParams and getQuotes throw UninitializedPropertyAccessException when they read it.
   */
  private lateinit var userSessionManager: UserSessionManager
  private val gson = Gson()



  /**
   * A Kotlin object is set up on first access, so the shared helper is created lazily the first
   * time instance is read.
   */
  private object HttpHelperHolder {
    val instance: OKHttpHelper = OKHttpHelper()

  }

  /**
   * Replaces the companion client with a new one built from the same timeout and retry settings,
   * adding a disk cache when a context is given. Calls created earlier keep the client they were
   * created on.
   */
  fun initClient(context: Context?) {
    this.context = context
    // Because the parameter is nullable, this type check amounts to a non-null check.
    if (context is Context) {
      userSessionManager = SharedUserSessionManager(context)
    }

    val builder = prepareClientWithoutCache()
    if (context != null) {
      builder.cache(createHttpClientCache(context))
    }

    client = builder.build()
  }

  /**
   * Cancels only calls still waiting in the dispatcher queue; calls the dispatcher is already
   * running are not in queuedCalls and continue.
   */
  fun cancelRequests(){
    for (call in client.dispatcher().queuedCalls()) {
      call.cancel()
    }
  }



  /**
   * Creates the HTTP cache in the app's private API cache directory.
   *
   * @param context
   * @return cache
   */
  private fun createHttpClientCache(context: Context): Cache {
    // getDir creates the private directory if it does not exist, so the cache always has a folder
    // to write to.
    val httpClientCacheDir = context.getDir(API_CACHE, Context.MODE_PRIVATE)
    // HTTP_CACHE_SIZE is 25 * 1024 * 1024 = 26,214,400 bytes, the maximum the cache may use on
    // disk.
    return Cache(httpClientCacheDir, HTTP_CACHE_SIZE.toLong())
  }

  /**
   * Fetches the remote JSON configuration asynchronously and saves it through Prop; the callbacks
   * run on an OkHttp worker thread, so the caller must not expect new config when this returns.
   */
  fun getConfig(context: Context) {

    val url = "https://config.example/storage/mobile/conf/conf-app-and-20170926.json"



      val request = Request.Builder().url(url).build()

      client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          e.printStackTrace()
          Prop.defaultInstance().getConfigData(context)

        }

        override fun onResponse(call: Call, response: Response) {

          // On a non-2xx status the body is closed to release the connection and the stored config
          // is left unchanged.
          if (!response.isSuccessful) {
            response.close()
            return
          }

          var data : ConfigData

          try {
           // string() reads the entire body into memory and closes it. A body that is not valid
           // JSON falls to the catch, which writes the currently stored config back unchanged.
           data  = gson.fromJson(response.body()!!.string(), ConfigData::class.java)
          } catch (e : JsonSyntaxException ) {
             data  = Prop.defaultInstance().getConfigData(context)
          }

          Prop.defaultInstance().setConfigData(data, context)
        }
      })

    }



  /**
   * Returns the queued Call so the caller can cancel this particular search later.
   */
  fun getWeekends(searchCriteria: SearchCriteria): Call {
    val url = getWeekendUrl(searchCriteria)
    return callCustomUrl(url, searchCriteria.callback)
  }

  /**
   * Builds the search URL without sending it and reports the query string to analytics. For
   * example, a URL ending in "weekends.json?limit=20&page=1&..." yields "limit=20&page=1&..." as
   * the event label.
   */
  fun getWeekendUrl(searchCriteria: SearchCriteria): String {
    val url = HttpUrl.parse(UrlConstants.baseUrl + "weekends.json")!!
    val urlBuilder = url.newBuilder()

    fillParams(searchCriteria,urlBuilder)

    // default to false if not set
    urlBuilder.addQueryParameter(ApiCode.Booking.SINGLE_ROOM.getString(), (userSessionManager.getSingleRoom() ?: false ).toString())
    val resultUrl = urlBuilder.build().toString()

    // substringAfter returns the text after the first "?". addSettings always adds parameters
    // inside fillParams, so the URL always has one.
    SDKTracker.defaultInstance().analyticsEventTracker(context?.getString(R.string.ga_search_category), context?.getString(
        R.string.ga_search_action), resultUrl.substringAfter(QUESTION_MARK), null, 0)

    return resultUrl
  }

  /**
   * Numeric, boolean and enum fields are sent whenever they are non-null, while string fields are
   * also skipped when empty. addQueryParameter appends rather than replaces, so a rawParams key
   * that matches a named field sends that key twice. The call ends with addSettings, so callers
   * must not add the settings again.
   */
  private fun fillParams(searchCriteria: SearchCriteria, urlBuilder : HttpUrl.Builder){
    if (searchCriteria.limit != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.LIMIT.getString(), searchCriteria.limit!!.toString())
    }
    if (searchCriteria.orderBy != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.ORDERBY.getString(), searchCriteria.orderBy!!.getString())
    }
    if (searchCriteria.page != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.PAGE.getString(), searchCriteria.page!!.toString())
    }
    if (searchCriteria.lat != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.LAT.getString(), searchCriteria.lat!!.toString())
    }
    if (searchCriteria.lng != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.LNG.getString(), searchCriteria.lng!!.toString())
    }
    if (searchCriteria.distanceMin != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.DISTANCEMIN.getString(), searchCriteria.distanceMin!!.toString())
    }
    if (searchCriteria.distanceMax != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.DISTANCEMAX.getString(), searchCriteria.distanceMax!!.toString())
    }
    if (searchCriteria.checkIn != null && "" != searchCriteria.checkIn) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHECKIN.getString(), searchCriteria.checkIn)
    }
    if (searchCriteria.minPromo != null && "" != searchCriteria.minPromo) {
      urlBuilder.addQueryParameter(ApiCode.Common.PROMOTIONMIN.getString(), searchCriteria.minPromo)
    }
    if (searchCriteria.child != null && "" != searchCriteria.child) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHILD.getString(), searchCriteria.child)
    }
    if (searchCriteria.facilities != null && "" != searchCriteria.facilities) {
      urlBuilder.addQueryParameter(ApiCode.Booking.FACILITIES.getString(), searchCriteria.facilities)
    }
    if (searchCriteria.adult != null && "" != searchCriteria.adult) {
      urlBuilder.addQueryParameter(ApiCode.Booking.ADULT.getString(), searchCriteria.adult)
    }
    if (searchCriteria.baby != null && "" != searchCriteria.baby) {
      urlBuilder.addQueryParameter(ApiCode.Booking.BABY.getString(), searchCriteria.baby)
    }
    if (searchCriteria.night != null && "" != searchCriteria.night) {
      urlBuilder.addQueryParameter(ApiCode.Booking.NIGHT.getString(), searchCriteria.night)
    }
    if (searchCriteria.starMin != null && "" != searchCriteria.starMin) {
      urlBuilder.addQueryParameter(ApiCode.Common.STARMIN.getString(), searchCriteria.starMin)
    }
    if (searchCriteria.priceMax != null && "" != searchCriteria.priceMax) {
      urlBuilder.addQueryParameter(ApiCode.Common.PRICEMAX.getString(), searchCriteria.priceMax)
    }
    if (searchCriteria.withNames != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.WITHNAMES.getString(), searchCriteria.withNames!!.toString())
    }
    if (searchCriteria.propertiesRequested != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.PROPERTIES_REQUESTED.getString(), searchCriteria.propertiesRequested!!.getString())
    }

    if (searchCriteria.propertyId != null) {
      // Each pair supplies its own parameter name in first; pairs whose second is null are
      // skipped, and the rest are sent with second converted to a string.
      for ( value in searchCriteria.propertyId!!) {
        if(value.second != null)
          urlBuilder.addQueryParameter( value.first, value.second.toString())
      }
    }


    //add all unknown params like facets search
    if (searchCriteria.rawParams != null) {
      // Entries are kept only when both key and value are Strings; any other entry is dropped
      // without notice.
      for ((key, value1) in searchCriteria.rawParams!!) {
        if (key is String && value1 is String) {
          urlBuilder.addQueryParameter(key, value1)
        }
      }
    }

    // The pets parameter is sent only when a true or false preference is stored; with no stored
    // value it is left out entirely.
    if (userSessionManager.isPetsAllowed()  is Boolean) {
      urlBuilder.addQueryParameter(ApiCode.Booking.PETSALLOWED.getString(), (userSessionManager.isPetsAllowed() ?: false).toString())
    }

    addSettings(urlBuilder)
  }

  /**
   * Fetches one weekend's detail using the same search parameters as the list, inserting the id
   * into the path through %s.
   */
  fun getDetail(searchCriteria: SearchCriteria) {
    val url = HttpUrl.parse(String.format(UrlConstants.baseUrl + "weekend/%s/detail.json", searchCriteria.id.toString()))!!
    val urlBuilder = url.newBuilder()

    fillParams(searchCriteria,urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, searchCriteria.callback)
  }

  /**
   * Unlike fillParams, this checks only for null, so an empty adult, child or baby string is still
   * sent as an empty value. The smart capacity flag is always true.
   */
  fun getAvailabilities(searchCriteria: SearchCriteria) {
    val url = HttpUrl.parse(String.format(UrlConstants.baseUrl + "weekend/%s/availabilities.json", searchCriteria.id.toString()))!!
    val urlBuilder = url.newBuilder()

    if (searchCriteria.month != null) {
      urlBuilder.addQueryParameter(ApiCode.Booking.MONTH.getString(), searchCriteria.month)

    }

    if (searchCriteria.length != null) {
      urlBuilder.addQueryParameter(ApiCode.Booking.LENGTH.getString(), searchCriteria.length!!.toString())
    }
    if (searchCriteria.adult != null) {
      urlBuilder.addQueryParameter(ApiCode.Booking.ADULT.getString(), searchCriteria.adult!!.toString())
    }
    if (searchCriteria.child != null) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHILD.getString(), searchCriteria.child!!.toString())
    }
    if (searchCriteria.baby != null) {
      urlBuilder.addQueryParameter(ApiCode.Booking.BABY.getString(), searchCriteria.baby!!.toString())
    }
    urlBuilder.addQueryParameter(ApiCode.Booking.SMART_CAPACITY.getString(), true.toString())

    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, searchCriteria.callback)
  }

  /**
   * UrlConstants.quote must hold exactly one %s for the weekend id, because String.format fills it
   * from searchCriteria.id.
   */
  fun getQuotes(searchCriteria: SearchCriteria) {
    val url = HttpUrl.parse(String.format(UrlConstants.baseUrl + UrlConstants.quote, searchCriteria.id.toString()))!!
    val urlBuilder = url.newBuilder()

    if (searchCriteria.checkIn != null && "" != searchCriteria.checkIn) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHECKIN.getString(), searchCriteria.checkIn)
    }
    if (searchCriteria.adult != null && "" != searchCriteria.adult) {
      urlBuilder.addQueryParameter(ApiCode.Booking.ADULT.getString(), searchCriteria.adult)
    }
    if (searchCriteria.child != null && "" != searchCriteria.child) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHILD.getString(), searchCriteria.child)
    }
    if (searchCriteria.baby != null && "" != searchCriteria.baby) {
      urlBuilder.addQueryParameter(ApiCode.Booking.BABY.getString(), searchCriteria.baby)
    }
    if (searchCriteria.night != null && "" != searchCriteria.night) {
      urlBuilder.addQueryParameter(ApiCode.Booking.NIGHT.getString(), searchCriteria.night)
    }

    // Reads the stored activity days; the value is typed Any?, so the list check guards the join.
    val activityDays: Any? = userSessionManager.getActivityDays()
    if (activityDays is List<*>) {
      if ((activityDays as List<*>).isNotEmpty()) {
        // Joins the items with hyphens, so stored days [3, 5] are sent as "3-5"; a null value, a
        // non-list value or an empty list sends nothing.
        urlBuilder.addQueryParameter(ApiCode.Booking.QUOTE_ACTIVITY_SELECTION_LIST.getString(), (activityDays as List<*>).joinToString("-"))
      }
    }

    urlBuilder.addQueryParameter(ApiCode.Booking.SMART_CAPACITY.getString(), true.toString())
    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, searchCriteria.callback)
  }

  /**
   * Only the settings parameters are added, so promotions depend only on locale and device
   * details.
   */
  fun getPromotions(callback: Callback) {
    val url = HttpUrl.parse(UrlConstants.baseUrl + "promotion.json")!!
    val urlBuilder = url.newBuilder()
    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, callback)
  }

  fun getFacets(request: SearchCriteria) {
    val url = getFacetsUrl(request)
    callCustomUrl(url, request.callback)
  }

    /**
     * Uses the same parameters as a weekend search through fillParams, but adds no single-room
     * flag and reports no analytics event.
     */
    fun getFacetsUrl(request: SearchCriteria): String {
     val url = HttpUrl.parse(UrlConstants.baseUrl + "facets.json")!!
    val urlBuilder = url.newBuilder()

    fillParams(request,urlBuilder)

    return urlBuilder.build().toString()
  }

  /**
   * The id is written into the path with toString.
   */
  fun getCityDetail(id: Long?, callback: Callback) {
    val url = HttpUrl.parse(String.format(UrlConstants.baseUrl + "city/%s/content.json", id.toString()))!!
    val urlBuilder = url.newBuilder()
    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, callback)
  }

  fun getReviews(searchCriteria: SearchCriteria) {

    val url = getReviewsUrl(searchCriteria)
    callCustomUrl(url, searchCriteria.callback)
  }

  /**
   * Builds the review-list URL from check-in, night count and page only; getReviews sends it, and
   * callers can also use it directly.
   */
  fun getReviewsUrl(searchCriteria: SearchCriteria): String {
    val url = HttpUrl.parse(String.format(UrlConstants.baseUrl + "hotel/%s/reviews.json", searchCriteria.id.toString()))!!
    val urlBuilder = url.newBuilder()

    if (searchCriteria.checkIn != null && "" != searchCriteria.checkIn) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHECKIN.getString(), searchCriteria.checkIn)
    }

    if (searchCriteria.night != null && "" != searchCriteria.night) {
      urlBuilder.addQueryParameter(ApiCode.Booking.NIGHT.getString(), searchCriteria.night!!.toString())
    }
    if (searchCriteria.page != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.PAGE.getString(), searchCriteria.page!!.toString())
    }

    addSettings(urlBuilder)
    return urlBuilder.build().toString()
  }


  /**
   * Builds a booking page URL from the stored config and returns it without sending a request.
   * Unlike getQuotes, child and baby are skipped when they equal "0" rather than when empty. The
   * weekend id is added only when greater than zero, and the affiliate value is always added.
   */
  fun getReserationUrl(searchCriteria: SearchCriteria, context: Context) : String {
    val locale = AppSettings.locale
    // The locale must be one of the six handled in getReservUrlFromLocale. Otherwise the string is
    // only the scheme, parse returns null and the !! throws.
    val url = HttpUrl.parse(getReservUrlFromLocale(locale, context))!!
    val urlBuilder = url.newBuilder()

    if (searchCriteria.checkIn != null && "" != searchCriteria.checkIn) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHECKIN.getString(), searchCriteria.checkIn)
    }

    if (searchCriteria.night != null && "" != searchCriteria.night) {
      urlBuilder.addQueryParameter(ApiCode.Booking.NIGHT.getString(), searchCriteria.night)
    }

    if (searchCriteria.id != null && searchCriteria.id!! > 0) {
      urlBuilder.addQueryParameter(ApiCode.Booking.WEEKEND.getString(), searchCriteria.id.toString())
    }

    if (searchCriteria.adult != null && "" != searchCriteria.adult) {
      urlBuilder.addQueryParameter(ApiCode.Booking.ADULT.getString(), searchCriteria.adult)
    }

    if (searchCriteria.child != null && "0" != searchCriteria.child) {
      urlBuilder.addQueryParameter(ApiCode.Booking.CHILD.getString(), searchCriteria.child)
    }

    if (searchCriteria.baby != null && "0" != searchCriteria.baby) {
      urlBuilder.addQueryParameter(ApiCode.Booking.BABY.getString(), searchCriteria.baby)
    }

    if(!searchCriteria.activityDays.isNullOrBlank()){
      urlBuilder.addQueryParameter(ApiCode.Booking.RESERVATION_ACTIVITY_SELECTION_LIST.getString(), searchCriteria.activityDays)
    }

    urlBuilder.addQueryParameter(ApiCode.Booking.AFFILIATE.getString(), getAffiliate(locale, context))
    addSettings(urlBuilder)
    return urlBuilder.build().toString()
  }



  /**
   * Chooses the affiliate tracking value for the current locale from the stored config; a locale
   * outside the six handled here yields an empty string.
   */
  private fun getAffiliate(locale: String, context: Context): String {


    val result = StringBuilder()

    if( ApiCode.Locale.FR_FR.getString() == locale){

      result.append(Prop.defaultInstance().getConfigData(context).fr_FR_configLanguageValue.affiliateAndroidTracking)
    }
    else if (ApiCode.Locale.ES_ES.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).es_ES_configLanguageValue.affiliateAndroidTracking)
    }
    else if (ApiCode.Locale.FR_BE.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).fr_BE_configLanguageValue.affiliateAndroidTracking)
    }
    else if (ApiCode.Locale.NL_BE.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).nl_BE_configLanguageValue.affiliateAndroidTracking)
    }
    else if (ApiCode.Locale.NL_NL.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).nl_NL_configLanguageValue.affiliateAndroidTracking)
    }
    else if (ApiCode.Locale.IT_IT.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).it_IT_configLanguageValue.affiliateAndroidTracking)
    }
    return result.toString()

  }



  /**
   * Prefixes the scheme to the locale's ordering host taken from config; for an unmatched locale
   * only the scheme is returned.
   */
  private fun getReservUrlFromLocale(locale: String, context: Context): String {

    val result = StringBuilder()

    result.append("https://")
    if( ApiCode.Locale.FR_FR.getString() == locale){

      result.append(Prop.defaultInstance().getConfigData(context).fr_FR_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    else if (ApiCode.Locale.ES_ES.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).es_ES_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    else if (ApiCode.Locale.FR_BE.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).fr_BE_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    else if (ApiCode.Locale.NL_BE.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).nl_BE_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    else if (ApiCode.Locale.NL_NL.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).nl_NL_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    else if (ApiCode.Locale.IT_IT.getString() == locale){
      result.append(Prop.defaultInstance().getConfigData(context).it_IT_configLanguageValue.configReservationProcess.orderingBaseURL)
    }
    return result.toString()

  }


  /**
   * Sends a request to the newsletter endpoint with the email and postal code, skipping either one
   * when it is null or empty. It returns nothing; the result reaches the caller's callback.
   */
  fun getNewsLetterUrl(searchCriteria: SearchCriteria) {
    val url = HttpUrl.parse("https://www.travel-shop.example/mvc/newsletterApp.jsp")!!
    val urlBuilder = url.newBuilder()

    if (searchCriteria.email != null && "" != searchCriteria.email) {
      urlBuilder.addQueryParameter(ApiCode.FollowUs.EMAIL.getString(), searchCriteria.email)
    }

    if (searchCriteria.postalCode != null && "" != searchCriteria.postalCode) {
      urlBuilder.addQueryParameter(ApiCode.FollowUs.POSTAL_CODE.getString(), searchCriteria.postalCode)
    }

    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, searchCriteria.callback)
  }

  /**
   * Chooses the help page for the current locale and adds only the Android release version, not
   * the full settings set. As in getReserationUrl, an unmatched locale leaves the string empty, so
   * the !! after parse throws.
   */
  fun getHelpUrl(context: Context): String {

    val locale = AppSettings.locale
    val result = StringBuilder()

    if (Prop.defaultInstance().getConfigData(context) != null)
    {
      if( ApiCode.Locale.FR_FR.getString() == locale){

        result.append(Prop.defaultInstance().getConfigData(context).fr_FR_configLanguageValue.helpURL)
      }
      else if (ApiCode.Locale.ES_ES.getString() == locale){
        result.append(Prop.defaultInstance().getConfigData(context).es_ES_configLanguageValue.helpURL)
      }
      else if (ApiCode.Locale.FR_BE.getString() == locale){
        result.append(Prop.defaultInstance().getConfigData(context).fr_BE_configLanguageValue.helpURL)
      }
      else if (ApiCode.Locale.NL_BE.getString() == locale){
        result.append(Prop.defaultInstance().getConfigData(context).nl_BE_configLanguageValue.helpURL)
      }
      else if (ApiCode.Locale.NL_NL.getString() == locale){
        result.append(Prop.defaultInstance().getConfigData(context).nl_NL_configLanguageValue.helpURL)
      }
      else if (ApiCode.Locale.IT_IT.getString() == locale){
        result.append(Prop.defaultInstance().getConfigData(context).it_IT_configLanguageValue.helpURL)
      }

    }





    val url = HttpUrl.parse(result.toString())!!
    val urlBuilder = url.newBuilder()

    urlBuilder.addQueryParameter(ApiCode.Settings.DEVICEVERSION.getString(), Build.VERSION.RELEASE)
    return urlBuilder.build().toString()
  }

  /**
   * The query is checked only for null, so an empty string is still sent as an empty query value.
   */
  fun getLocations(query: String?, callback: Callback) {
    val url = HttpUrl.parse(UrlConstants.baseUrl + "locations.json")!!
    val urlBuilder = url.newBuilder()

    if (query != null) {
      urlBuilder.addQueryParameter(ApiCode.Common.QUERY.getString(), query)
    }

    addSettings(urlBuilder)
    val resultUrl = urlBuilder.build().toString()
    callCustomUrl(resultUrl, callback)
  }

  /**
   * The request is queued and the method returns straight away with its call, which can cancel
   * it. The callback receives the result later on a worker thread.
   */
  fun callCustomUrl(url: String?, callback: Callback?): Call {

    // Request.Builder.url throws IllegalArgumentException for a string that is not a valid HTTP or
    // HTTPS URL, before anything is queued.
    val request = Request.Builder().url(url).build()
    val call = client.newCall(request)
    // enqueue returns at once; OkHttp later calls onResponse or onFailure on its own worker
    // thread, so callbacks must switch threads before touching views.
    call.enqueue(callback)

    Log.e("WDTEST", "call custom URL :  " + url)

    return call
  }

  /**
   * Appends the same six app and device parameters to every request that uses it; the numeric
   * width is converted to text.
   */
  private fun addSettings(builder: HttpUrl.Builder) {
    builder.addQueryParameter(ApiCode.Settings.LOCALE.getString(), AppSettings.locale)
    builder.addQueryParameter(ApiCode.Settings.APPVERSION.getString(), AppSettings.appVersion)
    builder.addQueryParameter(ApiCode.Settings.OSVERSION.getString(), AppSettings.osVersion)
    builder.addQueryParameter(ApiCode.Settings.DEVICEMODEL.getString(), AppSettings.deviceModel)
    builder.addQueryParameter(ApiCode.Settings.CLIENT.getString(), AppSettings.client)
    builder.addQueryParameter(ApiCode.Settings.WIDTH.getString(), AppSettings.width.toString())
  }

  /**
   * Writes buffered cache data to disk and does not delete entries; cache() is null when
   * initClient was never given a context, and then nothing happens.
   */
  fun flushCache() {
    val cache = client.cache()
    if (cache != null) {
      try {
        cache.flush()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }

  }

  companion object {
    /**
     * Used in seconds for both the connect and the read timeout in prepareClientWithoutCache.
     */
    val TIMEOUT = 15
    val CLIENT_RETRY_LIMIT = 3
    private val QUESTION_MARK = "?"
    private val API_CACHE = "gardaza_api_cache"
    private val HTTP_CACHE_SIZE = 25 * 1024 * 1024
    /**
     * Built without a cache when the class loads, so requests work before initClient; initClient
     * replaces it with a cached client.
     */
    var client: OkHttpClient = prepareClientWithoutCache().build()


    val instance : OKHttpHelper
      get() = HttpHelperHolder.instance

    /**
     * The instance property's getter already compiles to getInstance on the JVM, so this function
     * is renamed to instanceOf to avoid a clashing signature.
     */
    @JvmName("instanceOf")
    fun getInstance(): OKHttpHelper = instance

    /**
     * Returns a builder rather than a client so initClient can add a cache before building. The
     * interceptor forwards each request unchanged, and retryOnConnectionFailure lets OkHttp retry
     * after connection problems.
     */
    private fun prepareClientWithoutCache(): OkHttpClient.Builder {
      val clientBuilder = OkHttpClient.Builder()
          .retryOnConnectionFailure(true)
          .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
      clientBuilder.connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS).readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
      return clientBuilder
    }




  }
}
