/*
 * Describes a stepper that keeps OnStepCallback listeners and notifies them with a value and a
 * flag. It also exposes its value list, its current value, a minimum index and its text color.
 */
package com.gardaza.productBook.ui.stepperview

import android.support.annotation.ColorInt

interface Stepper {

    fun addStepCallback(callback: OnStepCallback)

    fun removeStepCallback(callback: OnStepCallback)

    fun setStepperTextColor(@ColorInt color: Int)

    fun notifyStepCallback(value: Int, positive: Boolean)

    var currentValues: List<Int>

    fun setCurrentValue(value: Int)

    val value: Int

    fun setIndexMin(minIndex: Int)

    fun setCurrentIndex(index: Int)
}
