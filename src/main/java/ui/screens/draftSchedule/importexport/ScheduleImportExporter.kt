/*
 * Moves schedule data between CSV files and typed lists. Imports open a file picker, decode the
 * chosen file's bytes row by row and hand the resulting list to a callback. Export encodes a list
 * to CSV text and writes it to the location chosen in a save dialog. Every operation launches on
 * the IO dispatcher in the caller's scope, so callbacks run on that background context. Failures
 * during decoding, validation, encoding or writing go to onError.
 */
package ui.screens.draftSchedule.importexport

import data.account.model.AdditionalContentType
import data.importexport.ArtistCSVExport

import dev.sargunv.kotlindsv.Csv

import extensions.asSource
import extensions.doesNotStartWith

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.writeString
import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.dialogs.openFileSaver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.import_error_invalid_performance_id

import org.jetbrains.compose.resources.getString

class ScheduleImportExporter(
    val fileKit: FileKit,
) {

    /**
     * Used both as the picker's file-type filter and as the saved file's extension.
     */
    val extension = "csv"

    fun import(
        scope: CoroutineScope,
        onSuccess: (List<ArtistCSVExport>) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            // A cancelled picker yields null, which ends the coroutine without calling either
            // callback.
            val artistFile = fileKit.openFilePicker(
                type = FileKitType.File(extension),
            ) ?: return@launch
            try {
                val artistData = Csv.decodeFromSource<ArtistCSVExport>(
                    source = artistFile.readBytes().asSource(),
                ).toList()

                // Non-empty ids must start with "PID" and be 40 characters long
                val anyInvalidIds =
                    artistData.indexOfFirst { it.performanceId.isNotEmpty() && (it.performanceId.doesNotStartWith("PID") || it.performanceId.length != 40) }
                // indexOfFirst gives the 0-based row of the first bad id, or -1 if none. If only
                // the third row is bad, 2 is formatted into the message. Rows with an empty
                // performanceId never count as bad.
                if (anyInvalidIds != -1) {
                    val errorMessage =
                        getString(Res.string.import_error_invalid_performance_id, anyInvalidIds)
                    onError(IllegalStateException(errorMessage))
                } else {
                    onSuccess(artistData)
                }

            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    fun importAdditionalContentScheduledItems(
        scope: CoroutineScope,
        onSuccess: (List<AdditionalContentType.ScheduledItem>) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            val artistFile = fileKit.openFilePicker(
                type = FileKitType.File(extension),
            ) ?: return@launch
            try {
                // These rows are decoded without the performance-id check used by import.
                val scheduleItemData = Csv.decodeFromSource<AdditionalContentType.ScheduledItem>(
                    source = artistFile.readBytes().asSource(),
                ).toList()

                onSuccess(scheduleItemData)
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Reified T lets encodeToString resolve T's serializer at the call site. The callbacks are
     * crossinline because they run inside the launched lambda.
     */
    inline fun <reified T> export(
        scope: CoroutineScope,
        exportData: List<T>,
        fileName: String,
        crossinline onSuccess: () -> Unit,
        crossinline onError: (Exception) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            try {
                // Encoding runs before the save dialog, so encoding errors reach onError without
                // the dialog ever opening.
                val artistString = Csv.encodeToString<T>(exportData)

                val settings = FileKitDialogSettings.createDefault()
                val file = fileKit.openFileSaver(
                    suggestedName = fileName,
                    extension = extension,
                    dialogSettings = settings,
                )
                file?.writeString(artistString)
                onSuccess()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

}
