/*
 * Creates an EventNotificationViewModel through Koin for one event. A LoadSubscriptionsCollector,
 * built from that view model and a version state, then emits results one at a time. After each
 * emission the test reads eventNotificationUiStateFlow synchronously, so every emit must have
 * updated the state by the time it returns. The tests trace three paths: local messages followed
 * by fetched ones, two empty results ending in NoMessages, and a failure ending in Error.
 */
package ui.screens.eventnotificationscreen

import common.TimeFormat
import data.account.ResultOf
import data.artist.CurrentVersionState
import data.messaging.model.NotificationMessage
import data.messaging.model.NotificationMessageTypes
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.messageguests.EventLookupData
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/**
 * The inbox of an event: the local messages come first, then the list after the organiser's
 * messages were fetched.
 */
class EventNotificationViewModelTest {
    private lateinit var koin: Koin
    private lateinit var viewModel: EventNotificationViewModel

    /**
     * Matches the account and event ids of the messages built below.
     */
    private val event = EventLookupData("Test Festival", "acc-inbox", "ev-inbox", "UTC", isPublished = true, isCommunityEvent = false)
    /**
     * Its time is 2031-07-01 12:00, the same as the newer message's timeSent and a day after the
     * older one.
     */
    private val versionState = CurrentVersionState(ContentSource.Live.named, "ev-inbox", "1", 0, LocalDateTime(2031, 7, 1, 12, 0), yearDataVersion = 0)

    private fun message(subject: String, sent: LocalDateTime) = NotificationMessage(
        name = "Test Festival", accountId = "acc-inbox", eventId = "ev-inbox",
        selectedMessageType = NotificationMessageTypes.General, subject = subject, body = "Body of $subject",
        timeSent = sent, zoneId = TimeZone.UTC,
    )

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        // A fresh view model for every test, built from the event and two positional flags.
        viewModel = koin.get { parametersOf(event, false, true) }
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    @Test
    fun localMessagesShowFirstThenTheFetchedList(): Unit = runBlocking {
        val old = message("Doors open", LocalDateTime(2031, 6, 30, 9, 0))
        val new = message("Stage change", LocalDateTime(2031, 7, 1, 12, 0))
        // emit feeds results to the view model directly, so no network or repository order is
        // involved.
        val collector = LoadSubscriptionsCollector(viewModel, versionState)

        // The stored list is older than the last message sent: the remote one is still coming.
        collector.emit(ResultOf.Success(listOf(old)))
        // Only the older message is known, so isLoadingMore stays true.
        val local = assertIs<EventNotificationsUiState.ShowMessageList>(viewModel.eventNotificationUiStateFlow.value)
        assertEquals(listOf(old), local.notifications)
        assertEquals(true, local.isLoadingMore)

        // Emitting the newer message clears isLoadingMore; the list keeps the order given, newest
        // first.
        collector.emit(ResultOf.Success(listOf(new, old)))
        val fetched = assertIs<EventNotificationsUiState.ShowMessageList>(viewModel.eventNotificationUiStateFlow.value)
        assertEquals(listOf(new, old), fetched.notifications)
        assertEquals(false, fetched.isLoadingMore)
        // The list state also carries the time format, which must be Twelve here.
        assertEquals(TimeFormat.Twelve, fetched.timeFormat)

        // A message opens and goes back to the same list.
        viewModel.messageClicked(fetched, new)
        val open = assertIs<EventNotificationsUiState.ShowMessage>(viewModel.eventNotificationUiStateFlow.value)
        assertEquals(new, open.message)
        // Returning builds the list from the open state, so the same two messages come back.
        viewModel.returnToMessageList(open)
        assertEquals(listOf(new, old), assertIs<EventNotificationsUiState.ShowMessageList>(viewModel.eventNotificationUiStateFlow.value).notifications)
    }

    @Test
    fun noMessagesAnywhereEndsInTheEmptyState(): Unit = runBlocking {
        val collector = LoadSubscriptionsCollector(viewModel, versionState)
        // A first empty result is not yet final: the state is Loading with its indicator shown.
        collector.emit(ResultOf.Success(emptyList()))
        assertEquals(true, assertIs<EventNotificationsUiState.Loading>(viewModel.eventNotificationUiStateFlow.value).isShowIndicator)
        // A second empty result confirms there is nothing, giving NoMessages.
        collector.emit(ResultOf.Success(emptyList()))
        assertIs<EventNotificationsUiState.NoMessages>(viewModel.eventNotificationUiStateFlow.value)
    }

    @Test
    fun aFailedFetchShowsTheError(): Unit = runBlocking {
        // A Failure skips the list states; its exception is carried unchanged into Error.
        LoadSubscriptionsCollector(viewModel, versionState).emit(ResultOf.Failure(IllegalStateException("offline")))
        val error = assertIs<EventNotificationsUiState.Error>(viewModel.eventNotificationUiStateFlow.value)
        assertEquals("offline", error.exception.message)
    }
}
