/*
 * Click listener that sends navigation bar taps to the host activity's back handling, and does
 * nothing without an activity.
 */
package com.gardaza.product.ui

import android.view.View
import com.gardaza.home.ui.HomeFragmentActivity

internal class NavigationBarClickListener(private val parentActivity: HomeFragmentActivity?) : View.OnClickListener {

    override fun onClick(v: View?) {
        parentActivity?.onBackPressed()
    }
}
