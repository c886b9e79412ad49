package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType.ScheduledItem
import dev.sargunv.kotlindsv.Csv
import extensions.asSource
import kotlinx.datetime.LocalDateTime
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

/**
 * The activity schedule's CSV file, as the additional-content editor exports it and
 * ScheduleImportExporter.importAdditionalContentScheduledItems reads it back.
 */
class ScheduledItemCsvTest {

    private val items = listOf(
        ScheduledItem("Knots", "Pier 2", LocalDateTime(2027, 8, 6, 14, 0), LocalDateTime(2027, 8, 6, 15, 0), "Sailor knots"),
        ScheduledItem("Net mending", "Shed, back room", LocalDateTime(2027, 8, 7, 9, 30), LocalDateTime(2027, 8, 7, 11, 0), "Bring \"old\" nets"),
    )

    private fun import(csv: String): List<ScheduledItem> =
        Csv.decodeFromSource<ScheduledItem>(csv.encodeToByteArray().asSource()).toList()

    @Test
    fun anExportedSchedule_importsAsTheSameItems() {
        val csv = Csv.encodeToString(ScheduledItem.serializer(), items)
        assertTrue(csv.lines().first().startsWith("title,location,startTime,endTime,description"))
        assertEquals(items, import(csv))
    }

    @Test
    fun aFileWithColumnsInAnotherOrder_isReadByItsHeader() {
        val csv = "startTime,endTime,title,location,description\n" +
            "2027-08-06T14:00,2027-08-06T15:00,Knots,Pier 2,Sailor knots\n"
        assertEquals(listOf(items.first()), import(csv))
    }

    @Test
    fun aTimeThatIsNotADateTime_failsTheImport() {
        val csv = "title,location,startTime,endTime,description\n" +
            "Knots,Pier 2,2 pm,3 pm,Sailor knots\n"
        assertFailsWith<Exception> { import(csv) }
    }
}
