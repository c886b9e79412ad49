package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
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
 * Both buttons hand the same uiState and findNextState back to draftViewModel, so whichever path
 * runs acts on the performance shown in the row.
 */
@Composable
fun EditingFindNextConfirmDialog(
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
) {

    // Back presses and outside taps run the same cancel call as the Cancel button, so every way of
    // closing without confirming is handled alike.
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
                // dateList must not be empty, or first() throws. nowMoment is read again on every
                // recomposition.
                ArtistTimeRow(
                    editMode = EditMode.EditorExplorer,
                    displaySchedulePerformance = findNextState.displayPerformance,
                    listType = ArtistListType.EditingSwap,
                    nowMoment = Clock.System.now(),
                    festivalDate = uiState.festivalDay.yearData.dateList.first(),
                    timeFormat = TimeFormat.Twelve,
                    modifier = Modifier,
                    isSelected = false,
                    // The row is shown for preview only, so its actions do nothing
                    onClick = {},
                    onLongClick = {},
                    showTime = true,
                    isHighlighted = false,
                )
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
