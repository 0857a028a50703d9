/*
 * Lists the states a booking calendar cell can take, each tied to the drawable resource that is
 * shown for it.
 */
package com.gardaza.productBook.presenter

import com.gardaza.R

enum class BookCellState constructor(/**
 * Get resource id to display
 */
val resId: Int) {
    SELECTABLE(R.drawable.no_promotion_circle),
    SELECTED(R.drawable.no_promotion_selected_circle),
    DISABLED(R.drawable.grey_square),
    WHITE(R.drawable.white_square),
    PROMOTION(R.drawable.promotion_circle),
    NO_PROMOTION(R.drawable.no_promotion_circle)

}
