package com.gardaza.activitydaychoice

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardaza.R
import com.gardaza.activitydaychoice.model.ActivityDay

/**
 * Adapter displaying all the selectable days by the user.
 * Each item is selectable.
 *
 * [daysList] : all possible days for the activity
 */
class DaysListAdapter(
    val context: Context,
    val daysList: List<ActivityDay>
) : RecyclerView.Adapter<DaysListAdapter.ViewHolder>() {

    // Day click listener
    lateinit var onClickListener : (dayIndex: Int) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.subitem_activitydaychoice, parent, false))

    override fun getItemCount(): Int = daysList.size

    /**
     * onClickListener is lateinit and must be assigned before any item is clicked, otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind day date
        holder.textview?.text = ActivityDayChoiceManager.formatDate(daysList[position].date)

        // Defines layout of item depending on whether it is selected or not
        if (daysList[position].selected)
            // Both branches set the background, so a recycled view never keeps the previous item's
            // selected look.
            holder.textview?.background =
                context.resources.getDrawable(R.drawable.rectangle_lightgrey_border_selected)
         else
            holder.textview?.background =
                context.resources.getDrawable(R.drawable.rectangle_lightgrey_border)

        // The position is captured at bind time and is an index into daysList.
        holder.textview?.setOnClickListener { onClickListener(position) }
    }

    /**
     * View holder
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Null when itemView is null or lacks the id; every use goes through ?.
         */
        val textview = itemView?.findViewById<TextView>(R.id.tv_subitem_activitydaychoice)
    }
}
