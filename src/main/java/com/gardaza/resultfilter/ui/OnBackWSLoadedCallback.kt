package com.gardaza.resultfilter.ui

/**
 * Answers the confirm button after a sort change: the new result goes back to the list.
 */
internal class OnBackWSLoadedCallback(fragment: ResultFilterFragment) : OnWSLoadedCallback(fragment) {

    override fun loaded(count: Int) {
        fragment.loadSearchResultScreen()
    }
}
