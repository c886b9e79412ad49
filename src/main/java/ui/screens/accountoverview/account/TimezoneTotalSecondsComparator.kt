/*
 * Sorts TimezoneView values in ascending order of totalSeconds.
 */
package ui.screens.accountoverview.account

class TimezoneTotalSecondsComparator : Comparator<TimezoneView> {
    override fun compare(a: TimezoneView, b: TimezoneView): Int = compareValues(a.totalSeconds, b.totalSeconds)
}
