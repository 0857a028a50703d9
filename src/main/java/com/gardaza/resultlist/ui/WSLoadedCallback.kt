/*
 * Runs on OkHttp's callback thread, parsing the body there and handing view work to the UI thread.
 * Success and failure both end in stopLoading, which clears isWsLoading and every refresh and
 * progress indicator.
 */
package com.gardaza.resultlist.ui

import android.view.View
import com.google.gson.Gson
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.SearchResultData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answers every result list request: page 0 replaces the list, later pages are appended. The body
 * is read on the OkHttp thread; the views are touched on the UI thread.
 */
internal class WSLoadedCallback(private val fragment: ResultListFragment) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        fragment.activity?.runOnUiThread {
            // On failure the fragment switches to its no-result screen.
            fragment.loadNoResultScreen()
            stopLoading()
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val data = Gson().fromJson(response.body()!!.string(), SearchResultData::class.java)
        // The first page goes to loadDataInList straight from the callback thread, before the UI
        // block; later pages reach notifyListView inside that block.
        if (fragment.currentPage == 0) {
            fragment.loadDataInList(data)
        }
        fragment.activity?.runOnUiThread {
            if (fragment.currentPage != 0) {
                fragment.notifyListView(data)
            }
            stopLoading()
            // setFilterData runs after loading stops, for every page.
            fragment.setFilterData()
        }
    }

    private fun stopLoading() {
        fragment.isWsLoading = false
        fragment.lltFooterProgressBar?.visibility = View.GONE
        fragment.mSwipeRefreshLayout?.isRefreshing = false
        fragment.mOfflineSwipeRefreshLayout?.isRefreshing = false
        (fragment.activity as? HomeFragmentActivity)?.hideDummyLayout()
        (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
    }
}
