package di

import coil3.PlatformContext
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.accountoverview.AccountViewModel
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import ui.screens.eventinfo.EventInfoOpenType
import ui.screens.eventinfo.EventInfoViewModel
import ui.screens.eventnotificationscreen.EventNotificationViewModel
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsViewModel
import ui.screens.grid.GridViewModel
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestsViewModel
import ui.screens.myevents.MyEventViewModel
import ui.screens.searchevents.SearchEventViewModel
import ui.screens.signin.AuthenticationViewModel
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertNotNull

class CommonModuleTest {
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
    fun theModuleGivesEveryTypeTheScreensAskFor() {
        val context = PlatformContext.INSTANCE
        val lookup = EventLookupData("Event", "account1", "event1", "UTC", true, false)
        assertNotNull(koin.get<Settings>())
        assertNotNull(koin.get<MultiLogger>())
        assertNotNull(koin.get<AnalyticsLogger>())
        assertNotNull(koin.get<OpenOSSettings>())
        assertNotNull(koin.get<NotificationPermissionRequester>())
        assertNotNull(koin.get<DarkModeChanger>())
        assertNotNull(koin.get<KeyboardListener>())
        assertNotNull(koin.get<MyEventRepositoryApi>())
        assertNotNull(koin.get<PublishedEventRepositoryApi>())
        assertNotNull(koin.get<ScheduleImportExporter>())
        assertNotNull(koin.get<AuthenticationViewModel>())
        assertNotNull(koin.get<SearchEventViewModel>())
        assertNotNull(koin.get<MyEventViewModel>())
        assertNotNull(koin.get<MessageGuestsViewModel>())
        assertNotNull(koin.get<AccountViewModel> { parametersOf(AppMode.Normal, context) })
        assertNotNull(koin.get<AccountViewModel> { parametersOf(AppMode.Demo, context) })
        assertNotNull(koin.get<EventInfoViewModel> { parametersOf(EventInfoOpenType.QRCode("account1", "event1"), false) })
        assertNotNull(koin.get<EventNotificationViewModel> { parametersOf(lookup, false, true) })
        assertNotNull(koin.get<EventNotificationSettingsViewModel> { parametersOf(lookup) })
        assertNotNull(koin.get<GridViewModel> { parametersOf(1f) })
        assertNotNull(koin.get<HomeViewModel> { parametersOf(DarkModeState.Dark, ContentSource.Live, false) })
    }
}
