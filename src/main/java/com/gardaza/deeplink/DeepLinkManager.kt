/*
 * Parses one link held in a single process-wide object. initDeepLink stores the URI string, flags
 * the app as opened via a link and picks a target screen; later calls read query parameters or a
 * numeric id from that stored string. clear resets only the URI, so deepLinkScreen and
 * isAppOpenedViaDeepLink keep their values while parameter reads return empty maps and getId
 * returns 0.
 */
package com.gardaza.deeplink

import android.net.Uri

import kotlin.collections.LinkedHashMap

/**
 * Holds the last link for the whole process; the values persist until the next initDeepLink or clear.
 */
object DeepLinkManager {

    val DEFAULT_DEEPLINK ="wed://"
    private val QUESTIONMARK_DELIMITER = "?"
    private val HTML_GET_SEPARATOR = "&"
    private val KEYVALUE_DELIMITER = "="
    private val PATH_SEPARATOR = "/"

    private var uri: String? = null
    var deepLinkScreen: DeepLinkScreen? = null
    var isAppOpenedViaDeepLink: Boolean = false

    /**
     * androidKey and deepLinkKey are both accepted as query keys, case-insensitively; apiKey is
     * the key used in getApiParams.
     */
    enum class DeepLinkParam(val androidKey: String, val deepLinkKey: String, val apiKey: String) {
        DESTINATION("cityId", "destination_id", "cityId"),
        HOTEL("hotelId", "hotel_id", "hotelId"),
        CATEGORY("themeId", "category", "themeId"),
        CHECKIN("checkIn", "checkin", "checkin"),
        NIGHT("night", "nights", "night"),
        ADULT("adult", "adult", "adult"),
        CHILD("child", "child", "child"),
        BABY("baby", "baby", "baby"),
    }

    enum class DeepLinkScreen(val string: String) {
        DEFAULT("default"),
        SEARCH("search"),
        FLASHDEALS("flashdeals"),
        LASTMINUTE("lastminute"),
        PACKAGE("package"),
        HOTEL("hotel"),
    }

    fun initDeepLink(uri: Uri) {
        this.uri = uri.toString()
        this.isAppOpenedViaDeepLink = true
        this.deepLinkScreen = when {
            DEFAULT_DEEPLINK.equals(this.uri, ignoreCase = true) -> DeepLinkScreen.DEFAULT
            uri.toString().substringBefore(QUESTIONMARK_DELIMITER).contains(DeepLinkScreen.SEARCH.string) -> DeepLinkScreen.SEARCH
            uri.toString().substringBefore(QUESTIONMARK_DELIMITER).contains(DeepLinkScreen.FLASHDEALS.string) -> DeepLinkScreen.FLASHDEALS
            uri.toString().substringBefore(QUESTIONMARK_DELIMITER).contains(DeepLinkScreen.LASTMINUTE.string) -> DeepLinkScreen.LASTMINUTE
            uri.toString().substringBefore(QUESTIONMARK_DELIMITER).contains(DeepLinkScreen.PACKAGE.string) -> DeepLinkScreen.PACKAGE
            uri.toString().substringBefore(QUESTIONMARK_DELIMITER).contains(DeepLinkScreen.HOTEL.string) -> DeepLinkScreen.HOTEL
            else -> DeepLinkScreen.SEARCH
        }
    }

    fun clear() {
        this.uri = null
    }

    fun getDeepLinkParams(): HashMap<DeepLinkParam,String>{
        val deepLinkParams = HashMap<DeepLinkParam,String>()
        // Only the text after the last "?" is parsed; e.g. "?hotel_id=42&adult=2&x=1" maps HOTEL
        // to "42" and ADULT to "2", and drops the unknown x.
        if(uri != null && uri!!.contains(QUESTIONMARK_DELIMITER)){
            //getting all parameter part of the deepLink
            val deepLinkParamsPart = uri!!.substringAfterLast(QUESTIONMARK_DELIMITER)

            //splitting parameters
            val deepLinkParamsPartSplit = deepLinkParamsPart.split(HTML_GET_SEPARATOR)

            for(deepLinkParam in deepLinkParamsPartSplit){
                var deepLinkKey: DeepLinkParam? = null
                for(key in DeepLinkParam.values().reversed()){
                    if(key.androidKey.equals(deepLinkParam.split(KEYVALUE_DELIMITER)[0], true) ||
                        key.deepLinkKey.equals(deepLinkParam.split(KEYVALUE_DELIMITER)[0], true)){
                        deepLinkKey = key
                        break
                    }
                }
                // Parts without "=" are skipped, "a=b=c" keeps only b, and a repeated key keeps
                // its last value.
                val deepLinkValue = deepLinkParam.split(KEYVALUE_DELIMITER).getOrNull(1) ?: continue
                if(deepLinkKey != null){
                    deepLinkParams[deepLinkKey] = deepLinkValue
                }
            }
        }
        return deepLinkParams
    }

    /**
     * Renames keys to apiKey, so hotel_id=42 becomes "hotelId" to "42".
     */
    fun getApiParams(): HashMap<String,String>{
        val apiParams = LinkedHashMap<String,String>()
        for(deepLinkParam in getDeepLinkParams()){
            apiParams[deepLinkParam.key.apiKey] = deepLinkParam.value
        }
        return HashMap(apiParams)
    }

    fun getId(): Int{
        return run {
            this.uri?.substringAfterLast(PATH_SEPARATOR)?.substringBefore(QUESTIONMARK_DELIMITER)?.toIntOrNull() ?: 0}
    }

}
