@file:JvmName("ArtistCSVExportKt")

package data.importexport

import extensions.plus
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

/**
 * Validates if start time is within the start/end time frame of the day
 */
fun isStartTimeFrameInvalid(
    startOfDay: LocalDateTime,
    startTime: LocalDateTime,
    endTime: LocalDateTime
): Boolean {
    // Zero-length performances count as invalid, since equal start and end times fail.
    return startTime >= endTime || startTime < startOfDay
}

/**
 * Validates if end time is greater than allowed limit
 */
fun isEndTimeFrameInvalid(
    startOfDay: LocalDateTime,
    startTime: LocalDateTime,
    endTime: LocalDateTime
): Boolean {
    // the festival day's start time on the performance's date
    val maxStartTime = LocalDateTime(
        startTime.date,
        LocalTime(startOfDay.hour, startOfDay.minute)
    )

    // A performance starting before the day's start hour must also end by it; one starting after
    // may run up to 24 hours past it. Starting exactly at that hour is never flagged here.
    return (startTime < maxStartTime && endTime > maxStartTime)
            || (startTime > maxStartTime
            && endTime > maxStartTime.plus(24, DateTimeUnit.HOUR))
}
