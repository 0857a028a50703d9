/*
 * Shows the detail page for one stay package and routes the user from it to booking, reviews, the
 * map, related stays, sharing and calling support. getBundleResult reads a JSON-encoded MyStayData
 * plus traveller criteria from the fragment arguments, keeps the stay in fields and writes the
 * criteria into the shared UserSessionManager. populateView then fills each section of the page
 * from that data. fillButtonsWithDates uses the session's check-in and check-out to choose between
 * the activity-day dialog and the reservation page for the main button. Most navigation and
 * network calls read check-in, nights and party size back from the same session, and
 * setBookingState clears the dates from it. A Handler drives the image pager's auto-slide; touch,
 * pause and resume stop or restart it.
 */
package com.gardaza.product.ui

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gardaza.R
import com.gardaza.activitydaychoice.ActivityDayChoiceDialogFragment
import com.gardaza.activitydaychoice.ActivityDayChoiceManager
import com.gardaza.api.ApiCode
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.ParseUtils
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UrlConstants
import com.gardaza.api.UserSessionManager
import com.gardaza.choosedestination.db.DBHandler
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord
import com.gardaza.map.model.SearchResultData
import com.gardaza.product.adapter.ImageSidePagerAdapter
import com.gardaza.product.adapter.StayDetailsAdapter
import com.gardaza.product.model.Facility
import com.gardaza.product.model.FacilityData
import com.gardaza.product.model.HotelData
import com.gardaza.product.model.HotelImage
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.ui.DismissListener
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomButton
import com.gardaza.widget.CustomTextView

import hirondelle.date4j.DateTime

import java.io.FileNotFoundException
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.max

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Inflates its view once and keeps it in rootView, so the argument parsing and section filling run
 * one time per fragment instance, while the navigation bar and date buttons are refreshed on every
 * view creation.
 */
