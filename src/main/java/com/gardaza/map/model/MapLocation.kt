/*
 * Holds one map point, latitude and longitude, both 0.0 until set.
 */
package com.gardaza.map.model

class MapLocation {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
