package com.gardaza.resultlist.ui

import com.gardaza.home.ui.HomeFragmentActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ChooseDestinationCallback(private val fragment: ResultListFragment) : Callback {

    /**
     * A failure hides the progress bar and shows the no-network banner.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        fragment.fragmentCallFailure()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        // A response body can be read only once, and off the main thread.
        val destinationInfo = response.body()!!.string()
        // If the fragment is detached, the response is dropped.
        if (fragment.activity != null)
            fragment.activity!!.runOnUiThread {
                fragment.callTopDestinationFragment(destinationInfo)

                (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
            }
    }
}
