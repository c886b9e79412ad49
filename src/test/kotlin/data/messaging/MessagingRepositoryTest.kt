package data.messaging

import data.StandInFixtures
import data.StandInFixtures.logger
import data.account.ResultOf
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import ui.screens.messageguests.EventLookupData
import kotlin.test.Test
import kotlin.test.assertEquals

/** Messages to an event's guests through the messaging repository, on the Firebase stand-in. */
class MessagingRepositoryTest {

    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    private val repository = MessagingRepository(
        local = MessagingLocalSource(database.notificationMessageQueries, settings, logger),
        remote = MessagingRemoteSource(StandInFixtures.firestore, logger),
        logger = logger,
        settings = settings
    )

    private val account = StandInFixtures.newAccount()
    private val yearData = StandInFixtures.yearDataFor(account)
    private val event = EventLookupData(
        name = account.accountName,
        accountId = account.accountId,
        eventId = yearData.eventId,
        zoneId = "UTC",
        isPublished = true,
        isCommunityEvent = false
    )
    private val versionState = StandInFixtures.versionState("live", yearData.eventId)

    private fun message(subject: String, futureSendDate: LocalDateTime? = null, zone: String = "UTC") = NotificationMessage(
        name = account.accountName,
        accountId = account.accountId,
        eventId = yearData.eventId,
        selectedMessageType = NotificationMessageTypes.General,
        subject = subject,
        body = "Gates open at noon",
        timeSent = LocalDateTime(2026, 7, 3, 10, 0),
        zoneId = TimeZone.of(zone),
        futureSendDate = futureSendDate
    )

    @Test
    fun sentMessage_isListed() = runBlocking {
        val sent = message("Welcome")

        assertEquals(ResultOf.Success(Unit), repository.sendMessage(event, sent, versionState, yearData))

        val emissions = withTimeout(10_000) {
            repository.getMessageList(account.accountId, yearData.eventId, versionState, isCommunityEvent = false).toList()
        }
        assertEquals(ResultOf.Success(listOf(sent)), emissions.last())
    }

    @Test
    fun scheduledMessage_waitsInTheScheduledListAndIsNotSent() = runBlocking {
        // the send time is written as the event's wall-clock time and reads back in UTC
        val scheduled = message("Last day", futureSendDate = LocalDateTime(2026, 7, 5, 9, 0), zone = "Europe/Berlin")

        assertEquals(ResultOf.Success(Unit), repository.sendMessage(event, scheduled, versionState, yearData))

        val waiting = withTimeout(10_000) { repository.getScheduledNotificationsFlow(account.accountId, yearData.eventId).first() }
        assertEquals(ResultOf.Success(listOf(scheduled.copy(futureSendDate = LocalDateTime(2026, 7, 5, 7, 0)))), waiting)
        val emissions = withTimeout(10_000) {
            repository.getMessageList(account.accountId, yearData.eventId, versionState, isCommunityEvent = false).toList()
        }
        assertEquals(ResultOf.Success(emptyList()), emissions.last())
    }
}
