/*
 * Turns a drag gesture on a schedule grid into pixel positions, edge-scroll steps and a snapped
 * drop result for one performance. Landscape lays time along x and stages along y, and portrait
 * swaps them, so nearly every value branches on the grid orientation. Construction finds the
 * item's original position from its start time and stage index, adds the drag offset and clamps it
 * to the grid. The three public methods read those precomputed values: one gives the scroll step,
 * one the recoloured preview with the clamped offset, and one the new times and stage rounded to
 * quarter hours.
 */
package ui.screens.grid

import androidx.compose.ui.geometry.Offset
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import common.secondsPerHour
import data.account.model.Stage
import extensions.plus
import kotlin.math.roundToInt
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import models.DisplayPerformance
import models.GridOrientation
import ui.screens.draftSchedule.grid.DraggedChanges

/**
 * Each private value is a val computed once at construction from the constructor inputs, so a new
 * drag offset or zoom level needs a new instance.
 */
@Suppress("MagicNumber")
data class DraggedDisplayDetails(
    private val displayPerformance: DisplayPerformance,
    private val gridState: GridState,
    private val startTime: ImmutableLocalDateTime,
    private val startTimeInstant: Instant,
    private val adjustedTimes: AdjustedTimes,
    private val dragOffset: Offset,
    private val dragDelta: Offset,
    private val draggedItemActual: Pair<DisplayPerformance, Offset>,
    private val stageList: List<Stage>,
    private val isStageFiltering: Boolean,
    private val thresholdPixelsFromDp: Float,
    private val dragScreenInPixels: Float,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val bottomBarHeight: Int,
) {
    private val adjustedStartInstant = adjustedTimes.start
    private val adjustedEndInstant = adjustedTimes.end

    /**
     * In portrait this is the width of one stage column; in landscape, stageWidth +
     * zoomWidthOffset is the pixels per hour of time.
     */
    private val stageWidth: Int = gridState.gridOrientation.columnWidth

    /**
     * Landscape reuses this as the height of one stage row; in portrait, hourHeight +
     * zoomHeightOffset is the pixels per hour.
     */
    private val hourHeight: Int = gridState.gridOrientation.hourHeight
    private val zoomHeightOffset: Int = gridState.zoomY
    private val zoomWidthOffset: Int = gridState.zoomX

    /**
     * Pixel length of the item along the time axis: its duration in hours times pixels per hour,
     * doubled in landscape. Example: a 90-minute set in portrait with hourHeight 100 and zoomY 20
     * gives 1.5 × 120 = 180.
     */
    private val itemLength = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> (displayPerformance.endInstant - displayPerformance.startInstant)
            .inWholeSeconds.div(secondsPerHour) * (stageWidth + zoomWidthOffset) * 2

        is GridOrientation.Portrait -> (displayPerformance.endInstant - displayPerformance.startInstant)
            .inWholeSeconds.div(secondsPerHour) * (hourHeight + zoomHeightOffset)
    }

    /**
     * Length of the adjusted window less one hour. Example: a window from 18:00 to 23:00 spans
     * 18000 s, leaving 14400 s.
     */
    private val visibleSeconds =
        ((adjustedTimes.end - adjustedStartInstant).inWholeSeconds) - 3600

    /**
     * Pixel extent of that span on the time axis, with the bottom bar height added in portrait.
     * With 14400 s, hourHeight 100 and zoomY 20, portrait gives 4 × 120 + bottomBarHeight.
     */
    private val pixelsForVisibleSeconds = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> (visibleSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset)
        is GridOrientation.Portrait -> (visibleSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset) + bottomBarHeight
    }.roundToInt()

    /**
     * Landscape turns performanceOffsetSeconds into pixels at stageWidth + zoomWidthOffset per
     * hour; portrait puts the item at its stage column.
     */
    private fun calculatePerformanceOffsetX(): Int {
        return when (gridState.gridOrientation) {
            is GridOrientation.Landscape -> (
                (performanceOffsetSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset)
            ).roundToInt()

            is GridOrientation.Portrait -> displayPerformance.stageIndex * stageWidth
        }
    }

    /**
     * These initializers call methods and a getter declared further down; those read only values
     * set above this line, so the order of these declarations must be kept.
     */
    private val originalPerformanceX = calculatePerformanceOffsetX()

    private val originalPerformanceY = calculateOriginalPerformanceY()

    /**
     * Original position plus the raw drag offset, truncated to whole pixels; it drives the
     * nearest-stage lookup and edge scrolling.
     */
    private val animatedX = calculatePerformanceOffsetXAfterDrag()

    private val animatedY = calculatePerformanceOffsetYAfterDrag()

    /**
     * Preview position built from the offset held in draggedItemActual; landscape adds only half
     * of its x.
     */
    private val tempItemAnimatedX: Float = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> originalPerformanceX.toFloat() + draggedItemActual.second.x / 2
        is GridOrientation.Portrait -> originalPerformanceX.toFloat() + draggedItemActual.second.x
    }

    private val tempItemAnimatedY: Float = originalPerformanceY.toFloat() + draggedItemActual.second.y

    /**
     * Seconds from the grid start to the later of the adjusted start and the performance start, so
     * an item that begins before the window is placed at the window's start. Example: window 2 h
     * after grid start, performance 1 h after, gives 7200.
     */
    private val performanceOffsetSeconds: Long
        get() = if (adjustedStartInstant > displayPerformance.startInstant) {
            (adjustedStartInstant - startTimeInstant).inWholeSeconds
        } else {
            (displayPerformance.startInstant - startTimeInstant).inWholeSeconds
        }

    private fun calculatePerformanceOffsetXAfterDrag(): Int {
        return originalPerformanceX + dragOffset.x.toInt()
    }

    private fun calculatePerformanceOffsetYAfterDrag(): Int {
        return originalPerformanceY + dragOffset.y.toInt()
    }

    /**
     * Mirrors the X calculation: landscape rows sit at stageIndex × hourHeight, and portrait
     * places time at hourHeight + zoomHeightOffset per hour.
     */
    private fun calculateOriginalPerformanceY(): Int {
        return when (gridState.gridOrientation) {
            is GridOrientation.Landscape -> displayPerformance.stageIndex * hourHeight
            is GridOrientation.Portrait -> (
                (performanceOffsetSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)
            ).roundToInt()
        }
    }

    /**
     * Pixel position of the adjusted window start, on the same doubled landscape scale as
     * itemLength; edge checks subtract it to get the item's distance from the visible start.
     */
    private val adjustedStartPosition: Int = calculateAdjustedStartPosition()

    private fun calculateAdjustedStartPosition(): Int {
        return when (gridState.gridOrientation) {
            is GridOrientation.Landscape -> (
                ((adjustedStartInstant - startTimeInstant).inWholeSeconds / secondsPerHour) *
                    (stageWidth + zoomWidthOffset) * 2
            ).roundToInt()

            is GridOrientation.Portrait -> (
                ((adjustedStartInstant - startTimeInstant).inWholeSeconds / secondsPerHour) *
                    (hourHeight + zoomHeightOffset)
            ).roundToInt()
        }
    }

    /**
     * Clamps the drag so the item stays inside the grid. Example in portrait with hourHeight 100,
     * zoomY 0 and a 2-hour item at originalY 300: y stays between -300 and 2400 - 200 - 300 =
     * 1900.
     */
    val coercedOffset: Offset = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> dragOffset.copy(
            x = dragOffset.x
                .coerceAtLeast((originalPerformanceX * 2) * -1f)
                .coerceAtMost((stageWidth + zoomWidthOffset) * 48 - (originalPerformanceX * 2) - itemLength),
            y = dragOffset.y
                .coerceAtLeast((originalPerformanceY) * -1f)
                .coerceAtMost((hourHeight * stageList.size).toFloat() - originalPerformanceY - hourHeight),
        )

        is GridOrientation.Portrait -> dragOffset.copy(
            x = dragOffset.x
                .coerceAtLeast(originalPerformanceX * -1f)
                .coerceAtMost((stageWidth * stageList.size - originalPerformanceX).toFloat()),
            y = dragOffset.y
                .coerceAtLeast((originalPerformanceY) * -1f)
                .coerceAtMost((hourHeight + zoomHeightOffset) * 24 - itemLength - originalPerformanceY),
        )
    }

    /**
     * Gap between the preview offset and the clamped offset; only the sign of its y is read, to
     * pick which vertical edge to scroll toward.
     */
    private val offsetDifference = draggedItemActual.second - coercedOffset

    /**
     * Both orientations use the same formula, and only portrait edge scrolling reads it: the
     * negated stage position minus the clamped x.
     */
    private val firstVisibleStage = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> (displayPerformance.stageIndex * stageWidth * -1).toFloat() - (coercedOffset.x)
        is GridOrientation.Portrait -> (displayPerformance.stageIndex * stageWidth * -1).toFloat() - (coercedOffset.x)
    }

    /**
     * Rounds the dragged position to a stage row or column. Example: portrait stageWidth 200 and
     * animatedX 350 give 1.75, so index 2. The index can fall outside stageList, and callers clamp
     * it.
     */
    private val nearestStageIndex = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> (animatedY.toDouble() / hourHeight).roundToInt()

        is GridOrientation.Portrait -> (
            animatedX.toDouble() / stageWidth
        ).roundToInt()
    }

    /**
     * Same rounding from the preview position; this index picks the drop stage.
     */
    private val nearestTempStageIndex = when (gridState.gridOrientation) {
        is GridOrientation.Landscape -> (tempItemAnimatedY.toDouble() / hourHeight).roundToInt()
        is GridOrientation.Portrait -> (
            tempItemAnimatedX.toDouble() / stageWidth
        ).roundToInt()
    }

    /**
     * Computes the scroll step for the current drag position, zero when no edge is near. Steps are
     * 10 px, except portrait horizontal steps, which use dragScreenInPixels.
     */
    fun getScreenEdgeDragAdjustment(): Offset {
        var adjustmentOffset = Offset.Zero
        when (gridState.gridOrientation) {
            is GridOrientation.Landscape -> {
                // Usable landscape extents: the height less one row, and a local screenWidth that
                // shadows the property, less the axis width.
                val screenHeightAdjusted = screenHeight - hourHeight
                val screenWidth = screenWidth - (gridState.gridOrientation as GridOrientation.Landscape).axisHeightOrWidth
                // Start of the item relative to the adjusted window start, on the doubled
                // landscape scale.
                val originalOffsetFromStartPosition = originalPerformanceX * 2 - adjustedStartPosition

                // Dragging left past the window start gives +10 on x; dragging right once start +
                // clamped x + itemLength passes the usable width gives -10.
                if (dragDelta.x < 0f && originalPerformanceX + animatedX < adjustedStartPosition) {
                    adjustmentOffset += Offset(10f, 0f)
                } else if (dragDelta.x > 0f) {
                    if (originalOffsetFromStartPosition + coercedOffset.x + itemLength > screenWidth) {
                        adjustmentOffset += Offset(-10f, 0f)
                    }
                }

                // Stages run along y in landscape, so filtering turns off vertical scrolling.
                if (isStageFiltering) {
                    // do nothing
                } else {
                    // Direction comes from offsetDifference.y rather than dragDelta; the bottom
                    // test adds one row and gridState.offsetY to animatedY.
                    if (offsetDifference.y < 0f && animatedY + hourHeight + gridState.offsetY > screenHeightAdjusted) {
                        adjustmentOffset += Offset(0f, -10f)
                    } else if (offsetDifference.y > 0f) {
                        if (-animatedY > gridState.offsetY) {
                            adjustmentOffset += Offset(0f, 10f)
                        }
                    }
                }
            }

            is GridOrientation.Portrait -> {
                // Stages run along x in portrait, so filtering turns off horizontal scrolling.
                if (isStageFiltering) {
                    // do nothing
                } else {
                    if (dragDelta.x < 0f && firstVisibleStage > gridState.offsetX) {
                        adjustmentOffset += Offset(dragScreenInPixels, 0f)
                    } else if (dragDelta.x > 0f) {
                        // The right edge is reached when animatedX passes the screen width less
                        // two stage widths and offsetX.
                        if (animatedX > screenWidth - stageWidth - gridState.offsetX - stageWidth) {
                            adjustmentOffset += Offset(-dragScreenInPixels, 0f)
                        }
                    }
                }

                if (offsetDifference.y < 0f) {
                    val performanceOffsetFromStart = originalPerformanceY - adjustedStartPosition

                    // The item's end within thresholdPixelsFromDp of the visible extent gives -10
                    // and returns at once.
                    if (performanceOffsetFromStart + coercedOffset.y + itemLength > pixelsForVisibleSeconds - thresholdPixelsFromDp) {
                        adjustmentOffset += Offset(0f, -10f)
                        return adjustmentOffset
                    }
                }
                if (offsetDifference.y > 0f) {
                    val performanceOffsetFromStart = originalPerformanceY - adjustedStartPosition
                    // The item's start within thresholdPixelsFromDp of the window start gives +10.
                    if (performanceOffsetFromStart + coercedOffset.y <= thresholdPixelsFromDp) {
                        adjustmentOffset += Offset(0f, 10f)
                    }
                }
            }
        }

        return adjustmentOffset
    }

    /**
     * Under filtering the preview keeps its colour; otherwise it takes the colour of the nearest
     * stage, with the index clamped to the list. stageList must be non-empty here, since first()
     * and last() throw on an empty list. The offset returned is the clamped one.
     */
    fun getTempDragItem(): Pair<DisplayPerformance, Offset> {
        val tempDisplayPerformance = if (isStageFiltering) {
            draggedItemActual.first
        } else {
            draggedItemActual.first.copy(
                stageComposeColor = if (nearestStageIndex > stageList.lastIndex) {
                    RGB(stageList.last().color).toComposeColor()
                } else if (nearestStageIndex < 0) {
                    RGB(stageList.first().color).toComposeColor()
                } else {
                    RGB(stageList[nearestStageIndex].color).toComposeColor()
                },
            )
        }

        return Pair(tempDisplayPerformance, coercedOffset)
    }

    fun getDroppedItemChanges(): DraggedChanges {
        // Shadows the property: the preview position divided by pixels per hour, times
        // secondsPerHour.
        val performanceOffsetSeconds = when (gridState.gridOrientation) {
            is GridOrientation.Landscape -> (tempItemAnimatedX.toDouble() / (stageWidth + zoomWidthOffset)) * secondsPerHour
            is GridOrientation.Portrait -> (tempItemAnimatedY.toDouble() / (hourHeight + zoomHeightOffset)) * secondsPerHour
        }

        val fifteenMinutesInSeconds = 15 * 60
        // Snaps to the nearest quarter hour. Example: 5000 s / 900 = 5.56, which rounds to 6,
        // giving 5400 s after the grid start.
        val seconds = fifteenMinutesInSeconds * ((performanceOffsetSeconds / fifteenMinutesInSeconds).roundToInt())

        val newStartTime = startTime.localDateTime.plus(seconds, DateTimeUnit.SECOND)

        // The end keeps the original duration, converted to whole seconds as an Int.
        val newEndTime = newStartTime.plus(
            (displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds.toInt(),
            DateTimeUnit.SECOND,
        )

        // A drop past either end of stageList lands on the first or last stage.
        val stageDrop = if (nearestTempStageIndex > stageList.lastIndex) {
            stageList.last()
        } else if (nearestTempStageIndex < 0) {
            stageList.first()
        } else {
            stageList[nearestTempStageIndex]
        }

        // Under stage filtering the stage stays the performance's own, looked up by its
        // stageIndex.
        return DraggedChanges(
            performanceId = displayPerformance.performanceId,
            startTime = newStartTime,
            endTime = newEndTime,
            stage = if (isStageFiltering) stageList[displayPerformance.stageIndex] else stageDrop,
        )
    }
}
