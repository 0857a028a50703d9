/*
 * Loads an image URL into an ImageView through Glide, showing an optional progress wheel while the
 * request runs and hiding it again once the image is ready or loading fails.
 */
package com.gardaza.api

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.gardaza.widget.ProgressWheel

object GlideTools {

    fun loadBitmap(context: Context, url: String, iView: ImageView, resId: Int, progressBar: ProgressWheel?, loadDefaultImage: Boolean) {

        progressBar?.visibility = View.VISIBLE

        val builder = Glide.with(context)
                .load(url)
                .listener(object : RequestListener<String, GlideDrawable> {
                    // Returning false leaves Glide to put the image on the target as usual; the
                    // listener only hides the wheel.
                    override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        progressBar?.visibility = View.INVISIBLE
                        return false
                    }

                    // Hiding on failure too keeps the wheel from spinning forever when the URL
                    // cannot be loaded.
                    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                        progressBar?.visibility = View.INVISIBLE
                        return false
                    }
                })

        // A resId of 0 means no placeholder; the placeholder and cross-fade are also skipped when
        // loadDefaultImage is false.
        if (resId != 0 && loadDefaultImage) {
            builder
                    .placeholder(resId)
                    .crossFade()
        }

        builder.into(iView)

    }
}
