/*
 * Runs a full-screen booking dialog where the user picks arrival and departure days on a calendar
 * and then sets the family composition, acting as the view half of ProductBookContract while
 * ProductBookPresenter, built in onCreateView, holds the booking logic. The presenter drives the
 * screen through the overridden view methods: initCalendar creates the child calendar,
 * setStateBackGround and setStringResourceForDates paint day states and prices, fill/clear methods
 * update the check-in and check-out blocks, and showFamilyComposition swaps in the family panel.
 * Most of these post their widget changes through activity.runOnUiThread. Until initCalendar has
 * run, calendarProductBookFragment is null and the calendar calls guarded by safe calls do
 * nothing. The family panel's callback sets isCriteriaValid, which onDismiss reports to
 * dismissListener.
 */
package com.gardaza.productBook.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.gardaza.R
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.calendar.CaldroidListener
import com.gardaza.calendar.CalendarProductBookFragment
import com.gardaza.familycomposition.ui.FamilyCompositionCallback
import com.gardaza.familycomposition.ui.FamilyCompositionFragment
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.productBook.model.DayData
import com.gardaza.productBook.model.QuoteData
import com.gardaza.productBook.presenter.BookCellState
import com.gardaza.productBook.presenter.ProductBookContract
import com.gardaza.productBook.presenter.ProductBookPresenter
import com.gardaza.sdk.GTMTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomButton
import com.gardaza.widget.CustomTextView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import net.cachapa.expandablelayout.ExpandableLayout

class ProductBookFragment : DialogFragment(), ProductBookContract.View {

    /**
     * Kept across view recreation: onCreateView returns this same view again instead of inflating
     * a new one.
     */
    private var rootView: View? = null

    private var calendarProductBookFragment: CalendarProductBookFragment? = null
    /**
     * Created in initOnClickListener, which onCreateView runs before presenter.start, and handed
     * to the calendar in initCalendar; a calendar built before the listener exists would receive
     * null.
     */
    private var caldroidListener: CaldroidListener? = null
    private var productBookPresenter: ProductBookContract.Presenter? = null
    var dismissListener: DismissListener? = null
    private lateinit var userSessionManager: UserSessionManager
    /**
     * Starts true, so a dismissal before any family update reports the criteria as valid.
     */
    private var isCriteriaValid = true
    private var dismissedFromBackBtn: Boolean = false

    /**
     * Given to each FamilyCompositionFragment created in showFamilyComposition; it merges the
     * child's validity with the presenter's own criteria check and reflects the result on the
     * validate button.
     */
    val familyCompositionUpdateCallback: FamilyCompositionCallback = object : FamilyCompositionCallback {
        override fun onFamilyQuoteUpdated(isValid: Boolean) {
            activity?.runOnUiThread(
                    object : Runnable {
                        override fun run() {
                            // the criteria are updated even when the family composition is invalid
                            val criteriaUpdated = productBookPresenter?.updateCriteria() ?: false
                            // Both must hold: with isValid true but updateCriteria returning false
                            // (or no presenter), the button is disabled and onDismiss later
                            // reports false.
                            isCriteriaValid = isValid && criteriaUpdated
                            setValidateButtonStatus(isCriteriaValid)
                            productBookPresenter?.updateCriteria()

                        }
                    }
            )
        }
    }

