/*
 * Lets the user pick how many adults, children and babies there are, using three steppers seeded
 * from the stored user session, with either a price block or a single-room switch depending on the
 * arguments. Every stepper step reads all three stepper values into a PublishSubject. A debounced
 * subscription passes each surviving triple to the presenter. The presenter answers through the
 * view methods (updateStepperValues, updatePriceBlock, setPriceBlockVisibility, updateComposition,
 * triggerCallbackToParent), which post their view work through runOnUiThread. onCreateView must
 * build the session manager and rootView before anything else touches them, and the host must
 * assign familyCompositionCallback before any step or presenter callback fires.
 */
package com.gardaza.familycomposition.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.gardaza.R
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.familycomposition.presenter.FamilyCompositionContract
import com.gardaza.familycomposition.presenter.FamilyCompositionPresenter
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord
import com.gardaza.productBook.model.QuoteData
import com.gardaza.productBook.ui.stepperview.OnStepCallback
import com.gardaza.productBook.ui.stepperview.StepperTouch
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomTextView

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

class FamilyCompositionFragment : Fragment(), FamilyCompositionContract.View {

    /**
     * Argument keys read in onCreateView; the weekend id and quote are read only when the boolean
     * is true.
     */
    companion object {
        val PRICE_BLOCK_VISIBLE = "priceBlockVisible"
        val WEEKEND_ID = "weekendId"
        val QUOTE_DATA = "quoteData"
    }

    lateinit var familyCompositionPresenter: FamilyCompositionContract.Presenter

    /**
     * Taken from the arguments, and changed later only by setPriceBlockVisibility when fromSerp is
     * true; each step reads it to decide whether to invalidate the parent's quote, and it is
     * passed to the presenter with every composition update.
     */
    var priceBlockVisible = false

    /**
     * lateinit, so a step while the price block is visible, or a triggerCallbackToParent call,
     * throws UninitializedPropertyAccessException if the host has not assigned it yet.
     */
    lateinit var familyCompositionCallback: FamilyCompositionCallback

    var parentActivity: HomeFragmentActivity? = null
    lateinit var rootView: View
    lateinit var userSessionManager: UserSessionManager


