/*
 * Parses the result on OkHttp's callback thread and updates the fragment on the UI thread. A
 * failure only hides the progress bar and leaves the shown stays as they were.
 */
package com.gardaza.stay.ui

import com.google.gson.Gson
import com.gardaza.map.model.SearchResultData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answers the stays reload: the hotel's first exact match replaces the shown stays.
 */
internal class StayOnWSLoadedCallback(private val fragment: StayListFragment) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        (fragment.activity as? com.gardaza.home.ui.HomeFragmentActivity)?.hideProgressBar()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val data = Gson().fromJson(response.body()!!.string(), SearchResultData::class.java)
        fragment.activity?.runOnUiThread {
            // With no exact match, the previous matchData stays, yet the adapter is still rebuilt
            // from it.
            data?.exactMatch?.firstOrNull()?.let { fragment.matchData = it }
            fragment.setStayListAdapter()
            (fragment.activity as? com.gardaza.home.ui.HomeFragmentActivity)?.hideProgressBar()
        }
    }
}
