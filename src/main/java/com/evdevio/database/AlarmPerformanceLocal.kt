/*
 * Immutable row value for a performance alarm, with times stored as epoch milliseconds and
 * isNotified held as a Long.
 */
package com.evdevio.database

public data class AlarmPerformanceLocal(
  public val performanceId: String,
  public val artistName: String,
  public val stageName: String,
  public val stageColor: String,
  public val alarmTimeInEpochMillis: Long,
  public val performanceTimeInEpochMillis: Long,
  public val zoneId: String,
  public val isNotified: Long,
)
