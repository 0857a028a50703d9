/*
 * UI-thread step that sets the fragment's booking state to the inverse of the quote error flag.
 */
package com.gardaza.product.ui

internal class QuoteBookableRunnable(private val callQuoteCallback: CallQuoteCallback, private val isNotBookableForGivenDates: Boolean) : Runnable{

    override fun run() {
        callQuoteCallback.fragment.setBookingState(!isNotBookableForGivenDates)
    }

}
