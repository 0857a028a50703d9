/*
 * Shows a product's customer reviews and a help-desk contact panel inside HomeFragmentActivity,
 * and sends analytics events whenever the screen resumes. Review data, stay data and a refresh URL
 * come in as JSON strings in the fragment arguments. On first view creation the arguments are
 * decoded, the views are looked up, the click listener is built and then the data is copied into
 * the views, in that order. Localised labels are read from Prop for the host activity's locale,
 * and numeric templates containing "%@" are turned into format strings before use. On resume the
 * same URL can be fetched again through OKHttpHelper, with onProductReviewWSLoadedCallback
 * receiving the response.
 */
package com.gardaza.productreview.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.OKHttpHelper
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.product.ui.NavigationBarClickListener
import com.gardaza.product.model.MyStayData
import com.gardaza.productreview.model.ProductReviewData
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomTextView

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat

import okhttp3.Callback

/**
 * Most methods cast activity to HomeFragmentActivity with a plain cast, so the fragment must be
 * attached to that activity whenever they run.
 */
class ProductReviewFragment : Fragment() {

    /**
     * Kept across onCreateView calls so the inflated tree, and the review rows added to it, are
     * built only once per fragment instance.
     */
    private var rootView: View? = null
    private var tvReviewAvg: CustomTextView? = null
    private var tvReviewCount: CustomTextView? = null
    private var tvAvisCount: CustomTextView? = null
    private var layoutNote: LinearLayout? = null
    /**
     * Internal rather than private, so other classes in the module can read or replace the decoded
     * review data and call the internal set*Data methods.
     */
    internal var productReviewData: ProductReviewData? = null
    private var checkIn: String? = ""
    private var nights: String? = ""
    private var myStayData: MyStayData? = null
    /**
     * Taken from the "url" argument; onResume fetches it again only when it is neither null nor
     * empty.
     */
    private var url: String? = ""
    /**
     * Kept from onCreateView because setClientDetailsText inflates one child layout per review
     * after the first pass.
     */
    private var rootLayoutInflater: LayoutInflater? = null

    private var tvHelpDesc: CustomTextView? = null
    private var tvHelpTitle: CustomTextView? = null
    private var tvHelpPhoneNoTitle: CustomTextView? = null
    private var tvHelpPhoneNo: CustomTextView? = null
    private var tvHelpTax: CustomTextView? = null
    private var tvHelpTiming: CustomTextView? = null

    /**
     * The six rows share one child layout, so each of these bars, labels and value texts is found
     * inside its own row container.
     */
    private var ivAccuileProgress: ProgressBar? = null
    private var ivPropertyProgress: ProgressBar? = null
    private var ivSituationProgress: ProgressBar? = null
    private var ivConfortProgress: ProgressBar? = null
    private var ivRepasProgress: ProgressBar? = null
    private var ivQualityProgress: ProgressBar? = null

    private var tvAccuile: CustomTextView? = null
    private var tvProperty: CustomTextView? = null
    private var tvSituation: CustomTextView? = null
    private var tvConfort: CustomTextView? = null
    private var tvRepas: CustomTextView? = null
    private var tvQuality: CustomTextView? = null

    private var tvAccuileProgress: TextView? = null
    private var tvPropertyProgress: TextView? = null
    private var tvSituationProgress: TextView? = null
    private var tvConfortProgress: TextView? = null

    private var tvRepasProgress: TextView? = null
    private var tvQualityProgress: TextView? = null

    private var viewAccuile: View? = null
    private var viewProperty: View? = null
    private var viewSituation: View? = null
    private var viewConfort: View? = null
    private var viewRepas: View? = null
    private var viewQuality: View? = null

    /**
     * Container that receives one inflated review row and one spacer view per entry in reviewList.
     */
    private var lltClientReview: LinearLayout? = null
    private var layoutProductReview: LinearLayout? = null
    private var layoutPositiveComment: LinearLayout? = null
    private var layoutNegativeComment: LinearLayout? = null

    private var onClickListener: View.OnClickListener? = null

    /**
     * Reassigned on every loop pass of setClientDetailsText, so after the loop they point at the
     * views of the last review row.
     */
    private var tvClientName: CustomTextView? = null
    private var tvClientMarital: CustomTextView? = null
    private var tvClientMaritalDate: CustomTextView? = null
    private var tvClientRating: CustomTextView? = null
    private var tvPositiveComments: CustomTextView? = null
    private var tvNegativeComments: CustomTextView? = null

