/*
 * Drives the settings screen by building a list of setting rows from key-value storage and writing
 * user changes back to that storage. Each change handler logs an analytics event (all but the
 * alarm sound handler), stores the new value and then calls loadData to rebuild the whole list
 * from storage. Some changes have side effects: a new alarm offset reschedules alarms, a new theme
 * is pushed to darkModeFlow, and stage order is saved only when an account is active.
 * savedSettingsList starts empty and is filled asynchronously, so collectors first see an empty
 * list.
 */
package ui.screens.settings

import cafe.adriel.voyager.core.model.ScreenModel
import com.russhwolf.settings.Settings
import cafe.adriel.voyager.core.model.screenModelScope
import common.MinimumGridItemSizeType
import common.TimeFormat
import data.account.model.Stage
import data.alarms.AlarmLocalSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.*
import org.jetbrains.compose.resources.getString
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
     * Seeded from the constructor argument; afterwards only a theme change in stringSettingChanged
     * writes to it.
     */
    private val _darkModeFlow = MutableStateFlow(initialDarkModeState)
    val darkModeFlow: StateFlow<DarkModeState> = _darkModeFlow

    /**
     * The empty starting list is what lets the first loadData call pass its early-return check.
     */
    private val _savedSettingsList = MutableStateFlow(listOf<SavedSetting>())
    val savedSettingsList = _savedSettingsList

    /**
     * Analytics is logged before loading starts; the load itself runs later in a coroutine, so the
     * list is still empty when init returns.
     */
    init {
        analyticsLogger.logSettingsScreenOpened()
        loadData(isReload = false)
    }

    /**
     * Storage is written synchronously before the reload is launched, so the rebuilt list reads
     * the new value.
     */
    fun intSettingChanged(setting: SavedSetting.IntSetting, newValue: Int) {
        analyticsLogger.logIntSettingChanged(setting.key, newValue)
        settings.putInt(setting.key, newValue)
        loadData(isReload = true)


        // Existing alarms must be rescheduled when the alarm offset changes
        if (setting.key == "alarmOffsetKey") {
            // The reschedule runs on IO in its own coroutine, with no ordering against the reload
            // launched just above.
            screenModelScope.launch(Dispatchers.IO) {
                alarmRepository.updateAllAlarmsWithNewAlarmTime()
            }
        }
    }

    /**
     * Unlike the other handlers, this one logs no analytics event; the stored string is what
     * loadData later passes to the ringtone provider to get the displayed name.
     */
    fun alarmSoundSelected(alarmUri: String) {
        settings.putString("alarmSoundKey", alarmUri)
        loadData(isReload = true)
    }

    fun stringSettingChanged(stringKey: String, newValue: String) {
        analyticsLogger.logStringSettingChanged(stringKey, newValue)
        settings.putString(stringKey, newValue)
        loadData(isReload = true)
        // Only the theme key updates darkModeFlow; every other string key just reloads the list.
        if (stringKey == "darkModeKey") {
            val darkModeState = DarkModeState.getDarkMode(newValue)
            screenModelScope.launch(Dispatchers.Main) {
                // The flow is updated about 50 ms after the write and independently of the list
                // reload, so observers see the new theme only after that pause.
                delay(50)
                _darkModeFlow.value = darkModeState
            }
        }
    }

    fun booleanSettingChanged(savedSetting: SavedSetting.BooleanSetting, actionIndex: Int) {
        analyticsLogger.logBooleanChanged(savedSetting.key, actionIndex)
        // The index points into enabledOptions, where 0 is disabled and 1 is enabled, so index 0
        // stores false and any other index stores true.
        val result = actionIndex != 0
        settings.putBoolean(savedSetting.key, result)
        loadData(isReload = true)
    }

    fun reOrderStages(orderedStages: List<Stage>) {
        // The event is logged even when no account is active and nothing is stored.
        analyticsLogger.logStagesReordered(orderedStages)
        screenModelScope.launch(Dispatchers.IO) {
            accountRepository.getActiveAccount().let { account ->
                if (account != null) {
                    // The order is stored per event as comma-joined stage keys, e.g. stages keyed
                    // "a" and "b" are stored as "a,b" under "orderedStageKey" plus the eventId.
                    settings.putString(
                        "orderedStageKey" + yearData.eventId,
                        orderedStages.joinToString(",") { it.key }
                    )
                    // The reload is skipped when there is no active account, because nothing was
                    // written.
                    loadData(isReload = true)
                }
            }
        }
    }

    /**
     * Reads every setting shown on the screen from the stored settings into savedSettingsList. A
     * first load keeps a list that is already there; a reload reads the values again after a
     * change. The alarm sound row is there only where a RingToneProvider exists.
     */
    fun loadData(isReload: Boolean) {
        // A first load exits early only when rows already exist; a reload always rebuilds.
        if (!isReload && _savedSettingsList.value.isNotEmpty()) return
        // Runs in a coroutine because the string resource lookups below are suspend calls.
        screenModelScope.launch {
            // With nothing stored, the theme falls back to the Dark key.
            val darkMode = settings.getString(DarkModeState.darkModeSettingsKey, DarkModeState.Dark.key)
            // Non-Android platforms count as supporting a system theme; on Android, the flag
            // depends on isAndroid10OrHigher.
            val isSystemThemeAvailable = (platform as? OSPlatform.Android)?.isAndroid10OrHigher ?: true
            // The System option is offered only when a system theme is available, and the subtitle
            // text below is chosen the same way.
            val darkModeOptions = if (isSystemThemeAvailable) {
                listOf(DarkModeState.Light, DarkModeState.Dark, DarkModeState.System, DarkModeState.Automatic)
            } else {
                listOf(DarkModeState.Light, DarkModeState.Dark, DarkModeState.Automatic)
            }
            // Each pair maps a stored key to its displayed label; the row shows the label whose
            // key matches the parsed stored format.
            val timeFormatOptions = listOf(
                TimeFormat.Twelve.keyValue to getString(Res.string.twelve_hour_format_setting),
                TimeFormat.TwentyFour.keyValue to getString(Res.string.twenty_four_hour_format_setting),
            )
            // With nothing stored, "12" is used.
            val timeFormat = TimeFormat.getTimeFormat(settings.getString(TimeFormat.timeFormatSettingKey, "12"))
            // One list of size keys, ordered Small to XLarge, serves both the grid size row and
            // the font size row.
            val gridSizeOptions = listOf(
                MinimumGridItemSizeType.Small, MinimumGridItemSizeType.Medium,
                MinimumGridItemSizeType.Large, MinimumGridItemSizeType.XLarge
            ).map { it.key }
            // The order matters: booleanSettingChanged treats index 0 as false.
            val enabledOptions = listOf(getString(Res.string.settings_disabled), getString(Res.string.settings_enabled))

            // Rows are built in a fixed order: theme, time format, alarm offset (default 30) and
            // snooze (default 15).
            val settingsList = mutableListOf<SavedSetting>(
                SavedSetting.StringSetting(
                    key = DarkModeState.darkModeSettingsKey,
                    text = getString(Res.string.theme_setting_title),
                    subText = getString(
                        if (isSystemThemeAvailable) Res.string.theme_dark_with_system_setting_title
                        else Res.string.theme_dark_without_system_setting_title
                    ),
                    value = DarkModeState.getDarkMode(darkMode).key,
                    valueOptions = darkModeOptions.map { it.key },
                ),
                SavedSetting.StringPairSetting(
                    key = TimeFormat.timeFormatSettingKey,
                    text = getString(Res.string.time_format_setting_title),
                    subText = getString(Res.string.time_format_setting_subtext),
                    value = timeFormatOptions.first { it.first == timeFormat.keyValue }.second,
                    valueOptions = timeFormatOptions,
                ),
                SavedSetting.IntSetting(
                    key = AlarmLocalSource.alarmOffsetKey,
                    text = getString(Res.string.alarm_time_setting_title),
                    subText = getString(Res.string.alarm_time_setting_subtext),
                    value = settings.getInt(AlarmLocalSource.alarmOffsetKey, 30),
                    valueOptions = listOf(5, 10, 15, 20, 30, 45, 60),
                ),
                SavedSetting.IntSetting(
                    key = AlarmLocalSource.snoozeOffsetKey,
                    text = getString(Res.string.snooze_time_setting_title),
                    subText = getString(Res.string.snooze_time_setting_subtext),
                    value = settings.getInt(AlarmLocalSource.snoozeOffsetKey, 15),
                    valueOptions = listOf(5, 10, 15, 20, 30),
                ),
            )
            // The sound row goes between snooze and the grid rows, and only when a provider
            // exists; a missing stored URI is passed on as null.
            if (ringToneProvider != null) {
                val alarmUri = settings.getStringOrNull(AlarmLocalSource.alarmSoundKey)
                settingsList += SavedSetting.UriSetting(
                    key = AlarmLocalSource.alarmSoundKey,
                    text = getString(Res.string.alarm_sound_setting_title),
                    subText = getString(Res.string.settings_select_alarm_dialog_title),
                    value = ringToneProvider.getRingToneName(alarmUri),
                    uri = alarmUri,
                )
            }
            // Defaults when unset: Small for both size rows, 70 for opacity, and true for all
            // three switches.
            settingsList += listOf(
                SavedSetting.StringSetting(
                    key = "minimumGridStageSizeKey",
                    text = getString(Res.string.minimum_grid_size_setting_title),
                    subText = getString(Res.string.minimum_grid_size__setting_subtext),
                    value = settings.getString("minimumGridStageSizeKey", MinimumGridItemSizeType.Small.key),
                    valueOptions = gridSizeOptions,
                ),
                SavedSetting.StringSetting(
                    key = "gridFontSizeKey",
                    text = getString(Res.string.minimum_grid_font_setting_title),
                    subText = getString(Res.string.minimum_grid_font_setting_subtext),
                    value = settings.getString("gridFontSizeKey", MinimumGridItemSizeType.Small.key),
                    valueOptions = gridSizeOptions,
                ),
                SavedSetting.IntSetting(
                    key = "gridOpacityKey",
                    text = getString(Res.string.grid_color_adjustment_setting_title),
                    subText = getString(Res.string.grid_color_adjustment_setting_subtext),
                    value = settings.getInt("gridOpacityKey", 70),
                    valueOptions = listOf(40, 50, 60, 70, 80, 90, 100),
                ),
                SavedSetting.BooleanSetting(
                    key = isShowGridTimesKey,
                    text = getString(Res.string.show_time_on_grid_setting_title),
                    subText = getString(Res.string.show_time_on_grid_setting_subtext),
                    value = settings.getBoolean(isShowGridTimesKey, true),
                    valueOptions = enabledOptions,
                ),
                SavedSetting.BooleanSetting(
                    key = isShowGridTimeLineKey,
                    text = getString(Res.string.show_current_time_line_on_grid_setting_title),
                    subText = getString(Res.string.show_current_time_line_on_grid_setting_subtext),
                    value = settings.getBoolean(isShowGridTimeLineKey, true),
                    valueOptions = enabledOptions,
                ),
                SavedSetting.BooleanSetting(
                    key = isQuickSearchEnabledKey,
                    text = getString(Res.string.quick_search_setting_title),
                    subText = getString(Res.string.quick_search_setting_subtext),
                    value = settings.getBoolean(isQuickSearchEnabledKey, true),
                    valueOptions = enabledOptions,
                ),
            )
            // The whole list is replaced at once; when several loads overlap, the last coroutine
            // to finish sets the value.
            _savedSettingsList.value = settingsList
        }
    }

    /**
     * These keys serve as both the storage keys and the row keys of the three switch settings in
     * loadData.
     */
    companion object {
        const val isShowGridTimesKey = "isShowGridTimesKey"
        const val isShowGridTimeLineKey = "isShowGridTimeLineKey"
        const val isQuickSearchEnabledKey = "isQuickSearchEnabledKey"
    }

}
