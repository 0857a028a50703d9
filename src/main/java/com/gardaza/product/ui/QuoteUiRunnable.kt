/*
 * Applies a successful quote on the UI thread. It rebuilds the day-choice manager and stay details
 * adapter, attaches the adapter to the recycler view, enables the reserve button and refreshes the
 * date buttons. The view is repopulated only when the callback was created with dialogDismissed
 * set.
 */
package com.gardaza.product.ui

import android.support.v7.widget.RecyclerView

import com.gardaza.R
import com.gardaza.activitydaychoice.ActivityDayChoiceManager
import com.gardaza.product.adapter.StayDetailsAdapter
import com.gardaza.productBook.model.QuoteData
import com.gardaza.widget.CustomButton

internal class QuoteUiRunnable(private val callQuoteCallback: CallQuoteCallback, private val quoteData: QuoteData?) : Runnable {

    override fun run() {
        // Must run before the adapter is built, because the adapter is given this manager.
        callQuoteCallback.fragment.activityDayChoiceManager = ActivityDayChoiceManager(quoteData, callQuoteCallback.fragment.weekendId, callQuoteCallback.fragment.context)
        // Relies on myStayData being non-null, which CallQuoteCallback checked before posting this
        // runnable.
        callQuoteCallback.fragment.stayDetailsAdapter = StayDetailsAdapter(callQuoteCallback.fragment.context, callQuoteCallback.fragment.myStayData!!, callQuoteCallback.fragment.activityDayChoiceManager)
        if (callQuoteCallback.fragment.rootView != null) {
            val rv = callQuoteCallback.fragment.rootView?.findViewById<RecyclerView>(R.id.rcv_stay_details)
            rv?.adapter = callQuoteCallback.fragment.stayDetailsAdapter
        }
        if (callQuoteCallback.fragment.rootView != null) {
            val reserverBtn = callQuoteCallback.fragment.rootView?.findViewById<CustomButton>(R.id.btn_reserver)
            // Reserving becomes possible only once a valid quote has been applied.
            reserverBtn?.isEnabled = true
        }
        if (callQuoteCallback.dialogDismissed) {
            callQuoteCallback.fragment.populateView()
        }
        // Runs last, after the new manager and adapter are in place.
        callQuoteCallback.fragment.fillButtonsWithDates()
    }
}
