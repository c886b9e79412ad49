package resources

import androidx.compose.ui.test.junit4.createComposeRule
import kotlinx.coroutines.runBlocking
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.about_event_title
import myapplication.shared.generated.resources.editing_schedule_delete_dialog_message
import myapplication.shared.generated.resources.additional_content_section_header
import myapplication.shared.generated.resources.drawer_merchandise_text
import myapplication.shared.generated.resources.schedule_change_detected_count
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.junit.Rule
import org.junit.Test
import java.util.Locale
import kotlin.test.assertEquals

/**
 * Reads texts through the generated accessors the way the screens do (inside a composition, where
 * the resource environment comes from Compose rather than from the AWT screen, which a headless
 * run has not got), so a .cvr whose bytes do not match the accessors' offsets fails here.
 */
class ComposeResourcesTest {

    @get:Rule
    val compose = createComposeRule()

    private fun read(texts: @androidx.compose.runtime.Composable () -> List<String>): List<String> {
        var read = emptyList<String>()
        compose.setContent { read = texts() }
        compose.waitForIdle()
        return read
    }

    @Test
    fun stringsOfThePackedFileAreRead() {
        assertEquals(
            listOf("About event", "Merchandise"),
            read {
                listOf(
                    stringResource(Res.string.about_event_title),
                    stringResource(Res.string.drawer_merchandise_text),
                )
            }
        )
    }

    @Test
    fun formatArgumentIsPutInPlace() {
        assertEquals(listOf("Section 3"), read { listOf(stringResource(Res.string.additional_content_section_header, 3)) })
    }

    @Test
    fun pluralPicksOneOrOther() {
        val before = Locale.getDefault()
        Locale.setDefault(Locale.ENGLISH) // English plural rules: 1 is ONE, 4 is OTHER
        try {
            assertEquals(
                listOf("1 change detected", "4 changes detected."),
                read {
                    listOf(
                        pluralStringResource(Res.plurals.schedule_change_detected_count, 1, 1),
                        pluralStringResource(Res.plurals.schedule_change_detected_count, 4, 4),
                    )
                }
            )
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun keysAddedInTheirOwnFileAreRead() {
        assertEquals(
            listOf("Delete the performance by The Band from the schedule?"),
            read { listOf(stringResource(Res.string.editing_schedule_delete_dialog_message, "The Band")) }
        )
    }

    @Test
    fun filesReadByPathArePresent() = runBlocking {
        for (path in listOf("files/back_button.png", "drawable/profile-select.png")) {
            assertEquals("PNG", Res.readBytes(path).copyOfRange(1, 4).decodeToString(), path)
        }
    }
}
