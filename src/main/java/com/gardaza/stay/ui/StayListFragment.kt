/*
 * Shows the weekend stays of one hotel match, given as JSON in the fragment arguments, as a list
 * with a summary header and a customer-care footer. onCreateView inflates the layout only once and
 * keeps it in rootView, so later calls just detach and return that view. The header, adapter and
 * footer are added only when an "exactMatch" argument exists. Each onCreateView also sets up the
 * host activity's shared navigation bar, whose location icon opens the map fragment with the match
 * re-serialized. onResume reloads from the stored url when the activity flags isWakeUp, then sends
 * analytics and tag-manager events.
 */
package com.gardaza.stay.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.GlideTools
import com.gardaza.api.OKHttpHelper
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.map.model.MatchData
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.stay.adapter.StayListAdapter
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.ProgressWheel

import java.text.DecimalFormat

import okhttp3.Callback

/**
 * Must be hosted by HomeFragmentActivity, because onCreateView casts the activity to it and throws
 * otherwise.
 */
class StayListFragment : Fragment() {

    /**
     * These stay null until objectInitialization runs, so the !! accesses elsewhere depend on
     * onCreateView having inflated the layout first.
     */
    private var stayListView: ListView? = null
    private var tvNoResultMatch: TextView? = null

    /**
     * Null when there is no "exactMatch" argument; the header, gtmTag and the map button all check
     * it before use.
     */
    var matchData: MatchData? = null
    private var checkIn: String? = null
    private var nights: String? = null
    /**
     * An empty string means there is no url, and onResume then skips the reload.
     */
    private var url = ""

    private val STAR_SYMBOL = "*"

    /**
     * Assigned only on the first inflation; onResume and setNavigationBar read it, so they rely on
     * onCreateView having run at least once.
     */
    private lateinit var parentActivity: HomeFragmentActivity
    /**
     * Kept across view recreation, so the header and footer are added only once and are not
     * duplicated when the fragment comes back from the back stack.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuse the already inflated view, detaching it from its previous parent
        if (rootView != null) {
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        } else {

            rootView = inflater!!.inflate(R.layout.stay_list_fragment, container, false)

            parentActivity = activity as HomeFragmentActivity

            objectInitialization()

            val bundle = arguments

            if (bundle != null) {
                // Both keys default to null and are passed unchanged to the adapter.
                checkIn = bundle.getString("checkIn", null)
                nights = bundle.getString("night", null)

                if (bundle.getString("url") != null) {
                    url = bundle.getString("url")
                }

                // The header is added before the adapter is set, which older ListView versions
                // require for addHeaderView.
                if (bundle.containsKey("exactMatch")) {
                    matchData = Gson().fromJson(bundle.getString("exactMatch"), MatchData::class.java)

                    setListViewHeader()
                    setStayListAdapter()
                    setFooterView()
                } else {
                    // With no match, the singular message is shown with a bold 0 in place of "%@".
                    tvNoResultMatch!!.text = Html.fromHtml(
                            Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.sejour_disponible.replace("%@", "<B>" + 0 + "</B>"))
                    tvNoResultMatch!!.visibility = View.VISIBLE

                }
            }
        }
        // Runs on every call, reused view included, because other fragments change the activity's
        // navigation bar.
        setNavigationBar()
        return rootView
    }

    override fun onResume() {
        super.onResume()

        parentActivity.hideProgressBar()
        // The flag is cleared before the request, so one wake-up triggers only one reload; the
        // progress bar stays up until the callback handles the result.
        if (parentActivity.isWakeUp) {
            parentActivity.isWakeUp = false
            if (url != "") {
                parentActivity.showProgressBar()
                OKHttpHelper.getInstance().callCustomUrl(url, stayOnWSLoadedCallback)
            }
        }

        // Analytics tracking
        SDKTracker.defaultHandler(parentActivity, AppSettings.locale).analyticsTracker(resources.getString(R.string.ga_hotelListe))

        gtmTag()
    }


    /**
     * Built when the fragment is constructed and keeps a reference to this fragment for the
     * response handling.
     */
    internal var stayOnWSLoadedCallback: Callback = StayOnWSLoadedCallback(this@StayListFragment)

