/*
 * Orders facility data by the declaration order of the Facility enum entry matching each code.
 */
package com.gardaza.product.ui

import com.gardaza.product.model.Facility
import com.gardaza.product.model.FacilityData
import java.util.Comparator

// A comparator for sorting facilities
internal object FacilityComparator : Comparator<FacilityData> {
    override fun compare(facility: FacilityData, comparing: FacilityData): Int {
        // When getFacility yields null, priority 0 ranks the facility level with the first enum
        // entry.
        val facilityPriority = Facility.getFacility(facility.code)?.ordinal ?: 0
        val comparingFacilityPriority = Facility.getFacility(comparing.code)?.ordinal ?: 0
        return facilityPriority.compareTo(comparingFacilityPriority)
    }
}
