/*
 * Shows the details of one program line of a stay in a list. onCreateView reads the stay, the
 * selected index and an equipment flag from the fragment arguments, then populateView sets the
 * title and gives a RecyclerView adapter a list of rows. Each row is a Triple of an optional
 * heading, a body text and a row kind, ITEM_ROOM or ITEM_DETAIL. generateTable picks one of three
 * fillers: equipment, room or activity. The arguments must be read before populateView, because
 * every filler indexes programLine with infoPosition.
 */
package com.gardaza.product.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.gardaza.R
import com.gardaza.api.ParseUtils
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord
import com.gardaza.product.adapter.MoreInfoAdapter
import com.gardaza.product.model.Facility
import com.gardaza.product.model.FacilityData
import com.gardaza.product.model.MyStayData
import com.gardaza.product.model.ProgramLineData
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

class MoreInfoFragment : Fragment() {
    /**
     * Bundle keys that onCreateView reads the stay data, selected index and equipment flag from.
     */
    companion object {
        val MORE_INFO_INTENT = "moreInfoData"
        val INFO_POSITION = "infoPosition"
        val IS_EQUIPMENT = "isEquipment"
    }

    var rootView: View? = null
    var infoPosition: Int = 0
    var isEquipment: Boolean = false
    var myStayData: MyStayData? = null
    /**
     * Localized headings, looked up once when the fragment instance is constructed.
     */
    val word: SingleDynamicWord = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context)
    /**
     * Type sent to the adapter when the selected program line has no type.
     */
    val DEFAULT_PROGRAM_TYPE = "ACTIVITY"
    /**
     * Row kinds stored as the third Triple value, 0 for room-style rows and 1 for detail rows;
     * ITEM_ROOM can be read from outside but only set here.
     */
    var ITEM_ROOM = 0
        private set
    val ITEM_DETAIL = 1

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.fragment_more_info, container, false)
        myStayData = arguments.getParcelable(MORE_INFO_INTENT)
        // A missing index falls back to the first line, and a missing flag means the line's own
        // type decides the rows.
        infoPosition = arguments.getInt(INFO_POSITION, 0)
        isEquipment = arguments.getBoolean(IS_EQUIPMENT, false)
        // Runs only after the three fields above are set, since title and rows both depend on
        // them.
        populateView()
        return rootView
    }

    /**
     * The equipment flag wins over the line type, so a ROOM line with isEquipment true still gets
     * equipment rows. The result is a read-only copy of the built list.
     */
    private fun generateTable(): List<Triple<String?, CharSequence?, Int>> {
        val items = mutableListOf<Triple<String?, CharSequence?, Int>>()
        val programLine = myStayData?.programLine
        // Throws if the stay has no program lines or infoPosition is out of range.
        val currentInfo = programLine!![infoPosition]

        if (isEquipment) {
            fillEquipmentItems(items)
        } else if (currentInfo.type == "ROOM") {
            fillRoomItems(items, currentInfo)
        } else {
            fillActivityItems(items, currentInfo)
        }

        return items.toList()
    }

    /**
     * Needs a non-null hotel. Arrival and departure rows appear only when checkInOut exists. Each
     * facility category that is a FacilityData becomes one bulleted row, and a fixed
     * modification-conditions detail row always closes the list.
     */
    private fun fillEquipmentItems(items: MutableList<Triple<String?, CharSequence?, Int>>) {
        val hotel = myStayData!!.hotel!!
        if (hotel.checkInOut != null) {
            items.add(Triple(word.product.arrivee, generateCheckinText(), ITEM_ROOM))
            items.add(Triple(word.product.depart, generateCheckoutText(), ITEM_ROOM))
        }

        myStayData?.hotel?.facilityCategories!!.forEach { data ->
            if (data is FacilityData) {
                // The heading is null when the code has no Facility match.
                val title = Facility.getFacility(data.code)?.text
                val details = ParseUtils.mapToHtmlBulletList(data.facilities, context)
                items.add(Triple(title, details, ITEM_ROOM))
            }
        }

        items.add(Triple(word.product.conditions_de_modifications_title, word.product.conditions_de_modifications_text, ITEM_DETAIL))
    }

    /**
     * Every row is ITEM_DETAIL and is added only when its source is non-empty or non-blank, in
     * this fixed order. The detail list row has no heading.
     */
    fun fillActivityItems(items: MutableList<Triple<String?, CharSequence?, Int>>, programLine: ProgramLineData) {
        if (!programLine.detailList.isNullOrEmpty()) {
            items.add(Triple(null, ParseUtils.mapToHtmlBulletList(programLine.detailList!!, context), ITEM_DETAIL))
        }
        if (!programLine.`when`.isNullOrBlank())
            items.add(Triple(word.product.quand, programLine.`when`, ITEM_DETAIL))
        if (!programLine.where.isNullOrBlank())
            items.add(Triple(word.product.lieu, programLine.where, ITEM_DETAIL))
        if (!programLine.whyList.isNullOrEmpty())
            items.add(Triple(word.product.pourquoi_y_aller, ParseUtils.mapToHtmlBulletList(programLine.whyList!!, context), ITEM_DETAIL))
        if (!programLine.mustKnowList.isNullOrEmpty())
            items.add(Triple(word.product.a_savoir, ParseUtils.mapToHtmlBulletList(programLine.mustKnowList!!, context), ITEM_DETAIL))
        if (!programLine.how.isNullOrBlank())
            items.add(Triple(word.product.comment_reserver, programLine.how, ITEM_DETAIL))
        if (!programLine.schedules.isNullOrEmpty())
            items.add(Triple(word.product.horaires, ParseUtils.mapToHtmlBulletList(programLine.schedules!!, context), ITEM_DETAIL))
    }

    private fun fillRoomItems(items: MutableList<Triple<String?, CharSequence?, Int>>, currentInfo: ProgramLineData) {
        val infoDescription = currentInfo.description
        // Adds the description, without a heading, only when it is a String.
        if (infoDescription is String)
            items.add(
                    Triple(null, infoDescription, ITEM_ROOM)
            )
        // Shadows the field with a fresh lookup for the rest of this method.
        val word = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context)
        if (!currentInfo.highlight.isNullOrEmpty())
            items.add(
                    Triple(word.product.points_forts, ParseUtils.mapToHtmlBulletList(currentInfo.highlight!!, context), ITEM_ROOM)
            )
        if (!currentInfo.size.isNullOrBlank())
            items.add(
                    Triple(word.product.superficie, currentInfo.size, ITEM_ROOM)
            )

        if (!currentInfo.capacity.isNullOrBlank())
            items.add(
                    Triple(word.product.capacite_max_de_la_chambre, currentInfo.capacity, ITEM_ROOM)
            )

        if (!currentInfo.bedding.isNullOrBlank())
            items.add(
                    Triple(word.product.type_de_lit, currentInfo.bedding, ITEM_ROOM)
            )


        val hotel = myStayData!!.hotel!!
        if (hotel.checkInOut != null) {

            items.add(Triple(word.product.arrivee, generateCheckinText(), ITEM_ROOM))
            items.add(Triple(word.product.depart, generateCheckoutText(), ITEM_ROOM))
        }

        if (!currentInfo.detailsSection.isNullOrEmpty()) {
            // Uses only the first section's details, so ["Wi-Fi", "TV"] becomes "Wi-Fi, TV".
            items.add(Triple(word.product.equipement_de_la_chambre, currentInfo.detailsSection!!.first().details.joinToString(", "), ITEM_ROOM))
        }
    }

    /**
     * Joins the from and until parts that are present. With "07:00" and "11:00" the result is the
     * from-label, a space, "07:00", a space, then the until-label directly followed by "11:00".
     * With only an until value it starts with a space, and with neither it is empty.
     */
    private fun generateCheckoutText(): String {
        var checkoutDetail = ""
        if (!myStayData?.hotel?.checkInOut?.checkoutFrom.isNullOrBlank()) {
            checkoutDetail += word.product.a_partir_de + " " + myStayData?.hotel?.checkInOut?.checkoutFrom
        }
        if (!myStayData?.hotel?.checkInOut?.checkoutUntil.isNullOrBlank()) {
            checkoutDetail += " " + word.product.jusqu_a + myStayData?.hotel?.checkInOut?.checkoutUntil
        }
        return checkoutDetail
    }

    /**
     * Builds the arrival text from checkinFrom and checkinUntil the same way the departure text is
     * built.
     */
    private fun generateCheckinText(): String {
        var checkoutDetail = ""
        if (!myStayData?.hotel?.checkInOut?.checkinFrom.isNullOrBlank()) {
            checkoutDetail += word.product.a_partir_de + " " + myStayData?.hotel?.checkInOut?.checkinFrom
        }
        if (!myStayData?.hotel?.checkInOut?.checkinUntil.isNullOrBlank()) {
            checkoutDetail += " " + word.product.jusqu_a + myStayData?.hotel?.checkInOut?.checkinUntil
        }
        return checkoutDetail
    }

    private fun populateView() {

        // The title comes from the selected program line.
        rootView?.findViewById<TextView>(R.id.tv_moreinfo_title)?.let { tv_moreinfo_title ->
            with(myStayData!!.programLine!![infoPosition]) { tv_moreinfo_title.text = title }
        }
        rootView?.findViewById<RecyclerView>(R.id.rcv_moreinfo)?.let { rcv_moreinfo ->
            rcv_moreinfo.layoutManager = LinearLayoutManager(context)
        }
        // The adapter gets the built rows and the selected line's type, so generateTable runs here
        // once per view creation.
        rootView?.findViewById<RecyclerView>(R.id.rcv_moreinfo)?.apply {
            adapter = MoreInfoAdapter(generateTable(), myStayData?.programLine!![infoPosition].type
                    ?: DEFAULT_PROGRAM_TYPE, context)
        }
    }
}
