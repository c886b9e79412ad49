/*
 * Defines shared kotlinx-datetime formats for LocalDateTime values: clock-only times, a month
 * abbreviation, and month-day-time strings in 12- and 24-hour styles. getSimpleDateTimeFormat
 * picks one of the four date-time formats by comparing the value's year with the provider's
 * current local year.
 */
package common

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char

/**
 * hour() pads to two digits by default, so 9:05 renders as 09:05.
 */
val twentyFourHourFormat: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    hour()
    char(':')
    minute()
}

val ShortMonth: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    monthName(MonthNames.ENGLISH_ABBREVIATED)
}

/**
 * With no padding, 13:05 renders as 1:05pm, with a zero-width space before pm.
 */
val twelveHourFormatNoLeadingSpace: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    amPmHour(padding = Padding.NONE)
    char(':')
    minute()
    char('\u200b') // zero-width space
    amPmMarker("am", "pm")
}

/**
 * Space padding makes 9:05 render as " 9:05", the same width as "12:05".
 */
val twelveHourFormatLeadingSpace: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    amPmHour(padding = Padding.SPACE)
    char(':')
    minute()
    char('\u200b') // zero-width space
    amPmMarker("am", "pm")
}

/**
 * Used for the current year, so no year appears: 2024-03-07T14:05 renders as "Mar 7, 2:05pm".
 */
val CurrentYearSimpleDateTimeFormatTwelveHour: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char(' ')
    dayOfMonth(padding = Padding.NONE)
    char(',')
    char(' ')
    amPmHour(padding = Padding.NONE)
    char(':')
    minute()
    char('\u200b') // zero-width space
    amPmMarker("am", "pm")
}

/**
 * Same as the current-year form plus an unpadded year after the day: "Mar 7 2023, 2:05pm".
 */
val PreviousYearSimpleDateTimeFormatTwelveHour: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char(' ')
    dayOfMonth(padding = Padding.NONE)
    char(' ')
    year(padding = Padding.NONE)
    char(',')
    char(' ')
    amPmHour(padding = Padding.NONE)
    char(':')
    minute()
    char('\u200b') // zero-width space
    amPmMarker("am", "pm")
}

val CurrentYearSimpleDateTimeFormatTwentyFourHour: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char(' ')
    dayOfMonth(padding = Padding.NONE)
    char(',')
    char(' ')
    hour()
    char(':')
    minute()
}

val PreviousYearSimpleDateTimeFormatTwentyFourHour: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
    monthName(MonthNames.ENGLISH_ABBREVIATED)
    char(' ')
    dayOfMonth(padding = Padding.NONE)
    char(' ')
    year(padding = Padding.NONE)
    char(',')
    char(' ')
    hour()
    char(':')
    minute()
}

fun getSimpleDateTimeFormat(
    dateTime: LocalDateTime,
    timeFormat: TimeFormat,
    timeProvider: common.TimeProvider = common.TimeProvider,
): DateTimeFormat<LocalDateTime> {
    // Only the calendar year is compared, so a value from last December gets its year shown even
    // if it is only days old.
    return if (dateTime.year != timeProvider.localDate.year) {
        // Both when expressions are exhaustive with no else, so adding a TimeFormat case means
        // extending each branch.
        when (timeFormat) {
            TimeFormat.Twelve -> PreviousYearSimpleDateTimeFormatTwelveHour
            TimeFormat.TwentyFour -> PreviousYearSimpleDateTimeFormatTwentyFourHour
        }
    } else {
        when (timeFormat) {
            TimeFormat.Twelve -> CurrentYearSimpleDateTimeFormatTwelveHour
            TimeFormat.TwentyFour -> CurrentYearSimpleDateTimeFormatTwentyFourHour
        }
    }
}