class MyStayFragment : Fragment() {
    /**
     * Resolved once, when the fragment object is built, from AppSettings.locale. Every section
     * setter reads its static labels from this same instance.
     */
    val translate: SingleDynamicWord = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context)
    /**
     * Decoded from the "myStayData" argument. It stays null when that argument is absent or the
     * JSON is malformed; populateView checks for this before any setter that dereferences it.
     */
    var myStayData: MyStayData? = null
    /**
     * Page index that setViewPagerAdapter and onResume put the pager on. Callers outside this
     * class can only read it.
     */
    var curPosition = 0
        private set
    internal var rootView: View? = null
    /**
     * Together with runnableObject, this drives the photo auto-slide. The runnable is posted with
     * timerPhotoSlide delay and removed on touch-down and in onPause.
     */
    var handler: Handler? = null
    internal var runnableObject: Runnable? = null
    private var imageUrlList: ArrayList<HotelImage>? = null
    /**
     * Auto-slide delay in milliseconds. getBundleResult replaces the default of 3000 only when the
     * configured value is positive.
     */
    internal var timerPhotoSlide = 3000
    var stayDetailsAdapter: StayDetailsAdapter? = null
    private lateinit var userSessionManager: UserSessionManager
    /**
     * Package id used for quotes, detail refreshes, the share link and the map screen. It stays 0
     * unless the arguments carry a positive "weekendId".
     */
    internal var weekendId = 0
    private var hotelId: Int? = 0
    private var hotelData: HotelData? = null
    var activityDayChoiceManager: ActivityDayChoiceManager? = null
    /**
     * Chooses which branch setCancellationPolicy takes: the plain day-count wording, or a date
     * computed from the session check-in.
     */
    private var datesSelected: Boolean = false

    /**
     * The first call builds the page in a fixed order. Arguments are parsed before anything reads
     * myStayData or imageUrlList, and the listeners are attached before populateView, which may
     * overwrite button text.
     */
    public override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be assigned before getBundleResult, which writes the adult, child, baby, check-in
        // and night values into this session.
        userSessionManager = SharedUserSessionManager(context)

        // On a later call, for example when coming back from the back stack, the kept view may
        // still be attached to its previous parent. It has to be detached before it can be
        // returned and re-added.
        if (rootView != null) {
            val parent = rootView!!.parent as? ViewGroup
            parent?.removeView(rootView)
        } else {
            rootView = inflater!!.inflate(R.layout.fragment_my_stay, container, false)
            getBundleResult(arguments)
            this.initOnClickListeners()
            this.populateView()
            this.setViewPagerAdapter()
            this.setViewPagerListener()
            addRecentViewToDatabase()
        }

        // These two run on every view creation because the activity's bar and the session dates
        // may have changed while another fragment was shown.
        setNavigationBar()

        fillButtonsWithDates()

        return rootView
    }

    /**
     * Add viewed product to database
     */
    private fun addRecentViewToDatabase() {
        // Records the opened stay in the recently-viewed table. A FileNotFoundException from the
        // handler is only logged, so a storage failure does not stop the page from opening.
        try {
            val dbHandler = DBHandler(context, UrlConstants.tableNameRecentViewedHotels)
            val gson = Gson()
            if (myStayData != null) {
                // Keyed by the hotel id as a string, with the whole stay serialized as JSON as the
                // value, so the stored entry can be decoded back into a MyStayData.
                dbHandler.addRecentViewHotelsData(myStayData!!.hotel!!.id.toString() + "", gson.toJson(myStayData), UrlConstants.tableNameRecentViewedHotels)
            }

            // Closed whether or not a row was added. It is skipped only if an exception is thrown
            // before this point.
            dbHandler.closeDataBase()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }

    private fun setViewPagerAdapter() {
        // Posts the pager setup to the UI thread. With images it hides the placeholder and shows
        // the pager on curPosition; with an empty list it does the reverse.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {

                // imageUrlList is created in getBundleResult only when the "myStayData" argument
                // exists, so this relies on getBundleResult having taken that path.
                if (imageUrlList!!.size > 0) {
                    rootView?.findViewById<ImageView>(R.id.iv_no_Image)?.visibility = View.GONE
                    rootView?.findViewById<ViewPager>(R.id.view_pager)?.visibility = View.VISIBLE
                    val pagerAdapter = ImageSidePagerAdapter(activity, imageUrlList)
                    rootView?.findViewById<ViewPager>(R.id.view_pager)?.adapter = pagerAdapter
                    rootView?.findViewById<ViewPager>(R.id.view_pager)?.currentItem = curPosition

                } else {
                    rootView?.findViewById<ImageView>(R.id.iv_no_Image)?.visibility = View.VISIBLE
                    rootView?.findViewById<ViewPager>(R.id.view_pager)?.visibility = View.GONE
                }
            }
        })
    }

    private fun setViewPagerListener() {
        // Pauses auto-sliding while a finger is on the pager and restarts it on release. The
        // stopSliding flag keeps repeated ACTION_DOWN events from removing the callbacks again.
        val viewPager = rootView?.findViewById<ViewPager>(R.id.view_pager)!!
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> if (handler != null && !stopSliding) {
                        stopSliding = true
                        handler!!.removeCallbacks(runnableObject)
                    }

                    MotionEvent.ACTION_CANCEL -> {
                    }

                    // Release restarts the cycle only when the hotel has at least one image. The
                    // slide runnable is rebuilt for the current image count before it is posted
                    // again.
                    MotionEvent.ACTION_UP ->

                        // calls when touch release on ViewPager
                        if (myStayData != null && myStayData!!.hotel != null) {
                            if (myStayData!!.hotel!!.image!!.size != 0) {
                                stopSliding = false
                                autoSlideRunnable(myStayData!!.hotel!!.image!!.size)
                                // Assumes handler and runnableObject are set by this time, since
                                // the call goes through handler!! right after autoSlideRunnable
                                // posts its work to the UI thread.
                                handler!!.postDelayed(runnableObject, timerPhotoSlide.toLong())
                            }
                        }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles
                // swipes itself.
                return false
            }
        })
    }

    fun autoSlideRunnable(sizeOfImageURLList: Int?) {
        // Wraps the slide step in AutoSlideRunnable with this fragment and the image count, and
        // runs it on the UI thread; nothing runs if the fragment has no activity.
        activity?.runOnUiThread(AutoSlideRunnable(this, sizeOfImageURLList))
    }

    fun populateView() {
        setNeedHelpText()

        // The support block is filled even without stay data. Every other section needs
        // myStayData, so with null data the rest of the page keeps its layout defaults.
        if (myStayData !is MyStayData)
            return

        setButtonsText()
        setHotelText()
        // Besides filling the composition list, this also starts a quote request when a check-in
        // is stored in the session.
        setPackageComposition()
        setToKnowBlock()
        setCancellationPolicy()
        setHotelDescription()
        setWedLikes()
        setPlace()
        setEquipments()
        setMustKnow()
        setClientReviewText()
    }

    private fun setToKnowBlock() {
        // The block is only made visible here and never hidden, so with no goodToKnow entries it
        // keeps whatever visibility the layout gives it.
        if (myStayData?.goodToKnow is ArrayList<*> && myStayData?.goodToKnow!!.isNotEmpty()) {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_to_know)?.visibility = View.VISIBLE

            rootView?.findViewById<CustomTextView>(R.id.tv_to_know_title)?.text = translate.product.bon_a_savoir
            rootView?.findViewById<View>(R.id.separator_to_know_cancellation)?.visibility = View.VISIBLE
            rootView?.findViewById<CustomTextView>(R.id.tv_to_know)?.text =
                ParseUtils.mapToHtmlBulletList(myStayData?.goodToKnow, context)
        }
    }

    private fun setNeedHelpText() {
        rootView?.findViewById<CustomTextView>(R.id.tv_need_help)?.text = translate.product.besoin_d_aide
        rootView?.findViewById<CustomTextView>(R.id.tv_call_wd)?.text = translate.product.appelez_un_conseiller_Gardaza_au

        // Phone number, fee note and opening hours come from the per-locale config rather than
        // from the translated words.
        val tempConfigLanguageValue = Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, context)
        rootView?.findViewById<CustomTextView>(R.id.tv_phone_number)?.text = tempConfigLanguageValue.customerCarePhone
        // Any positive call cost picks the paid-call wording taxe1; zero or a negative value picks
        // taxe0.
        rootView?.findViewById<CustomTextView>(R.id.tv_no_fee)?.text =
            if (tempConfigLanguageValue.customerCarePhoneCost > 0) translate.product.taxe1
            else translate.product.taxe0
        rootView?.findViewById<CustomTextView>(R.id.tv_from_monday)?.text = tempConfigLanguageValue.customerCareOpeningHours
    }

    private fun setButtonsText() {
        rootView?.findViewById<CustomTextView>(R.id.btn_share)?.text = translate.product.partager

        rootView?.findViewById<CustomTextView>(R.id.btn_sejours_hotel)?.text = translate.product.voir_les_sejours_de_cet_hotel

        rootView?.findViewById<CustomTextView>(R.id.tv_ttc_price)?.text = translate.product.prix_ttc_par_personne

        rootView?.findViewById<CustomTextView>(R.id.btn_best_price)?.text = translate.productReservation.meilleur_prix_garanti
        // Only when both check-in and check-out are blank do both buttons get the "choose dates"
        // label. With dates, fillButtonsWithDates sets their text.
        if (userSessionManager.userCheckin.isNullOrBlank() && userSessionManager.userCheckout.isNullOrBlank()) {
            rootView?.findViewById<CustomButton>(R.id.btn_choose_dates)?.text = translate.resultList.choisirDates
            rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.text = translate.resultList.choisirDates
        }

    }

    private fun setMustKnow() {
        // Shown only for a non-empty mustKnow list. A null or empty list hides the whole block.
        if (myStayData?.hotel?.mustKnow is ArrayList<*> && myStayData?.hotel?.mustKnow!!.isNotEmpty()) {
            rootView?.findViewById<CustomTextView>(R.id.tv_must_know_title)?.text = translate.product.ce_qu_il_faut_savoir

            rootView?.findViewById<CustomTextView>(R.id.tv_must_know)?.text =
                ParseUtils.mapToHtmlBulletList(myStayData!!.hotel?.mustKnow, context)
        } else
            rootView?.findViewById<RelativeLayout>(R.id.rlt_must_know)?.visibility = View.GONE
    }

    private fun setClientReviewText() {
        // A null review list counts as zero reviews, which hides every review view in the else
        // branch.
        val sizeReview = if (myStayData?.hotel?.reviewList != null) myStayData?.hotel?.reviewList!!.size else 0
        if (sizeReview > 0) {
            // Only the first review in the list is shown on this page; the rest are reached
            // through the "more info" link.
            val reviewListItem = myStayData?.hotel?.reviewList?.get(0)
            // Shown even when the review average is zero

            rootView?.findViewById<LinearLayout>(R.id.llt_client_info)?.visibility = View.VISIBLE
            rootView?.findViewById<RelativeLayout>(R.id.rlt_review)?.visibility = View.VISIBLE

            //Set Static Text
            rootView?.findViewById<CustomTextView>(R.id.tv_client_review_more_info)?.text = translate.productReview.derniersAvisClients
            rootView?.findViewById<CustomTextView>(R.id.tv_client_review_title)?.text = translate.productReview.avisClients

            //Set Dynamic Text
            if (myStayData?.hotel?.review?.average is Double)
                // Unlike setHotelText, any Double average is displayed here, including 0.0. A
                // missing average makes the rate invisible, keeping its space.
                rootView?.findViewById<CustomTextView>(R.id.tv_client_review_rate)?.text = myStayData?.hotel?.review?.average?.toString()
            else
                rootView?.findViewById<CustomTextView>(R.id.tv_client_review_rate)?.visibility = View.INVISIBLE


            rootView?.findViewById<CustomTextView>(R.id.tv_client_name)?.text = reviewListItem?.customer
            rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)?.text = reviewListItem?.type
            // Known situation codes are matched case-insensitively and replaced by localized
            // words; any other code is shown as received. With no branch matched first, the raw
            // type set above stays as the fallback text.
            when {
                // These branches cast the activity to HomeFragmentActivity without a safe call, so
                // they require that host activity.
                reviewListItem!!.type!!.equals("COUPLE", ignoreCase = true) -> rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)
                    ?.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, (activity as HomeFragmentActivity))
                    .productReview.couple!!

                reviewListItem.type!!.equals("FAMILY", ignoreCase = true) -> rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)
                    ?.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, (activity as HomeFragmentActivity))
                    .productReview.family!!

                reviewListItem.type!!.equals("FRIENDS", ignoreCase = true) -> rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)
                    ?.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, (activity as HomeFragmentActivity))
                    .productReview.friends!!

                reviewListItem.type!!.equals("OTHERS", ignoreCase = true) -> rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)
                    ?.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, (activity as HomeFragmentActivity))
                    .productReview.others!!

                else -> rootView?.findViewById<CustomTextView>(R.id.tv_client_situation)?.text = reviewListItem.type
            }
            rootView?.findViewById<CustomTextView>(R.id.tv_client_date)?.text = reviewListItem.date
            // Shows at most one decimal: an average of 8.0 prints "8" and 7.46 prints "7.5".
            rootView?.findViewById<CustomTextView>(R.id.tv_client_rating)?.text =
                DecimalFormat("#.#")
                    .format(
                        reviewListItem
                            .average
                    )
            rootView?.findViewById<CustomTextView>(R.id.tv_client_review_text)?.text = reviewListItem.positive
        } else {
            // No reviews: the block, its separators, the client info row and the "more info" link
            // are all hidden.
            rootView?.findViewById<RelativeLayout>(R.id.rlt_client_review)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_client_review_title)?.visibility = View.GONE
            rootView?.findViewById<LinearLayout>(R.id.llt_client_info)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(R.id.rlt_review)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_client_review_content)?.visibility = View.GONE
            rootView?.findViewById<CustomTextView>(R.id.tv_client_review_more_info)?.visibility = View.GONE
        }
    }


    private fun setEquipments() {
        if (myStayData?.hotel?.facilityCategories is ArrayList<*>
            && myStayData?.hotel?.facilityCategories!!.isNotEmpty()
        ) {

            rootView?.findViewById<CustomTextView>(R.id.tv_equipement_title)
                ?.text = translate.product.equipement_conditions

            rootView?.findViewById<CustomTextView>(R.id.tv_equipment_more_info)
                ?.text = translate.product.plus_d_infos

            // Sorts the list inside myStayData in place, so any later JSON copy of the stay (map,
            // booking, review screens) carries the sorted order.
            myStayData?.hotel?.facilityCategories?.sortWith(FacilityComparator)

            // Cleared first so that calling populateView again does not add duplicate rows.
            rootView?.findViewById<LinearLayout>(R.id.llt_equipments)?.removeAllViews()
            // With five categories the bound is min(3, 5 - 1), so indices 0 to 2 are shown. With
            // two categories the bound is 1, so only index 0 is shown.
            var index = 0
            // At most three categories, stopping before the last one
            while (index < 3 && index < (myStayData?.hotel?.facilityCategories?.size?.minus(1) ?: 3)) {
                val data: FacilityData? = myStayData?.hotel?.facilityCategories?.get(index)
                if (data is FacilityData) {
                    // Codes unknown to Facility fall back to the generic extra icon, and the title
                    // is then null.
                    val icon: Int = Facility.getFacility(data.code)?.ressource ?: R.drawable.ic_extra

                    val equipment: LinearLayout =
                        LayoutInflater.from(context).inflate(R.layout.item_equipment, null) as LinearLayout
                    equipment.findViewById<ImageView>(R.id.iv_item_equipment_icon)
                        .setImageDrawable(context.resources.getDrawable(icon))
                    equipment.findViewById<TextView>(R.id.tv_item_equipment_title).text =
                        Facility.getFacility(data.code)?.text
                    equipment.findViewById<TextView>(R.id.tv_item_equipment).text =
                        ParseUtils.mapToHtmlBulletList(data.facilities, context)

                    rootView?.findViewById<LinearLayout>(R.id.llt_equipments)?.addView(equipment)
                    index++
                }
            }


        } else {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_equipment)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_equipment)?.visibility = View.GONE
            rootView?.findViewById<LinearLayout>(R.id.llt_equipments)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_equipment_list)?.visibility = View.GONE
            rootView?.findViewById<CustomTextView>(R.id.tv_equipment_more_info)?.visibility = View.GONE
        }
    }

    private fun setPlace() {
        // A null location or address becomes null through the safe calls and counts as blank,
        // which hides the place section and its map link.
        if (myStayData?.hotel?.location?.completeAddress?.toString().isNullOrBlank()) {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_place)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_place_title)?.visibility = View.GONE
            rootView?.findViewById<CustomTextView>(R.id.tv_place_text)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.separator_place_content)?.visibility = View.GONE
            rootView?.findViewById<CustomTextView>(R.id.tv_place_more_info)?.visibility = View.GONE
        } else {
            rootView?.findViewById<CustomTextView>(R.id.tv_place_title)?.text = translate.product.l_endroit

            rootView?.findViewById<CustomTextView>(R.id.tv_place_text)
                ?.text = myStayData?.hotel?.location?.completeAddress.toString()

            rootView?.findViewById<CustomTextView>(R.id.tv_place_more_info)?.text = translate.product.acces_et_sites_d_interet
        }
    }

    private fun setWedLikes() {
        // The bullet list is built first, and the section is shown only if the result is a
        // non-blank CharSequence.
        val weLikeDesc = ParseUtils.mapToHtmlBulletList(myStayData?.hotel?.weLike, context)
        if (weLikeDesc is CharSequence && weLikeDesc.isNotBlank()) {
            rootView?.findViewById<CustomTextView>(R.id.tv_wed_likes)?.text = weLikeDesc
            rootView?.findViewById<CustomTextView>(R.id.tv_wed_likes_title)?.text = translate.product.gardaza_aime.toUpperCase()
        } else {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_wed_likes)
                ?.visibility = View.GONE
        }
    }

    private fun setHotelDescription() {
        val hotelDescription = myStayData?.hotel?.hotelDescription
        // Null or blank description hides both the header and the content block, which also
        // removes the "more info" link to the full HTML text.
        if (hotelDescription.isNullOrBlank()) {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_stay_hotel_details)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(R.id.rlt_stay_hotel_content)?.visibility = View.GONE
        } else {
            rootView?.findViewById<CustomTextView>(R.id.tv_stay_hotel_title)?.text = translate.product.l_hotel

            rootView?.findViewById<CustomTextView>(R.id.tv_hotel_text)?.text = myStayData?.hotel?.hotelDescription

            rootView?.findViewById<CustomTextView>(R.id.tv_stay_hotel_more_info)?.text = translate.product.plus_d_infos
        }
    }

    private fun setCancellationPolicy() {
        // Requires a non-null cancellation policy. A non-cancellable stay leaves the block with
        // its layout visibility.
        val cancellationPolicyData = myStayData!!.cancellationPolicy
        if (cancellationPolicyData!!.cancellable) {
            rootView?.findViewById<RelativeLayout>(R.id.rlt_cancellation)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.stay_separator_cancellation)?.visibility = View.VISIBLE

            val sb = java.lang.StringBuilder("")
            if (!datesSelected) {
                val temp = translate.product.annulation_gratuite
                    .replace("2".toRegex(), myStayData!!.cancellationPolicy!!.cancellableUntil.toString())
                sb.append(temp)
            } else {
                // Date branch: parses the session check-in as yyyy-MM-dd and moves back
                // cancellableUntil days. A value of 3 gives the day three days before check-in.
                val dateFormat = "yyyy-MM-dd"
                val c = Calendar.getInstance()
                val sdf = SimpleDateFormat(dateFormat)
                c.time = sdf.parse(userSessionManager.userCheckin)
                c.add(Calendar.DATE, myStayData!!.cancellationPolicy!!.cancellableUntil * -1)
                // AppSettings.locale must contain an underscore, because the part before it
                // becomes the language and the part after it the country for the "dd MMM" month
                // name.
                @Suppress("DEPRECATION")
                val adjustedLocale = Locale(AppSettings.locale.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0], AppSettings.locale.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1])
                val simpleDateFormatUS = SimpleDateFormat("dd MMM", adjustedLocale)
                val formattedDate = simpleDateFormatUS.format(c.time)

                // Here the "%@" placeholder in the wording receives the formatted day and month.
                val temp = translate.product.annulation_gratuite.replace("%@".toRegex(), formattedDate)
                sb.append(temp)
            }

            rootView?.findViewById<CustomTextView>(R.id.tv_cancellation)?.text = sb.toString()
        }
    }

    private fun setPackageComposition() {
        rootView?.findViewById<CustomTextView>(R.id.tv_stay_details_title)?.text = translate.product.votre_sejour_comprends
        rootView?.findViewById<RecyclerView>(R.id.rcv_stay_details)?.isNestedScrollingEnabled = false
        rootView?.findViewById<RecyclerView>(R.id.rcv_stay_details)?.layoutManager = LinearLayoutManager(context)
        // The adapter is created once per population with the current stay. The null third
        // argument is passed as given.
        stayDetailsAdapter = StayDetailsAdapter(context, myStayData!!, null)
        rootView?.findViewById<RecyclerView>(R.id.rcv_stay_details)?.adapter = stayDetailsAdapter
        // Passing false marks this request as not coming from the dialog; CallQuoteCallback
        // receives the flag along with this fragment.
        callQuote(false)
    }

    fun callQuote(isFromDialogFragment: Boolean) {
        // No check-in, no quote: the request needs dates, so the page keeps its undated state.
        if (userSessionManager.userCheckin.isNullOrBlank()) return

        // Greys the reserve button while the quote is requested. fillButtonsWithDates resets it to
        // the fushia colour at its start.
        rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.setBackgroundColor(context.resources.getColor(R.color.new_purpleGrey))

        // Adults, children, babies and nights are sent as strings, or null when unset;
        // CallQuoteCallback holds this fragment to handle the reply.
        OKHttpHelper.getInstance().getQuotes(
            SearchCriteria.newBuilder()
                .id(weekendId.toLong())
                .adult(userSessionManager.userAdult?.toString())
                .child(userSessionManager.userChild?.toString())
                .checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .baby(userSessionManager.userBaby?.toString())
                .callback(CallQuoteCallback(this, isFromDialogFragment))
                .build()
        )
    }

    private fun setHotelText() {

        rootView?.findViewById<CustomTextView>(R.id.tv_pkg_name)?.text = myStayData?.label
        rootView?.findViewById<CustomTextView>(R.id.tv_address)?.text = myStayData?.hotel?.location?.address

        val star = StringBuilder("")
        // One STAR_SYMBOL per hotel star: a 3-star hotel runs i over 0..2 and appends "***" to the
        // label. A star count of 0 gives an empty range and no stars.
        for (i in 0..myStayData!!.hotel!!.star - 1) {
            star.append(STAR_SYMBOL)
        }
        rootView?.findViewById<CustomTextView>(R.id.tv_hotel_name)!!.text = myStayData?.hotel?.label?.plus(star)

        // The header rating is shown only for a non-zero average. Otherwise both the rating and
        // its maximum are made invisible so the layout keeps its spacing.
        if (myStayData?.hotel?.review?.average is Double && myStayData?.hotel?.review?.average != 0.0) {
            rootView?.findViewById<CustomTextView>(R.id.tv_review)?.text = myStayData?.hotel?.review?.average.toString()
        } else {
            rootView?.findViewById<CustomTextView>(R.id.tv_review)?.visibility = View.INVISIBLE
            rootView?.findViewById<CustomTextView>(R.id.tv_hotel_max_note)?.visibility = View.INVISIBLE
        }


        // The sell price is divided by 100, rounded up, and placed in the "%@" slot. A sellPrice
        // of 12345 gives 123.45, then 124.0, then "124" with the "##.#" pattern.
        val fullPriceText = translate.hotelList.euro_etoile_global
            .replace("%@".toRegex(), DecimalFormat("##.#").format(ceil((myStayData!!.price!!.sellPrice!!.toDouble() / 100).toDouble())))

        // Party size from the session. For 2 adults, 1 child and no baby this gives 3; when all
        // three are null it is raised from 0 to 1.
        var peopleNumber = 0
        peopleNumber += userSessionManager.userChild?:0
        peopleNumber += userSessionManager.userAdult?:0
        peopleNumber += userSessionManager.userBaby?:0
        peopleNumber = max(peopleNumber, 1)

        // The wording is split on "*". The part before the first star is the price label, and the
        // next part holds the per-person text.
        rootView?.findViewById<CustomTextView>(R.id.tv_sell_price)?.text = fullPriceText.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        // The "*" is put back, then every run of one to three digits in that text is replaced by
        // the party size, for example "2" becomes "3".
        rootView?.findViewById<CustomTextView>(R.id.tv_people_number)?.text =
            ("*" + fullPriceText.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1])
                .replace("[0-9]{1,3}".toRegex(), peopleNumber.toString())

        // The badge needs a rounded promo above 10 and a positive amount saved. 15% with savings
        // shows "-15%", while exactly 10% is hidden.
        if (myStayData?.price?.promoPercentageRounded is Int && (myStayData?.price?.promoPercentageRounded ?: 0) > 10 && (myStayData?.price?.moneySaved ?: 0.0) > 0) {
            rootView?.findViewById<CustomTextView>(R.id.tv_discount)?.text =
                "-" + String.format("%s", myStayData?.price?.promoPercentageRounded) + "%"
            rootView?.findViewById<CustomTextView>(R.id.tv_discount)?.visibility = View.VISIBLE
        } else
            rootView?.findViewById<CustomTextView>(R.id.tv_discount)?.visibility = View.GONE
    }

    fun getBundleResult(bundle: Bundle) {
        // Everything, including the traveller criteria, is read only when the stay JSON is
        // present. Without it, myStayData and imageUrlList stay null.
        if (bundle.getString("myStayData") != null) {
            val gson = Gson()
            try {
                // A malformed JSON string asks the activity to go back to the home screen, but
                // parsing of the remaining keys still continues below with myStayData left null.
                myStayData = gson.fromJson<MyStayData>(
                    bundle.getString("myStayData"), MyStayData::class.java
                )
            } catch (ex: JsonSyntaxException) {
                (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.HOMESCREEN, null, false)
            }

            // getInt returns 0 for a missing key, so only a positive id replaces the default.
            if (bundle.getInt("weekendId") > 0) {
                weekendId = bundle.getInt("weekendId")
            }
            // Counts come as strings. A key that is present but non-numeric stores null in the
            // session; an absent key leaves the session value untouched.
            if (bundle.containsKey("adult")) {
                userSessionManager.userAdult = bundle.getString("adult")?.toIntOrNull()
            }
            if (bundle.containsKey("child")) {
                userSessionManager.userChild = bundle.getString("child")?.toIntOrNull()
            }
            if (bundle.containsKey("baby")) {
                userSessionManager.userBaby = bundle.getString("baby")?.toIntOrNull()
            }
            // Check-in is stored on its own. Nights and check-out are updated only when "night" is
            // also supplied.
            if (bundle.containsKey("checkIn")) {
                userSessionManager.userCheckin = bundle.getString("checkIn")
                if (bundle.containsKey("night")) {
                    val night = bundle.getString("night")?.toIntOrNull()
                    userSessionManager.userNight = night
                    // Check-out is the check-in plus the night count, formatted by date4j's
                    // YYYY-MM-DD pattern; two nights gives the date two days after check-in.
                    val endDate = DateTime(bundle.getString("checkIn")).plusDays(night)
                    userSessionManager.userCheckout =
                        endDate.format("YYYY-MM-DD".toUpperCase())
                }
            }

            // hotelData is only set here and is not read in the rest of this class.
            if (myStayData != null && myStayData!!.hotel != null) {
                hotelData = myStayData!!.hotel
            }

            imageUrlList = ArrayList()
            // A missing hotel.image counts as no images. hotelId is taken from the hotel only when it
            // has at least one image; otherwise it keeps 0 and the review request uses that.
            if (myStayData != null && myStayData!!.hotel != null && myStayData!!.hotel!!.image != null && myStayData!!.hotel!!.image!!.size > 0) {
                imageUrlList!!.addAll(myStayData!!.hotel!!.image!!)
                hotelId = myStayData!!.hotel!!.id
            }

            // Reads the slide delay from the general config. Zero or negative values keep the
            // current delay.
            val currentTimerPhotoSlide = Prop.defaultInstance().getConfigData(activity).generalConfigData.timerPhotoSlide
            if (currentTimerPhotoSlide > 0) {
                this.timerPhotoSlide = currentTimerPhotoSlide
            }
        }
    }

    /**
     * Lets the activity hide its placeholder layout once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? HomeFragmentActivity)?.hideDummyLayout()
    }

    /**
     * Restarts the slideshow whenever the page returns, since onPause removed its callbacks. On a
     * wake-up resume it instead clears the activity flag and shows progress.
     */
    override fun onResume() {
        super.onResume()

        if ((activity as? HomeFragmentActivity)?.isWakeUp == true) {
            (activity as? HomeFragmentActivity)?.isWakeUp = false
            (activity as? HomeFragmentActivity)?.showProgressBar()
        } else {
            // Only a non-empty image list restarts sliding. An image list of null shows the
            // placeholder, and an empty list leaves the views as they are.
            if (myStayData != null && myStayData!!.hotel != null && myStayData!!.hotel!!.image != null && myStayData!!.hotel!!.image!!.size > 0) {
                rootView?.findViewById<ImageView>(R.id.iv_no_Image)?.visibility = View.GONE
                rootView?.findViewById<ViewPager>(R.id.view_pager)?.visibility = View.VISIBLE
                rootView?.findViewById<ViewPager>(R.id.view_pager)?.currentItem = curPosition
                autoSlideRunnable(myStayData?.hotel?.image?.size)
                // Uses handler!!, so this path requires handler and runnableObject to be set once
                // autoSlideRunnable has run.
                handler!!.postDelayed(runnableObject, timerPhotoSlide.toLong())
            } else if (myStayData != null && myStayData!!.hotel != null && myStayData!!.hotel!!.image == null) {
                rootView?.findViewById<ImageView>(R.id.iv_no_Image)?.visibility = View.VISIBLE
                rootView?.findViewById<ViewPager>(R.id.view_pager)!!.visibility = View.GONE
            }
        }


        // Each visible resume reports the stay page view to the analytics tracker and sends the
        // tag map from gtmTag.
        SDKTracker.defaultHandler(
            activity,
            (activity as? HomeFragmentActivity)?.locale
        ).analyticsTracker(resources.getString(R.string.ga_produitSejour))

        gtmTag()

        (activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    override fun onPause() {
        super.onPause()
        // Stops pending slides so the pager does not keep advancing while the page is not shown.
        removeHandlerCallBack()
    }

    /**
     * Set navigation bar titles and images
     */
    private fun setNavigationBar() {
        (activity as? HomeFragmentActivity)?.resetNavigationBar()

        (activity as? HomeFragmentActivity)?.ivNavigationLocation?.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.ivNavigationLocation?.setImageDrawable(resources.getDrawable(R.drawable.nav_location))

        (activity as? HomeFragmentActivity)?.butNavigationSearchBar?.visibility = View.INVISIBLE
        (activity as? HomeFragmentActivity)?.ivNavigationMenu?.visibility = View.INVISIBLE
        (activity as? HomeFragmentActivity)?.ivNavigationLogo?.visibility = View.INVISIBLE

        (activity as? HomeFragmentActivity)?.setCurrentFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT)

        (activity as? HomeFragmentActivity)?.ivNavigationMenu?.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        (activity as? HomeFragmentActivity)?.ivNavigationMenu?.setImageDrawable(resources.getDrawable(R.drawable.ic_white_back_arrow))
        (activity as? HomeFragmentActivity)?.ivNavigationMenu?.setOnClickListener(NavigationBarClickListener((activity as? HomeFragmentActivity)))

        (activity as? HomeFragmentActivity)?.tvTitle?.setBackgroundResource(R.color.transparent)
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        (activity as? HomeFragmentActivity)?.tvTitle?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
        (activity as? HomeFragmentActivity)?.tvTitle?.setTextColor(resources.getColor(R.color.white))
        (activity as? HomeFragmentActivity)?.tvTitle?.text = Prop.defaultInstance()
            .getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, (activity as? HomeFragmentActivity)).product.votre_sejour
        (activity as? HomeFragmentActivity)?.tvTitle?.visibility = View.VISIBLE

        (activity as? HomeFragmentActivity)?.ivNavigationLocation?.setOnClickListener { loadHotelMap() }
    }

    /**
     * Hands the stay as JSON and the package id to the map screen; the location icon and the place
     * link both use this method.
     */
    private fun loadHotelMap() {
        val bn = Bundle()
        val gson = Gson()
        bn.putString("myStayData", gson.toJson(myStayData))
        bn.putInt("weekendId", weekendId)
        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.MY_STAY_MAPFRAGMENT, bn, false)
    }

    /**
     * Attached to the booking screen by goToProductBooking. When valid criteria come back with a
     * check-in, it reloads the stay for the new dates; otherwise it only hides progress.
     */
    private val productBookDismissListener: DismissListener = object : DismissListener {
        override fun onDismiss(validCriteria: Boolean) {
            if (validCriteria && !userSessionManager.userCheckin.isNullOrBlank()) {
                (activity as? HomeFragmentActivity)?.showProgressBar()
                updateDetail()
            } else {
                (activity as? HomeFragmentActivity)?.hideProgressBar()
            }
        }
    }

    /**
     * Builds the tag-manager map from the stay: hotel fields only when a hotel exists, price only
     * when present, and images only when the list is non-empty.
     */
    private fun gtmTag() {
        val gtmMap = HashMap<String, Any?>()
        gtmMap[resources.getString(R.string.gtm_pageType)] = resources.getString(R.string.gtmPageTypeWeekend)
        gtmMap[resources.getString(R.string.gtm_locale)] = (activity as? HomeFragmentActivity)?.locale.orEmpty()
        if (myStayData != null) {
            if (myStayData!!.hotel != null) {
                gtmMap[resources.getString(R.string.gtm_hotelID)] = myStayData!!.hotel!!.id.toString()
                gtmMap[resources.getString(R.string.gtm_hotelName)] = myStayData!!.hotel!!.label + ""
                gtmMap[resources.getString(R.string.gtm_starNumber)] =
                    myStayData!!.hotel!!.star.toString()
            }
            gtmMap[resources.getString(R.string.gtm_weekendID)] = myStayData!!.id.toString()
            gtmMap[resources.getString(R.string.gtm_weekendName)] =
                "" + myStayData!!.label
            // Theme and unit price are always sent as empty strings.
            gtmMap[resources.getString(R.string.gtm_thema)] = ""
            gtmMap[resources.getString(R.string.gtm_unitPrice)] = ""
            if (myStayData!!.price != null) {
                // The raw sellPrice is sent, not the divided and rounded value shown on screen.
                gtmMap[resources.getString(R.string.gtm_totalPrice)] = myStayData!!.price!!.sellPrice!!
            }
            if (myStayData!!.image != null && myStayData!!.image!!.size != 0) {
                gtmMap[resources.getString(R.string.gtm_images)] = myStayData!!.image!!
            }
        }
        // The map is declared with nullable values but is passed on as non-null values; every
        // value put above is a non-null object.
        GTMTracker.defaultHandler(activity, (activity as? HomeFragmentActivity)?.locale).gtmTag(gtmMap as HashMap<String, Any>)
    }


    /**
     * remove Callback handler
     */
    private fun removeHandlerCallBack() {
        // Safe to call before any slide was set up, since a null handler is skipped.
        if (handler != null)
            handler!!.removeCallbacks(runnableObject)
    }

    /**
     * Set while a finger is down on the pager and cleared on release; only the touch listener
     * reads it.
     */
    internal var stopSliding = false

    /**
     * Init on click listeners
     */
    private fun initOnClickListeners() {
        // Attached once, at first view creation. fillButtonsWithDates later replaces the reserve
        // button's listener when dates are valid.
        rootView?.findViewById<CustomTextView>(R.id.tv_stay_hotel_more_info)?.setOnClickListener { goToHtmlTextFragment() }

        rootView?.findViewById<CustomTextView>(R.id.tv_equipment_more_info)?.setOnClickListener { gotoMoreInfoFragment(true) }

        rootView?.findViewById<CustomTextView>(R.id.tv_client_review_more_info)?.setOnClickListener { goToProductReview() }

        rootView?.findViewById<CustomTextView>(R.id.btn_sejours_hotel)?.setOnClickListener { loadStayList() }

        rootView?.findViewById<CustomTextView>(R.id.btn_share)?.setOnClickListener { showEmailShare() }

        rootView?.findViewById<CustomTextView>(R.id.btn_best_price)?.setOnClickListener {
            (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.PRICE_GUARANTEE_FRAGMENT, null, false)
        }

        rootView?.findViewById<RelativeLayout>(R.id.rlt_need_help)?.setOnClickListener {
            showCallPopup(
                Prop.defaultInstance().getConfigLanguageValue(AppSettings.locale, this.context).customerCarePhone
            )
        }

        // Until valid dates are stored, both the reserve and date buttons open the booking screen
        // to pick criteria.
        rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.setOnClickListener {
            goToProductBooking()
        }

        rootView?.findViewById<CustomButton>(R.id.btn_choose_dates)?.setOnClickListener {
            goToProductBooking()
        }

        rootView?.findViewById<CustomTextView>(R.id.tv_place_more_info)?.setOnClickListener { loadHotelMap() }
    }

    private fun goToHtmlTextFragment() {
        // A null hotel description is sent as an empty string so the HTML screen always receives a
        // value.
        val bn = Bundle()
        bn.putString(
            HtmlTextFragment.HTML_TEXT,
            ParseUtils.mapToHtmlString(myStayData?.hotel?.hotelDescription ?: "")
        )
        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.HTML_TEXT_FRAGMENT, bn, false)
    }

    /**
     * The whole stay goes over as a Parcelable; the boolean tells the next screen whether to show
     * equipment.
     */
    private fun gotoMoreInfoFragment(isEquipment: Boolean) {
        val bn = Bundle()
        bn.putBoolean(MoreInfoFragment.IS_EQUIPMENT, isEquipment)
        bn.putParcelable(MoreInfoFragment.MORE_INFO_INTENT, myStayData)
        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.MORE_INFO_FRAGMENT, bn, false)
    }

    /**
     * Sends the hotel's reviews, first page only, to the review screen. hotelId is 0 when the
     * hotel had no images, as set in getBundleResult.
     */
    private fun goToProductReview() {
        (activity as? HomeFragmentActivity)?.showProgressBar()
        // The URL is built separately from the same criteria and passed along with the data, so
        // the review screen receives both the first page and its request URL.
        val reviewUrl = OKHttpHelper.getInstance().getReviewsUrl(
            SearchCriteria.newBuilder().id(hotelId?.toLong()).checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString()).page(0).build()
        )

        OKHttpHelper.getInstance().getReviews(
            SearchCriteria.newBuilder().id(hotelId?.toLong()).checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .page(0).callback(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        (activity as? HomeFragmentActivity)?.noNetWorkPopup()
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        (activity as? HomeFragmentActivity)?.hideProgressBar()
                        // The body is read once into a string here and handed to the next screen
                        // as the raw "reviewdata" text.
                        val responseData = response.body()!!.string()

                        val bn = Bundle()
                        if (responseData != null) {
                            bn.putString("reviewdata", responseData)
                        }
                        val gson = Gson()
                        // Check-in and nights are forwarded only when non-blank, so the review
                        // screen can tell undated from dated browsing.
                        if (userSessionManager.userCheckin != null && (userSessionManager.userCheckin is String && !userSessionManager.userCheckin.isNullOrBlank())) {
                            bn.putString("checkIn", userSessionManager.userCheckin)
                        }
                        if (userSessionManager.userNight?.toString() != null && (userSessionManager.userNight?.toString() is String && !userSessionManager.userNight?.toString().isNullOrBlank())) {
                            bn.putString("night", userSessionManager.userNight?.toString())
                        }

                        bn.putString("myStay", gson.toJson(myStayData))
                        bn.putString("url", reviewUrl)

                        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.PRODUCT_REVIEW, bn, false)
                    }
                }).build()
        )
    }

    private fun loadStayList() {
        (activity as? HomeFragmentActivity)?.showProgressBar()
        // Lists the other stays at the same hotel, ordered by promotion, for the session's
        // check-in and nights.
        val weekendSearchCriteria = SearchCriteria.newBuilder()
            .orderBy(ApiCode.OrderBy.PROMO)
            .propertyId(
                Pair.create(
                    ApiCode.Ids.HOTEL.getString(),
                    myStayData!!.hotel!!.id
                )
            )
            .checkIn(userSessionManager.userCheckin)
            .night(userSessionManager.userNight?.toString())
            .build()

        // The URL is kept so it can be passed to the list screen with the results.
        val urlForStayList = OKHttpHelper.getInstance().getWeekendUrl(weekendSearchCriteria)

        // The progress bar is hidden as soon as a reply arrives; a failure shows the no-network
        // popup instead.
        OKHttpHelper.getInstance().callCustomUrl(urlForStayList, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                (activity as? HomeFragmentActivity)?.noNetWorkPopup()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                (activity as? HomeFragmentActivity)?.hideProgressBar()

                val responseStr = response.body()!!.string()

                if (responseStr != null) {
                    val gson = Gson()

                    val dataResponse = try {
                        gson.fromJson(responseStr, SearchResultData::class.java)
                    } catch (ex: JsonSyntaxException) {
                        null
                    }
                    if (dataResponse != null) {
                        // Navigation happens only when the first exact match exists. Malformed
                        // JSON, an empty list or a null first entry leave the user on this page.
                        if (dataResponse.exactMatch != null && dataResponse.exactMatch?.size ?: 0 != 0 && dataResponse.exactMatch?.get(0) != null) {
                            val bn = Bundle()

                            // Dates are taken from the server's echoed search details, not from
                            // the session, and only non-empty values are forwarded.
                            val checkInDate = if (dataResponse.searchDetails != null) dataResponse.searchDetails!!.checkin else null
                            val nuits = if (dataResponse.searchDetails != null) dataResponse.searchDetails!!.night?.toString() else null

                            bn.putString("exactMatch", gson.toJson(dataResponse.exactMatch!![0]))
                            bn.putString("url", urlForStayList)

                            if (checkInDate != null && checkInDate.toString() != "") {
                                bn.putString("checkIn", checkInDate.toString())
                            }

                            if (nuits != null && nuits.toString() != "") {
                                bn.putString("night", nuits.toString())
                            }

                            (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.STAYLISTFRAGMENT, bn, false)
                        }
                    }
                }
            }
        })
    }

    private fun showEmailShare() {
        val shareEmail = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity).shareEmail
        val originalSubject = shareEmail.decouvrez_ce_sejour_sur_gardaza
        val MESSAGE1 = shareEmail.j_ai_repere_ce_sejour_sur_gardaza
        val MESSAGE2 = shareEmail.je_t_invite_a_le_decouvrir
        // The share link is the configured base URL followed by the package id and a slash.
        val linkPart = shareEmail.clientMail_BaseURL_clickableCell1 + weekendId + "/"


        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps, and the
        // subject and body go in as extras.
        val i = Intent(Intent.ACTION_SENDTO)
        i.data = Uri.parse("mailto:")
        i.putExtra(Intent.EXTRA_SUBJECT, originalSubject)
        i.putExtra(Intent.EXTRA_TEXT, MESSAGE1 + "\n" + MESSAGE2 + "\n\n" + linkPart)
        // With no app able to take the intent, the ActivityNotFoundException is only logged and
        // nothing is shown to the user.
        try {
            startActivity(Intent.createChooser(i, "Send email using..."))
        } catch (ex: android.content.ActivityNotFoundException) {
            ex.printStackTrace()
        }

    }

    /**
     * Asks the user to confirm before dialing. The positive button uses ACTION_DIAL, which opens
     * the dialer with the number filled in and does not place the call.
     */
    private fun showCallPopup(phoneString: String) {
        val builder = AlertDialog.Builder(activity)
        // The translated prompt has " !" turned into "!", and the phone number is added on a new
        // line below it.
        builder.setMessage(
            Prop
                .defaultInstance()
                .getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity)
                .confirmation.appeler_un_conseiller_gardaza
                .replace(" !", "!") + "\n" + phoneString
        )
            .setPositiveButton(
                Prop
                    .defaultInstance()
                    .getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity)
                    .confirmation.appeler
            ) { _, _ ->
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneString"))
                startActivity(intent)
            }
            .setNegativeButton(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity)
                .confirmation.annuler,
                CancelDialogClickListener
            )
        // The message view exists only after show() has built the dialog, so it is centred after
        // showing.
        val d = builder.show()
        val messageView = d
            .findViewById<TextView>(android.R.id.message)
        messageView.gravity = Gravity.CENTER

    }

    /**
     * Passes the session criteria and the stay JSON to the booking screen. Each value is added
     * only when set, so the booking screen can tell which fields still need input.
     */
    private fun goToProductBooking() {
        val gson = Gson()
        val bn = Bundle()
        if (userSessionManager.userCheckin != null && (userSessionManager.userCheckin is String && !userSessionManager.userCheckin.isNullOrBlank())) {
            bn.putString("checkIn", userSessionManager.userCheckin)
        }
        if (userSessionManager.userCheckout != null && (userSessionManager.userCheckout is String && !userSessionManager.userCheckout.isNullOrBlank())) {
            bn.putString("checkOut", userSessionManager.userCheckout)
        }

        if (userSessionManager.userNight?.toString() != null && (userSessionManager.userNight?.toString() is String && !userSessionManager.userNight?.toString().isNullOrBlank())) {
            bn.putString("night", userSessionManager.userNight?.toString())
        }

        if (userSessionManager.userAdult != null && userSessionManager.userAdult is Int) {
            bn.putString("adult", userSessionManager.userAdult.toString())
        }

        if (userSessionManager.userChild != null && userSessionManager.userChild is Int) {
            bn.putString("child", userSessionManager.userChild.toString())
        }

        if (userSessionManager.userBaby != null && userSessionManager.userBaby is Int) {
            bn.putString("baby", userSessionManager.userBaby.toString())
        }

        // The whole stay is sent as JSON, including any facility order applied by setEquipments.
        bn.putString("myStay", gson.toJson(myStayData))

        // Resets the activity-day selection to its defaults before booking starts, when a manager
        // exists.
        activityDayChoiceManager?.selectDefaultDays(true)

        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.PRODUCTBOOKFRAGMENT, bn, false)

        (activity as? HomeFragmentActivity)?.productBookFragment?.dismissListener = productBookDismissListener
    }

    /**
     * Only with both dates stored does this restyle the date button to "dd/MM - dd/MM" and choose
     * the reserve button's text and action. Without them it only resets the reserve colour.
     */
    fun fillButtonsWithDates() {
        var hasValidDates = true
        if (userSessionManager.userCheckin.isNullOrBlank() || userSessionManager.userCheckout.isNullOrBlank()) {
            hasValidDates = false
        }

        //Initialize background color
        rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.setBackgroundColor(context.resources.getColor(R.color.new_fushia))

        // The reserve colour was just reset to fushia; a callQuote below may grey it again.
        if (hasValidDates) {
            rootView?.findViewById<CustomButton>(R.id.btn_choose_dates)?.background = context.resources.getDrawable(R.drawable.rect_white_bg_selected)
            // Session dates are parsed as yyyy-MM-dd and shown as day/month, for example a stay
            // from the 5th to the 7th of the same month reads "05/MM - 07/MM".
            val myFormat = SimpleDateFormat("yyyy-MM-dd", Locale(AppSettings.locale))
            val myFormatter2 = SimpleDateFormat("dd/MM", Locale(AppSettings.locale))
            val myStartDate = myFormat.parse(userSessionManager.userCheckin)
            val myEndDate = myFormat.parse(userSessionManager.userCheckout)


            rootView?.findViewById<CustomButton>(R.id.btn_choose_dates)?.text =
                myFormatter2.format(myStartDate) + " - " + myFormatter2.format(myEndDate)
            rootView?.findViewById<CustomButton>(R.id.btn_choose_dates)?.setTextColor(resources.getColor(R.color.new_fushia))

            // Without a day-choice manager, a new quote is requested and the button falls back to
            // the rates action.
            val hasAtLeastOneActivityDaySelectable = if (activityDayChoiceManager is ActivityDayChoiceManager) {
                activityDayChoiceManager!!.atLeastOneActivityDaySelectable
            } else {
                callQuote(false)
                false
            }

            // Selectable activity days route the reserve button to the day-choice dialog;
            // otherwise it goes straight to the reservation page.
            if (hasAtLeastOneActivityDaySelectable) {
                rootView?.findViewById<CustomButton>(R.id.btn_reserver)
                    ?.text = translate.activityDayChoice.choisissez_votre_date
                rootView?.findViewById<CustomButton>(R.id.btn_reserver)
                    ?.setOnClickListener { goToActivityDayChoice() }
            } else {
                rootView?.findViewById<CustomButton>(R.id.btn_reserver)
                    ?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).product.voir_les_tarifs
                rootView?.findViewById<CustomButton>(R.id.btn_reserver)
                    ?.setOnClickListener { goToReservation() }
            }
        }
    }


    /**
     * Opens the day-choice dialog with the shown price, this fragment's manager and stay, and a
     * book action that leads to the reservation. It requires both the manager and the stay to be
     * non-null.
     */
    private fun goToActivityDayChoice() {
        val activityDayChoiceDialogFragment = ActivityDayChoiceDialogFragment()

        activityDayChoiceDialogFragment.arguments = Bundle()
        // Same rounding as the displayed price: a sellPrice of 12345 gives ceil(123.45), which is
        // 124.
        activityDayChoiceDialogFragment.arguments.putInt(ActivityDayChoiceDialogFragment.DEFAULT_PRICE, ceil(myStayData!!.price!!.sellPrice!!.toDouble() / 100).toInt())
        activityDayChoiceDialogFragment.activityDayChoiceManager = activityDayChoiceManager!!
        activityDayChoiceDialogFragment.myStayData = myStayData!!
        activityDayChoiceDialogFragment.bookAction = { goToReservation() }

        // Shown with the child fragment manager so the dialog belongs to this fragment.
        activityDayChoiceDialogFragment.show(childFragmentManager, "ACTIVITYDAYCHOICE")
    }

    /**
     * Created once with this fragment and reused for every detail refresh.
     */
    val stayDetailsUpdateCallback: Callback = StayDetailsUpdateCallback(this)

    /**
     * Reloads the stay for the current session criteria after the booking screen returns valid
     * criteria; the reply goes to stayDetailsUpdateCallback.
     */
    private fun updateDetail() {
        (activity as? HomeFragmentActivity)?.showProgressBar()

        OKHttpHelper.getInstance().getDetail(
            SearchCriteria.newBuilder()
                .id(weekendId.toLong())
                .checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .adult(userSessionManager.userAdult?.toString())
                .child(userSessionManager.userChild?.toString())
                .baby(userSessionManager.userBaby?.toString())
                .callback(stayDetailsUpdateCallback)
                .build()
        )
    }

    /**
     * Shows price and booking controls when true. When false it hides them, shows the not-bookable
     * text and clears check-in, check-out and nights from the shared session.
     */
    fun setBookingState(booleanExtra: Boolean) {
        Log.e("WDTEST", "booking state called : enabled = $booleanExtra")

        rootView?.findViewById<CustomTextView>(R.id.tv_sell_price)?.visibility = if (booleanExtra) View.VISIBLE else View.GONE

        rootView?.findViewById<CustomTextView>(R.id.tv_people_number)?.visibility = if (booleanExtra) View.VISIBLE else View.GONE

        rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.visibility = if (booleanExtra) View.VISIBLE else View.GONE

        rootView?.findViewById<CustomTextView>(R.id.tv_discount)?.visibility = if (booleanExtra) View.VISIBLE else View.GONE

        // Disables the reserve button as well as hiding it, so a pending click cannot trigger
        // booking.
        rootView?.findViewById<CustomButton>(R.id.btn_reserver)?.isEnabled = booleanExtra

        rootView?.findViewById<CustomTextView>(R.id.tv_not_bookable)?.visibility = if (booleanExtra) View.GONE else View.VISIBLE

        rootView?.findViewById<CustomTextView>(R.id.tv_not_bookable)?.text = translate.resultList.notBookable

        // Clearing the dates means later quotes, bookings and button labels treat the user as
        // having no dates.
        if (!booleanExtra) {
            userSessionManager.userCheckin = null
            userSessionManager.userCheckout = null
            userSessionManager.userNight = null
        }
    }

    /**
     * When fragment animations are disabled globally, a zero-duration FragmentAnimation replaces
     * the transition.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (Prop.isDisableFragmentAnimations) {
            FragmentAnimation().apply { duration = 0 }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Builds the reservation URL from the stay id, the session criteria and any activity-day
     * selection, then opens the reservation screen with that URL and the hotel name.
     */
    private fun goToReservation() {
        val fragmentBundle = Bundle()

        // The activity-day string is null when no manager is set, and it is passed to the URL
        // builder as given.
        val reservationUrl = OKHttpHelper.getInstance().getReserationUrl(
            SearchCriteria.newBuilder()
                .id(myStayData?.id?.toLong())
                .checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .adult(userSessionManager.userAdult?.toString())
                .child(userSessionManager.userChild?.toString())
                .baby(userSessionManager.userBaby?.toString())
                .activityDays(activityDayChoiceManager?.getActivitySelectionString())
                .build(),
            context
        )
        Log.e("WDTEST", "Reservation url: $reservationUrl")
        fragmentBundle.putString("reservationUrl", reservationUrl)
        // An empty hotel name is sent when the stay has no hotel.
        fragmentBundle.putString("hotelName", if (myStayData?.hotel != null) myStayData?.hotel!!.label else "")

        (activity as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.RESERVATION_FRAGMENT, fragmentBundle, false)
    }

    companion object {

        val ACTIVITYDAYCHOICE_MANAGER_KEY: String = "activityDayChoiceManager"
        /**
         * Appended once per hotel star after the hotel name in setHotelText.
         */
        val STAR_SYMBOL = "*"
    }
}
