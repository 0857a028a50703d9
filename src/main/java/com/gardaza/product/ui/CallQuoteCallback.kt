/*
 * Handles the OkHttp quote response: parses the body into QuoteData, then decides whether the
 * quote failed. On the UI thread it always updates the fragment's booking state first. Only when
 * no error occurred does it post QuoteUiRunnable to rebuild the stay details.
 */
package com.gardaza.product.ui

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gardaza.familycomposition.presenter.FamilyCompositionPresenter
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.model.QuoteData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CallQuoteCallback(val fragment: MyStayFragment, val dialogDismissed: Boolean) : Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        e?.printStackTrace()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call?, response: Response?) {
        // Only releases the response when the fragment has no context or no stay data.
        if (fragment.context is Context && fragment.myStayData is MyStayData) {
            // Reading string() consumes the body, so the raw text is kept for the fallback check
            // below.
            val bodyString = response?.body()?.string()
            var quoteData: QuoteData?

            var isNotBookableForGivenDates = false
            var quotePostErrorOccurred = false


            try {
                quoteData = Gson().fromJson(bodyString, QuoteData::class.java)
            } catch (exception: JsonSyntaxException) {
                quoteData = null
                // If the body is not valid quote JSON, the raw text is searched for the
                // check-in-unavailable marker instead.
                isNotBookableForGivenDates = bodyString?.contains(FamilyCompositionPresenter.CHECKIN_UNAVAILABLE) ?: false
            }

            val modifiedReservationCriteria = quoteData?.modifiedReservationCriteria ?: false

            // A missing bookable value counts as bookable. For example, bookable=false gives true,
            // and a null quote with no marker gives false.
            quotePostErrorOccurred =  isNotBookableForGivenDates || modifiedReservationCriteria || !(quoteData?.bookable ?: true)

            // Posted before the early return so the booking state is updated even when the quote
            // failed.
            fragment.activity?.runOnUiThread(QuoteBookableRunnable(this, quotePostErrorOccurred))
            if(quotePostErrorOccurred){
                return
            }


            fragment.activity?.runOnUiThread(QuoteUiRunnable(this, quoteData))
        } else {
            response?.body()?.close()
        }
    }
}
