/*
 * Drives MessageGuestsViewModel, taken from Koin for a published test event, through writing and
 * sending messages, then checks the outcome in the messaging and artist repositories and in the
 * store. newMessage opens the editor and types a draft, and send passes the current
 * MessagingAllowed state to sendMessage. await and scheduledMessages then block for up to 20
 * seconds until a flow emits a matching value. A finished send shows either as a fresh empty draft
 * or as ReturnToScheduledMessages.
 */
package ui.screens.messageguests

import data.account.ResultOf
import data.artist.ArtistRepositoryApi
import data.messaging.MessagingRepositoryApi
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_scheduled_successfully_snackbar_message
import myapplication.shared.generated.resources.message_sent_successfully_snackbar_message
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The message editor's view model as EventMessageGuestsScreen gets it from the program's Koin
 * module, on an event published in the stand-in store.
 */
class MessageGuestsViewModelTest {
    private lateinit var koin: Koin
    private lateinit var event: PublishedTestEvent

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        event = PublishedTestEvent(koin)
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Blocks the test thread until the UI state flow emits a matching value, and withTimeout turns
     * a missing emission into a failure after 20 seconds instead of a hang.
     */
    private fun MessageGuestsViewModel.await(match: (MessageGuestUiState) -> Boolean): MessageGuestUiState = runBlocking {
        withTimeout(20_000) { messagingEventUiStateFlow.first(match) }
    }

    /**
     * Reads the current state on every access, and assertIs fails the test if the editor is in any
     * state other than MessagingAllowed, so use it only after setFirstMessageAndResetIfNewKey.
     */
    private val MessageGuestsViewModel.draft: NotificationMessage
        get() = assertIs<MessageGuestUiState.MessagingAllowed>(messagingEventUiStateFlow.value).message

    /** Opens the editor for a new message and types it, as the screen's fields do. */
    private fun newMessage(subject: String, body: String, futureSendDate: LocalDateTime? = null): MessageGuestsViewModel {
        // A new view model is fetched for each message, and the editor gets the key, the event
        // data and the first message from the account state, as the screen would pass them.
        val viewModel = koin.get<MessageGuestsViewModel>()
        val accountState = event.messageGuestsState()
        viewModel.setFirstMessageAndResetIfNewKey(accountState.key, event.eventLookupData, accountState.message)
        assertEquals(NotificationMessageTypes.General, viewModel.draft.selectedMessageType)
        assertNull(viewModel.draft.futureSendDate)
        // Each change passes the draft just read, so every edit builds on the result of the one
        // before.
        viewModel.subjectChanged(viewModel.draft, subject)
        viewModel.bodyChanged(viewModel.draft, body)
        if (futureSendDate != null) viewModel.messageDateChanged(viewModel.draft, futureSendDate)
        return viewModel
    }

    /**
     * Builds a new account state from the event by default; the rescheduling test passes the one
     * built from the stored message instead.
     */
    private fun MessageGuestsViewModel.send(accountState: ui.screens.accountoverview.AccountUiState.MessageGuests = event.messageGuestsState()) =
        sendMessage(assertIs<MessageGuestUiState.MessagingAllowed>(messagingEventUiStateFlow.value), event.eventLookupData, accountState)

    private fun scheduledMessages(match: (List<NotificationMessage>) -> Boolean): List<NotificationMessage> = runBlocking {
        withTimeout(20_000) {
            // Skips any result that is not a Success whose list passes match, so the cast after
            // first cannot fail.
            val flow = koin.get<MessagingRepositoryApi>().getScheduledNotificationsFlow(event.accountId, event.eventId)
            (flow.first { it is ResultOf.Success && match(it.result) } as ResultOf.Success<List<NotificationMessage>>).result
        }
    }

