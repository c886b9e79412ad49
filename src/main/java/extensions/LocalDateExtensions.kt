package extensions

import androidx.compose.ui.text.capitalize
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.atTime
import kotlinx.datetime.format.DayOfWeekNames
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char

internal fun LocalDate.toMonthDayString(): String {
    // Enum names are upper case, so "JANUARY" becomes "January" using the current locale.
    val monthStr = month.name.lowercase().capitalize(androidx.compose.ui.text.intl.Locale.current)
    return "$monthStr $dayOfMonth"
}

fun LocalDateTime.toMonthDayString(): String {
    val monthStr = month.name.lowercase().capitalize(androidx.compose.ui.text.intl.Locale.current)
    return "$monthStr $dayOfMonth"
}


/**
 * Produces output such as "Mon (Jan 5)". The names are always English.
 */
internal fun LocalDate.toDropDownDate(): String {
    val formattedDate = LocalDate.Format {
        dayOfWeek(DayOfWeekNames.ENGLISH_ABBREVIATED) // Get the abbreviated day of the week
        char(' ') // Separator
        char('(') // Separator
        monthName(MonthNames.ENGLISH_ABBREVIATED) // Get the abbreviated month name
        char(' ') // Separator
        dayOfMonth(padding = Padding.NONE) // Day without leading zero
        char(')')
    }.format(this)

    return formattedDate
}

/**
 * Rounds this LocalDateTime down to an [intervalMinutes] boundary,
 * after rounding the seconds to the nearest minute.
 *
 * Examples with intervalMinutes = 15:
 * - 09:02:30 → 09:00:00
 * - 09:07:00 → 09:00:00
 * - 09:14:59 → 09:15:00
 * - 09:15:00 → 09:15:00
 * - 09:22:30 → 09:15:00
 */
fun LocalDateTime.roundToNearestMinutes(intervalMinutes: Int): LocalDateTime {
    // Zero would divide by zero below, and a negative value would round in the wrong direction.
    require(intervalMinutes > 0) { "intervalMinutes must be positive" }

    // Seconds from 30 upward add one minute through integer division: 09:14:59 gives 854 + 89/60 =
    // 855 total minutes.
    val totalMinutes = hour * 60 + minute + (second + 30) / 60
    // Integer division floors the value to the interval: 855 / 15 * 15 = 855, which is 09:15, and
    // 862 / 15 * 15 = 855.
    val roundedMinutes = (totalMinutes / intervalMinutes) * intervalMinutes

    // Starts from midnight, so results near the end of the day can move to the next date: 23:59:45
    // with interval 1 gives the next day at 00:00.
    return date.atTime(0, 0).plus(roundedMinutes, DateTimeUnit.MINUTE)
}