    /**
     * Enabled and clickable always follow isValid, but the colour (fuchsia when valid, purple-grey
     * when not) changes only while the fragment has a context.
     */
    internal fun setValidateButtonStatus(isValid: Boolean) {
        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.isEnabled = isValid
        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.isClickable = isValid
        if (context is Context) {
            if (isValid) {
                (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.setBackgroundColor(context!!.resources.getColor(R.color.new_fushia))
            } else {
                (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.setBackgroundColor(context!!.resources.getColor(R.color.new_purpleGrey))
            }
        }
    }

    /**
     * On a second call the cached rootView is detached from its old parent so it can be attached
     * again; the presenter is then neither rebuilt nor restarted, so its state carries over.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = context!!
        this.userSessionManager = SharedUserSessionManager(context)

        if (rootView != null) {
            (rootView!!.parent as ViewGroup).removeView(rootView)
        } else {
            this.rootView = inflater!!.inflate(R.layout.product_book_fragment, container, false)
            // The presenter receives the fragment arguments, so what is being booked comes from
            // whoever opened this dialog.
            this.productBookPresenter = ProductBookPresenter(this, arguments, this.context!!)
            initOnClickListener()
            productBookPresenter?.start()
        }
        (rootView?.findViewById(R.id.progress_bar_product_book) as ProgressBar?)?.indeterminateDrawable?.setColorFilter(context.resources.getColor(R.color.new_fushia), PorterDuff.Mode.SRC_IN)
        // Removes the dialog title bar; this has to happen before the dialog's content is set,
        // which DialogFragment does with the returned view after onCreateView.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return rootView
    }

    /**
     * Lets the presenter replace the reference that onCreateView assigned.
     */
    override fun setPresenter(presenter: ProductBookContract.Presenter) {
        this.productBookPresenter = presenter
    }

    /**
     * Only the spinner change is posted to the UI thread; the calendar updates below run on the
     * caller's thread and appear after the next refreshCalendar.
     */
    override fun setStateBackGround(dates: List<DayData>) {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.VISIBLE
                    }
                }
        )
        // Clearing first means a day missing from the new list loses its old background and
        // disabled flag.
        calendarProductBookFragment?.clearAllBackgroundResource()
        calendarProductBookFragment?.clearDisableDates()

        val disableList = ArrayList<Date>()
        // Each day gets its state's drawable; DISABLED days are gathered into one list set at the
        // end, and only SELECTED days get white text, all others dark brown.
        dates.forEach { (date, state) ->
            calendarProductBookFragment?.setBackgroundResourceForDate(state.resId, date)

            if (state == BookCellState.DISABLED)
                disableList.add(date)

            calendarProductBookFragment?.setTextColorForDate(if (state == BookCellState.SELECTED) R.color.white else R.color.new_darkBrown, date)
        }

