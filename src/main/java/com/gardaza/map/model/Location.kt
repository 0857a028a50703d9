/*
 * Immutable location value pairing an optional LocationType with id and name.
 */
package com.gardaza.map.model

data class Location(val type: LocationType?, val locationId: String, val name: String )
