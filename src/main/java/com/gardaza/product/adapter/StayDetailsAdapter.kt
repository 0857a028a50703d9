/*
 * Shows each program line of a stay as a collapsible card in a RecyclerView. onBindViewHolder sets
 * the card's icon, title and expand/collapse click handling, then calls getChildView once per info
 * entry (at least once) and appends each returned row to the card's content layout. getChildView
 * inflates either a room layout or a key/value detail row, and adds the "more info" and "see menu"
 * links. Those links open other screens through HomeFragmentActivity. The holder's imageAdded flag
 * is shared across the children of one card, so the detail thumbnail is placed only once per card.
 */
package com.gardaza.product.adapter

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.gardaza.R
import com.gardaza.activitydaychoice.ActivityDayChoiceManager
import com.gardaza.activitydaychoice.model.ActivityDay
import com.gardaza.api.GlideTools
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.product.model.MyStayData
import com.gardaza.product.model.ProgramLine
import com.gardaza.product.model.ProgramLineData
import com.gardaza.product.ui.HtmlTextFragment
import com.gardaza.product.ui.MoreInfoFragment
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomTextView

import net.cachapa.expandablelayout.ExpandableLayout

/**
 * activityDayChoiceManager may be null, in which case no line is treated as having a selectable
 * day.
 */
