/*
 * Draws the top app bar for the screen that checks imported schedule data before it is saved.
 * Every button forwards to DraftViewModel with the current ValidateImport state, or to
 * ScheduleImportExporter for a fresh import. A failed import is kept in local Compose state, which
 * shows DraftImportErrorDialog until the user dismisses it.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import common.getUiColor

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_save
import myapplication.shared.generated.resources.import_validation_reimport_button
import myapplication.shared.generated.resources.import_validation_screen_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.SpacerWidth
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.ValidatingImportActionState
import ui.theme.defaultMargin

/**
 * The back arrow calls exitImport. The actions slot always shows the re-import button, then either
 * a save button or a progress spinner, depending on actionState.
 */
@Composable
fun DraftValidateImportToolbar(
    uiState: EditorViewUiState.ValidateImport,
    festivalDay: FestivalDay,
    viewModel: DraftViewModel,
    fileImporter: ScheduleImportExporter = koinInject()
) {
    // Passed to the importer so the import coroutine is cancelled if this toolbar leaves
    // composition.
    val scope = rememberCoroutineScope()

    // Holds the exception from the last failed import. A non-null value shows the error dialog,
    // and dismissing it sets the value back to null, which hides the dialog.
    val isShowErrorImportDialog = remember { mutableStateOf<Exception?>(null) }
    isShowErrorImportDialog.value?.let {
        DraftImportErrorDialog(it) { isShowErrorImportDialog.value = null }
    }

    // getUiColor receives the festival day and the palette's toolbarBackground, and the result
    // becomes the bar background.
    val uiColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)
    TopAppBar(
        title = {
            Text(
                text = stringResource(Res.string.import_validation_screen_title),
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        },
        navigationIcon = {
            IconButton(onClick = { viewModel.exitImport(uiState) }, content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors
                )
            })
        },
        actions = {
            TextButton(
                onClick = {
                    fileImporter.import(
                        scope,
                        { viewModel.importPerformances(uiState, it) },
                        { isShowErrorImportDialog.value = it })
                }
            ) {
                // The re-import button passes a success and a failure callback. On success, the
                // importer's result goes to importPerformances along with the current uiState. On
                // failure, the exception is stored above, which opens the dialog.
                Text(
                    text = stringResource(Res.string.import_validation_reimport_button),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors
                )
            }
            if (uiState.actionState is ValidatingImportActionState.None) {
                // Save needs at least one artist and no hard errors. For example, 3 artists with 1
                // hard error stays disabled, and so do 0 artists with 0 errors.
                val isSaveEnabled = uiState.artistListToImport.isNotEmpty() && uiState.hardErrorList.isEmpty()
                TextButton(
                    onClick = { viewModel.saveImport(uiState) },
                    enabled = isSaveEnabled
                ) {
                    Text(
                        text = stringResource(Res.string.editing_save),
                        color = if (isSaveEnabled) {
                            MaterialTheme.customColorsPalette.toolbarIconColors
                        } else {
                            // A disabled button uses primaryTextColor at half alpha instead of the
                            // toolbar icon color, so it reads as unavailable.
                            MaterialTheme.customColorsPalette.primaryTextColor.copy(alpha = 0.5f)
                        }
                    )
                }

            } else if (uiState.actionState is ValidatingImportActionState.Processing) {
                // While Processing, a 24dp spinner replaces the save button. Any actionState other
                // than None or Processing shows neither.
                SpacerWidth(24.dp)

                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    strokeWidth = 4.dp,
                )
                // Keeps the spinner away from the bar's end edge.
                SpacerWidth(defaultMargin)

            }
        },
        backgroundColor = uiColor,
        contentColor = Color.White,
        elevation = 0.dp
    )

}
