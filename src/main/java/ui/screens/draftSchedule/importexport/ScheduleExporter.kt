/*
 * Exports artist rows as a CSV file as soon as this composable appears, and closes the export
 * dialog through the view model when it finishes. The rows are encoded to text, the user picks a
 * save location in a file dialog, and the text is written there. Any exception is stored in
 * remembered state. That state switches the composition to an error dialog, and dismissing the
 * dialog closes the export flow and clears the error.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import data.importexport.ArtistCSVExport

import dev.sargunv.kotlindsv.Csv

import io.github.vinceglb.filekit.writeString
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.openFileSaver

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.export_error_dialog_title
import myapplication.shared.generated.resources.import_error_unknown_error

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.OkDialog
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState

@Composable
fun ScheduleExporter(
    editorUiState: EditorViewUiState.Explorer,
    exportData: List<ArtistCSVExport>,
    draftViewModel: DraftViewModel,
    fileImportExporter: ScheduleImportExporter = koinInject(),
) {
    val scope = rememberCoroutineScope()
    // Written from the IO coroutine and read during composition to pick which branch renders.
    val exception = remember { mutableStateOf<Exception?>(null) }
    exception.value?.let {
        OkDialog(
            title = stringResource(Res.string.export_error_dialog_title),
            message = it.message
                ?: stringResource(Res.string.import_error_unknown_error),
            onDismiss = {
                draftViewModel.closeExportDialog(editorUiState)
                exception.value = null
            },
        )
    } ?: run {
        // Keyed on Unit, so it starts once each time this branch enters composition.
        LaunchedEffect(Unit) {
            // The work runs in the composable's remembered scope on the IO dispatcher, so it is
            // not cancelled when this branch leaves composition.
            scope.launch(Dispatchers.IO) {
                try {
                    val artistString =
                        Csv.encodeToString(ArtistCSVExport.serializer(), exportData)
                    val file = fileImportExporter.fileKit.openFileSaver(
                        suggestedName = "dancing_decibels_schedule",
                        extension = fileImportExporter.extension,
                        dialogSettings = FileKitDialogSettings.createDefault()
                    )
                    // If the saver returns null, nothing is written, yet the next line still
                    // closes the export dialog.
                    file?.writeString(artistString)
                    draftViewModel.closeExportDialog(editorUiState)
                } catch (e: Exception) {
                    // A failure while encoding, saving or writing skips the close call and shows
                    // the error dialog instead.
                    exception.value = e
                }
            }
        }
    }
}
