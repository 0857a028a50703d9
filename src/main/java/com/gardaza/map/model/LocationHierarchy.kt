package com.gardaza.map.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * locationType has no JSON annotation; it is derived from type each time it is read.
 */
data class  LocationHierarchy(
        @Expose
        @SerializedName("type")
        val type:String? = null,

        @Expose
        @SerializedName("label")
        val label:String? = null,

        @Expose
        @SerializedName("id")
        val id:String? = null
) {
        val locationType: LocationType? get() = LocationType.getType(type)
}
