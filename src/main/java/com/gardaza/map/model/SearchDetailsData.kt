/*
 * Mutable holder of search parameters and result metadata. A fresh instance starts with empty
 * strings, zeros and an empty locationHierarchy; only location and smallestLocationId start null.
 */
package com.gardaza.map.model

import java.util.ArrayList

class SearchDetailsData{
    var location:MapLocation? = null
    var smallestLocationId: SmallestLocationIdData? = null
    var checkin:String? = ""
    var cityId:Int? = 0
    var destination:String? = ""
    var night:Int? = 0
    var priceMax:Double? = 0.0
    var starMin:Int? = 0
    var theme:String? = ""
    var themeId:Int? = 0
    var searchKey:String? = ""
    var totalCount:Int? = 0
    var locationHierarchy: ArrayList<LocationHierarchy> = ArrayList()
}
