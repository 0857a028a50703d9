/*
 * Shows rows of a more-info list in a RecyclerView, each built from one Triple of optional HTML
 * key, optional value text and view-type code. getItemViewType hands the Triple's third element to
 * onCreateViewHolder, which picks the room layout for ITEM_ROOM and the detail layout for any
 * other code. onBindViewHolder then fills the matching holder from the same Triple.
 */
package com.gardaza.product.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardaza.R

class MoreInfoAdapter(val itemTable: List<Triple<String?, CharSequence?, Int>>, val type: String, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type code that selects the room row layout; every other code from the Triple falls
     * through to the detail layout.
     */
    val ITEM_ROOM: Int = 0

    /**
     * The caller chooses each row's layout through the Triple's third element, so a list can mix
     * room and detail rows.
     */
    override fun getItemViewType(position: Int): Int = itemTable[position].third

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is RoomViewHolder) {
            // The key is typed String?, so this check only tells a null key from a present one; a
            // null key hides the key view entirely.
            if (itemTable[position].first is String) {
                holder?.tvRoomKey?.text = Html.fromHtml(itemTable[position].first)
                holder?.tvRoomKey?.visibility = View.VISIBLE
            }else{
                holder?.tvRoomKey?.visibility = View.GONE
            }
            holder?.tvRoomValue?.text = itemTable[position].second
            // Only the last row hides its separator: with 3 items, position 2 equals size - 1 and
            // gets INVISIBLE, which keeps the row height unchanged, unlike GONE.
            holder?.separatorRoom?.visibility = if (position == itemTable.size - 1) View.INVISIBLE else View.VISIBLE
        } else if (holder is DetailViewHolder) {

            if (itemTable[position].first is String) {
                holder?.tvDetailKey?.text = Html.fromHtml(itemTable[position].first)
                holder?.tvDetailKey?.visibility = View.VISIBLE
            }else{
                holder?.tvDetailKey?.visibility = View.GONE
            }

            holder?.tvDetailValue?.text = itemTable[position].second
            holder?.separatorDetail?.visibility = if (position == itemTable.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun getItemCount(): Int = itemTable.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val viewHolder: RecyclerView.ViewHolder
        // A viewType of 0 gives a RoomViewHolder; anything else gives a DetailViewHolder, matching
        // the is-checks in onBindViewHolder.
        if (viewType == ITEM_ROOM) {
            val view: View = inflater.inflate(R.layout.item_room_moreinfo, parent, false)
            viewHolder = RoomViewHolder(view)
        } else {
            val view: View = inflater.inflate(R.layout.item_detail_moreinfo, parent, false)
            viewHolder = DetailViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Looks up its three views once when the holder is created, so binding only sets text and
     * visibility.
     */
    class RoomViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val tvRoomKey = itemView?.findViewById<TextView>(R.id.tv_key_moreinfo_room)
        val tvRoomValue = itemView?.findViewById<TextView>(R.id.tv_value_moreinfo_room)
        val separatorRoom = itemView?.findViewById<View>(R.id.separator_moreinfo_title_room)

    }

    class DetailViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView) {
        val tvDetailKey = itemView?.findViewById<TextView>(R.id.tv_moreinfo_detail_key)
        val tvDetailValue = itemView?.findViewById<TextView>(R.id.tv_moreinfo_detail_value)
        val separatorDetail = itemView?.findViewById<View>(R.id.separator_moreinfo_title_detail)
    }
}
