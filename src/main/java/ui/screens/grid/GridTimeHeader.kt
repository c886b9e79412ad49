/*
 * Draws the time axis of the schedule grid: one label per row of the day, laid out vertically in
 * portrait or horizontally in landscape, plus a dashed "now" line with an arrow over the grid.
 * GridTimeHeader computes the now position from gridState and adjustedTimes and draws it in a
 * drawWithContent modifier. A custom MeasurePolicy measures and places only labels overlapping the
 * visible window, at their full-day index. During layout it may also call gotoTimeOffset to scroll
 * to the row of startOfEarliestNowPlaying. round floors a LocalDateTime to a minute increment in
 * UTC.
 */
package ui.screens.grid

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.russhwolf.settings.Settings

import common.TimeFormat
import common.minutesPerDay
import common.secondsPerHour

import data.account.model.Stage

import di.MultiLogger
import di.createLogger
import di.createSettings

import kotlinx.collections.immutable.ImmutableList
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import models.GridOrientation
import models.GridOrientation.Landscape
import models.GridOrientation.Portrait
import models.customColorsPalette

import ui.screens.artists.EditMode
import ui.screens.drawer.toPx

@Composable
fun GridTimeHeader(
    editMode: EditMode,
    isShowGridTimeLine: Boolean,
    now: State<Instant>,
    stageList: ImmutableList<Stage>,
    gridState: State<GridState>,
    orientation: GridOrientation,
    headerUiColor: Color,
    timeFormat: TimeFormat,
    isDarkMode: Boolean,
    startTime: ImmutableLocalDateTime,
    adjustedTimes: State<AdjustedTimes>,
    minutesPerRow: Int,
    filterTimeValue: ImmutableLocalDateTime?,
    filterTime: (ImmutableLocalDateTime) -> Unit,
    timeList: ImmutableList<TimeLabelData>,
    startOfEarliestNowPlaying: ImmutableLocalDateTime?,
    gotoTimeOffset: (horizontal: Int, vertical: Int) -> Unit,
) {
    // Integer division, so a remainder is dropped; if minutesPerDay is 1440 and minutesPerRow is
    // 30, there are 48 labels. timeList must hold at least this many entries, because the content
    // lambda reads timeList[duration] for each one.
    val numberOfHeaders = minutesPerDay / minutesPerRow
    val settings: Settings = remember { createSettings() }
    val logger: MultiLogger = remember { createLogger() }

    val startTimeInstant = remember(startTime) {
        // startTime is read as UTC, matching the UTC arithmetic in round, so both agree on what
        // the wall-clock fields mean.
        startTime.localDateTime.toInstant(TimeZone.UTC)
    }
    val nowInstant = now.value

    val arrowSize = 6.dp.toPx()

    val timeLineColor = when {
        isDarkMode -> White.copy(alpha = 0.7f)
        else -> MaterialTheme.customColorsPalette.primaryTextColor.copy(alpha = 0.8f)
    }

    // Half-open 24-hour window: now equal to startTimeInstant counts as today, but exactly 24
    // hours later does not.
    val isTimeToday =
        nowInstant >= startTimeInstant && nowInstant < startTimeInstant.plus(24, DateTimeUnit.HOUR)
    val start = adjustedTimes.value.start
    val end = adjustedTimes.value.end
    // Unlike isTimeToday, both ends are inclusive here.
    val isTimeVisible = nowInstant <= end && nowInstant >= start
    val offset = if (isTimeToday) {
        when (val gridOrientation = gridState.value.gridOrientation) {
            is Landscape -> {
                // The leading columnWidth skips the axis column. The division happens before
                // toFloat, so with an integer secondsPerHour the line moves in whole-hour steps.
                // Example: 2.5 hours after start, columnWidth 100, zoomX 0 gives 100 + 2 * 100 * 2
                // = 500.
                val nowTimeOffset = gridOrientation.columnWidth +
                        ((nowInstant - startTimeInstant).inWholeSeconds / secondsPerHour).toFloat() *
                        (gridOrientation.columnWidth + gridState.value.zoomX) * 2

                // The scroll offset is subtracted here and added back in drawNowLine, so the drawn
                // x equals nowTimeOffset.
                nowTimeOffset - gridState.value.offsetX
            }

            is Portrait -> {
                val nowTimeOffset =
                    ((nowInstant - startTimeInstant).inWholeSeconds / secondsPerHour).toFloat() *
                            (gridOrientation.hourHeight + gridState.value.zoomY)
                nowTimeOffset - gridState.value.offsetY
            }
        }
    } else {
        // This value is never drawn, because the draw block also requires isTimeToday.
        0.0f
    }

    // TODO: create rectangle? brush?
    val modifier = Modifier.drawWithContent {
        // Content is drawn first so the now line sits on top of the labels.
        drawContent()

        if (isTimeToday && isTimeVisible && isShowGridTimeLine && editMode is EditMode.NotEditing) {

            drawNowLine(
                gridState = gridState.value,
                timeLineColor = timeLineColor,
                currentTimeOffset = offset,
                stageList = stageList,
                arrowSize = arrowSize,
            )
        }
    }

    // The policy reads gridState.value and adjustedTimes.value inside measure. Changes to those
    // states therefore trigger a remeasure without rebuilding the policy, which is recreated only
    // when a key changes.
    val timeSideBarTimeMeasurePolicy = remember(
        gridState, orientation, adjustedTimes, timeList, numberOfHeaders, logger, settings, startOfEarliestNowPlaying, gotoTimeOffset
    ) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                val grid = gridState.value
                val axisHeightOrWidth = orientation.axisHeightOrWidth
                val startInstant = adjustedTimes.value.start
                val endInstant = adjustedTimes.value.end

                val rowHeight = grid.gridOrientation.getRowHeight(grid.zoomY)
                val widthZoomOffset = grid.gridOrientation.getWidthZoomOffset(grid.zoomX)

                // Labels whose time span overlaps the adjusted visible window
                val visibleTimeList = timeList.filter {
                    // Overlap test using inclusive ranges. A label from 10:00 to 10:30 is kept for
                    // a window of 10:15 to 12:00, because the window start falls inside the
                    // label's span.
                    it.startInstant in startInstant..endInstant || it.endInstant in startInstant..endInstant || startInstant in it.startInstant..it.endInstant || endInstant in it.startInstant..it.endInstant
                }.map {
                    it.startTime
                }.toSet()

                // Example: rowHeight 120 with 48 headers gives 5760 before it is coerced into the
                // incoming constraints.
                val heightUnconstrained = when (orientation) {
                    is Portrait -> {
                        // Height should always reflect the total number of hours of the day even if they are offScreen
                        rowHeight * numberOfHeaders
                    }

                    is Landscape -> {
                        rowHeight
                    }
                }
                val widthUnconstrained = when (orientation) {
                    is Portrait -> {
                        axisHeightOrWidth.coerceIn(constraints.minHeight, constraints.maxHeight)
                    }

                    is Landscape -> {
                        // Landscape should always reflect the total number of hours of the day even if they are offScreen
                        (axisHeightOrWidth + widthZoomOffset) * numberOfHeaders + (axisHeightOrWidth + widthZoomOffset)
                    }
                }
                val height = heightUnconstrained.coerceIn(constraints.minHeight, constraints.maxHeight)
                val width = widthUnconstrained.coerceIn(constraints.minWidth, constraints.maxWidth)

                val constraintsOfLayout = when (orientation) {
                    is Portrait -> {
                        // Negative sizes are only logged, and the stored zoomX and zoomY keys are
                        // removed so later reads do not reuse them. The constraints are still
                        // built from the current values.
                        if (rowHeight < 0 || axisHeightOrWidth < 0) {
                            logger.e(
                                "2 About to crash rowHeight $rowHeight or $axisHeightOrWidth < 0.  ZoomX ${gridState.value.zoomX} Zoom Y: ${gridState.value.zoomY}",
                                IllegalStateException("Invalid Zoom Portrait")
                            )

                            settings.remove("zoomX")
                            settings.remove("zoomY")
                        }

                        // Every portrait label gets the same fixed size: axis width by one row
                        // height.
                        constraints.copy(
                            minWidth = axisHeightOrWidth, maxWidth = axisHeightOrWidth, minHeight = rowHeight, maxHeight = rowHeight
                        )
                    }

                    is Landscape -> {
                        if (rowHeight < 0 || axisHeightOrWidth < 0) {
                            logger.e(
                                "2 About to crash rowHeight $rowHeight or $axisHeightOrWidth < 0.  ZoomX ${gridState.value.zoomX} Zoom Y: ${gridState.value.zoomY}",
                                IllegalStateException("Invalid Zoom Landscape")
                            )

                            settings.remove("zoomX")
                            settings.remove("zoomY")
                        }
                        constraints.copy(
                            minWidth = axisHeightOrWidth + widthZoomOffset,
                            maxWidth = axisHeightOrWidth + widthZoomOffset,
                            minHeight = height,
                            maxHeight = height
                        )
                    }
                }

                // measurables arrive in the same order the content emits them, 0 until
                // numberOfHeaders, so the index maps directly into timeList. Labels outside the
                // window are neither measured nor placed.
                val placeableWithTitle = measurables.mapIndexedNotNull { index, measurable ->
                    val time = timeList[index]
                    if (time.startTime in visibleTimeList) {
                        // The original index is kept so placement uses the label's full-day
                        // position, not its position among the visible labels.
                        Triple(measurable.measure(constraintsOfLayout), time.startTime.localDateTime, index)
                    } else {
                        null
                    }
                }

                // Example: 14:47 rounds down to 14:30, which can match a label's exact start time.
                val rounded: LocalDateTime? = startOfEarliestNowPlaying?.let { round(it.localDateTime, 30) }
                if (rounded != null) {
                    // If no label starts at the rounded time, indexOfFirst returns -1 and no
                    // scroll happens.
                    val foundTime = timeList.indexOfFirst { it.startTime.localDateTime == rounded }
                    if (foundTime != -1) {
                        // This runs on every measure pass while a matching label exists.
                        when (orientation) {
                            is Portrait -> {
                                val offsetY = foundTime * rowHeight
                                // The target row is left three rows below the top. Example: index
                                // 20 with rowHeight 100 scrolls to 2000 - 300 = 1700.
                                gotoTimeOffset(0, offsetY - rowHeight.times(3))
                            }

                            is Landscape -> {
                                val offsetX = foundTime * (axisHeightOrWidth + widthZoomOffset)
                                // Example: index 20, axis 100 and zoom offset 20 give 2400 - 100 =
                                // 2300, so the target label ends up right after the axis cell.
                                gotoTimeOffset(offsetX - axisHeightOrWidth, 0)
                            }
                        }
                    }
                }

                return layout(width, height) {
                    placeableWithTitle.forEach { (placeable, time, actualIndex) ->
                        when (orientation) {
                            is Portrait -> {
                                placeable.place(0, actualIndex * rowHeight)
                            }

                            is Landscape -> {
                                val accumulatedWidth = actualIndex * (axisHeightOrWidth + widthZoomOffset)
                                // x = index * slotWidth + axis; with slot 120 and axis 100, label
                                // 0 sits at x 100 and label 1 at x 220.
                                placeable.place(accumulatedWidth + axisHeightOrWidth, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    Layout(
        content = {
            for (duration in 0..<numberOfHeaders) {
                // startTime is part of the key, so every label's composition is reset when the day
                // changes.
                key(duration, startTime) {
                    val time = timeList[duration]
                    TimeSidebarLabel(
                        startTimeKey = startTime,
                        timeFormat = timeFormat,
                        time = time.startTime,
                        headerUiColor = headerUiColor,
                        gridOrientation = orientation,
                        isDarkMode = isDarkMode,
                        filterTimeValue = filterTimeValue,
                        filterTime = filterTime,
                    )
                }
            }
        },
        modifier = modifier,
        measurePolicy = timeSideBarTimeMeasurePolicy,
    )
}

/**
 * Draws a dashed line at the now position with a solid two-stroke arrow at the axis end. Positions
 * are in the layout's own pixels.
 */
private fun ContentDrawScope.drawNowLine(
    gridState: GridState,
    timeLineColor: Color,
    currentTimeOffset: Float,
    stageList: ImmutableList<Stage>,
    arrowSize: Float,
) {
    val strokeWidth = 2.dp.toPx()

    when (val gridOrientation = gridState.gridOrientation) {
        is Landscape -> {
            val lineOffset = (currentTimeOffset + gridState.offsetX)
            // TODO: Why *2 here?
            // TODO: This does not start at 0 on the bottom
            val lineHeight = (stageList.size.coerceAtLeast(7) * gridOrientation.hourHeight).toFloat() * 2
            // The dashed line starts below this fixed 48dp header band.
            val timeHeaderHeight = 48.dp.toPx()
            drawLine(
                color = timeLineColor,
                start = Offset(lineOffset, timeHeaderHeight),
                end = Offset(lineOffset, lineHeight),
                strokeWidth = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f))
            )

            // This stroke and the next meet at the line's top, forming a downward-pointing V just
            // above the header edge.
            drawLine(
                color = timeLineColor,
                start = Offset(lineOffset - arrowSize, timeHeaderHeight - arrowSize),
                end = Offset(lineOffset, timeHeaderHeight),
                strokeWidth = strokeWidth * 2
            )
            drawLine(
                color = timeLineColor,
                start = Offset(lineOffset + arrowSize, timeHeaderHeight - arrowSize),
                end = Offset(lineOffset, timeHeaderHeight),
                strokeWidth = strokeWidth * 2
            )
        }

        is Portrait -> {
            val lineOffset = (currentTimeOffset + gridState.offsetY)
            // Spans the axis plus all stage columns; example: axis 80, 5 stages, columnWidth 150
            // gives 830.
            val lineWidth =
                gridOrientation.axisHeightOrWidth.toFloat() + stageList.size
                    .times(gridOrientation.columnWidth)
            val xOffset = gridOrientation.axisHeightOrWidth
            drawLine(
                color = timeLineColor,
                start = Offset(xOffset.toFloat(), lineOffset),
                end = Offset(lineWidth, lineOffset),
                strokeWidth = strokeWidth,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f)),
            )
            // This stroke and the next meet 5px left of the axis edge, forming a chevron pointing
            // right toward the grid.
            drawLine(
                color = timeLineColor,
                start = Offset(xOffset - 5f, lineOffset),
                end = Offset(xOffset - 5 - arrowSize, lineOffset - arrowSize),
                strokeWidth = strokeWidth * 2
            )
            drawLine(
                color = timeLineColor,
                start = Offset(xOffset - 5f, lineOffset),
                end = Offset(xOffset - 5 - arrowSize, lineOffset + arrowSize),
                strokeWidth = strokeWidth * 2
            )
        }
    }
}

/**
 * Despite the name, this simply delegates to round, which floors the minute.
 */
fun LocalDateTime.roundMinuteDown(roundIncrement: Int): LocalDateTime {
    return round(this, roundIncrement)
}

fun round(input: LocalDateTime, roundIncrement: Int): LocalDateTime {
    // Example: minute 47 with increment 30 gives mod 17, so 14:47 becomes 14:30. An increment of 0
    // throws ArithmeticException.
    val mod = input.minute % roundIncrement
    val instant = input.toInstant(TimeZone.UTC)
    // Subtracting on a UTC instant keeps the result on the same wall-clock fields, because UTC has
    // no offset changes.
    val toFloor = instant.plus(-mod.toLong(), DateTimeUnit.MINUTE)

    val asDateTime = toFloor.toLocalDateTime(TimeZone.UTC)
    // Rebuilding from whole fields drops seconds and nanoseconds, so the result is exactly on the
    // minute.
    return LocalDateTime(asDateTime.year, asDateTime.month, asDateTime.dayOfMonth, asDateTime.hour, asDateTime.minute)
}
