/*
 * Shows a confirmation dialog offering to save the current edit and move on to the next artist,
 * with a preview of the performance carried in the dialog state. The confirm button calls the view
 * model's save-and-find-next handler. The cancel button and dismissal both call its cancel
 * handler. Each handler receives the same editing state and dialog state unchanged. The private
 * composables below supply only the title and button labels.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.editing_confirm_find_next_artist_dialog_confirm_button
import myapplication.shared.generated.resources.editing_confirm_find_next_artist_dialog_title
import org.jetbrains.compose.resources.stringResource
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import common.TimeFormat

import kotlinx.datetime.Clock

import models.customColorsPalette

import ui.elements.artist.ArtistTimeRow
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

import unnamed.ArtistListType

/**
 * Holds no state of its own, so what happens after any choice is decided by the two view model
 * handlers.
 */
@Composable
fun EditingFindNextConfirmDialog(
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
) {

    // A back press or outside tap calls the same handler as the cancel button, so dismissing and
    // cancelling end in the same state.
    AlertDialog(
        onDismissRequest = { draftViewModel.cancelConfirmFindNext(uiState, findNextState) },
        confirmButton = {
            TextButton(
                onClick = {
                    draftViewModel.confirmSaveAndFindNext(uiState, findNextState)
                }) {
                SaveAndFindNextLabel()
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    draftViewModel.cancelConfirmFindNext(uiState, findNextState)
                }) {
                CancelLabel()
            }
        },
        title = { FindNextTitle() },
        text = {
            Column(modifier = Modifier.width(350.dp)) {
                // The year's first date serves as the festival start and throws if that list is
                // empty. The current time is read again on each recomposition. The time format is
                // fixed to twelve-hour in this preview.
                ArtistTimeRow(
                    editMode = EditMode.EditorExplorer,
                    displayPerformance = findNextState.displayPerformance,
                    artistListType = ArtistListType.EditingSwap,
                    now = Clock.System.now(),
                    startOfFestival = uiState.festivalDay.yearData.dateList.first(),
                    timeFormat = TimeFormat.Twelve,
                    modifier = Modifier,
                    isNewDay = false,
                    // The row is shown for preview only, so its actions do nothing
                    favoriteClickAction = {},
                    favoriteLongClickAction = {},
                    isDarkMode = uiState.festivalDay.isDarkMode,
                    isSingleStage = uiState.festivalDay.isSingleStageView,
                )
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}

/**
 * Uses the palette's primary text color, the same as the title and the cancel label.
 */
@Composable
private fun SaveAndFindNextLabel() {
    Text(
        stringResource(Res.string.editing_confirm_find_next_artist_dialog_confirm_button),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
}

@Composable
private fun CancelLabel() {
    Text(stringResource(Res.string.dialog_cancel), color = MaterialTheme.customColorsPalette.primaryTextColor)
}

@Composable
private fun FindNextTitle() {
    Text(
        stringResource(Res.string.editing_confirm_find_next_artist_dialog_title),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
}
