/*
 * Gets SettingsViewModel from Koin, built with the Dark theme and a one-day YearData. The tests
 * check the rows in savedSettingsList and that a change is both shown in its row and written to
 * the Settings store. They also check that a theme change reaches a HomeViewModel from the same
 * container. Each check waits on savedSettingsList for a non-empty list that matches a predicate,
 * and Koin is started and stopped around every test.
 */
package ui.screens.settings

import com.russhwolf.settings.Settings
import common.TimeFormat
import common.states.DarkModeState
import data.account.model.YearData
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.home.HomeViewModel
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * The settings screen's model as the screen gets it from the program's Koin module.
 */
class SettingsViewModelTest {
    private lateinit var koin: Koin
    private lateinit var viewModel: SettingsViewModel

    /**
     * The smallest year the view model needs: one date, UTC, and no stages, tags or extra content.
     */
    private val yearData = YearData(
        appVersion = 1, eventId = "ev-settings", year = 2031, stageList = emptyList(),
        dateList = listOf(LocalDateTime(2031, 7, 11, 12, 0)), tagColorList = emptyList(), mapUrl = null,
        directions = null, additionalContentTypeList = emptyList(), faqList = emptyList(), zoneId = TimeZone.UTC,
        version = 1, about = "", sponsorImageUrl = null, sponsorClickUrl = null, isForcedSingleStageView = false,
    )

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        // The parameters reach Koin's definition in this order: the starting dark-mode state, then
        // the year data.
        viewModel = koin.get { parametersOf(DarkModeState.Dark, yearData) }
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * An empty list is never accepted, so the wait passes only once the rows are loaded; it fails
     * after 10 seconds.
     */
    private fun awaitSettings(match: (List<SavedSetting>) -> Boolean = { true }) = runBlocking {
        withTimeout(10_000) { viewModel.savedSettingsList.first { it.isNotEmpty() && match(it) } }
    }

    private fun List<SavedSetting>.timeFormatRow() =
        first { it.key == TimeFormat.timeFormatSettingKey } as SavedSetting.StringPairSetting

    @Test
    fun theScreenListsTheStoredValues() {
        val settings = awaitSettings()
        val theme = settings.first { it.key == DarkModeState.darkModeSettingsKey } as SavedSetting.StringSetting
        // The theme row shows the Dark state passed in. The time-format and alarm-offset rows show
        // 12h and 30, as nothing has been stored for them.
        assertEquals("dark", theme.value)
        assertEquals(listOf("light", "dark", "system", "automatic"), theme.valueOptions)
        assertEquals("12h", settings.timeFormatRow().value)
        assertEquals(30, (settings.first { it.key == "alarmOffsetKey" } as SavedSetting.IntSetting).value)
        // Desktop has no ringtone provider, so there is no alarm sound row.
        assertFalse(settings.any { it is SavedSetting.UriSetting })
    }

    @Test
    fun aChosenTimeFormatIsStoredAndShown() {
        awaitSettings()
        // Stores "24", which the row then shows as "24h". Reading the stored value with a default
        // of "12" gives TwentyFour only if "24" was really written.
        viewModel.stringSettingChanged(TimeFormat.timeFormatSettingKey, "24")
        awaitSettings { it.timeFormatRow().value == "24h" }
        val stored = koin.get<Settings>().getString(TimeFormat.timeFormatSettingKey, "12")
        assertEquals(TimeFormat.TwentyFour, TimeFormat.getTimeFormat(stored))
    }

    @Test
    fun aSwitchStoresFalseForItsFirstOption() {
        // The grid-times switch starts out true.
        val row = awaitSettings().first { it.key == SettingsViewModel.isShowGridTimesKey } as SavedSetting.BooleanSetting
        assertTrue(row.value)
        // Index 0 is the switch's first option, which stores false.
        viewModel.booleanSettingChanged(row, 0)
        awaitSettings { (it.first { s -> s.key == row.key } as SavedSetting.BooleanSetting).value.not() }
        // The default here is true, so the check passes only if a false was actually stored.
        assertFalse(koin.get<Settings>().getBoolean(row.key, true))
    }

    @Test
    fun aChosenThemeReachesTheHomeScreen() {
        // The home screen's model is built with the Dark state, the live content source and false.
        val home: HomeViewModel = koin.get { parametersOf(DarkModeState.Dark, ContentSource.Live, false) }
        viewModel.stringSettingChanged(DarkModeState.darkModeSettingsKey, "light")
        // Waits until the settings model's own theme has turned Light before the home model is
        // asked to update.
        runBlocking { withTimeout(10_000) { viewModel.darkModeFlow.first { it == DarkModeState.Light } } }
        // What the settings screen does when its theme changes.
        home.automaticDarkModeUpdate()
        // Checked at once, so automaticDarkModeUpdate must set the home flow before it returns.
        assertEquals(DarkModeState.Light, home.darkModeFlow.value)
    }
}
