package com.gardaza.map.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * locationType has no JSON annotation; it is derived from type only when the constructor runs.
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
        val id:String? = null,
        val locationType: LocationType? = LocationType.getType(type)
)
