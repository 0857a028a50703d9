/*
 * Converts a program line's data into display rows, pairing each value with a label from the
 * localized word set for the current app locale. Lists are flattened to text, and the result also
 * carries the image URL and a type.
 */
package com.gardaza.product.model

import android.content.Context
import com.gardaza.utils.AppSettings
import com.gardaza.utils.Prop

class ProgramLine(val programLineData: ProgramLineData) {

    companion object {
        val DETAIL_LIST = "detailList"
        val WHEN = "when"
        val WHERE = "where"
        val SCHEDULES = "schedules"
    }

    fun toProgramLineInfo(context: Context): ProgramLineInfo {
        val product = Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, context).product
        val detailList = mutableListOf<Triple<String, String?, String?>>()
        // Details are joined with commas and get no label; a null list gives a null value.
        detailList.add(Triple(DETAIL_LIST, programLineData.detailList?.joinToString(", "), null))
        detailList.add(Triple(WHEN, programLineData.`when`, product.quand))
        detailList.add(Triple(WHERE, programLineData.where, product.lieu))
        detailList.add(Triple(SCHEDULES, programLineData.schedules?.joinToString("\n"), product.horaires))
        return ProgramLineInfo(
            detailList.toList(),
            programLineData.imageUrl,
            programLineData.type ?: "ACTIVITY"
        )
    }

}
