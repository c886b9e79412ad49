/*
 * A closed set of artist-list modes: not editing, explorer, or editing a performance that may be
 * null.
 */
package ui.screens.artists

import androidx.compose.runtime.Immutable
import models.DisplayPerformance

@Immutable
sealed class EditMode {
    data object NotEditing: EditMode()
    data object EditorExplorer: EditMode()
    data class Editing(val displayPerformance: DisplayPerformance?): EditMode()
}
