/*
 * Glide module that makes Glide fetch GlideUrl models through the OkHttp client held by
 * OKHttpHelper, creating that client first when none is set.
 */
package com.gardaza.api

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide) {
         // The loader factory is built from this client, so it must exist before registering; the
         // !is check is also true while the client is null.
         if(OKHttpHelper.client !is OkHttpClient) {
             OKHttpHelper.getInstance().initClient(context)
         }

        glide.register(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(OKHttpHelper.client))
    }

}
