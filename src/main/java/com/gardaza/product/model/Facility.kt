package com.gardaza.product.model

import com.gardaza.R
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

/**
 * Hotel facility categories, keyed by facilityCategories[].code. Declaration order is the display
 * order.
 */
enum class Facility(val ressource: Int) {
    GENERAL(R.drawable.ic_facility_general),
    EQUIPMENT(R.drawable.ic_facility_equipment),
    WIFI(R.drawable.ic_facility_wifi),
    PARKING(R.drawable.ic_facility_parking),
    LEISURE(R.drawable.ic_facility_leisure),
    FAMILY(R.drawable.ic_facility_family),
    KITCHEN(R.drawable.ic_facility_kitchen),
    ACCES(R.drawable.ic_facility_acces),
    SURROUNDINGS(R.drawable.ic_facility_surroundings),
    BEACH(R.drawable.ic_facility_beach);

    /**
     * Category title in the current locale, from the wording Prop has already loaded.
     */
    val text: String?
        get() {
            val product = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, null).product
            return when (this) {
                GENERAL -> product.general
                EQUIPMENT -> product.equipment
                WIFI -> product.wifi
                PARKING -> product.parking
                LEISURE -> product.leisure
                FAMILY -> product.family
                KITCHEN -> product.kitchen
                ACCES -> product.acces
                SURROUNDINGS -> product.surroundings
                BEACH -> product.beach
            }
        }

    companion object {
        /**
         * Matches the code on the constant name, ignoring case; an unknown code gives null.
         */
        fun getFacility(code: String?): Facility? = values().firstOrNull { it.name.equals(code, ignoreCase = true) }
    }
}
