/*
 * Builds NotificationMessage values that differ only in subject, body and additional content, and
 * checks isValidMessage at each limit and one character past it.
 */
package ui.screens.messageguests

import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * The rule the editor's Send/Save button follows: subject and body both filled, together at most
 * 160 characters; the additional content at most 5000.
 */
class MessageValidationTest {
    private fun message(subject: String, body: String, additionalContent: String = "") = NotificationMessage(
        name = "Test Festival", accountId = "acc", eventId = "ev",
        selectedMessageType = NotificationMessageTypes.Emergency, subject = subject, body = body,
        additionalContent = additionalContent, timeSent = LocalDateTime(2031, 7, 1, 9, 0), zoneId = TimeZone.UTC,
    )

    @Test
    fun subjectAndBodyShareOneHundredSixtyCharacters() {
        // 40 + 120 = 160 passes and 40 + 121 = 161 fails, so the limit applies to the two fields
        // added together, not to each one.
        assertTrue(message("a".repeat(40), "b".repeat(120)).isValidMessage())
        assertFalse(message("a".repeat(40), "b".repeat(121)).isValidMessage())
        assertTrue(message("a", "b".repeat(159)).isValidMessage())
        // 160 + 1 = 161 fails even though the subject alone is exactly at the limit.
        assertFalse(message("a".repeat(160), "b").isValidMessage())
    }

    @Test
    fun subjectAndBodyMustBothBeFilled() {
        assertFalse(message("", "Doors at 5pm").isValidMessage())
        assertFalse(message("Gates open", "").isValidMessage())
        // Fields holding only whitespace count as empty, whether spaces in the subject or spaces
        // around a newline in the body.
        assertFalse(message("   ", "Doors at 5pm").isValidMessage())
        assertFalse(message("Gates open", " \n ").isValidMessage())
    }

    @Test
    fun additionalContentIsLimitedToFiveThousandCharacters() {
        assertTrue(message("Gates open", "Doors at 5pm", "c".repeat(5000)).isValidMessage())
        // 5001 fails where 5000 passes, and with a 10-character subject and a 12-character body
        // the 5000 are not counted toward the 160.
        assertFalse(message("Gates open", "Doors at 5pm", "c".repeat(5001)).isValidMessage())
    }
}
