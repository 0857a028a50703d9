package com.gardaza.activitydaychoice

import android.content.Context

import com.gardaza.activitydaychoice.model.ActivityDay
import com.gardaza.api.SharedUserSessionManager
import com.gardaza.api.UserSessionManager
import com.gardaza.productBook.model.ProgramLineListData
import com.gardaza.productBook.model.QuoteData
import com.gardaza.utils.AppSettings

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Manager of the activity day choice process.
 * Determines selectable activities and if at least one is selectable.
 * Determines default activity days and manages the user session manager.
 */
class ActivityDayChoiceManager(
    val quote: QuoteData?,
    packageId: Int,
    val context: Context
) {
    val atLeastOneActivityDaySelectable: Boolean

    val userSessionManager: UserSessionManager = SharedUserSessionManager(context)

    /**
     * For a given activity, determines if user choice of the day is possible
     */
    fun isDaySelectableForActivity(activityPosition: Int): Boolean =
        getActivity(activityPosition)?.daySelection?.availableDayOptions?.availableDayList?.size ?: 0 > 1
                && !getActivity(activityPosition)?.daySelection?.activityDay?.date.isNullOrBlank()
                && getActivity(activityPosition)?.daySelection?.availableDayOptions?.rule == SINGLE_SELECT_RULE

    /**
     * Selects the default day for each selectable activity without a selected day,
     * or for every selectable activity when previously chosen days are overridden
     */
    fun selectDefaultDays(overrideSelectedDays: Boolean) {
        getSelectableActivities()?.forEach { (activityPosition, programLine) ->
            if (getActivitySelectedDay(activityPosition) == null || overrideSelectedDays) {
                // Uses the activity's default day rank, or 0 when there is none.
                setActivityDay(activityPosition, programLine.daySelection?.activityDay?.rank ?: 0)
            }
        }
    }

    /**
     * Returns all possible days for a specific activity
     */
    fun getActivityPossibleDays(activityPosition: Int): List<ActivityDay> =
        getActivity(activityPosition)?.daySelection?.availableDayOptions?.availableDayList ?: emptyList()

    /**
     * Returns all selectable activities by the user
     */
    fun getSelectableActivities(): List<ActivityPosition>? =
        quote?.programLineList?.mapIndexed { index, programLineListData ->
            ActivityPosition(
                index,
                programLineListData
            )
        }?.filter { isDaySelectableForActivity(it.index) }

    /**
     * Returns default day for a specific activity
     */
    fun getActivityDefaultDay(activityPosition: Int): ActivityDay? =
        getActivity(activityPosition)?.daySelection?.activityDay

    /**
     * Returns selected day by the user for a specific activity
     */
    fun getActivitySelectedDay(activityPosition: Int): ActivityDay? {
        // Get selected rank from user session manager for specific activity
        val selectedDayRankForActivity = userSessionManager.getActivityDays()
            .lastOrNull { it.substringBefore("_").toIntOrNull() == getActivity(activityPosition)?.activityId }
            ?.substringAfter("_")
            ?.toIntOrNull()

        // From all possible days and using rank previously retrieved, get selected day
        return getActivityPossibleDays(activityPosition).lastOrNull { it.rank == selectedDayRankForActivity }
    }

    /**
     * Method called when user selects a specific day for a specific activity
     */
    fun setActivityDay(activityPosition: Int, rank: Int) {
        // Checked before addActivityDay, since after adding, the activity would always report a
        // selected day.
        val activityHasAlreadySelectedDay = getActivitySelectedDay(activityPosition) != null
        // Activity already has a selected day: remove the entry before adding
        if (activityHasAlreadySelectedDay) {
            userSessionManager.removeActivityDay(getActivity(activityPosition)?.activityId!!, rank.toString())
        }
        // Add day to the user session manager
        userSessionManager.addActivityDay(getActivity(activityPosition)?.activityId!!, rank.toString())
    }

    /**
     * Returns the selected days of the quote's activities as a single string
     */
    fun getActivitySelectionString(): String {
        // Session entries are "activityId_rank" strings. Only those whose activityId is in this
        // quote are kept, joined by "-". For example, ["12_3", "99_1"] with activity 12 in the
        // quote gives "12_3".
        return userSessionManager.getActivityDays().filter { selectedDayAsString ->
            quote?.programLineList?.any { it.activityId.toString() == selectedDayAsString.substringBefore("_") } == true
        }
            .joinToString("-") { it }
    }

    /**
     * Checks if a new package has been selected instead of the one used previously
     */
    private fun isAnotherPackageSelected(otherId: Int): Boolean =
        userSessionManager.currentPackageId != otherId

    /**
     * Returns activity at the specified position in the list
     */
    private fun getActivity(activityPosition: Int): ProgramLineListData? =
        quote?.programLineList?.getOrNull(activityPosition)

    companion object {
        // Source format of ActivityDay dates, parsed in formatDate.
        val ACTIVITY_CHOICE_DATE_FORMAT = "yyyy-MM-dd"
        // Display format: abbreviated weekday, two-digit day, full month name.
        val ACTIVITY_LONG_DATE_FORMAT = "EEE dd MMMM"
        val SINGLE_SELECT_RULE = "SINGLE"

        // Null or blank input is returned unchanged. Other input must match
        // ACTIVITY_CHOICE_DATE_FORMAT, otherwise parse throws ParseException.
        fun formatDate(date: String?): String? {
            // Format date from source format
            if (date.isNullOrBlank()) return date
            // The locale is split at "_", so "fr_FR" gives Locale("fr", "FR"). Without "_", both
            // parts are the whole string.
            val activityDate = SimpleDateFormat(
                ACTIVITY_CHOICE_DATE_FORMAT,
                Locale(AppSettings.locale.substringBefore("_"), AppSettings.locale.substringAfter("_"))
            ).parse(date)
            // Return date with format of display
            return SimpleDateFormat(
                ACTIVITY_LONG_DATE_FORMAT,
                Locale(AppSettings.locale.substringBefore("_"), AppSettings.locale.substringAfter("_"))
            )
                .format(activityDate)
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so userSessionManager is already
     * set here. Moving this block above it would make the session calls below fail.
     */
    init {
        // Initialization:
        // Determines which activity is selectable and if at least one is so
        val selectableActivities = getSelectableActivities()
        atLeastOneActivityDaySelectable = (selectableActivities?.size ?: 0) > 0

        // Clears session from previously selected days if selected another package
        if (isAnotherPackageSelected(packageId)) {
            // Stored days belong to the previous package, so all are dropped. This must run before
            // currentPackageId is overwritten, because the check compares against the old id.
            userSessionManager.removeAllActivities()
        }
        // Set current package in user session manager
        userSessionManager.currentPackageId = packageId
    }
}
