package ui.screens.eventnotificationsettingsscreen

import di.TestKoin
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.messageguests.EventLookupData
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * An event's message preferences: with push notifications off, as on desktop, the screen shows
 * that push is disabled instead of the topic switches.
 */
class EventNotificationSettingsViewModelTest {
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    @Test
    fun pushOffShowsPushDisabled() {
        val event = EventLookupData("Test Festival", "acc-pref", "ev-pref", "UTC", isPublished = true, isCommunityEvent = false)
        val viewModel: EventNotificationSettingsViewModel = koin.get { parametersOf(event) }
        // Push is off here, so the view model goes straight to PushDisabled, and the state is read
        // without waiting.
        viewModel.initializeScreen(false)
        assertEquals(EventNotificationSettingUiState.PushDisabled, viewModel.eventNotificationUiStateFlow.value)
    }
}
