/*
 * One row of seenPerformanceLocal: a performance id with its artist id.
 */
package com.evdevio.database

data class SeenPerformanceLocal(
    val performanceId: String,
    val artistId: String
)
