/*
 * Maps a stored AlarmPerformanceLocal row back into the domain AlarmPerformance, the inverse of
 * mapToLocal. Any nonzero isNotified value reads as true.
 */
@file:JvmName("AlarmPerformanceKt")

package data.alarms.model

import com.evdevio.database.AlarmPerformanceLocal

fun AlarmPerformanceLocal.mapToDomain() : AlarmPerformance =
    AlarmPerformance(
        performanceId = performanceId,
        artistName = artistName,
        stageName = stageName,
        stageColor = stageColor,
        alarmTimeInEpochMillis = alarmTimeInEpochMillis,
        performanceTimeInEpochMillis = performanceTimeInEpochMillis,
        zoneId = zoneId,
        isNotified = isNotified != 0L
    )
