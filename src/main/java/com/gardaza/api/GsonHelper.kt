/*
 * Parses json into classOfT with this Gson; on a syntax error it flushes the OKHttpHelper cache,
 * reports the URL and body to Crashlytics when the URL is non-blank, and returns a new instance
 * from classOfT's no-argument constructor.
 */
package com.gardaza.api

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

fun <T> Gson.fromJson(urlCalled : String?, json: String, classOfT: Class<T>) : T {
    return try {
        this.fromJson(json, classOfT)
    } catch (e: JsonSyntaxException) {
        val type : T = classOfT.newInstance()

        OKHttpHelper.getInstance().flushCache()

        if (urlCalled != null && !urlCalled.isBlank()) {
            Crashlytics.logException(Exception("Error Parsing JSON from url $urlCalled with JSON: $json"))
        }

        type
    }
}
