/*
 * Splits journeys into three fixed groups by activation time: this month, last month and earlier.
 * Month boundaries are computed once when the mapper is built and stay fixed for its lifetime.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import ch.gartavik.dazit.viadi.journey.Journey

import java.util.Calendar
import java.util.Date

internal class JourneyAdapterMapper() {

    private val currentMonth: Date = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }.time

    /**
     * First day of the previous month at midnight, with January wrapping to December of the year
     * before.
     */
    private val lastMonth: Date = Calendar.getInstance().apply {
        if (get(Calendar.MONTH) == Calendar.JANUARY) {
            set(Calendar.YEAR, get(Calendar.YEAR) - 1)
            set(Calendar.MONTH, Calendar.DECEMBER)
        } else {
            set(Calendar.MONTH, get(Calendar.MONTH) - 1)
        }
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }.time

    fun createJourneyGroups(journeys: List<Journey>): ArrayList<JourneyGroup> {
        val currentMonthGroupExpandingItems = mutableListOf<Journey>()
        val lastMonthGroupExpandingItems = mutableListOf<Journey>()
        val earlierGroupExpandingItems = mutableListOf<Journey>()

        journeys.forEach { journey ->
            val timestamp = journey.activation?.timestamp
            // after is strict, so a journey exactly at a boundary falls to the older group, and a
            // missing activation goes to EARLIER. For a mapper built in March, a February journey
            // lands in LAST_MONTH and a January one in EARLIER.
            when {
                timestamp?.after(currentMonth) == true -> currentMonthGroupExpandingItems.add(journey)
                timestamp?.after(lastMonth) == true -> lastMonthGroupExpandingItems.add(journey)
                else -> earlierGroupExpandingItems.add(journey)
            }
        }

        // All three groups come back in this order even when empty, each keeping the input order.
        return arrayListOf(
            JourneyGroup(JourneyGroupType.CURRENT_MONTH, currentMonthGroupExpandingItems),
            JourneyGroup(JourneyGroupType.LAST_MONTH, lastMonthGroupExpandingItems),
            JourneyGroup(JourneyGroupType.EARLIER, earlierGroupExpandingItems)
        )
    }
}
