/*
 * Shows one row per selectable activity so the user can pick a day for each. The manager is the
 * shared state: it supplies the activities, their possible days and the stored choice, and it
 * records each new pick. Each bind builds a nested day list whose flags come from the manager. A
 * click saves the day's rank, runs quoteAction and redraws that nested list.
 */
package com.gardaza.activitydaychoice

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.gardaza.R
import com.gardaza.activitydaychoice.model.ActivityDay
import com.gardaza.api.GlideTools
import com.gardaza.product.model.MyStayData
import com.gardaza.productBook.model.ProgramLineListData
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

class ActivityDayChoiceAdapter(val context: Context, val activityDayChoiceManager: ActivityDayChoiceManager, val myStayData: MyStayData) : RecyclerView.Adapter<ActivityDayChoiceAdapter.ViewHolder>() {

    /**
     * The list is read once at construction. A null result gives an empty list and so no rows.
     */
    val activities: List<ActivityPosition> = activityDayChoiceManager.getSelectableActivities() ?: ArrayList()

    /**
     * Runs after each day pick. It does nothing until the owner replaces it.
     */
    var quoteAction:()->Unit = {}

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val programLine: ProgramLineListData = activities[position].programLine
        // The manager calls and the image lookup use this index, not the row position, so the two
        // can differ.
        val index = activities[position].index


        val imageUrl = myStayData.programLine?.get(index)?.imageUrl
        if(!imageUrl.isNullOrBlank())
            GlideTools.loadBitmap(context, imageUrl!!, holder.activityImageView!!, 0, null, false)

        holder.activityTitleTextView?.text = programLine.title

        holder.dateChoiceLabel?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).activityDayChoice.choisissez_votre_date

        val activityPossibleDays: List<ActivityDay> = activityDayChoiceManager.getActivityPossibleDays(index)

        // Flags are rebuilt from the manager on every bind. A day is marked only when it equals
        // the stored selected day.
        for(day in activityPossibleDays)
            day.selected = (activityDayChoiceManager.getActivitySelectedDay(index) == day)

        val adapter = DaysListAdapter(context, activityPossibleDays)
        // Picking the third day sets flags false, false, true and stores that day's rank. The
        // inner position shadows the row position.
        adapter.onClickListener = { position ->
            activityPossibleDays.indices
                    .forEach { activityPossibleDays[it].selected = (it == position) }

            activityDayChoiceManager.setActivityDay(index, activityPossibleDays[position].rank)
            quoteAction()
            adapter.notifyDataSetChanged()
        }


        // A new layout manager and adapter are made on each bind.
        holder.daysListView?.layoutManager = LinearLayoutManager(context)
        holder.daysListView?.adapter = adapter
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // Passing false leaves attaching the row to the RecyclerView.
        return ViewHolder(layoutInflater.inflate(R.layout.item_activitydaychoice, parent, false))
    }


    class ViewHolder (itemView : View?) : RecyclerView.ViewHolder(itemView) {

        val activityImageView: ImageView? = itemView?.findViewById(R.id.item_iv_activitydaychoice)

        val activityTitleTextView: TextView? = itemView?.findViewById(R.id.item_tv_activitydaychoice)

        val dateChoiceLabel: TextView? = itemView?.findViewById(R.id.item_tv_choosedates)

        val daysListView: RecyclerView? = itemView?.findViewById(R.id.item_lv_activitydaychoice)
    }
}
