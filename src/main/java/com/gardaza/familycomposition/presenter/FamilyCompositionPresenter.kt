/*
 * Seeds the family-composition steppers and price block, then turns each composition change into
 * either a local save or an asynchronous quote request. Starting values come from the held quote,
 * then from the user session, then from defaults. The shared quote field is read by start and by
 * the failure path, and is replaced by each successful parse in onResponse. A successful,
 * available response saves its counts to the session and refreshes the price block and steppers.
 * An unavailable or failed one only refreshes the composition and signals false to the parent.
 */
package com.gardaza.familycomposition.presenter

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.productBook.model.QuoteData

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Listens to user actions, retrieves the data and updates UI.
 */
class FamilyCompositionPresenter(val familyCompositionView: FamilyCompositionContract.View, val context : Context) : FamilyCompositionContract.Presenter{

    /**
     * Holds the last quote that parsed; stays null until a quote is given or a response parses.
     */
    var quote: QuoteData? = null

    /**
     * Stays 0 unless the four-argument constructor sets it; it is sent as the product id in every
     * quote request.
     */
    var weekendId: Long = 0

    val userSessionManager: UserSessionManager = SharedUserSessionManager(context)


    /**
     * Constructor which creates a presenter with a quote and needed parameter.
     * The quote can be sent from separate view using this presenter
     * @param quote quote data
     * @param weekendId current product id
     */
    constructor(familyCompositionView: FamilyCompositionContract.View, context: Context, quote: QuoteData, weekendId: Long) : this(familyCompositionView, context) {
        this.quote = quote
        this.weekendId = weekendId
    }

    override fun start() {
        familyCompositionView.setPresenter(this)

        // Each count falls back from the quote's criteria to the session value, then to a default.
        // For example, with no quote and no stored adult count, adults become 2.
        val adultNumber: Int = quote?.reservationCriteria?.adult ?: userSessionManager.userAdult ?: 2
        val childNumber: Int = quote?.reservationCriteria?.child ?: userSessionManager.userChild ?: 0
        val babyNumber: Int = quote?.reservationCriteria?.baby ?: userSessionManager.userBaby ?: 0

        // Passing true asks the view to set up its initial min, max and default values, unlike the
        // later refreshes, which pass false.
        familyCompositionView.updateStepperValues(true, adultNumber, childNumber, babyNumber,
                quote?.possibleReservationCriteria?.adultList,
                quote?.possibleReservationCriteria?.childList,
                quote?.possibleReservationCriteria?.babyList)

        // The price block is drawn only when a quote was supplied; otherwise it waits for a
        // response.
        if(quote != null)
            familyCompositionView.updatePriceBlock(this.quote!!)

    }

    /**
     * Define callback for quote API calling.
     */
    private val priceInfoCallback = object : Callback {

        // Puts the steppers back to the counts of the last quote or session, so a failed request
        // does not leave values that no quote has confirmed.
        override fun onFailure(call: Call?, e: IOException?) {
            e?.printStackTrace()
            // Put the steppers and composition back to the last accepted values and tell the parent.
            familyCompositionView.updateStepperValues(false,
                    quote?.reservationCriteria?.adult ?: userSessionManager.userAdult ?: 2,
                    quote?.reservationCriteria?.child ?: userSessionManager.userChild ?: 0,
                    quote?.reservationCriteria?.baby ?: userSessionManager.userBaby ?: 0,
                    quote?.possibleReservationCriteria?.adultList,
                    quote?.possibleReservationCriteria?.childList,
                    quote?.possibleReservationCriteria?.babyList)
            familyCompositionView.updateComposition()
            familyCompositionView.triggerCallbackToParent(false)
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call?, response: Response?) {
            // The body is read once as a string so it can be parsed and also searched for the
            // error code; a null response or body throws here.
            var stringResponse: String? = response!!.body()!!.string()
            var notAvailable = false
            try{
                //deserialize quote info
                this@FamilyCompositionPresenter.quote = Gson().fromJson(stringResponse, QuoteData::class.java)
            }catch (e : JsonSyntaxException){
                // When parsing fails, the quote field keeps its previous value, so the check below
                // still reads the old quote's flags.
                notAvailable = stringResponse?.contains(CHECKIN_UNAVAILABLE) ?: false
            }
            // For example, a quote with modifiedReservationCriteria true is treated as
            // unavailable, while a missing bookable flag counts as bookable.
            notAvailable = notAvailable || (quote?.modifiedReservationCriteria ?: false || !(quote?.bookable ?: true))

            familyCompositionView.setPriceBlockVisibility(!notAvailable, false)

            // This path returns before the counts are saved to the session and before the steppers
            // are refreshed.
            if (notAvailable) {
                // not available, show alert dialog
                familyCompositionView.showUnavailableDialog()
                familyCompositionView.updateComposition()
                familyCompositionView.triggerCallbackToParent(!notAvailable)  //invert notAvailable to set activate true
                return
            }

            // Missing counts are saved as 0 here, while the stepper refresh below falls back to 2
            // adults.
            userSessionManager.userChild = quote?.reservationCriteria?.child ?: 0
            userSessionManager.userAdult = quote?.reservationCriteria?.adult ?: 0
            userSessionManager.userBaby = quote?.reservationCriteria?.baby ?: 0

            familyCompositionView.updatePriceBlock(quote!!)
            familyCompositionView.updateComposition()

            val adultNumber: Int = quote?.reservationCriteria?.adult ?: 2
            val childNumber: Int = quote?.reservationCriteria?.child ?: 0
            val babyNumber: Int = quote?.reservationCriteria?.baby ?: 0

            familyCompositionView.updateStepperValues(false, adultNumber, childNumber, babyNumber,
                    quote?.possibleReservationCriteria?.adultList,
                    quote?.possibleReservationCriteria?.childList,
                    quote?.possibleReservationCriteria?.babyList)

            familyCompositionView.triggerCallbackToParent(!notAvailable) //invert notAvailable to set activate true
        }

    }

    /**
     * Without an API call, the counts, nulls included, go straight into the session and only the
     * composition view is refreshed.
     */
    override fun updateFamilyCompositionValues(adult: Int?, child: Int?, baby: Int?, callApi: Boolean) {
        if(callApi)
            getQuoteInfo(adult, child, baby)
        else  {
            userSessionManager.userAdult = adult
            userSessionManager.userChild = child
            userSessionManager.userBaby = baby
            familyCompositionView.updateComposition()
        }
    }

    /**
     * Calling quote API.
     * @param adult number of adults
     * @param child number of childs
     * @param baby number of babies
     */
    private fun getQuoteInfo(adult: Int?, child: Int?, baby: Int?) {
        // Check-in and nights come from the session, and the counts are sent as strings or null;
        // the result arrives through priceInfoCallback.
        OKHttpHelper.getInstance().getQuotes(SearchCriteria.newBuilder().id(weekendId)
                .checkIn(userSessionManager.userCheckin)
                .night(userSessionManager.userNight?.toString())
                .adult(adult?.toString())
                .child(child?.toString())
                .baby(baby?.toString())
                .callback(priceInfoCallback)
                .build())
    }

    companion object {
        /** API error string code identifier to detect non availability for that day. */
        val CHECKIN_UNAVAILABLE = "PACKAGE_NOT_AVAILABLE_CHECKIN"
    }


}
