/*
 * Pairs a selection mode with a dialog title string resource. Start and End differ only in the
 * title they pass to the base class, and as data classes they compare equal when their selections
 * are equal.
 */
package ui.elements

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_end_time_title
import myapplication.shared.generated.resources.editing_start_time_title
import org.jetbrains.compose.resources.StringResource

sealed class EditClockType(
    open val selection: EditClockSelectionMode,
    val dialogTitle: StringResource
) {
    data class Start(override val selection: EditClockSelectionMode): EditClockType(
        selection,
        Res.string.editing_start_time_title
    )
    data class End(override val selection: EditClockSelectionMode): EditClockType(
        selection,
        Res.string.editing_end_time_title
    )
}
