/*
 * Callback for a dismissal that carries a flag telling whether the criteria are valid.
 */
package com.gardaza.productBook.ui

interface DismissListener {

    fun onDismiss(isCriteriaValid: Boolean)
}
