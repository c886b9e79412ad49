package ui.screens.draftSchedule.editing

import kotlin.comparisons.compareValues

import models.DisplayPerformance

/**
 * Comparator used when finding the next performance to order
 * `DisplayPerformance` items by [DisplayPerformance.startTime].
 */
class EditArtistSubViewModelFindNextPerformanceComparator : Comparator<DisplayPerformance> {
    override fun compare(o1: DisplayPerformance, o2: DisplayPerformance): Int {
        // Sorts by startTime in ascending order. If startTime is nullable, compareValues places
        // null before any non-null value.
        return compareValues(o1.startTime, o2.startTime)
    }
}
