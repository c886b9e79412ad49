/*
 * A closed set of two selection states, Hour and Minute.
 */
package ui.elements

sealed class EditClockSelectionMode {
    object Hour: EditClockSelectionMode()
    object Minute: EditClockSelectionMode()
}
