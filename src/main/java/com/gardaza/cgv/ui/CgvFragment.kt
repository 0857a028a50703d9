/*
 * Shows two legal documents in a WebView, switched by a two-button radio tab, inside the hosting
 * HomeFragmentActivity. On first view creation the layout is inflated, the tab labels and change
 * listener are set, and the first tab's page is loaded. Each tab change reloads the WebView with a
 * URL picked from config data by the activity's locale. The activity's progress bar is shown on
 * each load and hidden by the WebView's progress callback. Navigation bar setup runs on every view
 * creation.
 */
package com.gardaza.cgv.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioGroup
import com.gardaza.R
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomRadioButton

class CgvFragment: Fragment() {

    /**
     * Null when the fragment is attached to any other activity type; every activity call below
     * then does nothing.
     */
    private var homeFragmentActivity: HomeFragmentActivity? = null
    /**
     * Kept across onCreateView calls so the inflated layout, WebView and loaded page are reused
     * instead of rebuilt.
     */
    private var rootView: View? = null
    private var rbTabCgv : CustomRadioButton? = null
    private var rbTabConfidential : CustomRadioButton? = null
    private var rdg_cgv_terms: RadioGroup? = null
    private var webViewCgv:WebView?=null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        homeFragmentActivity = activity as? HomeFragmentActivity
        // A reused view may still belong to its old container; it is detached so the framework can
        // attach it again without an already-has-parent error.
        if (rootView != null) {
            val parent = rootView!!.parent as? ViewGroup
            parent?.removeView(rootView!!)
        } else {
            // The order matters: views are looked up first, because the listener and the loader
            // dereference them with !!.
            rootView = inflater!!.inflate(R.layout.fragment_cgv, container, false)
            objectCreation()
            initRadioGroupListener()
            loadWebviewData(true)
        }
        // Runs on both paths, so the title and bar state are restored even when the view is
        // reused.
        setNavigationBar()
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, along with an analytics screen event named by a string resource.
        homeFragmentActivity?.setWakeUp(false)
        //GA Screen TrackERS
        SDKTracker.defaultHandler(homeFragmentActivity,  homeFragmentActivity?.getLocale()).analyticsTracker(resources.getString(R.string.ga_cgvMentionsLegales))

    }

    /**
     * Must run after the layout is inflated; every lookup and setText here assumes rootView is
     * non-null.
     */
    private fun objectCreation()
    {
        webViewCgv = rootView!!.findViewById(R.id.webview_cgv)
        rdg_cgv_terms = rootView!!.findViewById(R.id.rdg_cgv_terms)
        rbTabCgv = rootView!!.findViewById(R.id.rb_tab_cgv)
        rbTabConfidential = rootView!!.findViewById(R.id.rb_tab_confidential)

        rbTabCgv!!.setText(Prop.defaultInstance().getSingleDynamicWord(homeFragmentActivity?.getLocale(), homeFragmentActivity).getCgvTermsCondition().getCgv().toUpperCase())
        rbTabConfidential!!.setText(Prop.defaultInstance().getSingleDynamicWord(homeFragmentActivity?.getLocale(), homeFragmentActivity).getCgvTermsCondition().getMentions_legales().toUpperCase())
        // The listener is not attached yet, so this check loads nothing; onCreateView loads the
        // first tab's page itself.
        rbTabCgv!!.isChecked = true
    }

    private fun initRadioGroupListener()
    {
        // The selected tab's text turns white and the other turns new_fushia, then its page loads.
        rdg_cgv_terms!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                when (checkedId) {
                    R.id.rb_tab_cgv -> {
                        // context!! throws if this fires while the fragment is detached.
                        rbTabCgv!!.setTextColor(context!!.resources.getColor(R.color.white))
                        rbTabConfidential!!.setTextColor(context!!.resources.getColor(R.color.new_fushia))
                        loadWebviewData(true)
                    }

                    R.id.rb_tab_confidential -> {
                        rbTabCgv!!.setTextColor(context!!.resources.getColor(R.color.new_fushia))
                        rbTabConfidential!!.setTextColor(context!!.resources.getColor(R.color.white))

                        loadWebviewData(false)
                    }
                }
            }
        })
    }

    /**
     * Replaces both clients and the settings on every call, so repeated tab switches leave one set
     * of each.
     */
    private fun loadWebviewData(isCgv:Boolean)
    {
        webViewCgv!!.webViewClient = MyWebViewClient()
        webViewCgv!!.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                var activity: HomeFragmentActivity? = null

                // Example: callbacks at 40 and 70 do nothing, and the first callback at 80 or
                // above hides the bar. Later callbacks hide it again.
                if (newProgress >= 80) {
                    activity = homeFragmentActivity
                    if (activity != null) {
                        activity.hideProgressBar()
                    }
                }
            }
        })
        webViewCgv!!.getSettings().setJavaScriptEnabled(true)
        webViewCgv!!.getSettings().setDomStorageEnabled(true)
        webViewCgv!!.getSettings().setUseWideViewPort(true)
        webViewCgv!!.getSettings().setLoadWithOverviewMode(true)
        webViewCgv!!.getSettings().setBuiltInZoomControls(true)

        if(isCgv)
            webViewCgv!!.loadUrl(getCgvUrl())
        else
            webViewCgv!!.loadUrl(getMentionLegalUrl())

        // Called after loadUrl, but progress callbacks arrive later on the main thread, so the bar
        // is shown before any hide.
        homeFragmentActivity?.showProgressBar()
    }

    /**
     * Returns an empty string when the config data is null, the locale is null, or the locale is
     * not one of the six exact codes checked below.
     */
    private fun getCgvUrl():String
    {

        var cgvUrl = ""

        val locale = homeFragmentActivity?.getLocale()
        if(Prop.defaultInstance().getConfigData(homeFragmentActivity) != null) {
            // The comparison is exact and case-sensitive, so "fr_fr" or "fr" matches nothing.
            if (locale.equals("fr_FR"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getFr_FR_configLanguageValue().getCgvURL()
            else if (locale.equals("es_ES"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getEs_ES_configLanguageValue().getCgvURL()
            else if (locale.equals("fr_BE"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getFr_BE_configLanguageValue().getCgvURL()
            else if (locale.equals("nl_BE"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getNl_BE_configLanguageValue().getCgvURL()
            else if (locale.equals("nl_NL"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getNl_NL_configLanguageValue().getCgvURL()
            else if (locale.equals("it_IT"))
                cgvUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getIt_IT_configLanguageValue().getCgvURL()
        }

        return cgvUrl

    }
    /**
     * Follows the same locale rules as getCgvUrl but reads each locale's legal URL, and also
     * returns an empty string when nothing matches.
     */
    private fun getMentionLegalUrl():String
    {
        var mentionLegalUrl = ""

        val locale = homeFragmentActivity?.getLocale()

        if(Prop.defaultInstance().getConfigData(homeFragmentActivity) != null) {
            if (locale.equals("fr_FR"))
                mentionLegalUrl = Prop.defaultInstance().getConfigData(homeFragmentActivity).getFr_FR_configLanguageValue().getLegalURL()
            else if (locale.equals("es_ES"))
                mentionLegalUrl =Prop.defaultInstance().getConfigData(homeFragmentActivity).getEs_ES_configLanguageValue().getLegalURL()
            else if (locale.equals("fr_BE"))
                mentionLegalUrl =Prop.defaultInstance().getConfigData(homeFragmentActivity).getFr_BE_configLanguageValue().getLegalURL()
            else if (locale.equals("nl_BE"))
                mentionLegalUrl =Prop.defaultInstance().getConfigData(homeFragmentActivity).getNl_BE_configLanguageValue().getLegalURL()
            else if (locale.equals("nl_NL"))
                mentionLegalUrl =Prop.defaultInstance().getConfigData(homeFragmentActivity).getNl_NL_configLanguageValue().getLegalURL()
            else if (locale.equals("it_IT"))
                mentionLegalUrl =Prop.defaultInstance().getConfigData(homeFragmentActivity).getIt_IT_configLanguageValue().getLegalURL()
        }
        return mentionLegalUrl
    }

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning true after loading the URL here keeps every followed link inside this WebView
         * rather than handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Writes each started URL to standard output.
            println("url : $url")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

        }

        /**
         * Adds nothing to the base behaviour, so the progress bar is hidden only through progress
         * updates.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)


        }
    }

    /**
     * Hides the location, search and logo icons, shows the menu icon and title, unlocks the
     * drawer, and records this screen as the current fragment.
     */
    private fun setNavigationBar()
    {
        homeFragmentActivity?.resetNavigationBar()
        homeFragmentActivity?.ivNavigationLocation?.visibility = View.INVISIBLE
        homeFragmentActivity?.butNavigationSearchBar?.visibility = View.INVISIBLE
        homeFragmentActivity?.ivNavigationMenu?.visibility = View.VISIBLE
        homeFragmentActivity?.ivNavigationLogo?.visibility = View.INVISIBLE
        homeFragmentActivity?.setCurrentFragment(HomeFragmentActivity.Fragments.CGV_FRAGMENT)
        val tvTitle = homeFragmentActivity?.tvTitle
        tvTitle?.visibility = View.VISIBLE
        homeFragmentActivity?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // The title text comes from the locale's dynamic words and is upper-cased the same way as
        // the tab labels.
        tvTitle?.setText(Prop.defaultInstance().getSingleDynamicWord(homeFragmentActivity?.getLocale(), homeFragmentActivity).getCgvTermsCondition().getCgv_et_mentions().toUpperCase())

    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // When the flag is set, a zero-length animation is returned so enter and exit transitions
        // finish immediately; otherwise the default animation is used.
        if (Prop.isDisableFragmentAnimations) {
            val a = object : Animation() {}
            a.duration = 0
            return a
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

}
