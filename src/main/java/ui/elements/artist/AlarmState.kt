/*
 * Maps a performance to an alarm state with an icon. It is Set, with the filled alarm, when its
 * performanceId is in the alarm list, and otherwise NotSet, with the blank EmptyAlarm icon.
 */
package ui.elements.artist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.ui.graphics.vector.ImageVector
import data.artist.model.Performance

sealed class AlarmState(val icon: ImageVector) {
    companion object {
        fun getAlarmState(performance: Performance, alarmList: List<String>): AlarmState {
            // Uses an exact string match, so an empty list always yields NotSet.
            return if (alarmList.contains(performance.performanceId))
                Set
            else
                NotSet
        }
    }

    data object Set : AlarmState(Icons.Filled.Alarm)
    data object NotSet : AlarmState(Icons.EmptyAlarm)
}