    private fun setListViewHeader() {
        val vw = LayoutInflater.from(parentActivity).inflate(R.layout.stay_list_header, stayListView, false)
        val tv_name = vw.findViewById<TextView>(R.id.tvTitle)
        val tv_rating = vw.findViewById<TextView>(R.id.tv_rating)
        val tv_ratingMax = vw.findViewById<TextView>(R.id.tv_rating_max)
        val tv_location = vw.findViewById<TextView>(R.id.tvLocation)
        val tv_numberOfResult = vw.findViewById<TextView>(R.id.tv_number_of_result)
        val IvStay = vw.findViewById<ImageView>(R.id.iv_stay)
        val progress_wheel = vw.findViewById<View>(R.id.progress_wheel) as ProgressWheel

        if (matchData != null) {
            // These start hidden and are revealed only when the matching data is present.
            tv_rating.visibility = View.INVISIBLE
            tv_location.visibility = View.INVISIBLE
            tv_numberOfResult.visibility = View.INVISIBLE

            tv_name.text = matchData!!.label
            val msg: String

            // GONE replaces the INVISIBLE set above, so the count takes no space unless at least
            // one stay exists.
            tv_numberOfResult.visibility = View.GONE
            if (matchData!!.weekend != null) {
                if (matchData!!.weekend.size != 0) {

                    // One stay picks the singular text; for 3 stays the plural text is used, with
                    // "%@" becoming "<B>3</B>".
                    if (matchData!!.weekend.size == 1)
                        msg = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.sejour_disponible
                    else
                        msg = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.sejours_disponibles
                    tv_numberOfResult.text = Html.fromHtml(msg.replace("%@", "<B>" + matchData!!.weekend.size + "</B>"))
                    tv_numberOfResult.visibility = View.VISIBLE
                }
            }

            // The star count is truncated: 3.5 adds a space and then three symbols after the
            // label.
            if (matchData!!.star != 0.0) {
                tv_name.append(" ")
                for (i in 0 until matchData!!.star.toInt()) {
                    tv_name.append(STAR_SYMBOL)
                }
            }

            // The maximum-rating view is hidden together with the rating when there is no review,
            // and left as laid out otherwise.
            if (matchData!!.review != null) {
                tv_rating.visibility = View.VISIBLE
                tv_rating.text = matchData!!.review.average.toString()

            } else {
                tv_rating.visibility = View.INVISIBLE
                tv_ratingMax.visibility = View.INVISIBLE
            }

            // Cleared first so the distance below can be appended to the address.
            tv_location.setText("")
            if (matchData!!.location != null) {
                tv_location.visibility = View.VISIBLE
                tv_location.text = matchData!!.location.address
            }

            // The safe-call chain covers a null list, an empty list and a null url; an empty url
            // is skipped as well. In those cases the image view keeps its layout visibility.
            if (matchData!!.weekend?.getOrNull(0)?.imageUrl != null) {
                if (matchData!!.weekend[0].imageUrl != "") {
                    IvStay.visibility = View.VISIBLE

                    GlideTools.loadBitmap(this.activity, matchData!!.weekend[0].imageUrl, IvStay, R.drawable.gardaza_default_img, progress_wheel, true)
                }
            }
            // show distance from the current location
            if (parentActivity.isGeolocalized) {

                val currentLocation = LatLng(parentActivity.currentLat, parentActivity.currentLng)
                if (matchData!!.location != null) {
                    val distFromCurrentLocation = calculateDistance(currentLocation, LatLng(matchData!!.location.lat, matchData!!.location.lng))
                    var kmText = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.km
                    // Under 1 km the value keeps at most one decimal, for example 0.73 becomes
                    // "0.7". The comma replacement acts on the whole localized string, not only on
                    // the number.
                    if (distFromCurrentLocation < 1) {
                        val dfValue = DecimalFormat("0.#").format(distFromCurrentLocation.toDouble())
                        kmText = kmText.replace("%@", dfValue).replace(".", ",")
                    } else {
                        // Adding 0.5 before rounding moves values up: 2.3 becomes round(2.8) = 3,
                        // and 2.6 becomes round(3.1) = 3.
                        kmText = kmText.replace("%@", "" + Math.round(distFromCurrentLocation + 0.5))
                    }
                    tv_location.append(" (" + kmText + ")")
                }
            }
        } else {
            // Reached when matchData is null, for example when the JSON string itself was null,
            // and shows a zero count.
            tv_numberOfResult.text = Html.fromHtml(
                    Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.sejour_disponible.replace("%@", "<B>" + 0 + "</B>"))
            tv_numberOfResult.visibility = View.VISIBLE
        }
        // Added with null data and selectable set to true.
        stayListView!!.addHeaderView(vw, null, true)
    }