        calendarProductBookFragment?.setDisableDates(disableList)

    }

    /**
     * Returns the header to the pick-an-arrival-day state: calendar expanded, family panel
     * collapsed, validate button hidden, day texts replaced by the localized prompt.
     */
    override fun clearCheckInView() {
        (rootView?.findViewById(R.id.exl_calendar) as ExpandableLayout?)?.expand()
        (rootView?.findViewById(R.id.exl_familycomposition) as ExpandableLayout?)?.collapse()
        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.visibility = View.INVISIBLE
        // White selected rectangle marks the empty check-in block; fillCheckInView switches it to
        // solid fuchsia.
        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkin)?.background = resources.getDrawable(R.drawable.rect_white_bg_selected)
        (rootView?.findViewById(R.id.tv_checkin_day) as CustomTextView?)?.visibility = View.INVISIBLE
        (rootView?.findViewById(R.id.tv_checkin_number) as CustomTextView?)?.visibility = View.INVISIBLE
        (rootView?.findViewById(R.id.tv_checkin_month) as CustomTextView?)?.visibility = View.INVISIBLE
        (rootView?.findViewById(R.id.tv_set_arrival_date) as CustomTextView?)?.visibility = View.VISIBLE
        (rootView?.findViewById(R.id.tv_set_arrival_date) as CustomTextView?)?.text =
                Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).choiceDates.date_d_arrivee

        // Redraws the calendar and, through refreshCalendar, hides the spinner.
        refreshCalendar()
    }

    /**
     * Only hides the block; fillCheckOutView makes it visible again.
     */
    override fun hideCheckOutView() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkout)?.visibility = View.INVISIBLE
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Asks the shared OKHttpHelper instance to cancel its requests once this dialog's views
        // are gone.
        OKHttpHelper.instance.cancelRequests()
        (activity as? HomeFragmentActivity)?.hideProgressBar()
    }

    /**
     * Runs on every resume: presenter.resume happens only once per isWakeUp flag set by the
     * activity, while analytics, the GTM tag and the full-screen sizing repeat each time.
     */
    override fun onResume() {
        super.onResume()

        if ((activity as? HomeFragmentActivity)?.isWakeUp == true) {
            (activity as? HomeFragmentActivity)?.isWakeUp = false
            productBookPresenter?.resume()
        }

        SDKTracker.defaultHandler(activity, (activity as? HomeFragmentActivity)?.locale).analyticsTracker(resources.getString(R.string.ga_produitReservation))
        setGtmTag()

        val dialog = this.dialog
        val window = dialog.window
        val windowParams = window!!.attributes
        // MATCH_PARENT in both directions stretches the dialog window over the whole screen.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = windowParams
    }

    /**
     * Builds the GTM page map keyed by string resources; the ` + ""` suffixes turn ids, stars and
     * ratings into strings before they go into the map.
     */
    private fun setGtmTag() {
        val gtmData = productBookPresenter?.getGtmData()!!
        val pageData = HashMap<String, Any>()
        pageData[resources.getString(R.string.gtm_pageType)] = resources.getString(R.string.gtmPageTypeWeekend)
        // Falls back to an empty string when the host activity is not a HomeFragmentActivity.
        pageData[resources.getString(R.string.gtm_locale)] = (activity as? HomeFragmentActivity)?.locale ?: ""

        // Hotel fields are sent only when a hotel is present, and the average ranking only when it
        // also has a review.
        if (gtmData.hotel != null) {
            pageData[resources.getString(R.string.gtm_hotelID)] = gtmData.hotel!!.id.toString() + ""
            pageData[resources.getString(R.string.gtm_hotelName)] = gtmData.hotel!!.label + ""
            pageData[resources.getString(R.string.gtm_starNumber)] = gtmData.hotel!!.star.toString() + ""
            if (gtmData.hotel!!.review != null)
                pageData[resources.getString(R.string.gtm_averageranking)] = gtmData.hotel!!.review!!.average!!.toString() + ""
        }
        pageData[resources.getString(R.string.gtm_weekendID)] = gtmData.id.toString() + ""
        pageData[resources.getString(R.string.gtm_weekendName)] = gtmData.label!! + ""
        // Theme and unit price are always sent empty; total price is sent only when a price
        // exists.
        pageData[resources.getString(R.string.gtm_thema)] = ""
        pageData[resources.getString(R.string.gtm_unitPrice)] = ""
        if (gtmData.price != null)
            pageData[resources.getString(R.string.gtm_totalPrice)] = gtmData.price!!.sellPrice!!

        GTMTracker.defaultHandler(activity, (activity as? HomeFragmentActivity)?.locale).gtmTag(pageData)
    }

    /**
     * Calendar taps show the spinner and pass the date to the presenter; tapping the check-in
     * block asks the presenter to reset the selection.
     */
    private fun initOnClickListener() {
        caldroidListener = object : CaldroidListener() {
            override fun onSelectDate(date: Date?, view: View?) {
                (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.VISIBLE
                productBookPresenter?.selectDate(date!!)
            }
        }

        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkin)?.setOnClickListener {
            productBookPresenter?.resetSelection()
        }
    }

    /**
     * Skips the update when the fragment is not attached, since resources are needed below.
     */
    override fun fillCheckInView(date: Date?, locale: Locale?) {
        if (!isAdded) return

        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkin)?.visibility = View.VISIBLE
        // Solid fuchsia marks a chosen arrival day, in contrast with the white rectangle set by
        // clearCheckInView.
        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkin)?.background = resources.getDrawable(R.color.new_fushia)
        (rootView?.findViewById(R.id.tv_checkin_day) as CustomTextView?)?.visibility = View.VISIBLE
        (rootView?.findViewById(R.id.tv_checkin_number) as CustomTextView?)?.visibility = View.VISIBLE
        (rootView?.findViewById(R.id.tv_checkin_month) as CustomTextView?)?.visibility = View.VISIBLE
        (rootView?.findViewById(R.id.tv_set_arrival_date) as CustomTextView?)?.visibility = View.INVISIBLE

        (rootView?.findViewById(R.id.tv_checkin_number) as CustomTextView?)?.text = SimpleDateFormat("dd", locale).format(date)
        (rootView?.findViewById(R.id.tv_checkin_day) as CustomTextView?)?.text = SimpleDateFormat("EEEE", locale).format(date)
        (rootView?.findViewById(R.id.tv_checkin_month) as CustomTextView?)?.text = SimpleDateFormat("MMM", locale).format(date)
    }

    /**
     * Shows the departure block with the same three localized date parts as the check-in block.
     */
    override fun fillCheckOutView(date: Date?, locale: Locale?) {
        if (!isAdded) return

        rootView?.findViewById<RelativeLayout>(R.id.rlt_checkout)?.visibility = View.VISIBLE
        (rootView?.findViewById(R.id.tv_checkout_number) as CustomTextView?)?.text = SimpleDateFormat("dd", locale).format(date)
        (rootView?.findViewById(R.id.tv_checkout_day) as CustomTextView?)?.text = SimpleDateFormat("EEEE", locale).format(date)
        (rootView?.findViewById(R.id.tv_checkout_month) as CustomTextView?)?.text = SimpleDateFormat("MMM", locale).format(date)
    }

    /**
     * limitDays must hold at least one date, since first() throws on an empty array, and nights
     * must parse as an integer.
     */
    override fun selectDates(nights: String, vararg limitDays: Date) {
        if (!isAdded) return

        calendarProductBookFragment?.setSelectedDates(limitDays.first(), limitDays.last())
        // The range is inclusive, so nights = 2 paints offsets 0, 1 and 2 from the first date:
        // three cells, the arrival and departure days included.
        for (i in 0..nights.toInt()) {
            val c = Calendar.getInstance()
            c.time = limitDays.first()
            c.add(Calendar.DATE, i)

            // Each painted day calls refreshCalendar, so nights + 1 refreshes are posted.
            setSelectedDateBackground(c.time)
        }
    }

    /**
     * Passes the quote, the weekend id widened to Long and a flag to show the price block to the
     * family panel.
     */
    override fun showFamilyComposition(quote: QuoteData, weekendId: Int) {
        val bundle = Bundle()
        bundle.putParcelable(FamilyCompositionFragment.QUOTE_DATA, quote)
        bundle.putLong(FamilyCompositionFragment.WEEKEND_ID, weekendId.toLong())
        bundle.putBoolean(FamilyCompositionFragment.PRICE_BLOCK_VISIBLE, true)

        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        (rootView?.findViewById(R.id.exl_calendar) as ExpandableLayout?)?.collapse()
                        (rootView?.findViewById(R.id.exl_familycomposition) as ExpandableLayout?)?.expand()

                        val familyCompositionFragment = FamilyCompositionFragment()
                        // A new panel is built on each call; the callback is wired before the
                        // commit so no update from it is missed.
                        familyCompositionFragment.familyCompositionCallback = familyCompositionUpdateCallback
                        familyCompositionFragment.arguments = bundle

                        // The panel is added even once the fragment state is saved; if the
                        // transaction still fails, the validate button below is not shown.
                        try {
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.replace(R.id.llt_familycomposition, familyCompositionFragment)
                            // Commits synchronously, so the panel exists before the validate
                            // button is revealed below.
                            transaction.commitNowAllowingStateLoss()
                        } catch (exception: IllegalStateException) {
                            exception.printStackTrace()
                            return
                        }

                        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).resultList.valider
                        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.visibility = View.VISIBLE
                        (rootView?.findViewById(R.id.btn_valider) as CustomButton?)?.setOnClickListener {
                            // Validating just dismisses; the result reaches dismissListener
                            // through onDismiss with the current isCriteriaValid.
                            dismissedFromBackBtn = false
                            dismiss()
                        }
                    }
                })

    }

    override fun goToDate(date: Date) {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        // Posted to the UI thread and relies on initCalendar having created the
                        // calendar.
                        calendarProductBookFragment!!.moveToDate(date)
                    }
                })
    }

    override fun showLoading() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.VISIBLE
                    }
                }
        )
    }

    /**
     * GONE removes the spinner from layout, whereas refreshCalendar hides it with INVISIBLE, which
     * keeps its space.
     */
    override fun hideLoading() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.GONE
                    }
                })
    }

    /**
     * Reports the last criteria state whatever caused the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(isCriteriaValid)
    }

    /**
     * Builds the child calendar opened on the current month, wires cell height and tap listener,
     * then resets the check-in header.
     */
    override fun initCalendar() {
        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.VISIBLE

        calendarProductBookFragment = CalendarProductBookFragment()
        val args = Bundle()
        val cal = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so January's 0 is stored as 1.
        args.putInt("month", cal.get(Calendar.MONTH) + 1)
        args.putInt("year", cal.get(Calendar.YEAR))
        calendarProductBookFragment!!.arguments = args
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.calendar_view, calendarProductBookFragment!!)
        // commitNow makes the child ready before setCellHeight and setCaldroidListener are called
        // on it.
        transaction.commitNow()

        // The dimension comes back in pixels and is scaled by pixelsToSp; 120 px with a
        // scaledDensity of 3.0 gives 40.
        val cellDefaultHeight = resources.getDimension(R.dimen.booking_calendar_cell_height).toInt()
        val cellHeight = pixelsToSp(cellDefaultHeight)
        calendarProductBookFragment!!.setCellHeight(cellHeight)
        calendarProductBookFragment!!.setCaldroidListener(caldroidListener)
        clearCheckInView()

        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.VISIBLE
    }

    override fun refreshCalendar() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        calendarProductBookFragment?.refreshView()
                        (rootView?.findViewById(R.id.pb_product_book) as LinearLayout?)?.visibility = View.INVISIBLE
                    }
                }
        )
    }

    /**
     * Attaches each day's price text; it is drawn on the next refresh.
     */
    override fun setStringResourceForDates(dates: List<DayData>) {
        dates.forEach {
            calendarProductBookFragment?.setAdditionalStringForDate(it.price, it.date)
        }
    }

    override fun clearStringResources() {
        calendarProductBookFragment?.clearAllAdditionalString()
    }

    override fun displayNextMonth() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        calendarProductBookFragment?.nextMonth()
                    }
                })
    }

    override fun displayPreviousMonth() {
        activity?.runOnUiThread(
                object : Runnable {
                    override fun run() {
                        calendarProductBookFragment?.prevMonth()
                    }
                })
    }

    /**
     * Forces the selected circle and white text on one day and refreshes, overriding whatever
     * setStateBackGround painted there.
     */
    private fun setSelectedDateBackground(date: Date) {
        calendarProductBookFragment?.setBackgroundResourceForDate(R.drawable.promotion_selected_circle, date)
        calendarProductBookFragment?.setTextColorForDate(R.color.white, date)
        refreshCalendar()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // A zero-length anonymous Animation makes fragment transitions instant when the global
        // flag is set.
        if (Prop.isDisableFragmentAnimations) {
            val noAnimation = object : Animation() {}
            noAnimation.duration = 0
            return noAnimation
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Copies the chosen stay and party sizes into the shared user session.
     */
    override fun saveUserSession(checkin: String?, checkout: String?, night: Int?, adult: Int?, child: Int?, baby: Int?) {
        this.userSessionManager.userCheckin = checkin
        this.userSessionManager.userCheckout = checkout
        this.userSessionManager.userNight = night
        this.userSessionManager.userAdult = adult
        this.userSessionManager.userChild = child
        this.userSessionManager.userBaby = baby
    }

    /**
     * Divides by scaledDensity and truncates toward zero: 100 px at 2.625 gives 38.09, returned as
     * 38.
     */
    private fun pixelsToSp(px: Int): Int {
        val scaledDensity = activity!!.resources.displayMetrics.scaledDensity
        return (px / scaledDensity).toInt()
    }


}
