package com.gardaza.resultlist.ui

import com.gardaza.home.ui.HomeFragmentActivity
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ChooseDestinationCallback(private val fragment: ResultListFragment) : Callback {

    /**
     * Failures are only logged, so the progress bar stays visible.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        // If the fragment is detached, the response is dropped.
        if (fragment.activity != null)
            fragment.activity!!.runOnUiThread {
                // A response body can be read only once.
                val destinationInfo = response.body()!!.string()

                fragment.callTopDestinationFragment(destinationInfo)

                (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
            }
    }
}
