/*
 * Resets the fragment's photo slide timer: cancels any pending tick on the old handler, creates a
 * fresh Handler and stores a new SlideTick, which this run does not post.
 */
package com.gardaza.product.ui

import android.os.Handler

internal class AutoSlideRunnable(val fragment: MyStayFragment, val size: Int?) : Runnable {

    override fun run() {
        if (fragment.runnableObject != null) {
            // Assumes the handler is non-null whenever runnableObject is set.
            fragment.handler!!.removeCallbacks(fragment.runnableObject)
        }
        fragment.handler = Handler()

        val slideTick = SlideTick(this)
        fragment.runnableObject = slideTick
    }
}