    /**
     * Built once with a reference to this fragment and handed to OKHttpHelper on each refresh in
     * onResume.
     */
    internal var onProductReviewWSLoadedCallback: Callback = ProductReviewWSLoadedCallback(this)

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        // A View can have only one parent, so the cached tree is detached from its previous
        // container before it is returned again.
        if (rootView != null) {
            (rootView!!.parent as? ViewGroup)?.removeView(rootView)
        } else {

            // Setup runs once: arguments first because the later steps read the decoded data, and
            // initOnClickListener before setTextData because setTextData attaches that listener.
            rootView = inflater!!.inflate(R.layout.fragment_product_review, container, false)
            rootLayoutInflater = inflater
            getBundleResult(arguments)
            objectInitiation()
            initOnClickListener()
            setTextData()
        }
        // Runs on every view creation, including reuse of the cached view, so the shared activity
        // toolbar is always reconfigured for this screen.
        setNavigationBar()
        return rootView
    }

    override fun onResume() {
        super.onResume()

        // The activity's wake-up flag is cleared before the request so one flag triggers at most
        // one refresh.
        if ((activity as? HomeFragmentActivity)?.isWakeUp() == true) {
            (activity as? HomeFragmentActivity)?.setWakeUp(false)
            if (url != null && url != "") {
                (activity as? HomeFragmentActivity)?.showProgressBar()
                // The progress bar is shown before the request; whatever the callback does with
                // the result happens outside this method.
                OKHttpHelper.getInstance().callCustomUrl(url, onProductReviewWSLoadedCallback)
            }
        }
        // A screen-view hit and the GTM event are sent on every resume, not only on first display.
        SDKTracker.defaultHandler(activity as HomeFragmentActivity, (activity as? HomeFragmentActivity)?.locale).analyticsTracker(resources.getString(R.string.ga_produitAvis))
        gtmTag()
    }

    private fun gtmTag() {


        // Keys are read from string resources; all values except the locale are turned into
        // strings by concatenating with "".
        val eventValue = HashMap<String, Any>()
        eventValue[resources.getString(R.string.gtm_pageType)] = resources.getString(R.string.gtmPageTypeWeekend)

        eventValue[resources.getString(R.string.gtm_locale)] = (activity as? HomeFragmentActivity)?.locale ?: ""

        if (myStayData != null) {
            // Hotel id, name and star count are added only when the stay has a hotel, and the
            // average ranking only when that hotel also has a review.
            if (myStayData!!.hotel != null) {
                eventValue[resources.getString(R.string.gtm_hotelID)] = "" + myStayData!!.hotel!!.id
                eventValue[resources.getString(R.string.gtm_hotelName)] = "" + myStayData!!.hotel!!.label
                eventValue[resources.getString(R.string.gtm_starNumber)] = "" + myStayData!!.hotel!!.star
                if (myStayData!!.hotel!!.review != null) {
                    eventValue[resources.getString(R.string.gtm_averageranking)] = "" + myStayData!!.hotel!!.review!!.average!!
                }
            }

            eventValue[resources.getString(R.string.gtm_weekendID)] = "" + myStayData!!.id
            eventValue[resources.getString(R.string.gtm_weekendName)] = "" + myStayData!!.label!!
            // Theme and unit price are always sent as empty strings, while the stay id and label
            // come from myStayData.
            eventValue[resources.getString(R.string.gtm_thema)] = ""

            eventValue[resources.getString(R.string.gtm_unitPrice)] = ""
            // Total price is added only when the stay has a price, using its sell price as text.
            if (myStayData!!.price != null) {
                eventValue[resources.getString(R.string.gtm_totalPrice)] = myStayData!!.price!!.sellPrice!!.toString()
            }
        }

        GTMTracker.defaultHandler(activity as HomeFragmentActivity, (activity as? HomeFragmentActivity)?.locale).gtmTag(eventValue)
    }

    /**
     * Reads the fragment arguments; the bundle must be non-null because nothing here handles its
     * absence.
     */
    private fun getBundleResult(bundle: Bundle) {

        val gson = Gson()

        // The review payload arrives as JSON text and is decoded with Gson; when the key is
        // missing productReviewData keeps its current value.
        if (bundle.getString("reviewdata") != null) {
            productReviewData = gson.fromJson(bundle.getString("reviewdata"), ProductReviewData::class.java)
        }

        checkIn = bundle.getString("checkIn")
        nights = bundle.getString("night")
        // Stay data is decoded only when the key exists and holds a string; otherwise myStayData
        // stays null and gtmTag sends only locale and page type.
        if (bundle.containsKey("myStay")) {
            if (bundle.getString("myStay") != null) {
                myStayData = gson.fromJson(bundle.getString("myStay"), MyStayData::class.java)
            }
        }
        // A missing "url" key yields null, which onResume treats the same as an empty URL.
        url = bundle.getString("url")
    }

    /**
     * Must run after rootView is inflated and before setTextData, which reads every view found
     * here.
     */
    private fun objectInitiation() {

        tvReviewAvg = rootView!!.findViewById<View>(R.id.tv_review_avg) as CustomTextView
        tvReviewCount = rootView!!.findViewById<View>(R.id.tv_review_count) as CustomTextView
        tvAvisCount = rootView!!.findViewById<View>(R.id.tv_avis_count) as CustomTextView

        tvHelpDesc = rootView!!.findViewById(R.id.tv_help_description) as CustomTextView
        tvHelpTitle = rootView!!.findViewById(R.id.tv_help_title) as CustomTextView
        tvHelpPhoneNoTitle = rootView!!.findViewById(R.id.tv_help_phone_no_title) as CustomTextView
        tvHelpPhoneNo = rootView!!.findViewById(R.id.tv_help_phone_no) as CustomTextView
        tvHelpTax = rootView!!.findViewById(R.id.tv_help_tax) as CustomTextView
        tvHelpTiming = rootView!!.findViewById(R.id.tv_help_timing) as CustomTextView

        // The six row containers are found first because each row's children share the same ids
        // and must be looked up inside their own row.
        viewAccuile = rootView!!.findViewById(R.id.view_accuile) as View
        viewProperty = rootView!!.findViewById(R.id.view_property) as View
        viewSituation = rootView!!.findViewById(R.id.view_situation) as View
        viewConfort = rootView!!.findViewById(R.id.view_confort) as View
        viewRepas = rootView!!.findViewById(R.id.view_repas) as View
        viewQuality = rootView!!.findViewById(R.id.view_quality) as View

        // Searching rootView for these ids would return the first matching row each time; scoping
        // to each container gives six distinct views.
        tvAccuile = viewAccuile!!.findViewById(R.id.tv_note_accuile) as CustomTextView
        tvProperty = viewProperty!!.findViewById(R.id.tv_note_accuile) as CustomTextView
        tvSituation = viewSituation!!.findViewById(R.id.tv_note_accuile) as CustomTextView
        tvConfort = viewConfort!!.findViewById(R.id.tv_note_accuile) as CustomTextView
        tvRepas = viewRepas!!.findViewById(R.id.tv_note_accuile) as CustomTextView
        tvQuality = viewQuality!!.findViewById(R.id.tv_note_accuile) as CustomTextView

        ivAccuileProgress = viewAccuile!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar
        ivPropertyProgress = viewProperty!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar
        ivSituationProgress = viewSituation!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar
        ivConfortProgress = viewConfort!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar
        ivRepasProgress = viewRepas!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar
        ivQualityProgress = viewQuality!!.findViewById(R.id.pgr_note_accuile_progress) as ProgressBar

        tvAccuileProgress = viewAccuile!!.findViewById(R.id.tv_progress_review_child) as TextView
        tvPropertyProgress = viewProperty!!.findViewById(R.id.tv_progress_review_child) as TextView
        tvSituationProgress = viewSituation!!.findViewById(R.id.tv_progress_review_child) as TextView
        tvConfortProgress = viewConfort!!.findViewById(R.id.tv_progress_review_child) as TextView

        tvRepasProgress = viewRepas!!.findViewById(R.id.tv_progress_review_child) as TextView
        tvQualityProgress = viewQuality!!.findViewById(R.id.tv_progress_review_child) as TextView

        // layoutNote is shown or hidden by both score methods, and lltClientReview receives the
        // review rows.
        lltClientReview = rootView!!.findViewById(R.id.llt_client_review) as LinearLayout

        layoutNote = rootView!!.findViewById(R.id.layout_note) as LinearLayout
    }

    /**
     * One listener serves every view it is attached to, switching on the clicked view's id.
     */
    private fun initOnClickListener() {
        onClickListener = View.OnClickListener { view ->
            val id = view.id
            when (id) {
                R.id.tv_help_phone_no -> {
                    // Clicking the phone number reads the customer-care number from the locale
                    // config and opens a confirmation dialog for it.
                    val phoneNumber = Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).customerCarePhone
                    showCallPopup(phoneNumber)
                }
                else -> (activity as? HomeFragmentActivity)?.noNetWorkPopup()
            }
        }
    }

    /**
     * Fills static labels and help-panel texts from the locale tables, then fills scores and
     * reviews from productReviewData.
     */
    private fun setTextData() {
        tvAvisCount!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.derniersAvisClients
        tvAccuile!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.accueil
        tvProperty!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.proprete
        tvSituation!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.situation
        tvConfort!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.confort
        tvRepas!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.repas
        tvQuality!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.qualiteParPrix

        tvHelpDesc!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.prixTtcParPersonne
        tvHelpTitle!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.besoinDAide
        tvHelpPhoneNoTitle!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.appelezUnConseillerGardazaAu
        tvHelpPhoneNo!!.text = Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).customerCarePhone
        // A customer-care phone cost of 0 selects the taxe0 label; any other value selects taxe1.
        if (Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).customerCarePhoneCost == 0) {
            tvHelpTax!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.taxe0
        } else {
            tvHelpTax!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.taxe1
        }
        tvHelpTiming!!.text = Prop.defaultInstance().getConfigLanguageValue((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).customerCareOpeningHours

        // This label is read with AppSettings.locale and the fragment context instead of the
        // activity's locale.
        rootView?.findViewById<CustomTextView>(R.id.avis_client_sejourne)?.text =  Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).productReview.avisClientsAyantSejourneDansCetEtablissement



        // setNoteReviewAvgTextData runs after setNoteTextData and can set layoutNote back to GONE
        // when averageDetails is null, so the later call decides the panel's visibility.
        setNoteTextData()

        setNoteReviewAvgTextData()
        setReviewListData()
        tvHelpPhoneNo!!.setOnClickListener(onClickListener)
    }

    /**
     * Shows the overall score as a large number with a smaller "/10" part, fills the score bar,
     * and hides the panel when there is no review block.
     */
    internal fun setNoteTextData() {

        if (productReviewData != null && productReviewData!!.review != null) {
            layoutNote!!.visibility = View.VISIBLE
            val avisConut = productReviewData!!.review.count

            var content: String? = ""
            // Counts above 1 use the plural template; 0 and 1 both use the singular one.
            if (avisConut > 1) {
                content = replaceToInteger(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.sur10AvisPlural!!)
            } else {
                content = replaceToInteger(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.sur10AvisSingle!!)
            }

            // Example: a template "%@/10" becomes "%.1f/10", and an average of 8.43 formats to
            // "8.4/10", or "8,4/10" under a locale that uses a decimal comma.
            val averageText = String.format(replaceToFloat(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.noteMoyenneSur10!!), productReviewData!!.review.average)
            // The formatted text must contain "/"; the part before it is the score and the rest,
            // slash included, is wrapped in two small tags to render smaller.
            val slashIndex = averageText.indexOf("/")
            val notes = averageText.substring(0, slashIndex)
            val outOfTen = averageText.substring(slashIndex)
            tvReviewAvg!!.text = Html.fromHtml("$notes<small><small>$outOfTen</small></small>")
            // The comma is swapped for a point so the score parses in any locale; "8,4" becomes
            // 8.4 and sets the bar to 84.
            rootView?.findViewById<ProgressBar>(R.id.pb_review_note)?.progress = ((notes.replace(",", ".").toFloat() * 10).toInt())
            // The count template has "%@" replaced by "%d", so a count of 12 fills it as "12".
            content = String.format(content!!, avisConut)
            tvReviewCount!!.text = content
            tvReviewCount?.visibility = View.INVISIBLE


        } else {
            layoutNote!!.visibility = View.GONE
        }
    }


    /**
     * Fills the six per-criterion bars and values from averageDetails, hiding the score panel when
     * either the review block or its details are missing.
     */
    internal fun setNoteReviewAvgTextData() {
        if (productReviewData != null && productReviewData!!.review != null) {
            if (productReviewData!!.review.averageDetails != null) {
                // "#.#" keeps at most one decimal and drops a zero fraction: 7.5 shows as "7.5",
                // 8.0 as "8".
                val df = DecimalFormat("#.#")
                layoutNote!!.visibility = View.VISIBLE
                if (ivAccuileProgress != null)
                    // Scores are multiplied by 10 and truncated for the bar, so 7.56 gives 75.
                    ivAccuileProgress!!.progress = (productReviewData!!.review.averageDetails.welcoming * 10).toInt()

                if (tvAccuileProgress != null)
                    tvAccuileProgress!!.text = df.format(productReviewData!!.review.averageDetails.welcoming).toString()

                if (ivPropertyProgress != null)
                    ivPropertyProgress!!.progress = (productReviewData!!.review.averageDetails.cleanliness * 10).toInt()

                if (tvPropertyProgress != null)
                    tvPropertyProgress!!.text = df.format(productReviewData!!.review.averageDetails.cleanliness).toString()

                if (ivSituationProgress != null)
                    ivSituationProgress!!.progress = (productReviewData!!.review.averageDetails.localization * 10).toInt()

                if (tvSituationProgress != null)
                    tvSituationProgress!!.text = df.format(productReviewData!!.review.averageDetails.localization).toString()

                if (ivConfortProgress != null)
                    ivConfortProgress!!.progress = (productReviewData!!.review.averageDetails.comfort * 10).toInt()

                if (tvConfortProgress != null)
                    tvConfortProgress!!.text = df.format(productReviewData!!.review.averageDetails.comfort).toString()

                if (ivRepasProgress != null)
                    ivRepasProgress!!.progress = (productReviewData!!.review.averageDetails.food * 10).toInt()

                if (tvRepasProgress != null)
                    tvRepasProgress!!.text = df.format(productReviewData!!.review.averageDetails.food).toString()

                if (ivQualityProgress != null)

                    ivQualityProgress!!.progress = (productReviewData!!.review.averageDetails.priceQualityRatio * 10).toInt()

                if (tvQualityProgress != null)
                    tvQualityProgress!!.text = df.format(productReviewData!!.review.averageDetails.priceQualityRatio).toString()

            } else {
                // Missing details hide the whole panel, including the overall score set by
                // setNoteTextData.
                layoutNote!!.visibility = View.GONE
            }
        } else {
            layoutNote!!.visibility = View.GONE
        }

    }

    /**
     * Runs only when reviewList has at least one entry; otherwise the header keeps the text from
     * setTextData and no rows are added.
     */
    internal fun setReviewListData() {

        if (productReviewData != null && productReviewData!!.reviewList != null && productReviewData!!.reviewList.size > 0) {
            val totalSize = productReviewData!!.reviewList.size
            var content: String? = ""
            // Two or more reviews pick the plural header label, exactly one the singular label.
            if (totalSize > 1) {
                content = replaceToInteger(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.derniersAvisClients!!)
            } else {
                content = replaceToInteger(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.dernierAvisClient!!)
            }
            // The list size is prefixed to the label, for example "3 " followed by the plural
            // label.
            tvAvisCount!!.text = totalSize.toString() + " " + content
            setClientDetailsText(totalSize)
        }

    }

    /**
     * Appends one review row and one spacer per review, so calling it again adds a second copy of
     * the rows to lltClientReview.
     */
    private fun setClientDetailsText(size: Int) {

        // size is the length of reviewList, so i covers every index once.
        for (i in 0 until size) {

            // Inflated with no parent, so the layout's root layout parameters are not applied; the
            // row is added to lltClientReview at the end of the pass.
            val productLayout = rootLayoutInflater!!.inflate(R.layout.product_client_review_child_view, null)
            tvClientName = productLayout.findViewById<View>(R.id.tv_title_review) as CustomTextView
            tvClientMarital = productLayout.findViewById(R.id.tv_client_marital) as CustomTextView
            tvClientMaritalDate = productLayout.findViewById(R.id.tv_client_marital_date) as CustomTextView
            tvClientRating = productLayout.findViewById(R.id.tv_title_client_rating) as CustomTextView
            tvPositiveComments = productLayout.findViewById(R.id.tv_positive_comment) as CustomTextView
            tvNegativeComments = productLayout.findViewById(R.id.tv_negative_comment) as CustomTextView

            layoutProductReview = productLayout.findViewById(R.id.layout_product_review) as LinearLayout
            layoutPositiveComment = productLayout.findViewById(R.id.layout_positive_comment) as LinearLayout
            layoutNegativeComment = productLayout.findViewById(R.id.layout_negative_comment) as LinearLayout


            // Name, traveller type, date and rating are filled only for a review whose customer is
            // non-empty; otherwise that whole block is hidden.
            if (productReviewData!!.reviewList.get(i) != null && !productReviewData!!.reviewList[i].customer!!.equals("", ignoreCase = true)) {
                layoutProductReview!!.visibility = View.VISIBLE
                val customer = productReviewData!!.reviewList[i].customer!!.toLowerCase()
                // Lower-cases the name and then upper-cases its first letter, so "aBC" becomes
                // "Abc"; the empty-name check above keeps substring(0, 1) in range.
                val newName = customer.substring(0, 1).toUpperCase() + customer.substring(1)
                tvClientName!!.text = newName

                // The four known type codes are matched without regard to case and shown as
                // localised words; any other type is shown as sent.
                if (productReviewData!!.reviewList[i].type!!.equals("COUPLE", ignoreCase = true)) {
                    tvClientMarital!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.couple!!
                } else if (productReviewData!!.reviewList[i].type!!.equals("FAMILY", ignoreCase = true)) {
                    tvClientMarital!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.family!!
                } else if (productReviewData!!.reviewList[i].type!!.equals("FRIENDS", ignoreCase = true)) {
                    tvClientMarital!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.friends!!
                } else if (productReviewData!!.reviewList[i].type!!.equals("OTHERS", ignoreCase = true)) {
                    tvClientMarital!!.text = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.others!!
                } else {
                    tvClientMarital!!.text = productReviewData!!.reviewList.get(i).type
                }

                var overAllRating = ""
                val tagRate = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.noteMoyenneSur10!!
                val rating = replaceToInteger(tagRate)
                // The per-review average is rounded to the nearest whole number before filling the
                // "%d" template, so 7.6 shows as 8.
                overAllRating = String.format(rating, Math.round(productReviewData!!.reviewList.get(i).average!!).toInt())

                tvClientRating!!.text = overAllRating

                // Converts the review date from yyyy-MM-dd to dd/MM/yyyy; when parsing fails the
                // date view is set to an empty string.
                val inputFormatter = SimpleDateFormat("dd/MM/yyyy", (activity as? HomeFragmentActivity)?.currentlocale)
                val outputFormatter = SimpleDateFormat("yyyy-MM-dd", (activity as? HomeFragmentActivity)?.currentlocale)
                var newDate: String? = ""
                try {
                    newDate = inputFormatter.format(outputFormatter.parse(productReviewData!!.reviewList[i].date))
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                tvClientMaritalDate!!.text = newDate

                var tagRate1 = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).productReview.noteMoyenneSur10!!
                tagRate1 = replaceToInteger(tagRate1)
                overAllRating = String.format(tagRate1, Math.round(productReviewData!!.reviewList.get(i).average!!).toInt())

                tvClientRating!!.text = overAllRating

            } else {
                layoutProductReview!!.visibility = View.GONE
            }


            // Positive and negative comments are handled separately from the name block, so a
            // review with no customer can still show its comments.
            if (productReviewData!!.reviewList.get(i) != null) {
                if (!productReviewData!!.reviewList[i].positive.equals("", ignoreCase = true) && productReviewData!!.reviewList[i].positive != null) {
                    layoutPositiveComment!!.visibility = View.VISIBLE
                    tvPositiveComments!!.text = productReviewData!!.reviewList[i].positive
                } else {
                    layoutPositiveComment!!.visibility = View.GONE
                }
                if (!productReviewData!!.reviewList[i].negative.equals("", ignoreCase = true) && productReviewData!!.reviewList[i].negative != null) {
                    layoutNegativeComment!!.visibility = View.VISIBLE
                    tvNegativeComments!!.text = productReviewData!!.reviewList[i].negative
                } else {
                    layoutNegativeComment!!.visibility = View.GONE
                }
            }

            // Each row is followed by a transparent view 15 pixels high that acts as spacing
            // between reviews.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,15)
            val space = TextView(activity as HomeFragmentActivity)
            space.setBackgroundResource(R.color.caldroid_transparent)
            space.layoutParams = params

            // The row is added before its spacer, so the list ends with a spacer after the last
            // review.
            lltClientReview!!.addView(productLayout)
            lltClientReview!!.addView(space)

        }

    }

    /**
     * Turns a "%@" placeholder into "%.1f", one decimal place, for the overall average.
     */
    private fun replaceToFloat(name: String): String {
        return name.replace("%@".toRegex(), "%.1f")
    }

    /**
     * Turns a "%@" placeholder into "%d" for counts and rounded ratings.
     */
    private fun replaceToInteger(number: String): String {
        return number.replace("%@".toRegex(), "%d")
    }

    /**
     * Asks for confirmation before leaving the app to call customer care; cancelling only
     * dismisses the dialog.
     */
    private fun showCallPopup(phoneNumber: String) {
        val builder = AlertDialog.Builder(activity as HomeFragmentActivity)
        // The space before an exclamation mark is removed from the localised prompt, and the
        // number is shown on its own line beneath it.
        builder.setMessage(Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).confirmation.appeler_un_conseiller_gardaza.replace(" !", "!") + "\n" + phoneNumber)
        val callActionString = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).confirmation.appeler
        val cancelActionString = Prop.defaultInstance().getSingleDynamicWord((activity as? HomeFragmentActivity)?.locale, activity as HomeFragmentActivity).confirmation.annuler
        builder.setPositiveButton(callActionString, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // start the call there.
                val phoneCallIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))

                startActivity(phoneCallIntent)
            }
        })
        builder.setNegativeButton(cancelActionString, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        })
        // The message view is found after show() because the dialog builds its content views when
        // shown; the text is then centred.
        val dialog = builder.show()
        val messageText = dialog.findViewById<TextView>(android.R.id.message)
        messageText!!.gravity = Gravity.CENTER

    }

    /**
     * Puts the shared toolbar into this screen's state: it hides the location, search, menu and
     * logo icons, then shows the menu icon again as a back arrow.
     */
    private fun setNavigationBar() {
        val homeActivity = activity as? HomeFragmentActivity
        homeActivity?.resetNavigationBar()
        homeActivity?.ivNavigationLocation?.visibility = View.INVISIBLE
        homeActivity?.butNavigationSearchBar?.visibility = View.INVISIBLE
        homeActivity?.ivNavigationMenu?.visibility = View.INVISIBLE
        homeActivity?.ivNavigationLogo?.visibility = View.INVISIBLE

        // Records this screen as the activity's current fragment.
        homeActivity?.setCurrentFragment(HomeFragmentActivity.Fragments.PRODUCT_REVIEW)
        val toogle = homeActivity?.ivNavigationMenu
        toogle?.visibility = View.VISIBLE
        homeActivity?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // The back arrow is drawn into the menu icon, and NavigationBarClickListener receives the
        // activity to handle its clicks.
        toogle?.setImageDrawable(resources.getDrawable(R.drawable.ic_white_back_arrow))
        toogle?.setOnClickListener(NavigationBarClickListener(homeActivity))
        val tvTitle = homeActivity?.tvTitle
        tvTitle?.setBackgroundResource(R.color.transparent)
        tvTitle?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        tvTitle?.setTextColor(resources.getColor(R.color.white))
        tvTitle?.text = Prop.defaultInstance().getSingleDynamicWord(homeActivity?.locale, homeActivity).productReview.avisClients
        tvTitle?.visibility = View.VISIBLE
        (activity as? HomeFragmentActivity)?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    /**
     * When Prop.isDisableFragmentAnimations is set, an empty animation with zero duration is
     * returned so fragment transitions happen at once.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (Prop.isDisableFragmentAnimations) {
            val anim = object : Animation() {}
            anim.duration = 0
            return anim
        } else
            return super.onCreateAnimation(transit, enter, nextAnim)
    }
}
