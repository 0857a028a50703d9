/*
 * On the UI thread, calls callQuote(true) and hides the progress bar when the host is a
 * HomeFragmentActivity.
 */
package com.gardaza.product.ui

import com.gardaza.home.ui.HomeFragmentActivity

internal class StayDetailsRefreshRunnable(private val stayDetailsUpdateCallback: StayDetailsUpdateCallback) : Runnable {

    override fun run() {
        stayDetailsUpdateCallback.fragment.callQuote(true)
        (stayDetailsUpdateCallback.fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
    }
}
