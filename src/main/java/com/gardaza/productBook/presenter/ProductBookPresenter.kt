/*
 * Drives a booking calendar for one stay. It reads the stay and guest counts from a Bundle, loads
 * availabilities, and turns two taps into a check-in/check-out range whose quote is then shown.
 * start() sets locale, formatter and myStayData, and callAvailabilities(), callQuote() and
 * resume() dereference myStayData with !!, so start() runs first. Replies come back through three
 * OkHttp Callback objects, which write availabilities or quote and then update the view. Blank
 * checkIn and checkOut mean nothing is selected, and that blankness decides what each tap means.
 */
package com.gardaza.productBook.presenter

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.gardaza.api.OKHttpHelper
import com.gardaza.api.SearchCriteria
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.calendar.CalendarHelper
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.model.AvailabilitiesData
import com.gardaza.productBook.model.QuoteData
import com.gardaza.utils.AppSettings
import hirondelle.date4j.DateTime
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ProductBookPresenter(val productView: ProductBookContract.View, val bundle: Bundle?, val context: Context) : ProductBookContract.Presenter {

    /**
     * Guest counts are kept as strings and handed to SearchCriteria unchanged. start() defaults
     * them to "2", "0" and "0", and updateCriteria() uses the same defaults.
     */
    var adult: String = ""
    var child: String = ""
    var baby: String = ""
    /**
     * Dates are "yyyy-MM-dd" strings written and parsed by formatter. Null or blank means the date
     * is not chosen.
     */
    var checkIn: String? = null
    var checkOut: String? = null
    /**
     * Night count as a string. Check-in and check-out three days apart give "3".
     */
    var nights: String? = null
    var availabilities: Availabilities? = null

    /**
     * Set only by the two quote callbacks, so reading it before a quote has arrived throws.
     */
    lateinit var quote: QuoteData

    var month: String? = null
    var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    var locale: Locale? = null
    var myStayData: MyStayData? = null

    init {
        this.productView.setPresenter(this)
    }

    override fun start() {
        if (bundle != null) {
            checkIn = bundle.getString("checkIn", "")
            checkOut = bundle.getString("checkOut", "")
            nights = bundle.getString("night", "1")
            adult = bundle.getString("adult", "2")
            child = bundle.getString("child", "0")
            baby = bundle.getString("baby", "0")
            if (bundle.containsKey("myStay") && bundle.getString("myStay") != null)
                myStayData = Gson().fromJson(bundle.getString("myStay"), MyStayData::class.java)
        }

        // Splits AppSettings.locale on underscores, so "fr_fr" becomes Locale("fr", "FR"). Any
        // other number of parts leaves locale as it was.
        val localeParts = AppSettings.locale.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (localeParts.size == 2)
            locale = Locale(localeParts[0], localeParts[1].toUpperCase())
        formatter = SimpleDateFormat("yyyy-MM-dd", locale)
        productView.initCalendar()

        // Availabilities are requested before any quote, because the quote callbacks paint over
        // availabilities.
        callAvailabilities()

        // When both dates arrive in the bundle, callQuote(false) goes straight to the check-out
        // quote. Otherwise both dates become empty, so the next tap picks a check-in.
        if (checkIn != null && checkIn!!.isNotBlank() && checkOut != null && checkOut!!.isNotBlank()) {
            productView.showLoading()
            productView.fillCheckInView(formatter.parse(checkIn), locale)
            productView.fillCheckOutView(formatter.parse(checkOut), locale)
            callQuote(false)
        } else {
            checkIn = ""
            checkOut = ""
        }
    }

    override fun selectDate(date: Date) {
        val state = availabilities?.getDayData(date)?.state

        // A tap is ignored on disabled or white cells. It is also ignored when the date has no day
        // data, which includes the case where availabilities has not loaded yet.
        if (state == BookCellState.DISABLED || state == BookCellState.WHITE || null == state) {
            productView.hideLoading()
            return
        }
        val isCheckIn = checkIn == null || checkIn!!.isBlank()
        // Tapping the current check-in day again clears the whole selection.
        val isCheckBox = checkIn == formatter.format(date)
        val isCheckout = checkOut == null || checkOut!!.isBlank()

        if (isCheckBox)
            resetSelection()
        else {
            // With no check-in, the tap picks one. With a check-in but no check-out, the tap picks
            // the check-out.
            if (isCheckIn) {

                val dateTime = CalendarHelper.convertDateToDateTime(date)

                // Si le dernier jour affiché sur le calendrier est la date sélectionnée, passer au mois suivant
                if (dateTime.truncate(DateTime.Unit.DAY) == dateTime.getEndOfMonth().truncate(DateTime.Unit.DAY))
                    productView.displayNextMonth()

                checkIn = formatter.format(date)
                availabilities?.setDateState(date, BookCellState.SELECTED)
                productView.setStateBackGround(availabilities?.dayDatas!!)
                productView.fillCheckInView(date, locale)
                // The check-in quote's nightList decides which later cells become selectable
                // check-out days.
                callQuote(true)

            } else if (isCheckout) {
                if (availabilities?.getDayData(date)?.state != BookCellState.WHITE && availabilities?.getDayData(date)?.state != BookCellState.DISABLED) {
                    checkOut = formatter.format(date)
                    productView.fillCheckOutView(date, locale)
                    // Nights are counted with date4j numDaysFrom between the two formatted dates.
                    nights = "" + DateTime(checkIn).numDaysFrom(DateTime(checkOut))
                    productView.selectDates(nights!!, *arrayOf(formatter.parse(checkIn), formatter.parse(checkOut)))

                    callQuote(false)
                    // The session is saved now from local values. checkOutQuoteCallback saves it
                    // again from the quote's criteria.
                    productView.saveUserSession(checkIn, checkOut, nights?.toIntOrNull(), adult.toIntOrNull(), child.toIntOrNull(), baby.toIntOrNull())
                }
            } else {
                // Both dates are already set: the tap picks nothing.
                productView.hideLoading()
            }
        }
    }

    /**
     * Blank check-in means there is nothing to clear.
     */
    override fun resetSelection() {
        if (checkIn == null || checkIn!!.isBlank())
            return

        val dateTime = DateTime(checkIn)

        // Si la date d'arrivée est le dernier jour du mois, revenir au mois précédent
        if (dateTime.truncate(DateTime.Unit.DAY) == dateTime.getEndOfMonth().truncate(DateTime.Unit.DAY))
            productView.displayPreviousMonth()

        checkIn = ""
        checkOut = ""

        productView.hideCheckOutView()

        availabilities?.cleanData()
        productView.clearStringResources()

        // If availabilities never loaded, start() reruns, which re-reads the bundle and requests
        // availabilities again.
        if (availabilities?.dayDatas != null) {
            productView.setStateBackGround(availabilities?.dayDatas!!)
            productView.setStringResourceForDates(availabilities?.dayDatas!!)
        } else
            start()
        productView.clearCheckInView()
    }

    private fun callAvailabilities() {
        // month is always the current month in the app locale, not the month on screen.
        month = SimpleDateFormat("yyyy-MM", locale).format(Calendar.getInstance().time)
        OKHttpHelper.getInstance().cancelRequests()
        OKHttpHelper.getInstance().getAvailabilities(SearchCriteria.newBuilder().id(myStayData!!.id.toLong()).
                month(month).
                callback(availabilitiesDateCallback).
                adult(adult).
                child(child).
                baby(baby).
                length(6).build())
    }

    /**
     * The quote is built from checkIn and nights only; checkOut is not sent. isCheckIn chooses
     * which callback handles the reply.
     */
    private fun callQuote(isCheckIn: Boolean) {
        OKHttpHelper.getInstance().getQuotes(SearchCriteria.newBuilder().id(myStayData!!.id.toLong()).checkIn(checkIn).
                adult(adult).
                child(child).
                baby(baby).
                night(nights).
                callback(if (isCheckIn) checkInQuoteCallback else checkOutQuoteCallback).build())
    }

    /**
     * With no check-in, this requests availabilities without guest counts. Otherwise it repeats
     * the check-in quote to repaint the selectable days.
     */
    override fun resume() {
        if (checkIn == null || checkIn!!.isBlank())
            OKHttpHelper.getInstance().getAvailabilities(SearchCriteria.newBuilder().id(myStayData!!.id.toLong()).month(month).callback(availabilitiesDateCallback).build())
        else
            callQuote(true)
    }

    /**
     * checkIn and checkOut are overwritten from the session before the check. So a false return
     * can leave them null or blank, and guest counts keep their old values.
     */
    override fun updateCriteria(): Boolean {
        val sessionManager = SharedUserSessionManager(context)

        checkIn = sessionManager.userCheckin
        checkOut = sessionManager.userCheckout

        if (checkIn == null || checkIn!!.isBlank() || checkOut == null || checkOut!!.isBlank())
            return false

        adult = sessionManager.userAdult?.toString() ?: "2"
        child = sessionManager.userChild?.toString() ?: "0"
        baby = sessionManager.userBaby?.toString() ?: "0"
        nights = sessionManager.userNight?.toString() ?: "1"

        // Only the views are filled here; no quote or availabilities request is made.
        productView.fillCheckInView(formatter.parse(checkIn), locale)
        productView.fillCheckOutView(formatter.parse(checkOut), locale)
        return true
    }

    val availabilitiesDateCallback: Callback = object : Callback {

        override fun onFailure(call: Call?, e: IOException?) {
            e?.printStackTrace()
        }

        override fun onResponse(call: Call?, response: Response?) {
            val gson = Gson()

            // The body is parsed as a JSON array of AvailabilitiesData and wrapped in
            // Availabilities.
            availabilities = Availabilities(gson.fromJson(response?.body()?.string(), object : TypeToken<ArrayList<AvailabilitiesData>>() {}.type))

            // The calendar jumps to the first returned day only when the list is non-empty.
            if (availabilities?.dayDatas?.isNotEmpty() == true)
                productView.goToDate(availabilities!!.dayDatas!!.first().date)

            productView.setStateBackGround(availabilities?.dayDatas!!)
            productView.setStringResourceForDates(availabilities?.dayDatas ?: ArrayList())
            productView.refreshCalendar()

            productView.hideLoading()
        }
    }

    val checkInQuoteCallback: Callback? = object : Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            e?.printStackTrace()
        }

        override fun onResponse(call: Call?, response: Response?) {
            val gson = Gson()
            quote = gson.fromJson(response?.body()?.string(), QuoteData::class.java)

            productView.clearStringResources()
            // Every cell goes white first, then only check-in plus each nightList entry becomes
            // selectable. For example, nightList [2, 3] enables the second and third days after
            // check-in.
            availabilities?.setAllStates(BookCellState.WHITE)

            for (i in quote.possibleReservationCriteria.nightList) {
                if (checkIn != null && checkIn!!.isNotBlank())
                    availabilities?.setDateState(CalendarHelper.convertDateTimeToDate(DateTime(checkIn).plusDays(i.toInt())), BookCellState.SELECTABLE)
            }
            // Check-in is marked selected after the loop, so a zero in nightList cannot leave it
            // merely selectable.
            if (checkIn != null && checkIn!!.isNotBlank())
                availabilities?.setDateState(formatter.parse(checkIn), BookCellState.SELECTED)

            productView.setStateBackGround(availabilities?.dayDatas!!)
            productView.refreshCalendar()
        }

    }

    val checkOutQuoteCallback: Callback? = object : Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            e?.printStackTrace()
            // Unlike the check-in callback, this one hides loading on failure, because the
            // check-out path shows the spinner.
            productView.hideLoading()
        }

        override fun onResponse(call: Call?, response: Response?) {
            try {
                val gson = Gson()

                quote = gson.fromJson(response?.body()?.string(), QuoteData::class.java)
                productView.hideLoading()

                // Dates, nights and guests are taken from the quote's reservationCriteria, except
                // checkOut, which comes from this presenter.
                productView.saveUserSession(
                        quote.reservationCriteria.checkin!!,
                        checkOut!!,
                        quote.reservationCriteria.night!!,
                        quote.reservationCriteria.adult!!,
                        quote.reservationCriteria.child!!,
                        quote.reservationCriteria.baby!!)

                // The quote together with the stay id opens the family composition step.
                productView.showFamilyComposition(quote, myStayData?.id!!)

            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                productView.hideLoading()
            }
        }
    }

    /**
     * Returns the stay parsed in start(); it throws if the bundle had no "myStay" entry.
     */
    override fun getGtmData(): MyStayData {
        return myStayData!!
    }

    override fun fillSaveBundle(outState: Bundle?) {
        // Saved only once a quote has been received; the lateinit property is not read before
        // that.
        if (::quote.isInitialized)
            // The quote is saved under "quoteData" and cast to Parcelable.
            outState?.putParcelable("quoteData", quote as Parcelable)
    }
}
