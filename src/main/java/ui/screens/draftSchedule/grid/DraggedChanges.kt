/*
 * Immutable value that pairs a performance id with a start date-time, an end date-time and a
 * stage.
 */
package ui.screens.draftSchedule.grid

import data.account.model.Stage
import kotlinx.datetime.LocalDateTime

data class DraggedChanges(
    val performanceId: String,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val stage: Stage
)
