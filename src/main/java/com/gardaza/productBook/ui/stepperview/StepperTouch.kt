/*
 * Lays out three equal-width text views and keeps an index into currentValues; the middle view
 * shows the value at that index, or 0 when the index is outside the list. Only the minus and plus
 * clicks move the index through step and report to the callbacks, while the setters move it
 * silently. indexMin bounds steps from below and the list size bounds them from above.
 */
package com.gardaza.productBook.ui.stepperview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A "-  value  +" stepper over a list of allowed values, from a minimum index. Each step reaches
 * the OnStepCallbacks with the new value.
 */
class StepperTouch(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Stepper {

    private val minus = TextView(context)
    private val count = TextView(context)
    private val plus = TextView(context)
    private val callbacks = ArrayList<OnStepCallback>()
    private var index = 0
    private var indexMin = 0

    val stepper: Stepper
        get() = this

    /**
     * Replacing the list clamps the index into [indexMin, size - 1]. With values [1, 2, 3], index
     * 5 and indexMin 1, it becomes max(1, min(5, 2)) = 2 and shows 3. An empty list leaves the
     * index at indexMin.
     */
    override var currentValues: List<Int> = (0..9).toList()
        set(values) {
            field = values
            setCurrentIndex(Math.max(indexMin, Math.min(index, values.size - 1)))
        }

    override val value: Int
        get() = currentValues.getOrElse(index) { 0 }

    init {
        gravity = Gravity.CENTER_VERTICAL
        minus.text = "-"
        plus.text = "+"
        for (view in arrayOf(minus, count, plus)) {
            view.gravity = Gravity.CENTER
            view.textSize = 20f
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        minus.setOnClickListener { step(-1) }
        plus.setOnClickListener { step(1) }
        setCurrentIndex(0)
    }

    private fun step(delta: Int) {
        // Clicks are ignored while the view is disabled or when the move would leave the range, so
        // no callback fires at either end.
        if (isEnabled && index + delta >= indexMin && index + delta < currentValues.size) {
            setCurrentIndex(index + delta)
            // The callbacks get the value after the move, and positive tells plus from minus.
            notifyStepCallback(value, delta > 0)
        }
    }

    override fun addStepCallback(callback: OnStepCallback) {
        callbacks.add(callback)
    }

    override fun removeStepCallback(callback: OnStepCallback) {
        callbacks.remove(callback)
    }

    override fun setStepperTextColor(color: Int) {
        for (view in arrayOf(minus, count, plus)) view.setTextColor(color)
    }

    override fun notifyStepCallback(value: Int, positive: Boolean) {
        for (callback in callbacks) callback.onStep(value, positive)
    }

    /**
     * Shows the given value when the list allows it; otherwise the current one stays.
     */
    override fun setCurrentValue(value: Int) {
        val valueIndex = currentValues.indexOf(value)
        if (valueIndex >= 0) setCurrentIndex(valueIndex)
    }

    override fun setIndexMin(minIndex: Int) {
        indexMin = minIndex
        if (index < minIndex) setCurrentIndex(minIndex)
    }

    /**
     * Neither clamps nor notifies; callers must pass an index the list and indexMin allow.
     */
    override fun setCurrentIndex(index: Int) {
        this.index = index
        count.text = value.toString()
    }
}
