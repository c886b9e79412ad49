/*
 * Keeps notification messages in a generated SQL query layer and keeps the per-event last-seen
 * timestamp in a key-value settings store. Database failures are logged through the logger and
 * swallowed, so callers never see an exception from those calls, and a failed read yields an empty
 * list. The last-seen value is written as the string form of a message's timeSent, and
 * getLastMessageSeen parses that string back.
 */
package data.messaging

import com.russhwolf.settings.Settings
import com.evdevio.database.NotificationMessageQueries
import data.messaging.model.NotificationMessage
import data.messaging.model.toDomain
import di.MultiLogger
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

class MessagingLocalSource(
    private val notificationMessageDao: NotificationMessageQueries,
    private val settings: Settings,
    private val logger: MultiLogger
) : MessagingLocalApi {

    override suspend fun addMessageList(messageList: List<NotificationMessage>) {
        try {
            // The loop runs in one transaction, so the batch is committed together and rolled back
            // if an insert throws. The exception is then only logged.
            notificationMessageDao.transaction {
                messageList.forEach {
                    notificationMessageDao.insert(it.mapToLocal())
                }
            }
        } catch (exception: Exception) {
            logger.e("addMessageList Failure", exception)
        }
    }

    override suspend fun addMessage(message: NotificationMessage) {
        try {
            notificationMessageDao.transaction {
                notificationMessageDao.insert(message.mapToLocal())
            }
        } catch (exception: Exception) {
            logger.e("addMessage Failure", exception)
        }
    }

    override suspend fun getMessageList(eventId: String): List<NotificationMessage> {
        try {
            return notificationMessageDao
                .selectAllForEvent(eventId)
                .executeAsList()
                .map { it.toDomain() }.sortedByDescending { it.timeSent }
        } catch (exception: Exception) {
            logger.e("getMessageList Failure", exception)
        }
        // Reached only after a failure was logged, so an error and an event with no messages look
        // the same to the caller.
        return emptyList()
    }

    override suspend fun setLastMessageSeen(lastMessage: NotificationMessage) {
        settings.putString(lastMessageSettingsKey(lastMessage.eventId), lastMessage.timeSent.toString())
    }

    override suspend fun getLastMessageSeen(eventId: String): LocalDateTime {
        val result= settings.getStringOrNull(lastMessageSettingsKey(eventId))

        result?.let {
            // No try surrounds this parse, so a stored string that is not a valid date-time throws
            // out of this method.
            return kotlinx.datetime.LocalDateTime.parse(it)
        }
        // Nothing stored yet: fall back to a date older than any message
        return LocalDateTime(LocalDate(year = 1900, monthNumber = 1, dayOfMonth = 1), LocalTime(0, 0, 0, 0))
    }

    /**
     * Each event gets its own key, for example event "42" maps to "lastMessage42".
     */
    private fun lastMessageSettingsKey(eventId: String) = "lastMessage$eventId"

}
