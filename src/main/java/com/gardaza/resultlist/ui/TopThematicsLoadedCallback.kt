/*
 * Turns a thematics response into arguments for the RESULT_THEMES screen. The body, the fragment's
 * theme id and, for a city, the location id keyed by its type's apiId are put in a bundle. The
 * progress bar is then hidden and the fragment switched on the UI thread. A failed request only
 * hides the progress bar.
 */
package com.gardaza.resultlist.ui

import android.os.Bundle
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.LocationType
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class TopThematicsLoadedCallback(private val fragment: ResultListFragment) : Callback {

    /**
     * Failures are logged and the progress bar is hidden.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        val bundle = Bundle()
        // The body can be read only once. It is read here on the network thread.
        bundle.putString("resultThemeData", response.body()!!.string())
        (fragment.activity as? HomeFragmentActivity)?.runOnUiThread {
            (fragment.activity as? HomeFragmentActivity)?.hideProgressBar()
        }

        // An empty theme id is left out of the bundle.
        if (!fragment.themeId.equals("", ignoreCase = true))
            bundle.putString("themeId", fragment.themeId)

        if (fragment.location != null) {
            // Only CITY locations with a non-blank id add their key.
            if (fragment.location?.type == LocationType.CITY) {
                if (fragment.location?.locationId != null && !fragment.location!!.locationId!!.isBlank())
                    bundle.putString(fragment.location!!.type?.apiId, fragment.location?.locationId)
            }
        }

        (fragment.activity as? HomeFragmentActivity)?.runOnUiThread {
            (fragment.activity as? HomeFragmentActivity)?.changeFragment(
                HomeFragmentActivity.Fragments.RESULT_THEMES, bundle, false
            )
        }
    }
}
