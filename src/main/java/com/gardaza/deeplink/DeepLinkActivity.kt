/*
 * Handles an incoming link intent: it hands the URI to the process-wide DeepLinkManager, logs an
 * analytics event when the intent came from a push notification, then starts GardazaActivity in a
 * fresh task and finishes itself. The URI is stored before GardazaActivity is started, so the
 * manager already holds it when the new task begins.
 */
package com.gardaza.deeplink

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity

import com.gardaza.R
import com.gardaza.main.ui.GardazaActivity
import com.gardaza.sdk.SDKTracker

class DeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    private fun initDeepLink(intent: Intent?) {
        // Nothing runs unless data and action are both present; missing extras fall back to an
        // empty campaign and the default link.
        if(intent != null && intent.data != null && intent.action != null) {
            DeepLinkManager.initDeepLink(intent.data!!)
            val campaignName = intent.getStringExtra("campaignId") ?: ""
            val deep_link = intent.getStringExtra("deepLink") ?: DeepLinkManager.DEFAULT_DEEPLINK
            val fromNotification = intent.getBooleanExtra("fromNotification",false)
            if(fromNotification){
                val locale = PreferenceManager.getDefaultSharedPreferences(this@DeepLinkActivity).getString("locale", "")

                SDKTracker.defaultHandler(this@DeepLinkActivity, locale).analyticsEventTracker(getString(R.string.ga_push_category), campaignName, deep_link, null, 0)
            }

            startActivity(Intent(this@DeepLinkActivity, GardazaActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Together with NEW_TASK this clears any existing task, so GardazaActivity becomes
                // the root of a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })

            finish()
        }
    }
}
