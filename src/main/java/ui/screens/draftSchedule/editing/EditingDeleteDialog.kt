/*
 * Shows a confirmation dialog before a performance is removed from the draft schedule being
 * edited. OK calls deleteArtist on the view model and Cancel calls cancelDelete. Both pass the
 * current editing state, so the view model decides what the screen shows next.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

@Composable
fun EditingDiscardDialog(
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    action: EditorActionState.ShowDeleteDialog
) {
    val dialogBackground = MaterialTheme.customColorsPalette.dialogBackground

    // The empty dismiss handler means a back press or a tap outside does nothing, so only the two
    // buttons can leave this dialog.
    AlertDialog(
        onDismissRequest = {
            // Do nothing
        },
        confirmButton = {
            TextButton({
                // Deletes the performance carried by the ShowDeleteDialog action, for this
                // festival day and editing state.
                draftViewModel.deleteArtist(
                    uiState = uiState,
                    displayPerformance = action.displayPerformance,
                    festivalDay = festivalDay
                )
            }) {
                FestivalText("OK")
            }
        },
        dismissButton = {
            TextButton({
                draftViewModel.cancelDelete(uiState)
            }) {
                FestivalText("Cancel")
            }
        },
        title = {
            FestivalText("Delete")
        },
        text = {
            FestivalText("Are you sure you want to delete this performance?")
        },
        containerColor = dialogBackground,
    )
}
