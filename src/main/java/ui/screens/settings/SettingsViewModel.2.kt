/*
 * Settings screen model that writes user choices to a key-value Settings store and then reloads
 * the screen. Each handler stores the new value under its key and calls loadData with isReload
 * set; most log the change to analytics first. Some keys add side effects: the alarm offset
 * reschedules alarms on the IO dispatcher, and the dark mode key publishes a new state to a flow.
 */
package ui.screens.settings

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import data.account.AccountRepositoryApi
import data.account.model.Stage
import data.account.model.YearData
import data.alarms.AlarmRepositoryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val yearData: YearData,
    private val settings: Settings,
    private val alarmRepository: AlarmRepositoryApi,
    private val accountRepository: AccountRepositoryApi,
    private val analyticsLogger: AnalyticsLogger,
) : ScreenModel {

    /**
     * Starts as System and is changed only by stringSettingChanged, when the dark mode key is
     * written.
     */
    private val _darkModeFlow: MutableStateFlow<DarkModeState> =
        MutableStateFlow(DarkModeState.System)

    fun intSettingChanged(setting: SavedSetting.IntSetting, newValue: Int) {
        analyticsLogger.logIntSettingChanged(setting.key, newValue)
        settings.putInt(setting.key, newValue)
        loadData(isReload = true)


        // Existing alarms must be rescheduled when the alarm offset changes
        if (setting.key == "alarmOffsetKey") {
            // Runs on the IO dispatcher, so this handler returns before rescheduling finishes.
            screenModelScope.launch(Dispatchers.IO) {
                alarmRepository.updateAllAlarmsWithNewAlarmTime()
            }
        }
    }

    fun alarmSoundSelected(alarmUri: String) {
        settings.putString("alarmSoundKey", alarmUri)
        loadData(isReload = true)
    }

    fun stringSettingChanged(stringKey: String, newValue: String) {
        analyticsLogger.logStringSettingChanged(stringKey, newValue)
        settings.putString(stringKey, newValue)
        loadData(isReload = true)
        if (stringKey == "darkModeKey") {
            val darkModeState = DarkModeState.getDarkMode(newValue)
            // The new state is posted on Main 50 ms later, after the write and reload have already
            // run.
            screenModelScope.launch(Dispatchers.Main) {
                delay(50)
                _darkModeFlow.value = darkModeState
            }
        }
    }

    fun booleanSettingChanged(savedSetting: SavedSetting.BooleanSetting, actionIndex: Int) {
        analyticsLogger.logBooleanChanged(savedSetting.key, actionIndex)
        // Index 0 stores false and any other index stores true, so an index of 2 gives true.
        val result = actionIndex != 0
        settings.putBoolean(savedSetting.key, result)
        loadData(isReload = true)
    }

    fun reOrderStages(orderedStages: List<Stage>) {
        analyticsLogger.logStagesReordered(orderedStages)
        screenModelScope.launch(Dispatchers.IO) {
            accountRepository.getActiveAccount().let { account ->
                if (account != null) {
                    // Order is stored per event: stages with keys a then b become "a,b". Nothing
                    // is saved when no account is active.
                    settings.putString(
                        "orderedStageKey" + yearData.eventId,
                        orderedStages.joinToString(",") { it.key }
                    )
                    loadData(isReload = true)
                }
            }
        }
    }

}
