/*
 * Fills the fragment's result list from one search response. It swaps the offline view for the
 * totals row, stores the exact and approximate matches on the fragment, and picks one of three
 * states: no results, only approximate results, or exact results. When any match exists, it builds
 * a ResultListAdapter with the user's position and a click listener that is created once and opens
 * the stay screen. It then writes the bolded result count and the page count back to the fragment.
 * Because it changes views, it must run on the UI thread.
 */
package com.gardaza.resultlist.ui

import android.text.Html
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.model.LatLng
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.SearchResultData
import com.gardaza.resultlist.adapter.ResultListAdapter
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import java.util.ArrayList

internal class LoadDataInListRunnable
    (
    private val fragment: ResultListFragment, private val searchResultData: SearchResultData
) : Runnable {

    override fun run() {
        fragment.lltTotalResultLayout!!.visibility = View.VISIBLE
        fragment.rltOffline!!.visibility = View.GONE

        // Both lists start empty, so a null or empty part of the response leaves an empty list and
        // not null. The size checks below rely on that.
        fragment.exactMatchData = ArrayList()
        fragment.approximateMatchData = ArrayList()
        if (searchResultData.exactMatch != null && searchResultData.exactMatch!!.isNotEmpty()) {
            fragment.exactMatchData = searchResultData.exactMatch
        }
        if (searchResultData.approximateMatch != null && searchResultData.approximateMatch!!.isNotEmpty()) {
            fragment.approximateMatchData = searchResultData.approximateMatch
        }

        // Resets the message view to its default hidden, wrap-content state, so a MATCH_PARENT
        // height from an earlier empty search does not carry over.
        fragment.tvNoResultMatch!!.visibility = View.GONE
        fragment.lvResult!!.visibility = View.VISIBLE
        var params = fragment.tvNoResultMatch!!.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        fragment.tvNoResultMatch!!.layoutParams = params

        // With no matches at all, the list is hidden and the no-results message fills the whole
        // area.
        if (fragment.exactMatchData!!.size == 0 && fragment.approximateMatchData!!.size == 0) {
            fragment.lvResult!!.visibility = View.GONE
            fragment.tvNoResultMatch!!.visibility = View.VISIBLE
            params = fragment.tvNoResultMatch!!.layoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            fragment.tvNoResultMatch!!.layoutParams = params
            fragment.tvNoResultMatch!!.text = Prop.defaultInstance().getSingleDynamicWord(
                AppSettings.locale,
                fragment.activity
            ).resultList.pasDeResultats
        } else if (fragment.exactMatchData!!.size == 0) {
            fragment.lvResult!!.visibility = View.VISIBLE
            fragment.tvNoResultMatch!!.visibility = View.VISIBLE
            fragment.tvNoResultMatch!!.textSize = 18f
            fragment.tvNoResultMatch!!.text = Prop.defaultInstance().getSingleDynamicWord(
                AppSettings.locale,
                fragment.activity
            ).resultList.pasDeResultatsExacts
        }

        if (fragment.exactMatchData!!.size != 0 || fragment.approximateMatchData!!.size != 0) {
            fragment.lvResult!!.visibility = View.VISIBLE
            if (fragment.activity != null) {
                val currentLat = (fragment.activity as? HomeFragmentActivity)?.currentLat
                val currentLng = (fragment.activity as? HomeFragmentActivity)?.currentLng
                // A missing activity position falls back to 0.0, 0.0, so the adapter always gets a
                // LatLng.
                val currentLatLng = LatLng(currentLat ?: 0.0, currentLng ?: 0.0)
                // The listener is created only once, so later reloads reuse the same one.
                if (fragment.onItemClickListener == null) {
                    fragment.onItemClickListener =
                        ResultListClickListener { position -> fragment.goToMyStayScreen(position) }
                }
                // The fifth argument is true only when the activity's result fragment has a
                // non-empty checkIn.
                fragment.resultListAdapter =
                    ResultListAdapter(
                        fragment.activity,
                        fragment.exactMatchData,
                        fragment.approximateMatchData,
                        AppSettings.locale,
                        (fragment.activity as? HomeFragmentActivity)?.resultListFragment?.checkIn != null &&
                                !(fragment.activity as? HomeFragmentActivity)?.resultListFragment?.checkIn
                                    .equals("", ignoreCase = true),
                        (fragment.activity as? HomeFragmentActivity)?.isGeolocalized ?: false,
                        currentLatLng,
                        fragment.onItemClickListener
                    )
                fragment.lvResult!!.adapter = fragment.resultListAdapter
            }
        }

        val resultLabelWording: String
        // A total above 1 uses the plural word. A total of 0 or 1, or a missing total, uses the
        // singular.
        if ((searchResultData.searchDetails?.totalCount ?: 0) > 1) {
            resultLabelWording = Prop.defaultInstance().getSingleDynamicWord(
                AppSettings.locale,
                fragment.activity
            ).resultList.resultats!!
        } else {
            resultLabelWording = Prop.defaultInstance().getSingleDynamicWord(
                AppSettings.locale,
                fragment.activity
            ).resultList.resultat!!
        }

        // The placeholder is removed, and the count is put in front in bold. For example, a total
        // of 3 gives "<b>3</b> " followed by the label.
        val resultLabel = resultLabelWording.replace("%@", "")
        val desc =
            "<b>" + searchResultData.searchDetails?.totalCount + "</b>" + " " + resultLabel
        fragment.tvResultCount!!.text = Html.fromHtml(desc)


        // Integer division truncates. For example, a total of 45 with a limit of 20 gives 2. A
        // limit that is not numeric makes parseInt throw NumberFormatException.
        fragment.totalPage =
            (searchResultData.searchDetails?.totalCount ?: 0) / Integer.parseInt(
                Prop.defaultInstance().getConfigData(fragment.activity).configSearchResults.limit
            )
    }
}
