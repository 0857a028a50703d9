/*
 * Turns availability records into a date-sorted list of calendar days that a booking calendar can
 * show. Each record becomes a selectable day with a rounded euro price, the days between each
 * record and the next are added as disabled, and disabled days back to the start of the first
 * record's month are added in front. After sorting, a copied snapshot is kept so that cleanData
 * can undo state changes made through setDateState or setAllStates.
 */
package com.gardaza.productBook.presenter

import com.gardaza.calendar.CalendarHelper
import com.gardaza.productBook.model.AvailabilitiesData
import com.gardaza.productBook.model.DayData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class Availabilities(availabilitiesList: List<AvailabilitiesData>) {

    private val dateList: MutableList<DayData> = ArrayList()
    private val initialList: MutableList<DayData>
    private val formatter: SimpleDateFormat

    /**
     * Divides by 100 and rounds up any remainder by adding 0.5 before rounding, so 12300 gives
     * "123€" and 12345 gives round(123.95), which is "124€".
     */
    private fun calculatePrice(totalPrice: Double): String {
        return if (totalPrice % 100 == 0.0) {
            Math.round(totalPrice / 100).toString() + "€"
        } else {
            Math.round(totalPrice / 100 + 0.5).toString() + "€"
        }
    }

    val dayDatas: List<DayData>?
        get() = dateList

    /**
     * Date equality is exact to the millisecond, so only a date parsed at midnight, like the
     * stored ones, will match; otherwise the result is null.
     */
    fun getDayData(date: Date): DayData? {
        return dateList.firstOrNull { it.date == date }
    }

    fun setDateState(date: Date, state: BookCellState) {
        getDayData(date)?.state = state
    }

    fun setAllStates(state: BookCellState) {
        for (data in dateList) {
            data.state = state
        }
    }

    private fun List<DayData>.toDateList(): List<Date> {
        return map { it.date }
    }

    /**
     * Rebuilds the list from copies, so later state edits never reach the snapshot.
     */
    fun cleanData() {
        dateList.clear()
        for (data in initialList) {
            dateList.add(data.copy())
        }
    }

    init {
        formatter = SimpleDateFormat("yyyy-MM-dd")
        initialList = ArrayList()
        val calendar = Calendar.getInstance()
        availabilitiesList.forEach{
            dateList.add(DayData(formatter.parse(it.day), BookCellState.SELECTABLE, it.isPromotion, calculatePrice(it.displayTotalPrice)))
        }

        // Add days between two continuous availabilities days
        var i = 0
        // Fills gaps: records for the 3rd and the 6th add the 4th and the 5th as disabled days.
        while (i < availabilitiesList.size - 1) {
            calendar.time = formatter.parse(availabilitiesList[i].day)
            calendar.add(Calendar.DAY_OF_MONTH, 1) // Next day
            while (calendar.time != formatter.parse(availabilitiesList[i + 1].day)) {
                dateList.add(DayData(calendar.time, BookCellState.DISABLED, false, ""))
                calendar.add(Calendar.DAY_OF_MONTH, 1) // Next day
            }
            i++
        }

        // With no records, today's date is added so that dateList[0] below exists.
        if(dateList.isEmpty()){
            dateList.add(DayData(Date(), BookCellState.DISABLED, false, ""))
        }
        //Add start of current month days
        val firstDate = CalendarHelper.convertDateToDateTime(dateList[0].date)

        // A first record on the 5th gives 4 and adds the 4th back to the 1st; a record on the 1st
        // gives 0, and the loop does not run.
        val fromStart = Math.abs(firstDate.numDaysFrom(firstDate.startOfMonth))
        for (z in 1..fromStart) {
            dateList.add(DayData(CalendarHelper.convertDateTimeToDate(firstDate.minusDays(z)), BookCellState.DISABLED, false, ""))
        }

        if (dateList.size > 1) {
            dateList.sortBy { it.date }
        }

        for (data in dateList) {
            initialList.add(data.copy())
        }
    }
}
