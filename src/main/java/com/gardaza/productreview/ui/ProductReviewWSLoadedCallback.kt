/*
 * Parses the reviews on OkHttp's callback thread, then on the UI thread stores them on the
 * fragment and redraws the note, the averages and the review list. A failure only hides the
 * progress bar, so the reviews already shown stay.
 */
package com.gardaza.productreview.ui

import android.widget.LinearLayout
import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.productreview.model.ProductReviewData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Answers the reviews reload: the new reviews replace the shown note, averages and list.
 */
internal class ProductReviewWSLoadedCallback(private val fragment: ProductReviewFragment) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val data = Gson().fromJson(response.body()!!.string(), ProductReviewData::class.java)
        fragment.activity?.runOnUiThread {
            fragment.productReviewData = data
            fragment.setNoteTextData()
            fragment.setNoteReviewAvgTextData()
            // The old review rows are removed before setReviewListData fills the container again.
            fragment.view?.findViewById<LinearLayout>(R.id.llt_client_review)?.removeAllViews()
            fragment.setReviewListData()
            (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
        }
    }
}
