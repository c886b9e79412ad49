/*
 * Holds the event notification screen's state and reloads its message list whenever the event
 * changes locally. listenForUpdates must be called to start: it reads the time format and collects
 * local event updates, and each update calls loadSubscriptions. loadSubscriptions picks a version
 * state and feeds the message flow into LoadSubscriptionsCollector. The methods here write
 * Loading, Error, ShowMessage and ShowMessageList states into one MutableStateFlow, exposed
 * read-only to the screen.
 */
package ui.screens.eventnotificationscreen

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings

import common.TimeFormat

import data.account.ResultOf
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.messaging.MessagingRepositoryApi
import data.messaging.model.NotificationMessage

import di.ContentSource
import di.MultiLogger
import di.ScheduleChangeNotifier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_notification_screen_error_message

import ui.screens.messageguests.EventLookupData

class EventNotificationViewModel(
    internal val eventLookupData: EventLookupData,
    internal val messagingRepo: MessagingRepositoryApi,
    private val artistRepo: ArtistRepositoryApi,
    private val logger: MultiLogger,
    internal val notifier: ScheduleChangeNotifier,
    private var settings: Settings,
    internal val isFromNotification: Boolean,
    internal val isForCurrentEvent: Boolean,
) : ScreenModel {

    init {
        logger.i("EventNotificationViewModel Loaded")
    }

    /**
     * Both jobs are kept so that a later call can cancel the running collectors before starting
     * new ones.
     */
    private var newMessageJob: Job? = null
    private var updateJob: Job? = null
    /**
     * Stays Twelve until listenForUpdates reads the setting, and is copied into ShowMessage and
     * ShowMessageList states.
     */
    internal var timeFormat: TimeFormat = TimeFormat.Twelve

    /**
     * Starts in Loading with the indicator off until a load replaces it.
     */
    internal val _eventNotificationUiStateFlow = MutableStateFlow<EventNotificationsUiState>(
        EventNotificationsUiState.Loading(
            eventLookupData,
            isFromNotification,
            isForCurrentEvent,
            isShowIndicator = false
        )
    )
    val eventNotificationUiStateFlow: StateFlow<EventNotificationsUiState> = _eventNotificationUiStateFlow

    fun listenForUpdates() {

        // Cancelling both jobs first means a retry through onTryAgain does not leave earlier
        // collectors still writing state.
        updateJob?.cancel()
        newMessageJob?.cancel()

        // The stored string defaults to "12" when the key is absent.
        timeFormat = TimeFormat.getTimeFormat(settings.getString("timeFormatSettingKey", "12"))

        updateJob = screenModelScope.launch(Dispatchers.IO) {

            // With collectLatest, a new update cancels the block still running for the previous
            // one, so a burst of updates inside the 200 ms delay ends in a single reload.
            artistRepo.listenForLocalEventUpdates(eventLookupData.eventId, ContentSource.Live).collectLatest {
                logger.i("Local Event Triggered")

                // While the message list is shown, wait briefly after an event update
                // before reloading the messages
                if (eventNotificationUiStateFlow.value is EventNotificationsUiState.ShowMessageList) {
                    delay(200)
                }

                loadSubscriptions()
            }
        }
    }

    private fun loadSubscriptions() {

        // The previous job is cancelled before being replaced, so repeated event updates leave
        // only one collector writing to the state flow.
        newMessageJob?.cancel()
        newMessageJob = screenModelScope.launch(Dispatchers.IO) {

            // The remote version state is fetched only on the first load when the screen was
            // opened from a notification, and the flag is set before the call, so even a failed
            // fetch is not repeated. For example, the first update fetches remotely and the second
            // reads locally.
            val currentState = if (isFromNotification && !didLoadRemoteVersionOnce) {
                didLoadRemoteVersionOnce = true
                when (val currentVersionStateResult =
                    artistRepo.getRemoteCurrentVersionState(ContentSource.Live, accountId = eventLookupData.accountId, eventId = eventLookupData.eventId)) {
                    is ResultOf.Failure -> {
                        // Shows the error, and the null then ends this job through the elvis
                        // return without loading messages.
                        showError(currentVersionStateResult.exception)
                        null
                    }
                    is ResultOf.Success<CurrentVersionState> -> {
                        currentVersionStateResult.result
                    }
                }
            } else {
                // A null local version also ends the job, leaving the current state unchanged.
                artistRepo.getCurrentVersionState(ContentSource.Live, eventLookupData.eventId)
            } ?: return@launch

            // collect suspends until the flow completes or the job is cancelled by the next
            // reload.
            messagingRepo.getMessageList(
                eventLookupData.accountId,
                eventLookupData.eventId,
                currentState, eventLookupData.isCommunityEvent,
            ).collect(LoadSubscriptionsCollector(this@EventNotificationViewModel, currentState))
        }
    }

    /**
     * onTryAgain does not reset this flag, so a retry after a failed remote fetch reads the local
     * version instead.
     */
    var didLoadRemoteVersionOnce = false

    internal fun showError(exception: Exception) {
        logger.e("User Notification Error", exception)

        // The error state carries an empty topic list.
        _eventNotificationUiStateFlow.value =
            EventNotificationsUiState.Error(
                eventLookupData,
                isFromNotification,
                isForCurrentEvent,
                errorMessage = Res.string.event_notification_screen_error_message,
                exception = exception,
                topicList = emptyList()
            )
    }

    /**
     * Shows Loading with the indicator off before listening again.
     */
    fun onTryAgain() {
        _eventNotificationUiStateFlow.value =
            EventNotificationsUiState.Loading(
                eventLookupData,
                isFromNotification,
                isForCurrentEvent,
                false
            )

        listenForUpdates()
    }

    /**
     * The list's notifications are kept inside ShowMessage so returnToMessageList can restore
     * them.
     */
    fun messageClicked(uiState: EventNotificationsUiState.ShowMessageList, message: NotificationMessage) {
        _eventNotificationUiStateFlow.value =
            EventNotificationsUiState.ShowMessage(
                eventLookupData,
                isFromNotification,
                isForCurrentEvent,
                message, uiState.notifications, timeFormat
            )
    }

    /**
     * Back to the list that was kept with the open message, without reloading it.
     */
    fun returnToMessageList(uiState: EventNotificationsUiState.ShowMessage) {
        // Restores the list with loading-more turned off.
        _eventNotificationUiStateFlow.value =
            EventNotificationsUiState.ShowMessageList(
                eventLookupData, isFromNotification, isForCurrentEvent, uiState.notifications,
                isLoadingMore = false, timeFormat = timeFormat,
            )
    }
}
