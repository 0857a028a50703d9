/*
 * Receives a single step as an integer value together with the positive flag that came with it.
 */
package com.gardaza.productBook.ui.stepperview

interface OnStepCallback {

    fun onStep(value: Int, positive: Boolean)
}
