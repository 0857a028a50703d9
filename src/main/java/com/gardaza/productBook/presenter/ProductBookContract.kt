/*
 * Declares the presenter and view pair for a booking calendar screen. The presenter takes date
 * selections, resets the selection, updates the criteria, resumes and writes its state into a
 * Bundle. The view shows loading, moves between months, fills or clears the check-in and check-out
 * fields, applies a day state to each cell and opens the family composition step for a quote.
 */
package com.gardaza.productBook.presenter

import android.os.Bundle
import com.gardaza.BasePresenter
import com.gardaza.BaseView
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.model.DayData
import com.gardaza.productBook.model.QuoteData
import java.util.Date
import java.util.Locale

interface ProductBookContract {

    interface Presenter : BasePresenter {
        fun selectDate(date: Date)
        fun resetSelection()
        fun updateCriteria(): Boolean
        fun resume()
        /**
         * outState is nullable, so implementations have to accept a missing bundle.
         */
        fun fillSaveBundle(outState: Bundle?)
        fun getGtmData(): MyStayData
    }

    interface View : BaseView<Presenter> {
        fun displayNextMonth()

        fun displayPreviousMonth()

        fun showLoading()

        fun hideLoading()

        fun fillCheckInView(date: Date?, locale: Locale?)

        fun fillCheckOutView(date: Date?, locale: Locale?)

        fun hideCheckOutView()

        fun clearCheckInView()

        fun saveUserSession(checkin: String?, checkout: String?, night: Int?, adult: Int?,
                          child: Int?, baby: Int?)

        fun selectDates(nights: String, vararg limitDays: Date)

        fun initCalendar()

        fun refreshCalendar()

        fun setStateBackGround(dates: List<DayData>)

        fun setStringResourceForDates(dates: List<DayData>)

        fun clearStringResources()

        fun goToDate(date: Date)

        fun showFamilyComposition(quote: QuoteData, weekendId: Int)
    }
}
