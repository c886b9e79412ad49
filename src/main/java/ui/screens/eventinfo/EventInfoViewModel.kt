/*
 * Drives the event information screen by building its first UI state from how the screen was
 * opened, then moving it between Loading, Loaded, UpgradeRequired and finally Selected. A QR code
 * open starts a repository fetch whose result later replaces Loading, while a search result is
 * shown at once. Joining subscribes notification topics, logs analytics, stores a seen flag in
 * settings and, on success, records the event as active. The screen observes the state flow,
 * reports the OS notification setting on each resume and collects the settings event flow.
 */
package ui.screens.eventinfo

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings

import common.PUBLISHED_EVENT_VERSION_CODE
import common.analytics.AnalyticsLogger
import common.states.EnabledState

import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.publishedevents.models.PublishedEvent
import data.subscriptiontopics.SubscriptionTopic
import data.subscriptiontopics.SubscriptionTopicType
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi

import di.MultiLogger
import di.OSPlatform
import di.StoreLauncher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class EventInfoViewModel(
    private val eventInfoType: EventInfoOpenType,
    platform: OSPlatform,
    isNotificationsEnabledAtCreate: Boolean,
    private val myEventRepo : MyEventRepositoryApi,
    private val subscriptionTopicsRepo: SubscriptionTopicsRepositoryApi,
    private val publishedEventRepo: PublishedEventRepositoryApi,
    private val logger: MultiLogger,
    private val storeLauncher: StoreLauncher,
    private val analytics: AnalyticsLogger,
    private val osPlatform: OSPlatform,
    private val settings: Settings,
) : ScreenModel {

    /**
     * The first state depends on the open type; for a QR code the fetch is launched here and
     * whatever it finds overwrites Loading later.
     */
    private val _eventInfoUiStateFlow: MutableStateFlow<EventInfoUiState> =
        when (eventInfoType) {
            is EventInfoOpenType.QRCode -> {
                fetchPublishedEvent(eventInfoType)
                MutableStateFlow(EventInfoUiState.Loading)
            }
            is EventInfoOpenType.SearchResult -> {
                // Events with a version code above 2 need a newer app
                if (eventInfoType.publishedEvent.versionCode > PUBLISHED_EVENT_VERSION_CODE) MutableStateFlow(EventInfoUiState.UpgradeRequired(eventInfoType.publishedEvent, platform))
                else {
                    // Notification state comes from the flag the screen passed at creation, so it
                    // is accurate before any resume.
                    val newValue = EventInfoUiState.Loaded(
                        eventInfoType.publishedEvent,
                        isAppNotificationsEnabled = EnabledState.fromBool(
                            isNotificationsEnabledAtCreate
                        ),
                        platform
                    )
                    MutableStateFlow(newValue)
                }
            }
        }
    private val eventInfoUiStateFlow : StateFlow<EventInfoUiState> = _eventInfoUiStateFlow

    fun getEventInfoType(): EventInfoOpenType = eventInfoType

    /**
     * Requests to open the OS notification settings; the join screen collects it while resumed
     * (not on desktop).
     */
    private val _osSettingsEventsFlow = MutableSharedFlow<Unit>()
    val osSettingsEventsFlow: SharedFlow<Unit> = _osSettingsEventsFlow

    fun getEventInfoUiStateFlow(): StateFlow<EventInfoUiState> = eventInfoUiStateFlow

    init {
        logger.i("EventInfoViewModel")
    }

    fun fetchPublishedEvent(eventInfoType: EventInfoOpenType.QRCode) {
        screenModelScope.launch {
            // Only a success with an event replaces the state. Otherwise the screen stays in Loading.
            when (val result = publishedEventRepo.getPublishedEvent(eventInfoType.accountId)) {
                is ResultOf.Success -> {
                    // The app notification state is assumed enabled here; the next onResumed call
                    // brings it in line with the real setting.
                    val newValue = EventInfoUiState.Loaded(
                        publishedEvent = result.result ?: return@launch,
                        isAppNotificationsEnabled = EnabledState.fromBool(true),
                        osPlatform = osPlatform
                    )
                    // An event whose version code is above PUBLISHED_EVENT_VERSION_CODE is shown
                    // as UpgradeRequired instead of Loaded, the same check the search path makes.
                    _eventInfoUiStateFlow.value = if (newValue.publishedEvent.versionCode > PUBLISHED_EVENT_VERSION_CODE) EventInfoUiState.UpgradeRequired(newValue.publishedEvent, osPlatform) else newValue
                }
                else -> {
                }
            }
        }
    }


    /**
     * Runs on the IO dispatcher. With notifications chosen, a community event subscribes only to
     * its ScheduleChanges topic and any other event to all topics. Without them, only the
     * Emergency topic is subscribed, its result is discarded and the outcome counts as success.
     */
    fun openEventClicked(publishedEvent: PublishedEvent, isNotificationsSubscribed: Boolean) {
        logger.i("${publishedEvent.accountName} (${publishedEvent.eventId}) opened")
        screenModelScope.launch(Dispatchers.IO)  {
            val result = if (isNotificationsSubscribed) {
                if (publishedEvent.isCommunityEvent)
                    subscriptionTopicsRepo.subscribeToEvent(
                        SubscriptionTopic(
                            eventId = publishedEvent.eventId,
                            accountId = publishedEvent.accountId,
                            topicType = SubscriptionTopicType.ScheduleChanges
                        )
                    )
                else
                    subscriptionTopicsRepo.subscribeAllToEvent(publishedEvent)
            } else {
                subscriptionTopicsRepo.subscribeToEvent(SubscriptionTopic(
                    eventId = publishedEvent.eventId,
                    accountId = publishedEvent.accountId,
                    topicType = SubscriptionTopicType.Emergency
                ))
                ResultOf.Success(Unit)
            }
            analytics.logEventJoined(publishedEvent)
            // The key is built from the event id, so event 42 stores "seen_42"; it is written
            // whether or not the subscription succeeded.
            settings.putBoolean("seen_${publishedEvent.eventId}", true)
            // The state ends in Selected either way; only a successful subscription saves the
            // event as active and adds it to my events.
            when (result) {
                is ResultOf.Success -> {
                    myEventRepo.setActiveEvent(publishedEvent)
                    myEventRepo.addToMyEvents(publishedEvent)
                    _eventInfoUiStateFlow.value = EventInfoUiState.Selected
                }
                else -> {
                    _eventInfoUiStateFlow.value = EventInfoUiState.Selected
                }
            }
        }
    }

    fun openStorePage() {
        storeLauncher.openToStore()
    }

    /**
     * Acts only while Loaded. The stored state is toggled only when it differs from the reported
     * one: stored enabled and reported false gives one toggle to disabled, while reported true
     * leaves the state and flow untouched.
     */
    fun onResumed(isNotificationsEnabled: Boolean) {
        (_eventInfoUiStateFlow.value as? EventInfoUiState.Loaded)?.let {
            if (it.isAppNotificationsEnabled.value != isNotificationsEnabled) {
                _eventInfoUiStateFlow.value = it.copy(isAppNotificationsEnabled = it.isAppNotificationsEnabled.toggleState())
            }
        }
    }
}
