/*
 * Immutable value holding a start time, a stage index, an optional stage-name filter and a grid
 * orientation.
 */
package ui.screens.draftSchedule.grid

import kotlinx.datetime.LocalTime
import models.GridOrientation

data class CreatePerformanceFromClick(
    val startTime: LocalTime,
    val stageIndex: Int,
    val filterStageName: String?,
    val orientation: GridOrientation
)
