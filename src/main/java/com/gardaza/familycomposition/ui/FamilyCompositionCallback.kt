package com.gardaza.familycomposition.ui

/**
 * Listener to check for the price of the booking.
 *
 */
interface FamilyCompositionCallback {
    /**
     * When the [FamilyCompositionFragment] validate the form for booking.
     */
    fun onFamilyQuoteUpdated(isValid : Boolean)
}