class StayDetailsAdapter(private val context: Context, private val myStayData: MyStayData, private val activityDayChoiceManager: ActivityDayChoiceManager?) : RecyclerView.Adapter<StayDetailsAdapter.ViewHolder>() {
    companion object {
        private val BREAKFAST = "BREAKFAST"
        private val ROOM = "ROOM"
        /**
         * Joins a line's highlight list into one multi-line text in getChildView.
         */
        val LINE_BREAK: String = "\n"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivIconDetail: ImageView = itemView.findViewById(R.id.iv_icon_program_line)
        var tvDetailTitle: TextView = itemView.findViewById(R.id.tv_program_line_title)
        var linearLayout: LinearLayout = itemView.findViewById(R.id.llt_content)
        var expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandable_layout)
        var ivArrow: ImageView = itemView.findViewById(R.id.iv_program_line_arrow)
        var separator: View = itemView.findViewById(R.id.separator_stay)
        var rltItemTitle: RelativeLayout = itemView.findViewById(R.id.rlt_item_title)
        var rltRoot: RelativeLayout = itemView.findViewById(R.id.rlt_item_stay_detail_root)
        /**
         * Set to true by the first detail row that calls addThumbnail, so later rows of the same
         * card skip the thumbnail.
         */
        var imageAdded = false

    }

    fun getChildView(groupPosition: Int, childPosition: Int, holder: ViewHolder): View? {
        var view: View? = null
        val lineInfo = ProgramLine(myStayData.programLine!![groupPosition]).toProgramLineInfo(context)
        // ROOM lines always count as last, so their row always gets the "more info" link. For
        // other lines with 3 entries, only childPosition 2 is last.
        val lastChild = lineInfo.type == ROOM || childPosition == lineInfo.infoList.size - 1
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (myStayData.programLine!![groupPosition].type == ROOM) {
            view = inflater.inflate(R.layout.item_stay_room, null)


            // The highlight text and icon are made visible only when the joined text is non-blank;
            // otherwise the layout's own visibility is kept.
            if (!myStayData.programLine!![groupPosition].highlight?.joinToString(LINE_BREAK).isNullOrBlank()) {
                view?.findViewById<CustomTextView?>(R.id.tv_stay_highlights)
                        ?.setText(myStayData.programLine!![groupPosition].highlight?.joinToString(LINE_BREAK))
                view?.findViewById<CustomTextView?>(R.id.tv_stay_highlights)?.visibility = View.VISIBLE
                view?.findViewById<ImageView?>(R.id.iv_highlight_icon)?.visibility = View.VISIBLE
            }

            if (!myStayData.programLine!![groupPosition].size.isNullOrBlank()) {
                // The localized surface label is concatenated directly before the size value, with
                // no separator added here.
                view?.findViewById<CustomTextView?>(R.id.tv_stay_size)
                        ?.setText(Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).product.superficie + myStayData.programLine!![groupPosition].size)
                view?.findViewById<CustomTextView?>(R.id.tv_stay_size)?.visibility = View.VISIBLE

            } else {
                view?.findViewById<CustomTextView?>(R.id.tv_stay_size)?.visibility = View.GONE
                view?.findViewById<ImageView?>(R.id.iv_size_icon)?.visibility = View.GONE
            }
            // A null image URL is passed to GlideTools as an empty string.
            GlideTools.loadBitmap(context, lineInfo.imageUrl
                    ?: "", view!!.findViewById(R.id.iv_stay_detail_thumbnail), 0, null, false)
            view.findViewById<ImageView>(R.id.iv_stay_detail_thumbnail).visibility = View.VISIBLE
        } else {

            // The entry is destructured by position into key, text and title; childPosition must
            // be within infoList.
            val (key, text, title) = lineInfo.infoList!![childPosition]
            view = inflater.inflate(R.layout.item_stay_detail_object, null)


            if (text is String) {
                if (title is String) {
                    view?.findViewById<CustomTextView>(R.id.tv_stay_key).let { txtView ->
                        txtView?.text = title
                        txtView?.visibility = View.VISIBLE
                    }
                }

                val isActivitySelectable = activityDayChoiceManager?.isDaySelectableForActivity(groupPosition)
                        ?: false

                // A "when" row shows the chosen or placeholder day only if the manager marks the
                // line as selectable and a default day with a non-blank date exists. Otherwise the
                // raw text is shown.
                val valueString: SpannableString? = if (isActivitySelectable && key == ProgramLine.WHEN) {
                    if (activityDayChoiceManager?.getActivityDefaultDay(groupPosition)?.date.isNullOrBlank()) {
                        SpannableString(text)
                    } else {
                        setWhenSpannable(groupPosition, view!!)
                    }
                } else {
                    SpannableString(text)
                }
                // Clearing the transformation method makes the value display exactly as given,
                // without any transformation set by the layout or style.
                view?.findViewById<CustomTextView>(R.id.tv_stay_value)?.transformationMethod = null
                view?.findViewById<CustomTextView>(R.id.tv_stay_value)?.text = (valueString)
                view?.findViewById<CustomTextView>(R.id.tv_stay_value)?.visibility = View.VISIBLE

                if (!holder.imageAdded)
                    // addThumbnail always returns true, so only the first non-room row processed
                    // for this card gets the thumbnail view filled or hidden.
                    holder.imageAdded = addThumbnail(view!!.findViewById(R.id.iv_stay_detail_thumbnail), lineInfo.imageUrl)


                // The "see menu" link goes only on the last row, and only when the line has a
                // non-blank menu.
                if (myStayData.programLine!![groupPosition].menu is String && !myStayData.programLine!![groupPosition].menu!!.isBlank() && lastChild) {
                    view?.findViewById<CustomTextView>(R.id.tv_see_menu)?.visibility = View.VISIBLE
                    view?.findViewById<CustomTextView>(R.id.tv_see_menu)?.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).product.see_menu

                    view?.findViewById<CustomTextView>(R.id.tv_see_menu)?.setOnClickListener { goToMenuFragment(groupPosition) }
                }

                // The separator is hidden on the last row, so no divider appears under the final
                // entry.
                view?.findViewById<ImageView?>(R.id.stay_object_separator)?.visibility = if (childPosition == lineInfo.infoList!!.size - 1) View.INVISIBLE else View.VISIBLE

            }
        }

        // Both inflated layouts must contain tv_more_info, since it is looked up after either
        // branch.
        val tvMoreInfo = view!!.findViewById<TextView>(R.id.tv_more_info)

        if (lastChild) {
            tvMoreInfo.visibility = View.VISIBLE
            tvMoreInfo.text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).product.plus_d_infos
            tvMoreInfo.setOnClickListener { goToMoreInfoFragment(groupPosition) }
        }

        return view

    }

    /**
     * Returns the localized "day of your choice" label unless a day has been selected. In that
     * case it returns the selected day's formatted date, falling back to the label if formatDate
     * gives null.
     */
    private fun setWhenSpannable(groupPosition: Int, rootView: View): SpannableString {

        var text = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).activityDayChoice.jour_de_votre_choix
        if (activityDayChoiceManager?.getActivitySelectedDay(groupPosition) is ActivityDay) {
            text = ActivityDayChoiceManager.formatDate(activityDayChoiceManager?.getActivitySelectedDay(groupPosition)!!.date)
                    ?: text
        }
        return SpannableString(text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Inflated with parent and attachToRoot false, so layout params come from the RecyclerView
        // without attaching twice.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stay_detail, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Takes the fourth and fifth destructured components of the program line as title and
        // type.
        val (_, _, _, title, type) = myStayData.programLine!![position]

        // Icon priority: room, then breakfast, then any line with a menu (dinner icon), then an
        // activity icon chosen by univers.
        if (ROOM == type) {
            holder.ivIconDetail.setImageDrawable(context.resources.getDrawable(R.drawable.ic_wed_room))
        } else if (BREAKFAST == type) {
            holder.ivIconDetail.setImageDrawable(context.resources.getDrawable(R.drawable.ic_wed_breakfast))
        } else if (!TextUtils.isEmpty(myStayData.programLine!![position].menu)) {
            holder.ivIconDetail.setImageDrawable(context.resources.getDrawable(R.drawable.ic_wed_diner))
        } else {
            // The drawable name is built from univers, e.g. univers 3 gives "ic_wed_activity3".
            // getIdentifier returns 0 when no such drawable exists, which falls back to the
            // generic activity icon.
            val resId = context.resources.getIdentifier("ic_wed_activity" + myStayData.programLine!![position].univers, "drawable", context.packageName)
            holder.ivIconDetail.setImageDrawable(context.resources.getDrawable(if (resId == 0) R.drawable.ic_wed_activity else resId))
        }

        holder.tvDetailTitle.text = title

        holder.rltItemTitle.setOnClickListener {
            val anim: Animation?
            if (holder.expandableLayout.isExpanded) {
                anim = AnimationUtils.loadAnimation(context, R.anim.rotate_arrow_up)
                holder.rltRoot.setBackgroundColor(context.resources.getColor(R.color.white))
            } else {
                anim = AnimationUtils.loadAnimation(context, R.anim.rotate_arrow_down)
                holder.rltRoot.setBackgroundColor(context.resources.getColor(R.color.new_lightGrey))
            }
            holder.ivArrow.startAnimation(anim)
            holder.expandableLayout.toggle()
        }

        // Keeps this holder out of reuse, so each bind starts with an empty content layout and a
        // false imageAdded flag.
        holder.setIsRecyclable(false)

        // At least one child is always added, even when the info list is empty (room lines)
        var i = 0
        do {
            val view = getChildView(position, i, holder)
            view?.let { holder.linearLayout.addView(view) }
            // The loop bound re-converts the program line on every pass; a null infoList would
            // throw here.
            i++
        } while (i < ProgramLine(myStayData.programLine!![position]).toProgramLineInfo(context).infoList!!.size)

    }

    override fun getItemCount(): Int {
        // Throws if programLine is null; every position in the list is one card.
        return myStayData.programLine!!.size
    }

    /**
     * A null URL hides the image view; a non-null one, even if empty, shows it and starts loading.
     */
    private fun addThumbnail(imageView: ImageView, url: String?): Boolean {
        if (url is String) {
            imageView.visibility = View.VISIBLE
            GlideTools.loadBitmap(context, url, imageView, 0, null, false)
        } else imageView.visibility = View.GONE

        return true
    }


    /**
     * The whole stay data is passed with the position, so the target screen can pick the line.
     * Nothing happens if the context is not a HomeFragmentActivity.
     */
    private fun goToMoreInfoFragment(position: Int) {
        val bundle = Bundle()
        bundle.putParcelable(MoreInfoFragment.MORE_INFO_INTENT, myStayData)
        bundle.putInt(MoreInfoFragment.INFO_POSITION, position)
        (context as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.MORE_INFO_FRAGMENT, bundle, false)
    }

    /**
     * Sends the line's raw menu string as the HTML text to display; this is only reached when the
     * menu is non-blank.
     */
    private fun goToMenuFragment(position: Int) {
        val bundle = Bundle()
        bundle.putString(HtmlTextFragment.HTML_TEXT, myStayData.programLine!![position].menu)
        (context as? HomeFragmentActivity)?.changeFragment(HomeFragmentActivity.Fragments.HTML_TEXT_FRAGMENT, bundle, false)
    }
}