    /**
     * Evaluated when the fragment object is constructed rather than in onCreateView, so it uses
     * whatever context returns at that moment.
     */
    val word: SingleDynamicWord = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context)

    /**
     * Each emission is (adult, child, baby) in that order, matching the presenter's
     * updateFamilyCompositionValues arguments.
     */
    var observableStream: PublishSubject<Triple<Int, Int, Int>> = PublishSubject.create<Triple<Int, Int, Int>>()
    /**
     * Milliseconds; used only when the price block is visible, where each update presumably
     * requests a new quote.
     */
    val DEFAULT_BOUNCE_WINDOW: Long = 650L
    /**
     * Kept so createListeners can dispose of the previous subscription; otherwise a second call
     * would deliver every triple to the presenter twice.
     */
    private var compositionDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Created first because the stepper seeding and the single-room switch below read stored
        // values from it.
        userSessionManager = SharedUserSessionManager(context)
        rootView = inflater!!.inflate(R.layout.fragment_family_composition, container, false)

        parentActivity = activity as? HomeFragmentActivity

        rootView.findViewById<LinearLayout>(R.id.pb_product_book)?.setOnClickListener { /* Consume the click so it doesn't reach the views behind this block */ }

        // Chooses between the quote mode (presenter built with quote data and weekend id) and the
        // plain composition mode (single-room switch, adult minimum index of 1).
        priceBlockVisible = arguments.getBoolean(PRICE_BLOCK_VISIBLE, false)

        // Seeds the steppers from the session, defaulting to 2 adults, 0 children and 0 babies
        // when nothing is stored.
        rootView.findViewById<StepperTouch>(R.id.stepper_adult)?.run {
            stepper?.run {
                setCurrentValue(userSessionManager.getUserAdult() ?: 2)
            }
        }
        rootView.findViewById<StepperTouch>(R.id.stepper_child)?.run {
            stepper?.run {
                setCurrentValue(userSessionManager.getUserChild() ?: 0)
            }
        }
        rootView.findViewById<StepperTouch>(R.id.stepper_baby)?.run {
            stepper?.run {
                setCurrentValue(userSessionManager.getUserBaby() ?: 0)
            }
        }

        if (priceBlockVisible) {
            val weekendId = arguments.getLong(WEEKEND_ID, 0L)
            val quoteData = arguments.getParcelable<QuoteData>(QUOTE_DATA)
            familyCompositionPresenter = FamilyCompositionPresenter(this, context, quoteData, weekendId)
        } else {
            familyCompositionPresenter = FamilyCompositionPresenter(this, context)
            rootView.findViewById<StepperTouch>(R.id.stepper_adult).stepper.setIndexMin(1)

            rootView.findViewById<RelativeLayout>(R.id.rlt_singleroom)?.visibility = View.VISIBLE
            rootView.findViewById<CustomTextView>(R.id.tv_singleroom_title)?.text = word.resultList.memeChambre
            // The checked state is set before the listener is attached, so restoring it does not
            // write the same value back to the session; every later toggle is saved immediately.
            rootView.findViewById<SwitchCompat>(R.id.switch_singleroom)?.isChecked = userSessionManager.getSingleRoom() ?: false
            rootView.findViewById<SwitchCompat>(R.id.switch_singleroom)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    userSessionManager.setSingleRoom(buttonView!!.isChecked)
                }

            })
        }

        // Started before setPriceBlockVisibility and createListeners, so the step callbacks and
        // the debounced subscription do not exist yet while start runs.
        familyCompositionPresenter.start()

        // fromSerp is true, so the field is assigned again with the argument value before
        // createListeners picks the debounce window from it.
        setPriceBlockVisibility(priceBlockVisible, true)
        setTexts()
        createListeners()

        return rootView
    }

    override fun setPresenter(presenter: FamilyCompositionContract.Presenter) {
        familyCompositionPresenter = presenter
    }

    /**
     *
     * Hide the product book block when the fragment resumes
     *
     */
    override fun onResume() {
        super.onResume()
        rootView.findViewById<LinearLayout>(R.id.pb_product_book)?.visibility = View.GONE
    }

    /**
     *
     * Update steppers values based on the parameters given (allowed values and selected number)
     *
     */
    override fun updateStepperValues(updateCurrentValue: Boolean, adultNumber: Int, childNumber: Int, babyNumber: Int, adultList: List<Int>?, childList: List<Int>?, babyList: List<Int>?) {
        // View work is posted to the UI thread; if activity is null (fragment detached) the whole
        // update is silently dropped.
        activity?.runOnUiThread {
            rootView.findViewById<StepperTouch>(R.id.stepper_adult).isEnabled = true

            // Adults
            if (adultList != null) {
                // Each non-null list replaces that stepper's allowed values before the number is
                // selected; a null list leaves that stepper untouched, yet the total text below
                // still sums all three numbers, e.g. 2, 1 and 0 give 3.
                rootView.findViewById<StepperTouch>(R.id.stepper_adult)?.stepper?.currentValues = adultList

                // Selected
                rootView.findViewById<StepperTouch>(R.id.stepper_adult)?.stepper?.setCurrentValue(adultNumber)
            }
            // Children
            if (childList != null) {
                rootView.findViewById<StepperTouch>(R.id.stepper_child)?.stepper?.currentValues = childList

                // Selected
                rootView.findViewById<StepperTouch>(R.id.stepper_child)?.stepper?.setCurrentValue(childNumber)
            }
            // Babies
            if (babyList != null) {
                rootView.findViewById<StepperTouch>(R.id.stepper_baby)?.stepper?.currentValues = babyList

                // Selected
                rootView.findViewById<StepperTouch>(R.id.stepper_baby)?.stepper?.setCurrentValue(babyNumber)
            }
            // Update text
            rootView.findViewById<CustomTextView>(R.id.tv_people_number)?.text = String.format(word.resultList.personnes!!, adultNumber + childNumber + babyNumber)
        }
    }

    /**
     *
     * Update price block using the QuoteData given
     *
     */
    override fun updatePriceBlock(quote: QuoteData) {
        activity?.runOnUiThread {
            // Set price & save price
            rootView.findViewById<CustomTextView>(R.id.final_price_number)?.text = word.productReservation.euro_ttc1.replace(Regex("%@"), Math.ceil(quote.priceInfo.sellPrice / 100.0).toInt().toString())
            // The savings and promo views, plus their separator, appear only when something is
            // saved; "#.#" keeps at most one decimal, so 1550 shows "15.5€" and 1500 shows "15€".
            if (quote.priceInfo.moneySaved > 0) {
                val savePrice = quote.priceInfo.moneySaved / 100.0
                val promoPercentage = quote.priceInfo.promoPercentageRounded

                rootView.findViewById<CustomTextView>(R.id.final_price_save_number)?.text = DecimalFormat("#.#").format(savePrice) + "€"
                rootView.findViewById<CustomTextView>(R.id.final_price_promo_number)?.text = promoPercentage.toString() + "%"

                rootView.findViewById<CustomTextView>(R.id.final_price_save_number)?.visibility = View.VISIBLE
                rootView.findViewById<CustomTextView>(R.id.final_price_save_title)?.visibility = View.VISIBLE

                rootView.findViewById<CustomTextView>(R.id.final_price_promo_title)?.visibility = View.VISIBLE
                rootView.findViewById<CustomTextView>(R.id.final_price_promo_number)?.visibility = View.VISIBLE

                rootView.findViewById<View>(R.id.separator_final_price)?.visibility = View.VISIBLE
            } else {
                rootView.findViewById<CustomTextView>(R.id.final_price_save_number)?.visibility = View.GONE
                rootView.findViewById<CustomTextView>(R.id.final_price_save_title)?.visibility = View.GONE

                rootView.findViewById<CustomTextView>(R.id.final_price_promo_title)?.visibility = View.GONE
                rootView.findViewById<CustomTextView>(R.id.final_price_promo_number)?.visibility = View.GONE

                rootView.findViewById<View>(R.id.separator_final_price)?.visibility = View.GONE
            }

            // Update room message
            rootView.findViewById<CustomTextView>(R.id.tv_room_message)?.text = quote.roomsAmountMessage ?: ""
        }
    }

    /**
     *
     * Set price block visibility based on the parameter given
     *
     */
    override fun setPriceBlockVisibility(visible: Boolean, fromSerp: Boolean) {
        // When fromSerp is false, only the view is toggled and the stored flag keeps its old
        // value, so step handling and presenter calls behave as before.
        if (fromSerp) priceBlockVisible = visible
        activity?.runOnUiThread {
            rootView.findViewById<RelativeLayout>(R.id.rlt_final_price)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     *
     * Refresh the people count text from the stored composition
     *
     */
    override fun updateComposition() {
        activity?.runOnUiThread {
            // If no adult count is stored, the whole sum falls back to 2 and ignores children and
            // babies; otherwise missing children or babies count as 0, e.g. 2 adults, no stored
            // children and 1 baby give 3.
            rootView.findViewById<CustomTextView>(R.id.tv_people_number)?.text = String.format(word.resultList.personnes!!, (userSessionManager.getUserAdult()
                    ?.plus(userSessionManager.getUserChild() ?: 0)
                    ?.plus(userSessionManager.getUserBaby() ?: 0) ?: 2))
        }
    }

    /**
     *
     * Fill texts with translations from Word
     *
     */
    fun setTexts() {
        // Runs on the caller's thread with no runOnUiThread, so it is meant for onCreateView.
        rootView.findViewById<CustomTextView>(R.id.tv_composition)?.text = word.resultList.compo
        rootView.findViewById<CustomTextView>(R.id.tv_adult_title)?.text = word.productReservation.adulte_s
        rootView.findViewById<CustomTextView>(R.id.tv_child_title)?.text = word.resultList.compositionEnfants
        rootView.findViewById<CustomTextView>(R.id.tv_baby_title)?.text = word.resultList.compositionBebe

        rootView.findViewById<CustomTextView>(R.id.final_price_title)?.text = word.productReservation.prix_total1

        rootView.findViewById<CustomTextView>(R.id.final_price_save_title)?.text = word.productReservation.vous_economisez
        rootView.findViewById<CustomTextView>(R.id.final_price_promo_title)?.text = word.productReservation.promo
    }

    /**
     *
     * Init stepper listener to trigger presenter method
     * Init rx listener (stepper changes are debounced by DEFAULT_BOUNCE_WINDOW when the price block is visible, otherwise by 0)
     *
     */
    fun createListeners() {
        rootView.findViewById<StepperTouch>(R.id.stepper_adult)?.stepper?.addStepCallback(stepAdultCallback)
        rootView.findViewById<StepperTouch>(R.id.stepper_child)?.stepper?.addStepCallback(stepChildCallback)
        rootView.findViewById<StepperTouch>(R.id.stepper_baby)?.stepper?.addStepCallback(stepBabyCallback)

        compositionDisposable?.dispose()
        // RxJava's timed debounce emits on the computation scheduler, so the presenter is called
        // off the main thread, which is why the view methods post to the UI thread. With the 650
        // ms window, rapid taps collapse into the last triple; with 0, each step still goes
        // through the scheduler. The window is fixed at subscription time, so a later change to
        // priceBlockVisible does not change it.
        compositionDisposable = observableStream.debounce(if (priceBlockVisible) DEFAULT_BOUNCE_WINDOW else 0L, TimeUnit.MILLISECONDS).subscribe {
            familyCompositionPresenter.updateFamilyCompositionValues(it.first, it.second, it.third, priceBlockVisible)
        }
    }

    /**
     *
     * Called by the presenter to notify the parent callback
     *
     */
    override fun triggerCallbackToParent(isValid: Boolean) {
        // Reached when the presenter decides whether the current composition yields a valid quote.
        familyCompositionCallback.onFamilyQuoteUpdated(isValid)
    }

    override fun showUnavailableDialog() {
        // Posted to the UI thread and skipped when the fragment has no activity.
        activity?.runOnUiThread { BookingAlertDialog.showBookingDialog(context) }
    }

    /**
     * While the price block is shown, the parent is told at once that the quote is invalid, before
     * the debounced recompute. The emitted triple reads all three steppers rather than using
     * value, so the presenter always gets the full composition.
     */
    val stepAdultCallback = object : OnStepCallback {
        override fun onStep(value: Int, positive: Boolean) {
            if (priceBlockVisible) {
                familyCompositionCallback.onFamilyQuoteUpdated(false)
            }

            observableStream.onNext(Triple(rootView.findViewById<StepperTouch>(R.id.stepper_adult).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_child).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_baby).stepper.value))
        }
    }

    /**
     * Same as the adult callback; any stepper's step emits the full (adult, child, baby) triple.
     */
    val stepChildCallback = object : OnStepCallback {
        override fun onStep(value: Int, positive: Boolean) {
            if (priceBlockVisible) {
                familyCompositionCallback.onFamilyQuoteUpdated(false)
            }

            observableStream.onNext(Triple(rootView.findViewById<StepperTouch>(R.id.stepper_adult).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_child).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_baby).stepper.value))
        }
    }

    /**
     * Same as the other two callbacks; any step invalidates the visible quote and emits the full
     * triple.
     */
    val stepBabyCallback = object : OnStepCallback {
        override fun onStep(value: Int, positive: Boolean) {
            if (priceBlockVisible) {
                familyCompositionCallback.onFamilyQuoteUpdated(false)
            }

            observableStream.onNext(Triple(rootView.findViewById<StepperTouch>(R.id.stepper_adult).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_child).stepper.value, rootView.findViewById<StepperTouch>(R.id.stepper_baby).stepper.value))
        }
    }

}
