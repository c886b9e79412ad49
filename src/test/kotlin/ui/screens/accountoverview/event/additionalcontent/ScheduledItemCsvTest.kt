/*
 * Round-trips two activity items through a CSV file: exporting writes the file, importing reads it
 * back, and the result must equal the input list. FileKit's dialog picker is replaced through
 * reflection so both the save and the open dialog return the same file under user.home. The export
 * has to finish before the import starts, because the import reads what the export wrote.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.runtime.mutableStateOf
import data.StandInFixtures.logger
import data.account.model.AdditionalContentType.ScheduledItem
import io.github.vinceglb.filekit.FileKit
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The activity schedule's CSV file, as the additional-content editor exports it and
 * ScheduleImportExporter.importAdditionalContentScheduledItems reads it back; FileKit's file
 * dialogs answer with one file in the run's folder, as the organiser choosing it would.
 */
class ScheduledItemCsvTest {

    /**
     * The second item has a comma in its location and quotes in its description, so equality after
     * the round trip needs the CSV to quote and escape these fields.
     */
    private val items = listOf(
        ScheduledItem("Knots", "Pier 2", LocalDateTime(2027, 8, 6, 14, 0), LocalDateTime(2027, 8, 6, 15, 0), "Sailor knots"),
        ScheduledItem("Net mending", "Shed, back room", LocalDateTime(2027, 8, 7, 9, 30), LocalDateTime(2027, 8, 7, 11, 0), "Bring \"old\" nets"),
    )

    @Test
    fun anExportedSchedule_importsAsTheSameItems() = runBlocking {
        // mkdirs makes sure the folder exists before the export writes into it.
        answerFileDialogsWith(File(System.getProperty("user.home"), "activities.csv").apply { parentFile.mkdirs() })
        val importExporter = ScheduleImportExporter(FileKit)
        val exportError = mutableStateOf<Exception?>(null)
        exportAdditionalContentSchedule(items, importExporter, "activities", logger, logger, exportError)
        assertEquals(null, exportError.value)

        val imported = CompletableDeferred<List<ScheduledItem>>()
        // The callbacks turn the import's success or failure into one deferred; a failure is
        // rethrown by await.
        importExporter.importAdditionalContentScheduledItems(this, { imported.complete(it) }, { imported.completeExceptionally(it) })
        assertEquals(items, withTimeout(10_000) { imported.await() })
    }

    /** FileKit's open and save dialogs (its internal picker, made once) answer [file]. */
    private fun answerFileDialogsWith(file: File) {
        // Replaces the picker held in the companion's current delegate with a proxy whose every
        // method returns file; this depends on the field names current$delegate and _value inside
        // the library.
        val pickerType = Class.forName("io.github.vinceglb.filekit.dialogs.platform.PlatformFilePicker")
        val picker = Proxy.newProxyInstance(pickerType.classLoader, arrayOf(pickerType)) { _, _, _ -> file }
        val current = Class.forName("${pickerType.name}\$Companion").getDeclaredField("current\$delegate")
            .apply { isAccessible = true }.get(null)
        current.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(current, picker)
    }
}
