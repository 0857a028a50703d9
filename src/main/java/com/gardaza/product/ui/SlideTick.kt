/*
 * Advances the photo view pager by one page per tick and wraps back to the first page. It then
 * reschedules the fragment's runnableObject on the fragment's handler after timerPhotoSlide
 * milliseconds. The loop keeps running until stopSliding is set.
 */
package com.gardaza.product.ui

import android.os.Handler
import android.support.v4.view.ViewPager

import com.gardaza.R

internal class SlideTick(private val autoSlideRunnable: AutoSlideRunnable) : Runnable {

    override fun run() {
        // With stopSliding set, nothing moves and nothing is rescheduled, so the loop ends here.
        if (!autoSlideRunnable.fragment.stopSliding) {
            val currentItem: Int?
            if (autoSlideRunnable.fragment.rootView != null) {
                val viewPager = autoSlideRunnable.fragment.rootView?.findViewById<ViewPager>(R.id.view_pager)
                // Stays null when there is no root view or no pager.
                currentItem = viewPager?.currentItem
            } else {
                currentItem = null
            }
            // With size 3, pages go 0, 1, 2, 3 and then back to 0. With a null size the pager is
            // pinned at 0. A null currentItem never matches, so it falls to the else branch.
            val size = autoSlideRunnable.size

            // Go back to the first page once the given size is reached, otherwise move to the next one
            if (currentItem == (size ?: 0)) {
                if (autoSlideRunnable.fragment.rootView != null) {
                    val viewPager = autoSlideRunnable.fragment.rootView?.findViewById<ViewPager>(R.id.view_pager)
                    viewPager?.currentItem = 0
                }
            } else {
                if (autoSlideRunnable.fragment.rootView != null) {
                    val viewPager = autoSlideRunnable.fragment.rootView?.findViewById<ViewPager>(R.id.view_pager)
                    viewPager?.setCurrentItem(viewPager.getCurrentItem() + 1, true)
                }
            }
            // Nothing is scheduled when the handler is null.
            autoSlideRunnable.fragment.handler?.postDelayed(autoSlideRunnable.fragment.runnableObject, autoSlideRunnable.fragment.timerPhotoSlide.toLong())
        }

    }
}
