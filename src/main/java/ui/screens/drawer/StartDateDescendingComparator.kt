package ui.screens.drawer

import data.account.model.EventReference

/**
 * Comparator that sorts [EventReference] instances in descending order based on their [EventReference.startDate],
 * so the most recent date comes first.
 */
class StartDateDescendingComparator<T> : Comparator<EventReference> {
    /**
     * Swapping the arguments reverses natural order, so a later startDate sorts first; nulls, if
     * allowed, go last.
     */
    override fun compare(a: EventReference, b: EventReference): Int {
        return compareValues(b.startDate, a.startDate)
    }
}
