/*
 * Serializes the scheduled items to CSV text, then opens the exporter's save dialog with the given
 * name and extension, and writes the text to the chosen file. Any exception from encoding, the
 * dialog or writing is logged and stored in the Compose state so the UI can show the error.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.runtime.MutableState

import data.account.model.AdditionalContentType

import dev.sargunv.kotlindsv.Csv

import di.MultiLogger

import io.github.vinceglb.filekit.dialogs.FileKitDialogSettings
import io.github.vinceglb.filekit.dialogs.openFileSaver
import io.github.vinceglb.filekit.writeString

import ui.screens.draftSchedule.importexport.ScheduleImportExporter

suspend fun exportAdditionalContentSchedule(
    exportData: List<AdditionalContentType.ScheduledItem>,
    importExporter: ScheduleImportExporter,
    fileName: String,
    logger: MultiLogger,
    errorLogger: MultiLogger,
    isShowExportError: MutableState<Exception?>,
) {
    try {
        val artistString = Csv.encodeToString(AdditionalContentType.ScheduledItem.serializer(), exportData)
        val file = importExporter.fileKit.openFileSaver(
            suggestedName = fileName,
            extension = importExporter.extension,
            dialogSettings = FileKitDialogSettings.createDefault()
        )
        // If the saver returns null, nothing is written, but success is still logged.
        file?.writeString(artistString)
        logger.i("Export Activities Success")
    } catch (e: Exception) {
        errorLogger.e("Export Activities Error", e)
        isShowExportError.value = e
    }
}
