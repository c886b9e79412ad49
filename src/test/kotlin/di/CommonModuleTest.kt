package di

import org.koin.core.Koin
import ui.screens.draftSchedule.importexport.ScheduleImportExporter
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test

/**
 * What the window and the screens take from the module themselves (koin.get, koinInject) and no
 * other test asks it for: koin.get throws when the module cannot give one.
 */
class CommonModuleTest {
    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        // A fresh Koin for each test. It is stopped after each one, because startKoin refuses to
        // start while another Koin is running.
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    @Test
    fun theModuleGivesWhatTheScreensTakeFromIt() {
        // The get itself is the check: it throws when the module has no definition, so no
        // assertion is needed.
        koin.get<KeyboardListener>()
        koin.get<OpenOSSettings>()
        koin.get<NotificationPermissionRequester>()
        koin.get<DarkModeChanger>()
        koin.get<ScheduleImportExporter>()
    }
}
