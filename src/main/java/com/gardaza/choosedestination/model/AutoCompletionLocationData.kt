package com.gardaza.choosedestination.model

import com.gardaza.map.model.LocationType

/**
 * Represents the location's data of an auto completion result
 */
data class AutoCompletionLocationData(
    val category: String = "",
    val details: String = "",
    val id: Int = 0,
    val label: String = ""
) {

    /**
     * Recomputed from category on each read; it is not part of equals, hashCode or copy.
     */
    val locationType: LocationType?
        get() = LocationType.getType(category)
}
