/*
 * Drives ScheduledNotificationsSubViewModel, taken from Koin, against the local store. Messages
 * are first written straight through MessagingRepositoryApi. The sub view model is then opened on
 * an event's scheduled-message list, and each test waits on the shared uiState flow for the state
 * it expects. The view model reports state changes and errors through the callbacks given to
 * initialize, which write into uiState and errors, and it reads the current state back from
 * uiState. Those two fields are therefore the only things the assertions look at. Koin is started
 * before each test; after it, the scope the view model launches in is cancelled before Koin is
 * stopped.
 */
package ui.screens.scheduledNotifications

import common.TimeFormat
import data.account.ResultOf
import data.artist.CurrentVersionState
import data.messaging.MessagingRepositoryApi
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_message_guests_app_not_published_error
import org.koin.core.Koin
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.ProcessingDialog
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.messageguests.MessageGuestUiState
import ui.screens.messageguests.PublishedTestEvent
import java.util.Collections
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The scheduled-messages part of the account view model, as the program's Koin module builds it and
 * AccountViewModel hands it its state, on an event in the stand-in store.
 */
class ScheduledNotificationsSubViewModelTest {
    private lateinit var koin: Koin
    /**
     * SupervisorJob keeps one failed child job from cancelling the rest. Dispatchers.IO runs the
     * view model's work on threads other than the test thread, which blocks in runBlocking while
     * it waits.
     */
    private val testScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starts as SignedIn; the unpublished-event test relies on it still holding this value after
     * opening fails.
     */
    private val uiState = MutableStateFlow<AccountUiState>(AccountUiState.SignedIn)
    /**
     * Synchronized because the error callback runs on IO threads while the test thread reads the
     * list.
     */
    private val errors: MutableList<SnackbarMessage> = Collections.synchronizedList(mutableListOf())

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        testScope.cancel()
        TestKoin.stop()
    }

    /**
     * Hooks the view model up to this test's uiState, errors and scope; the second argument of
     * each callback is ignored.
     */
    private fun subViewModel() = koin.get<ScheduledNotificationsSubViewModel>().apply {
        initialize({ state, _ -> uiState.value = state }, { error, _ -> errors += error }, { uiState.value }, testScope)
    }

    /**
     * Blocks until uiState holds a state for which match is true, or for up to 20 seconds, after
     * which withTimeout throws and the test fails. The cast is unchecked, so match must check the
     * type itself; otherwise the mismatch shows up only where the result is used.
     */
    private fun <T : AccountUiState> await(match: (AccountUiState) -> Boolean): T = runBlocking {
        @Suppress("UNCHECKED_CAST")
        withTimeout(20_000) { uiState.first(match) as T }
    }

    /**
     * Writes the message into the store before the view model reads it. The version state names
     * the live content source and the event's id, and the send must return Success, or the test
     * stops here.
     */
    private fun schedule(event: PublishedTestEvent, subject: String, at: LocalDateTime) = runBlocking {
        val versionState = CurrentVersionState(ContentSource.Live.named, event.eventId, "1", 0, LocalDateTime(2031, 1, 1, 0, 0), 0)
        val result = koin.get<MessagingRepositoryApi>()
            .sendMessage(event.eventLookupData, event.message(subject, "Body of $subject", at), versionState, event.yearData)
        assertIs<ResultOf.Success<Unit>>(result)
    }

    /**
     * Accepts a list only once it is NotProcessing, so a list caught mid-load is not taken for the
     * result; match can narrow further, for example by size.
     */
    private fun loadedList(match: (AccountUiState.ScheduledMessageList) -> Boolean = { true }) =
        await<AccountUiState.ScheduledMessageList> {
            it is AccountUiState.ScheduledMessageList && it.processingState == ProcessingState.NotProcessing && match(it)
        }

    @Test
    fun theListShowsTheScheduledMessagesBySendTime() {
        val event = PublishedTestEvent(koin)
        // Late is scheduled before Early, so expecting Early first shows the list is ordered by
        // send time, not by when the messages were written.
        schedule(event, "Late", LocalDateTime(2031, 7, 12, 20, 0))
        schedule(event, "Early", LocalDateTime(2031, 7, 11, 9, 0))

        subViewModel().openScheduledMessages(event.scheduledMessageListState())

        val list = loadedList { it.notificationList.size == 2 }
        assertEquals(listOf("Early", "Late"), list.notificationList.map { it.subject })
        assertEquals(false, list.isLastAttemptError)
    }

    @Test
    fun aScheduledMessageOpensInTheEditorAndCanBeDeleted() {
        val event = PublishedTestEvent(koin)
        schedule(event, "Headliner", LocalDateTime(2031, 7, 11, 18, 30))
        val subViewModel = subViewModel()
        subViewModel.openScheduledMessages(event.scheduledMessageListState())
        val list = loadedList { it.notificationList.isNotEmpty() }
        val message = list.notificationList.single()

        // Editing replaces the list with a MessageGuests state that carries the same message.
        subViewModel.editMessage(list, message)
        val editor = await<AccountUiState.MessageGuests> { it is AccountUiState.MessageGuests }
        assertEquals(message, editor.message)
        assertEquals(TimeFormat.Twelve, editor.timeFormat)

        // The first deleteMessage only asks for confirmation: the dialog shows in the
        // NotProcessing state, and nothing is deleted yet.
        subViewModel.deleteMessage(editor)
        val confirming = await<AccountUiState.MessageGuests> { it is AccountUiState.MessageGuests && it.deleteMessageProgress is ProcessingDialog.Show }
        assertEquals(ProcessingDialog.Show(ProcessingState.NotProcessing), confirming.deleteMessageProgress)

        // uiState is read straight after cancelDelete with no wait, so cancelDelete must have set
        // the state before it returns.
        subViewModel.cancelDelete(confirming)
        assertEquals(ProcessingDialog.None, assertIs<AccountUiState.MessageGuests>(uiState.value).deleteMessageProgress)

        // Asks again and then confirms. After that the view model goes back to the list, which
        // must be empty, and the scheduled_notifications collection under the event's live
        // document must be empty as well.
        subViewModel.deleteMessage(editor)
        subViewModel.deleteMessageConfirm(MessageGuestUiState.NoEventData, event.eventLookupData, editor)
        loadedList { it.notificationList.isEmpty() }
        runBlocking {
            assertTrue(event.liveDocument.collection("scheduled_notifications").get().documents.isEmpty())
        }
        // Neither the edit nor the delete reported an error.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnpublishedEventHasNoScheduledMessages() {
        val event = PublishedTestEvent(koin, isPublished = false)

        subViewModel().openScheduledMessages(event.scheduledMessageListState())

        // There is no wait before these checks, so they hold only if openScheduledMessages reports
        // the not-published error, with the event's name, before it returns.
        assertEquals(
            listOf(SnackbarMessage(Res.string.error_message_guests_app_not_published_error, "Test Festival")),
            errors.toList()
        )
        // The state never moved off SignedIn, since opening was refused.
        assertEquals(AccountUiState.SignedIn, uiState.value)
    }
}