    @Test
    fun aMessageSentNowReachesTheAttendeeInbox() {
        val viewModel = newMessage("Gates open", "Doors at 5pm, bring water")
        viewModel.send()

        // A fresh draft and the "sent" snackbar once the send went through.
        viewModel.await { it is MessageGuestUiState.MessagingAllowed && it.message.subject.isEmpty() }
        // The snackbar is read only after the empty draft appears; a send for now has a different
        // message from the scheduled one checked in the next test.
        assertEquals(Res.string.message_sent_successfully_snackbar_message, viewModel.showSnackBarMessage.value?.message)

        // The attendee app reads the event's inbox with the live version state the send wrote.
        runBlocking {
            withTimeout(20_000) {
                // The artist repository is created for the Live content source, matching the
                // version state the send wrote.
                val artistRepository = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Live) }
                val versionState = assertIs<ResultOf.Success<data.artist.CurrentVersionState>>(
                    artistRepository.getRemoteCurrentVersionState(ContentSource.Live, event.accountId, event.eventId)
                ).result
                val inbox = koin.get<MessagingRepositoryApi>()
                    .getMessageList(event.accountId, event.eventId, versionState, false)
                    .first { it is ResultOf.Success && it.result.isNotEmpty() }
                // single fails if the send left more or fewer than one message in the inbox.
                val message = assertIs<ResultOf.Success<List<NotificationMessage>>>(inbox).result.single()
                assertEquals("Gates open", message.subject)
                assertEquals("Doors at 5pm, bring water", message.body)
            }
        }
        // With a match that is always true, the first Success list is taken, and it must be empty
        // because a message sent now is not also scheduled.
        assertTrue(scheduledMessages { true }.isEmpty())
    }

    @Test
    fun aMessageForLaterIsScheduledAndNotSent() {
        val sendAt = LocalDateTime(2031, 7, 11, 18, 30)
        val viewModel = newMessage("Headliner", "Starts at 9", sendAt)
        viewModel.send()

        viewModel.await { it is MessageGuestUiState.MessagingAllowed && it.message.subject.isEmpty() }
        assertEquals(Res.string.message_scheduled_successfully_snackbar_message, viewModel.showSnackBarMessage.value?.message)

        // A future send date puts the message in the scheduled list and not in the live
        // notifications collection, which the last check expects to be empty.
        val scheduled = scheduledMessages { it.isNotEmpty() }.single()
        assertEquals("Headliner", scheduled.subject)
        assertEquals(sendAt, scheduled.futureSendDate)
        runBlocking {
            assertTrue(event.liveDocument.collection("notifications").get().documents.isEmpty())
        }
    }

    @Test
    fun aScheduledMessageOpensAtItsTimeInTheEventsZone() {
        // Replaces the event made in start with one in Europe/Berlin, so the trip through the
        // store must keep the zone along with the local time.
        event = PublishedTestEvent(koin, zone = TimeZone.of("Europe/Berlin"))
        val sendAt = LocalDateTime(2031, 7, 11, 18, 30)
        newMessage("Headliner", "Starts at 9", sendAt).send()
        val stored = scheduledMessages { it.isNotEmpty() }.single()

        // Building the account state from the stored message copies how the editor is opened from
        // the scheduled list.
        val accountState = event.messageGuestsState(stored)
        val viewModel = koin.get<MessageGuestsViewModel>()
        viewModel.setFirstMessageAndResetIfNewKey(accountState.key, event.eventLookupData, stored)
        assertEquals(TimeZone.of("Europe/Berlin"), viewModel.draft.zoneId)
        assertEquals(sendAt, viewModel.draft.futureSendDate)
    }

    @Test
    fun changingTheTimeOfAScheduledMessageReschedulesIt() {
        newMessage("Headliner", "Starts at 9", LocalDateTime(2031, 7, 11, 18, 30)).send()
        val stored = scheduledMessages { it.isNotEmpty() }.single()

        // Opened from the scheduled list: the editor starts from the stored message.
        val accountState = event.messageGuestsState(stored)
        val viewModel = koin.get<MessageGuestsViewModel>()
        viewModel.setFirstMessageAndResetIfNewKey(accountState.key, event.eventLookupData, stored)
        // The same id means the editor is changing the stored message, so the send below has to
        // replace it rather than add a second one.
        assertEquals(stored.id, viewModel.draft.id)
        val newTime = LocalDateTime(2031, 7, 12, 10, 0)
        viewModel.messageDateChanged(viewModel.draft, newTime)
        viewModel.send(accountState)

        // Saving a scheduled message ends in ReturnToScheduledMessages, not in the fresh draft
        // that a new message gets.
        viewModel.await { it is MessageGuestUiState.ReturnToScheduledMessages }
        // Asking for exactly one entry with the new time checks that the old entry was replaced;
        // any list that still shows the old time is skipped by first.
        val rescheduled = scheduledMessages { list -> list.size == 1 && list.single().futureSendDate == newTime }.single()
        assertEquals("Headliner", rescheduled.subject)
    }
}
