package com.gardaza.familycomposition.presenter

import com.gardaza.BasePresenter
import com.gardaza.BaseView
import com.gardaza.productBook.model.QuoteData

/**
 * This specifies the contract between the view and the presenter.
 */
interface FamilyCompositionContract {

    /**
     * Contract for the presenter that turns family-composition changes into session updates or
     * quote requests.
     */
    interface Presenter : BasePresenter {

        /**
         * Perform some quote API calling.
         * @param adult number of adults
         * @param child number of childs
         * @param baby number of babies
         * @param callApi does call needed ?
         */
        fun updateFamilyCompositionValues(adult : Int?, child : Int?, baby : Int?, callApi : Boolean)

    }

    /**
     * The presenter reports results through this view and registers itself on it in start().
     */
    interface View : BaseView<Presenter> {

        /**
         * Set price block information.
         * @param quote quote data
         */
        fun updatePriceBlock(quote : QuoteData)

        /**
         * Set view visibility.
         * @param visible true to show, false to hide
         * @param fromSerp called from the search results
         */
        fun setPriceBlockVisibility(visible: Boolean, fromSerp: Boolean)

        /**
         * Show unavailable family composition dialog.
         */
        fun showUnavailableDialog()

        /**
         * Update stepper values.
         * @param updateCurrentValue set initial values for min, max & default value
         * @param adultNumber set stepper adult
         * @param childNumber set stepper child
         * @param babyNumber set stepper baby
         * @param adultList possible adult list
         * @param childList possible child list
         * @param babyList possible baby list
         */
        fun updateStepperValues(updateCurrentValue: Boolean, adultNumber: Int, childNumber: Int, babyNumber: Int, adultList: List<Int>?, childList: List<Int>?, babyList: List<Int>?)

        /**
         * Called after counts are stored without a request, and after every quote response,
         * whether or not the stay is available.
         */
        fun updateComposition()

        /**
         * Change price info visibility status.
         * @param isValid set visibility
         */
        fun triggerCallbackToParent(isValid: Boolean)

    }

}
