package com.gardaza.activitydaychoice

import com.gardaza.productBook.model.ProgramLineListData

/**
 * Helper class containing an activity and its position in the list
 */
data class ActivityPosition(val index: Int, val programLine: ProgramLineListData)
