/*
 * Shows the dialog for when saving a draft performance conflicts with another entry, and lets the
 * user either save anyway or back out. The caller passes the editing UI state, the conflict state
 * and the pending edits. The dialog holds no state of its own. Confirm hands those same inputs
 * back to DraftViewModel.addArtist with conflicts skipped, and cancel passes the editing state to
 * cancelExitEditing. The conflicting entry is drawn with the shared ArtistList composable, using
 * its EditingConflicts list type.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evdevio.ui.screens.ArtistList
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_save_conflicts_dialog_message
import myapplication.shared.generated.resources.edit_save_conflicts_dialog_title
import myapplication.shared.generated.resources.edit_save_conflicts_dialog_cancel
import myapplication.shared.generated.resources.edit_save_conflicts_dialog_confirm
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.theme.halfDefaultMargin
import unnamed.ArtistListType

/**
 * festivalDay is used twice: once for the retried save and once for rendering the conflict row.
 * draftEditChanges is not read here and is passed unchanged to addArtist.
 */
@Composable
fun EditingConflictsDialog(
    festivalDay: FestivalDay,
    draftViewModel: DraftViewModel,
    uiState: EditorViewUiState.Editing,
    conflictsState: EditorActionState.ShowSaveConflictDialog,
    draftEditChanges: DraftEditedChanges
) {
    // The empty onDismissRequest means outside taps and back presses do nothing. The confirm and
    // cancel buttons are therefore the only actions the dialog offers, and both go through the
    // view model.
    AlertDialog(
        containerColor = MaterialTheme.getCustomColorsPalette().dialogBackground,
        onDismissRequest = {
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val existingPerformance =
                        (uiState.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance
                    // Save anyway, ignoring the conflicts shown in the dialog
                    draftViewModel.addArtist(
                        festivalDay,
                        uiState,
                        draftEditChanges,
                        existingPerformance,
                        isSkipConflicts = true
                    )
                }
            ) {
                // Confirming repeats the save with isSkipConflicts set to true. When editing, the
                // existing performance is passed so it is updated in place; when adding, it is
                // null.
                Text(stringResource(Res.string.edit_save_conflicts_dialog_confirm))
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    draftViewModel.cancelExitEditing(uiState)
                }
            ) {
                // Cancel makes no addArtist call, so the pending edits are not saved from this
                // dialog. It passes the current editing uiState to cancelExitEditing.
                Text(stringResource(Res.string.edit_save_conflicts_dialog_cancel))
            }
        },
        title = {
            Text(stringResource(Res.string.edit_save_conflicts_dialog_title))
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The message uses primaryTextColor from the same custom palette that supplies the
                // container's dialogBackground, so its contrast follows that palette.
                Text(
                    stringResource(Res.string.edit_save_conflicts_dialog_message),
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor
                )
                // halfDefaultMargin separates the explanatory message from the conflict row below
                // it.
                Spacer(modifier = Modifier.height(halfDefaultMargin))
                // The Box bounds the list to at most 325 dp tall and 350 dp wide, with a minimum
                // of zero. The list's wrapContentHeight lets a single short row shrink to its own
                // height instead of filling the cap.
                Box(
                    Modifier
                        .heightIn(0.dp, 325.dp)
                        .widthIn(0.dp, 350.dp)
                ) {
                    // Lists only conflictsState.displayPerformance, the conflicting entry, as a
                    // single non-interactive row with empty click handlers.
                    ArtistList(
                        modifier = Modifier.wrapContentHeight(),
                        isSearchedScreen = false,
                        festivalDay = festivalDay,
                        performanceList = listOf(conflictsState.displayPerformance),
                        artistListType = ArtistListType.EditingConflicts,
                        favoriteClicked = {},
                        favoriteLongClicked = {},
                    )
                }
            }
        }
    )
}
