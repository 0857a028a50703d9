/*
 * Wraps triples with an image URL and type; infoList keeps only the triples whose second value is
 * non-null.
 */
package com.gardaza.product.model

import kotlin.Triple

data class ProgramLineInfo(
    private val list: List<Triple<String, String?, String?>>,
    val imageUrl:String?,
    val type: String
) {
    val infoList: List<Triple<String, String?, String?>>
        get() = list.filter { it.second is String }
}
