package ui.screens.settings

import cafe.adriel.voyager.core.model.ScreenModel
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import data.account.AccountRepositoryApi
import data.account.model.YearData
import data.alarms.AlarmRepositoryApi
import di.OSPlatform
import di.RingToneProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Screen model for the settings screen. It holds the injected dependencies
 * and the dark mode and saved settings state flows, and it logs that the
 * settings screen was opened.
 */
class SettingsViewModel(
    private val yearData: YearData,
    private val settings: Settings,
    private val alarmRepository: AlarmRepositoryApi,
    private val accountRepository: AccountRepositoryApi,
    private val ringToneProvider: RingToneProvider?,
    private val platform: OSPlatform,
    private val analyticsLogger: AnalyticsLogger,
    initialDarkModeState: DarkModeState
) : ScreenModel {
    /**
     * Starts from the injected state, so collectors get a value right away instead of waiting for
     * the first change.
     */
    private val _darkModeFlow = MutableStateFlow(initialDarkModeState)
    /**
     * Read-only view of the flow above, so only this class can change the dark mode value.
     */
    val darkModeFlow: StateFlow<DarkModeState> = _darkModeFlow

    /**
     * Empty until filled, so observers first see no saved settings.
     */
    private val _savedSettingsList = MutableStateFlow(listOf<SavedSetting>())
    val savedSettingsList = _savedSettingsList

    init {
        // Runs once for each instance of this model.
        analyticsLogger.logSettingsScreenOpened()
    }

}
