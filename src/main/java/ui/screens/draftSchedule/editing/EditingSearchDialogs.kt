/*
 * Provides three search dialogs used while a performance is edited: find next, duplicate artist
 * and swap. Each reads its list and search term from an EditorActionState value. It sends typing,
 * picking and cancelling back to DraftViewModel, and all three draw through one private dialog.
 * The view model filters the list by the term and emits a new state, which redraws the dialog.
 * Cancelling in every dialog goes through cancelExitEditing with the current Editing state.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.DisplayPerformance
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.editing_duplicate_artist
import myapplication.shared.generated.resources.editing_find_next_artist_dialog_message_not_saving
import myapplication.shared.generated.resources.editing_find_next_artist_dialog_message_saving
import myapplication.shared.generated.resources.editing_find_next_artist_dialog_title
import myapplication.shared.generated.resources.swap_dialog_title
import myapplication.shared.generated.resources.swap_search_hint
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * Lists the performances still to place; picking one asks to confirm placing it in this slot.
 */
@Composable
fun EditingFindNextDialog(
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    findNextState: EditorActionState.ShowPlaceExistingPerformanceDialog
) {
    // The message changes with isSaving, and the same flag is passed on when a performance is
    // picked, so the confirm dialog knows whether the edit is being saved.
    EditingPerformanceSearchDialog(
        title = stringResource(Res.string.editing_find_next_artist_dialog_title),
        message = stringResource(
            if (findNextState.isSaving) Res.string.editing_find_next_artist_dialog_message_saving
            else Res.string.editing_find_next_artist_dialog_message_not_saving
        ),
        searchTerm = findNextState.searchTerm,
        performances = findNextState.findNextList,
        onSearchTermChanged = { draftViewModel.updateFindNextSearchTerm(uiState, findNextState, it) },
        onPerformancePicked = { draftViewModel.showFindConfirmDialog(festivalDay, it, findNextState.isSaving) },
        onCancel = { draftViewModel.cancelExitEditing(uiState) }
    )
}

/**
 * Lists the performances whose artist can be copied into the performance being edited.
 */
@Composable
fun EditingDuplicateDialog(
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    duplicateState: EditorActionState.ShowDuplicatePerformanceDialog
) {
    // No message line; picking copies the chosen performance's artist straight away through
    // duplicateSelectedArtist, with no confirm step in this code.
    EditingPerformanceSearchDialog(
        title = stringResource(Res.string.editing_duplicate_artist),
        message = null,
        searchTerm = duplicateState.searchTerm,
        performances = duplicateState.findNextList,
        onSearchTermChanged = { draftViewModel.updateDuplicateSearchTerm(uiState, duplicateState, it) },
        onPerformancePicked = { draftViewModel.duplicateSelectedArtist(uiState, festivalDay, it) },
        onCancel = { draftViewModel.cancelExitEditing(uiState) }
    )
}

/**
 * Lists the performances the edited one can swap places with; picking one asks to confirm.
 */
@Composable
fun EditingSwapsDialog(
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    swapState: EditorActionState.ShowSwapDialog
) {
    // Unlike the other two dialogs, this one reads swapList, and picking passes only the chosen
    // performance to showSwapConfirmDialog.
    EditingPerformanceSearchDialog(
        title = stringResource(Res.string.swap_dialog_title),
        message = null,
        searchTerm = swapState.searchTerm,
        performances = swapState.swapList,
        onSearchTermChanged = { draftViewModel.updateSwapSearchTerm(uiState, swapState, it) },
        onPerformancePicked = { draftViewModel.showSwapConfirmDialog(it) },
        onCancel = { draftViewModel.cancelExitEditing(uiState) }
    )
}

/**
 * No confirm button is given, so picking a row is the only way forward; the Cancel button and an
 * outside dismiss both call onCancel.
 */
@Composable
private fun EditingPerformanceSearchDialog(
    title: String,
    message: String?,
    searchTerm: String,
    performances: List<DisplayPerformance>,
    onSearchTermChanged: (String) -> Unit,
    onPerformancePicked: (DisplayPerformance) -> Unit,
    onCancel: () -> Unit,
) {
    // Read once for the title, the message, the Cancel text and each row, so the whole dialog
    // follows the app palette.
    val textColor = MaterialTheme.customColorsPalette.primaryTextColor
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(stringResource(Res.string.dialog_cancel), color = textColor)
            }
        },
        title = { Text(title, color = textColor) },
        text = {
            Column(modifier = Modifier.width(350.dp)) {
                // A null message leaves out the line, so the duplicate and swap dialogs start
                // directly with the search field.
                message?.let { Text(it, color = textColor) }
                // The field is controlled: it shows searchTerm from the state, so each keystroke
                // has an effect only after the view model emits a new term.
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = searchTerm,
                    singleLine = true,
                    placeholder = { Text(stringResource(Res.string.swap_search_hint)) },
                    onValueChange = onSearchTermChanged
                )
                // Capped at 400 dp, so a long list scrolls inside the dialog instead of growing
                // it.
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    // Rows are keyed by performanceId; Compose rejects a list with two equal keys,
                    // so each id must appear once.
                    items(performances, key = { it.performanceId }) { performance ->
                        TextButton(
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onPerformancePicked(performance) }
                        ) {
                            // Each row reads as artist, a middle dot, then stage and start time,
                            // as in "Artist · Main 21:00".
                            Text(
                                text = "${performance.artistName} · ${performance.stageName} ${performance.startTimeString}",
                                color = textColor
                            )
                        }
                    }
                }
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
