/*
 * Models the two clock formats as a sealed hierarchy whose keyValue strings are what gets stored
 * and then parsed back.
 */
package common

import androidx.compose.runtime.Immutable

@Immutable
sealed class TimeFormat (val keyValue: String){
    data object Twelve : TimeFormat("12")
    data object TwentyFour: TimeFormat("24")

    companion object {
        const val timeFormatSettingKey: String = "timeFormatSettingKey"

        /**
         * Any string that matches neither keyValue, including an empty one, falls back to Twelve.
         */
        fun getTimeFormat(value: String): TimeFormat {
            return when (value) {
                Twelve.keyValue -> Twelve
                TwentyFour.keyValue -> TwentyFour
                else -> Twelve //Default
            }
        }
    }
}
