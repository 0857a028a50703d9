package com.gardaza.productBook.model

import com.gardaza.productBook.presenter.BookCellState
import java.util.Date

/**
 * One calendar day of the booking screen. price is the text shown under the day ("124€" or "").
 */
data class DayData(val date: Date, var state: BookCellState, val promotion: Boolean, val price: String)