    private fun setFooterView() {
        val vw = LayoutInflater.from(parentActivity).inflate(R.layout.need_help_layout, null)
        val loadingLayout = vw.findViewById<LinearLayout>(R.id.llt_loading_view)
        val tv_help = vw.findViewById<TextView>(R.id.tv_angle_back)
        val tv_meg = vw.findViewById<TextView>(R.id.tv_meg)
        val tv_phone = vw.findViewById<TextView>(R.id.tv_phone)
        val tv_taxe = vw.findViewById<TextView>(R.id.tv_taxe)
        val tv_timing = vw.findViewById<TextView>(R.id.tv_timing)

        // The footer is used only for the help block, so its loading section is hidden.
        loadingLayout.visibility = View.GONE
        // help need block
        tv_help.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.besoin_d_aide
        tv_meg.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.appelez_un_conseiller_Gardaza_au
        val phNo = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, parentActivity).customerCarePhone
        tv_phone.text = phNo


        // A cost of 0 selects the taxe0 text; any other value selects taxe1.
        if (Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, parentActivity).customerCarePhoneCost == 0)
            tv_taxe.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.taxe0
        else
            tv_taxe.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.taxe1
        tv_timing.text = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, parentActivity).customerCareOpeningHours

        tv_phone.setOnClickListener { showCallPopup(phNo) }

        stayListView!!.addFooterView(vw)
    }

    /**
     * Builds a tag-manager event for the weekend page type. Hotel fields are added only when a
     * match is loaded.
     */
    private fun gtmTag() {
        val data = HashMap<String, Any?>()
        data.put(resources.getString(R.string.gtm_pageType), resources.getString(R.string.gtmPageTypeWeekend))
        data.put(resources.getString(R.string.gtm_locale), AppSettings.locale)

        if (matchData != null) {
            data.put(resources.getString(R.string.gtm_hotelID), matchData!!.id.toString() + "")
            data.put(resources.getString(R.string.gtm_hotelName), matchData!!.label + "")
            data.put(resources.getString(R.string.gtm_starNumber), matchData!!.star.toString() + "")
            if (matchData!!.review != null)
                data.put(resources.getString(R.string.gtm_averageranking), matchData!!.review.average.toString() + "")

            if (matchData!!.weekend != null) {
                if (matchData!!.weekend.size != 0) {
                    // The checks cover a null list, an empty list and a null first entry before
                    // its image url is read.
                    if (matchData!!.weekend[0] != null)
                        data.put(resources.getString(R.string.gtm_images), matchData!!.weekend[0].imageUrl)
                }
            }
        }

        GTMTracker.defaultHandler(parentActivity, AppSettings.locale).gtmTag(data)
    }

    private fun showCallPopup(phoneNumber: String) {
        val alertDialog = AlertDialog.Builder(parentActivity)
        // The space before "!" is removed from the localized prompt, and the number goes on its
        // own line.
        alertDialog.setMessage(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).confirmation.appeler_un_conseiller_gardaza.replace(" !", "!") + "\n" + phoneNumber)
        val posTxt = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).confirmation.appeler
        val negTxt = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).confirmation.annuler


        alertDialog.setPositiveButton(posTxt) { dialog, which ->
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            startActivity(intent)
        }

        alertDialog.setNegativeButton(negTxt, DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })

        val alert = alertDialog.show()
        // The message view can be found only after show() has built the dialog, so this lookup
        // must come after show().
        val textView = alert.findViewById<View>(android.R.id.message) as TextView
        textView.gravity = Gravity.CENTER
    }

    /**
     * distanceTo returns metres, so the division gives kilometres; the provider names are only
     * labels.
     */
    private fun calculateDistance(latLngA: LatLng, latLngB: LatLng): Float {
        val locationA = Location("point A")
        locationA.latitude = latLngA.latitude
        locationA.longitude = latLngA.longitude
        val locationB = Location("point B")
        locationB.latitude = latLngB.latitude
        locationB.longitude = latLngB.longitude

        return locationA.distanceTo(locationB) / 1000
    }

    /**
     * Requires rootView, so it is called right after inflation.
     */
    private fun objectInitialization() {
        stayListView = rootView!!.findViewById<View>(R.id.lv_stay_list) as ListView
        tvNoResultMatch = rootView!!.findViewById<View>(R.id.tv_no_result_meg) as TextView
    }

    /**
     * Public, but it dereferences matchData with !!, so it must only be called after a match is
     * loaded.
     */
    fun setStayListAdapter() {
        val listAdapter = StayListAdapter(activity, R.layout.stay_list_child, matchData!!.weekend, checkIn, nights)
        stayListView!!.adapter = listAdapter
    }


    private fun setNavigationBar() {
        // Resetting first clears whatever the previous fragment set on the shared bar before this
        // screen applies its own settings.
        parentActivity.resetNavigationBar()

        parentActivity.ivNavigationLogo.visibility = View.GONE

        val ivNavLocation = parentActivity.ivNavigationLocation
        ivNavLocation.visibility = View.VISIBLE
        ivNavLocation.setImageDrawable(resources.getDrawable(R.drawable.nav_location))

        parentActivity.butNavigationSearchBar.visibility = View.GONE

        val ivNavMenu = parentActivity.ivNavigationMenu

        ivNavMenu?.visibility = View.VISIBLE
        parentActivity.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // The menu icon is turned into a back arrow, and its click runs the activity's back
        // handling.
        ivNavMenu?.setImageDrawable(resources.getDrawable(R.drawable.ic_white_back_arrow))

        if (ivNavMenu != null) {
            ivNavMenu.setOnClickListener { v -> parentActivity.onBackPressed() }
        }

        val TvTitle = parentActivity.tvTitle
        TvTitle.visibility = View.VISIBLE
        parentActivity.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        TvTitle.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, parentActivity).hotelList.sejours

        // Clicks are ignored until a match is loaded.
        ivNavLocation.setOnClickListener { v -> if (matchData != null) {
            loadHotelMap()
        }
        }

        parentActivity.setCurrentFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT)
    }

    /**
     * Passes the match to the map fragment as JSON under the "matchData" key.
     */
    private fun loadHotelMap() {
        val b = Bundle()
        val gson = Gson()
        val matchString = gson.toJson(matchData)
        b.putString("matchData", matchString)
        parentActivity.changeFragment(HomeFragmentActivity.Fragments.HOTELMAPFRAGMENT, b, false)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // When animations are disabled, an empty zero-duration Animation is returned so the
        // transition happens at once.
        if (Prop.isDisableFragmentAnimations) {
            val a = object : Animation() {}
            a.duration = 0
            return a
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }

    }
}
