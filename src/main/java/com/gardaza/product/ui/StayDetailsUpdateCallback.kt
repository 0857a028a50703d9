/*
 * Receives refreshed stay details. On success it stores the parsed MyStayData on the fragment. On
 * failure, error status or success it posts StayDetailsRefreshRunnable to the UI thread.
 */
package com.gardaza.product.ui

import com.google.gson.Gson
import com.gardaza.product.model.MyStayData
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class StayDetailsUpdateCallback(val fragment: MyStayFragment) : Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        e?.printStackTrace()
        fragment.activity?.runOnUiThread(StayDetailsRefreshRunnable(this))
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call?, response: Response?) {
        if (response!!.isSuccessful) {
            // Written on the OkHttp callback thread before the posted runnable requests a quote
            // using it.
            fragment.myStayData = Gson().fromJson<MyStayData>(response.body()!!.string(), MyStayData::class.java)
        } else {
            // myStayData keeps its previous value, so the following quote uses the earlier stay
            // data.
            response.close()
        }
        fragment.activity?.runOnUiThread(StayDetailsRefreshRunnable(this))
    }
}
