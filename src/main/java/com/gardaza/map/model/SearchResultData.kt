/*
 * Gson model for a search response: the searchDetails, exactMatch and approximateMatch JSON keys
 * map to these fields, and any key missing from the JSON leaves its field null.
 */
package com.gardaza.map.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SearchResultData{
    @Expose
    @SerializedName("searchDetails")
    var searchDetails:SearchDetailsData? = null

    @Expose
    @SerializedName("exactMatch")
    var exactMatch:ArrayList<MatchData>? = null

    @Expose
    @SerializedName("approximateMatch")
    var approximateMatch:ArrayList<MatchData>? = null
}
