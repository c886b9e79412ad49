/*
 * Drives an event's notification-settings screen through one state flow that starts as Loading and
 * becomes PushDisabled, ShowTopics or Error. initializeScreen must be called first: when push is
 * on, it fetches the event's subscriptions from the repository on the IO dispatcher. Those
 * subscriptions are matched against a fixed switch list, chosen by whether the event is a
 * community event. Toggling one switch or all of them subscribes or unsubscribes through the
 * repository and then reloads the list, so the switches show the repository's state rather than a
 * local flip.
 */
package ui.screens.eventnotificationsettingsscreen

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import common.states.EnabledState
import data.account.ResultOf
import data.messaging.model.NotificationMessageTypes
import data.subscriptiontopics.SubscriptionTopic
import data.subscriptiontopics.SubscriptionTopicType
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_notification_settings_screen_error_loading_settings
import myapplication.shared.generated.resources.event_search_error_message
import ui.screens.messageguests.EventLookupData

class EventNotificationSettingsViewModel(
    internal val eventLookupData: EventLookupData,
    private val topicRepo: SubscriptionTopicsRepositoryApi,
    private val logger: MultiLogger,
) : ScreenModel {
    /**
     * Stays Loading until initializeScreen picks a branch; it is written from IO coroutines, which
     * a MutableStateFlow allows.
     */
    internal val _eventNotificationUiStateFlow =
        MutableStateFlow<EventNotificationSettingUiState>(
            EventNotificationSettingUiState.Loading,
        )

    /**
     * Community events get only the schedule-change switch; every entry starts Disabled because
     * the real states are filled in by updateUiWithResult.
     */
    private val communityTopics: List<NotificationSwitchState> =
        listOf<NotificationSwitchState>(
            NotificationSwitchState(
                EnabledState.Disabled,
                NotificationMessageTypes.ScheduleChange,
            ),
        )

    /**
     * Official events get three switches, in this order, which is the order the screen receives
     * them.
     */
    private val officialTopics: List<NotificationSwitchState> =
        listOf<NotificationSwitchState>(
            NotificationSwitchState(
                EnabledState.Disabled,
                NotificationMessageTypes.General,
            ),
            NotificationSwitchState(
                EnabledState.Disabled,
                NotificationMessageTypes.Marketing,
            ),
            NotificationSwitchState(
                EnabledState.Disabled,
                NotificationMessageTypes.ScheduleChange,
            ),
        )

    /**
     * Chosen once at construction from the event lookup data, so every later load and toggle uses
     * the same list.
     */
    private val topicList: List<NotificationSwitchState> =
        when (eventLookupData.isCommunityEvent) {
            true -> communityTopics
            false -> officialTopics
        }

    val eventNotificationUiStateFlow: StateFlow<EventNotificationSettingUiState> =
        _eventNotificationUiStateFlow

    init {
        logger.i("EventNotificationSettingsViewModel loaded")
    }

    /**
     * With notifications off, no repository call is made and the state stays PushDisabled until
     * this is called again.
     */
    fun initializeScreen(isNotificationsEnabled: Boolean) {
        when (EnabledState.fromBool(isNotificationsEnabled)) {
            EnabledState.Enabled -> {
                loadSubscriptions()
            }

            EnabledState.Disabled -> {
                _eventNotificationUiStateFlow.value = EventNotificationSettingUiState.PushDisabled
            }
        }
    }

    /**
     * Each call launches a new coroutine, so overlapping loads may finish in any order and the
     * last one to finish sets the state.
     */
    fun loadSubscriptions() {
        screenModelScope.launch(Dispatchers.IO) {
            when (val result = topicRepo.getSubscriptionList(eventLookupData.eventId)) {
                is ResultOf.Failure -> {
                    showError(result.exception)
                }

                is ResultOf.Success -> {
                    updateUiWithResult(result.result)
                }
            }
        }
    }

    // A switch is on when the subscribed topic keys contain the event id followed by its topic.
    private fun updateUiWithResult(result: List<SubscriptionTopic>) {
        // For an event id E and topic T, a subscribed key equal to E followed by T turns that
        // switch on; a key for another event with the same topic does not.
        val switchStates =
            topicList.map {
                it.copy(
                    enabledState =
                        EnabledState.fromBool(
                            result
                                .map { it.topicKey }
                                .contains(eventLookupData.eventId + it.type.topicType.topic),
                        ),
                )
            }
        // Replaces the whole state, using the event name as accountName.
        _eventNotificationUiStateFlow.value =
            EventNotificationSettingUiState
                .ShowTopics(
                    accountName = eventLookupData.name,
                    topicList = switchStates,
                )
    }

    private fun showError(exception: Exception) {
        logger.e("User Notification Error", exception)
        // A load failure carries an empty topic list, so no switches remain to render.
        _eventNotificationUiStateFlow.value =
            EventNotificationSettingUiState.Error(
                errorMessage = Res.string.event_notification_settings_screen_error_loading_settings,
                exception = exception,
                topicList = emptyList(),
            )
    }

    /**
     * The action inverts the item's current state: an Enabled switch is unsubscribed and a
     * Disabled one is subscribed.
     */
    fun switchToggled(
        item: NotificationSwitchState,
        uiState: EventNotificationSettingUiState.ShowTopics,
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            val result =
                when (item.enabledState) {
                    EnabledState.Enabled -> {
                        unsubscribeToTopic(eventLookupData, item.type.topicType)
                    }

                    EnabledState.Disabled -> {
                        subscribeToTopic(eventLookupData, item.type.topicType)
                    }
                }
            when (result) {
                is ResultOf.Failure -> {
                    // On failure the previous switch list is kept in the Error state, so the
                    // switches can still be drawn.
                    _eventNotificationUiStateFlow.value =
                        EventNotificationSettingUiState
                            .Error(
                                errorMessage = Res.string.event_search_error_message,
                                exception = result.exception,
                                topicList = uiState.topicList,
                            )
                }

                is ResultOf.Success -> {
                    // On success the list is re-fetched instead of flipping the switch locally.
                    loadSubscriptions()
                }
            }
        }
    }

    /**
     * Every topic gets the same action, chosen by uiState.notificationEnabledState rather than by
     * each switch's own state.
     */
    fun allNotificationsSwitchToggled(uiState: EventNotificationSettingUiState.ShowTopics) {
        screenModelScope.launch(Dispatchers.IO) {
            // Each call's result is ignored, so one failed topic does not stop the rest, and the
            // reload afterwards shows which calls took effect.
            for (switchState in uiState.topicList) {
                when (uiState.notificationEnabledState) {
                    EnabledState.Enabled -> {
                        unsubscribeToTopic(eventLookupData, switchState.type.topicType)
                    }
                    EnabledState.Disabled -> {
                        subscribeToTopic(eventLookupData, switchState.type.topicType)
                    }
                }
            }
            loadSubscriptions()
        }
    }

    /**
     * Builds the topic from the event id, account id and topic type, and returns the repository's
     * result unchanged.
     */
    internal suspend fun unsubscribeToTopic(
        eventLookupData: EventLookupData,
        topicType: SubscriptionTopicType,
    ): ResultOf<Unit> =
        topicRepo
            .unSubscribeFromEvent(
                SubscriptionTopic(
                    eventId = eventLookupData.eventId,
                    accountId = eventLookupData.accountId,
                    topicType = topicType,
                ),
            )

    /**
     * Does the same as unsubscribeToTopic, but subscribes; its return type is inferred from
     * subscribeToEvent.
     */
    internal suspend fun subscribeToTopic(
        eventLookupData: EventLookupData,
        topicType: SubscriptionTopicType,
    ) = topicRepo
        .subscribeToEvent(
            SubscriptionTopic(
                eventId = eventLookupData.eventId,
                accountId = eventLookupData.accountId,
                topicType = topicType,
            ),
        )
}
