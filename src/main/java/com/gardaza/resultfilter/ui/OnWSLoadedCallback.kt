/*
 * Parses the search result on OkHttp's callback thread and stores it on the fragment there. Then,
 * on the UI thread, it clears isRestFilter and passes the total count to loaded.
 * OnBackWSLoadedCallback overrides loaded to return to the list instead of updating the button. A
 * failure only hides the progress bar.
 */
package com.gardaza.resultfilter.ui

import com.google.gson.Gson
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.SearchResultData
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answers the filter screen's live search: keeps the result for the list, shows its count on
 * the confirm button and lets the button confirm.
 */
internal open class OnWSLoadedCallback(protected val fragment: ResultFilterFragment) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val data = Gson().fromJson(response.body()!!.string(), SearchResultData::class.java)
        fragment.searchResultData = data
        fragment.activity?.runOnUiThread {
            fragment.isRestFilter = false
            // A null result or missing search details counts as 0.
            loaded(data?.searchDetails?.totalCount ?: 0)
            (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
        }
    }

    protected open fun loaded(count: Int) {
        val word = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, fragment.activity).resultFilter
        // The count picks the wording: 0 gives the no-result text and 1 the single-result text.
        // Otherwise voir_resultats is used with %@ replaced, so a count of 42 puts "42" in its
        // place.
        fragment.btnTotalResult?.text = when (count) {
            0 -> word.aucun_resultat
            1 -> word.voir_le_resultat
            else -> word.voir_resultats.replace("%@", count.toString())
        }
        fragment.btnTotalResult?.setOnClickListener(fragment.onClickListener)
    }
}
