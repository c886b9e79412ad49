/*
 * Shows the import/export dialog, or an error dialog in its place once an import has failed.
 * Import runs through the injected ScheduleImportExporter on a coroutine scope tied to this
 * composition. A successful import hands the schedule to importPerformances; a failed one stores
 * its exception.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.koin.compose.koinInject
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState

@Composable
fun ScheduleImporter(
    editorUiState: EditorViewUiState.Explorer,
    draftViewModel: DraftViewModel,
    fileImportExporter: ScheduleImportExporter = koinInject()
) {
    // The exception is remembered across recompositions, and dismissing the error dialog sets it
    // back to null, which brings back the import/export dialog.
    val importError = remember { mutableStateOf<Exception?>(null) }
    // Copying the state into a local val lets the null check smart-cast it to a non-null
    // Exception.
    val importExceptionVal = importError.value
    val coroutineScope = rememberCoroutineScope()
    if (importExceptionVal != null) {
        DraftImportErrorDialog(importExceptionVal) { importError.value = null }
    } else {
        DraftImportExportDialog(
            onClose = { draftViewModel.closeImportExportDialog(editorUiState) },
            onImportClicked = {
                fileImportExporter.import(
                    scope = coroutineScope,
                    onSuccess = { schedule -> draftViewModel.importPerformances(editorUiState, schedule) },
                    onError = { importException -> importError.value = importException },
                )
            },
            onExportCLicked = { draftViewModel.exportClicked(editorUiState) }
        )
    }
}
