/*
 * Lays out a performance grid with a custom Compose Layout: in portrait, stages are columns and
 * hours run down; in landscape, half-hour columns run across and stages are rows. BasicSchedule
 * filters the list by stage and time and, while a search is pending and its target is off screen,
 * calls jumpToSearchPerformance and emits nothing. The measure policy sizes each item by duration
 * and places it by start time, shifting columns through calculateAnimatedX during a portrait
 * stage-filter animation. Drag callbacks run handleDraggedItem and handleDragHandle, which write
 * the shared draggedItem and timeExtendedItem states; layout reads them, places a "temp" ghost
 * copy and writes activeDrag, whose time labels the overlay draws.
 */
package ui.screens.grid

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import common.TimeFormat
import common.secondsPerHour

import data.account.model.Stage

import di.createLogger
import di.createSettings
import di.OSPlatform

import extensions.plus
import extensions.replaceAt
import extensions.roundToNearestMinutes
import extensions.toDisplayTime
import extensions.toInstantUTC

import kotlin.math.absoluteValue
import kotlin.math.roundToInt

import kotlinx.collections.immutable.ImmutableList
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

import models.customColorsPalette
import models.DisplayPerformance
import models.GridOrientation
import models.GridOrientation.Landscape
import models.GridOrientation.Portrait

import ui.screens.artists.EditMode
import ui.screens.artists.EditMode.NotEditing
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.home.SearchedPerformance

/**
 * Grid geometry comes in through gridState and the time window through adjustedTimes; both are
 * State objects so the measure pass reads their current values. The default performanceContent
 * draws a BasicEvent: it passes the stage filter only in portrait once lastAnimation is non-null,
 * drops isOnlyDragPerformanceId in multi-pane mode, and sets startBeforeOrEqualAdjustedStart from
 * a strict comparison of the item's start with the window start. Each performanceContent call must
 * emit exactly one layout child, because measure pairs measurables with filteredList by index.
 */
@Composable
fun BasicSchedule(
    isOnlyDragPerformanceId: String? = null,
    isMultiPane: Boolean,
    osPlatform: OSPlatform,
    editMode: EditMode,
    timeFormat: TimeFormat,
    isShowGridTimes: Boolean,
    gridHeight: Int,
    screenWidth: Int,
    orientation: GridOrientation,
    isDarkMode: Boolean,
    gridState: State<GridState>,
    gridOpacity: Float,
    performanceList: ImmutableList<DisplayPerformance>,
    searchedPerformance: SearchedPerformance?,
    stageList: ImmutableList<Stage>,
    now: State<Instant>,
    filterStageValue: String?,
    filterTimeValue: ImmutableLocalDateTime?,
    startTime: ImmutableLocalDateTime,
    adjustedTimes: State<AdjustedTimes>,
    itemLongClicked: (String) -> Unit,
    itemClicked: (DisplayPerformance) -> Unit,
    itemSearched: (DisplayPerformance) -> Unit,
    modifier: Modifier = Modifier,
    performanceContent: @Composable (DisplayPerformance, String?, onDragged: (Offset, Offset, isHapticFeedbackRequired: Boolean) -> Offset, onItemTimeExtended: (dragHandle: DragHandle, initialOffset: Offset, change: Offset) -> Unit) -> Unit = { performance, lastAnimation, onDragged, onItemTimeExtended ->
        BasicEvent(
            isMultiPane = isMultiPane,
            isOnlyDragPerformanceId = if (isMultiPane) null else isOnlyDragPerformanceId,
            osPlatform = osPlatform,
            editMode = editMode,
            isShowGridTimes = isShowGridTimes,
            filteredStage = if (gridState.value.gridOrientation is Portrait && filterStageValue != null && lastAnimation != null) filterStageValue else null,
            isSearchedPerformance = performance.performanceId == searchedPerformance?.displayPerformance?.performanceId,
            now = now,
            orientation = orientation,
            isDarkMode = isDarkMode,
            displayPerformance = performance,
            startBeforeOrEqualAdjustedStart = performance.startInstant < adjustedTimes.value.start,
            itemLongClicked = itemLongClicked,
            itemClicked = itemClicked,
            onItemDragged = onDragged,
            onItemTimeExtended = onItemTimeExtended
        ) // Default implementation
    },
    jumpToSearchPerformance: (SearchedPerformance) -> Unit,
    clearSearchPerformanceWithoutJump: (SearchedPerformance) -> Unit,
    onIsDragEditing: (Boolean) -> Unit,
    onDraggingForDraftEditing: (Offset) -> Unit,
    onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)?,
)
{
    // Density converts the fixed dp sizes below to pixels; the remembered conversions have no
    // keys, so each is computed once for the life of this composition.
    val localDensity = LocalDensity.current
    // Bottom bar height in pixels (56.dp), handed to DraggedDisplayDetails as bottomBarHeight on
    // every drag event.
    val bottomBarHeight = remember { with(localDensity) { 56.dp.toPx().toInt() } }
    // Logger and settings are used only in the measure pass: when an item size comes out negative
    // the error is logged and the stored zoomX and zoomY settings are removed.
    val logger = remember { createLogger() }
    val settings = remember { createSettings() }
    // 15.dp and 2.dp in pixels, passed through unchanged to DraggedDisplayDetails as
    // thresholdPixelsFromDp and dragScreenInPixels.
    val thresholdPixelsFromDp = remember { with(localDensity) { 15.dp.toPx() } }
    val dragScreenInPixels = remember { with(localDensity) { 2.dp.toPx() } }

    // Used to signal a drop when an item reports a zero offset with isHapticFeedbackRequired set.
    val hapticFeedback = LocalHapticFeedback.current

    // Names the stage whose column is expanded. It takes the filter at once when a filter is
    // applied, but only the animation's finishedListener clears it, so after the filter is removed
    // it still names the old stage until the collapse ends; calculateAnimatedX and the row-width
    // check rely on that to animate the column back.
    val lastCompletedAnimation = remember { mutableStateOf(filterStageValue) }
    if (filterStageValue != null) {
        // Overwriting on every composition keeps it equal to the active filter even when the
        // filter switches straight from one stage to another without passing through null.
        lastCompletedAnimation.value = filterStageValue
    }

    // Width left for stage columns after the time axis; e.g. a screenWidth of 1080 with an 80 px
    // axis gives 1000.
    val scheduleScreenWidth = screenWidth - gridState.value.gridOrientation.axisHeightOrWidth
    // Animates between one column width and the full schedule width: with columnWidth 250 and
    // scheduleScreenWidth 1000 the value runs from 250 to 1000 when a stage filter is set and back
    // when it is cleared. Portrait uses a 500 ms tween; landscape snaps, so there the value jumps
    // straight to its target.
    val animatedStageFilter = animateFloatAsState(
        targetValue = if (filterStageValue == null) {
             gridState.value.gridOrientation.columnWidth.toFloat()
        } else {
            scheduleScreenWidth.toFloat()
        },
        animationSpec = if (gridState.value.gridOrientation is Portrait) tween(500) else snap(),
        finishedListener = { lastCompletedAnimation.value = filterStageValue },
    )

    // The item under a move drag and its current drag offset, or null when no move is in progress;
    // handleDraggedItem writes it, and both the ghost handling below and the measure policy read
    // it.
    val draggedItem = remember { mutableStateOf<Pair<DisplayPerformance, Offset>?>(null) }
    // Grid origin as a UTC instant; every item's position is its start minus this value, converted
    // to pixels.
    val startTimeInstant = remember(startTime) { startTime.localDateTime.toInstant(TimeZone.UTC) }

    // Jump to the searched performance if it is not currently visible
    if (searchedPerformance != null && !searchedPerformance.isSearchComplete && draggedItem.value == null) {
        val stageWidth = gridState.value.gridOrientation.columnWidth
        val hourHeight = gridState.value.gridOrientation.hourHeight
        // Shrinks the time window by 45 minutes at the start and 60 at the end, so an item lying
        // within those margins of the window's ends does not count as showing and triggers a jump.
        val adjustedStart = adjustedTimes.value.start.plus(45, DateTimeUnit.MINUTE)
        val adjustedEnd = adjustedTimes.value.end.minus(60, DateTimeUnit.MINUTE)
        // offsetAdjustmentsForSearch narrows the visible stage range by that many pixels on each
        // side, 80% of a column when there are several stages; e.g. a 300 px column gives 240, so
        // a column near the screen edge must reach further in to count as visible.
        val visiblePerformanceList = getVisiblePerformances(
            gridState = gridState.value,
            gridHeight = gridHeight,
            screenWidth = screenWidth,
            stageWidth = stageWidth,
            hourHeight = hourHeight,
            axisHeightOrWidth = gridState.value.gridOrientation.axisHeightOrWidth,
            performanceList = performanceList,
            stageList = stageList,
            stageFilter = filterStageValue,
            orientation = orientation,
            adjustedStart = adjustedStart,
            adjustedEnd = adjustedEnd,
            offsetAdjustmentsForSearch = if (stageList.size == 1) 0 else (stageWidth * 0.8).toInt()
        )

        // Looks for the searched item by id among the visible ones.
        val isPerformanceShowing = visiblePerformanceList.firstOrNull { it.performanceId == searchedPerformance.displayPerformance.performanceId }
        if (isPerformanceShowing == null) {
            // The return ends this composition early, so neither the grid nor the labels are
            // emitted in this pass.
            jumpToSearchPerformance(searchedPerformance)
            return
        }
        else {
            // Already on screen: the search is cleared without moving the grid.
            clearSearchPerformanceWithoutJump(searchedPerformance)
        }
    }

    //DRAG TO EXTEND TIME
    val timeExtendedItem = remember { mutableStateOf<Pair<DisplayPerformance, DragHandle>?>(null) }

    // Delegated var: the remembered value is rebuilt when the list or a filter changes or when the
    // stage animation reaches or leaves full width, and the ghost handling below reassigns it on
    // every composition. The key on reaching full width is what switches from the full list to the
    // filtered one once the expansion ends.
    var filteredList by remember(performanceList, filterStageValue, filterTimeValue, animatedStageFilter.value == scheduleScreenWidth.toFloat()) { // Recalculate when dependencies change
        mutableStateOf(
            // Use the full list when no filters are active, or while a stage filter
            // animation is still running in portrait.
            if ((filterStageValue == null && filterTimeValue == null) || ((filterStageValue != null && (animatedStageFilter.value != scheduleScreenWidth.toFloat()) && gridState.value.gridOrientation is Portrait))) {
                // Keeping every item during the expansion lets other stages' items keep sliding
                // away through calculateAnimatedX instead of vanishing on the first frame.
                performanceList
            } else {
                // The time window is 30 minutes from the filter time read as UTC, e.g. 20:00 gives
                // 20:00 to 20:30; items are tested against it with isBetweenStartAndEndWindow.
                val filterTimeStart = filterTimeValue?.localDateTime?.toInstant(TimeZone.UTC)
                val filterTimeEnd = filterTimeStart?.plus(30, DateTimeUnit.MINUTE)

                performanceList.filter { item ->
                    val matchesStage = (filterStageValue == null || item.stageName == filterStageValue)
                    // filterTimeStart is non-null at the !! because filterTimeEnd is derived from
                    // it and was already checked for null.
                    val matchesTime = (filterTimeValue == null || filterTimeEnd == null ||
                            item.isBetweenStartAndEndWindow(filterTimeStart!!, filterTimeEnd))
                    matchesStage && matchesTime
                }
            }
        )
    }

    // While a move drag is active the list carries one ghost entry: a copy of the dragged item
    // with its id prefixed by "temp-" and a blank artist name. An existing ghost is replaced in
    // place, otherwise one is appended, so there is only ever one, and being appended last it is
    // measured and placed after the real items.
    if (draggedItem.value != null) {
        if (filteredList.find { it.performanceId.startsWith("temp") } != null) {
            val index = filteredList.indexOfFirst { it.performanceId.startsWith("temp") }
            filteredList = filteredList.toMutableList().replaceAt(index, draggedItem.value!!.first.copy(performanceId = "temp-${draggedItem.value!!.first.performanceId}", artistName = ""))
        }
        else {
            filteredList = filteredList.toMutableList().apply {
                add(draggedItem.value!!.first.copy(performanceId = "temp-${draggedItem.value!!.first.performanceId}", artistName = ""))
            }
        }
    }
    else {
        // With no drag in progress, any ghost left from the previous drag is removed.
        filteredList = filteredList.filter { !it.performanceId.startsWith("temp") }
    }

    // Track active drags and their display times
    val activeDrag = remember { mutableStateOf<List<DragInfo>>(emptyList()) }

    Box {
        // Time labels are drawn only in an editing mode, as small text boxes over the grid.
        if (editMode !is NotEditing) {
            // One box per DragInfo written by the layout pass; zIndex 1000 keeps each label above
            // the performance items.
            activeDrag.value.forEach { info ->
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .zIndex(1000f)
                        .offset {
                            // Label positions are float pixels already adjusted for scroll,
                            // rounded to the nearest pixel.
                            IntOffset(info.position.x.roundToInt(), info.position.y.roundToInt())
                        },
                ) {
                    Text(
                        text = info.displayedTime,
                        modifier = Modifier
                            .background(
                                color = MaterialTheme.customColorsPalette.artistBackgroundColor,
                                shape = RoundedCornerShape(4.dp),
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 12.sp,
                    )
                }
            }
        }


        /**
         * Measure all performance items individually
         * Main Layout Composable
         */
        val policy = remember(
            animatedStageFilter,
            logger,
            settings,
            startTimeInstant,
            timeExtendedItem,
            draggedItem,
            lastCompletedAnimation,
            activeDrag,
            gridState,
            performanceList,
            stageList,
            filterStageValue,
            filterTimeValue,
            startTime,
            adjustedTimes,
            orientation,
            screenWidth,
            gridHeight,
            timeFormat
        ) {
            // Remembered on the listed keys; gridState, draggedItem, timeExtendedItem, activeDrag
            // and the animation are passed as State objects whose values are read inside measure
            // and placement, so Compose re-runs layout when those values change without rebuilding
            // the policy.
            object: MeasurePolicy  {
                override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                    // Zoom values are pixel additions: portrait hour height is hourHeight + zoomY
                    // and landscape column width is columnWidth + zoomX.
                    val stageWidth = gridState.value.gridOrientation.columnWidth
                    val hourHeight = gridState.value.gridOrientation.hourHeight
                    val zoomHeightOffset = gridState.value.zoomY
                    val zoomWidthOffset = gridState.value.zoomX

                    // Items ending before this start or starting after this end are left
                    // unmeasured unless they are dragged or being extended.
                    val adjustedStart = adjustedTimes.value.start
                    val adjustedEnd = adjustedTimes.value.end
                    val scheduleScreenWidth = screenWidth - gridState.value.gridOrientation.axisHeightOrWidth
                    // Read once so the whole pass sees a single in-progress time edit.
                    val tempItem = timeExtendedItem.value

                    // Visible items for the current scroll, without the search margins used above.
                    val visiblePerformances = getVisiblePerformances(
                        gridState = gridState.value,
                        gridHeight = gridHeight,
                        screenWidth = screenWidth,
                        stageWidth = stageWidth,
                        hourHeight = hourHeight,
                        axisHeightOrWidth = gridState.value.gridOrientation.axisHeightOrWidth,
                        performanceList = performanceList,
                        stageList = stageList,
                        stageFilter = filterStageValue,
                        orientation = orientation,
                        adjustedStart = adjustedStart,
                        adjustedEnd = adjustedEnd,
                    ).toMutableList()

                    // We need to add the dragged performance even if it is out of the visible area
                    if (draggedItem.value != null) {
                        // The dragged item is added by id from the full list when it is scrolled
                        // out of view, so it keeps being measured and placed while it moves.
                        val draggedPerformance = performanceList.firstOrNull { it.performanceId == draggedItem.value?.first?.performanceId }
                        if (draggedPerformance != null) {
                            val currentPerfIndex = visiblePerformances.indexOfFirst { it.performanceId == draggedItem.value?.first?.performanceId }
                            if (currentPerfIndex == -1) {
                                visiblePerformances.add(draggedPerformance)
                            }
                        }
                    }

                    // Portrait height covers 24 hours, e.g. (120 + 30) × 24 = 3600 px; landscape
                    // height is one hourHeight row per stage. Both are clamped to the incoming
                    // constraints.
                    val height = (when(orientation) {
                        is Portrait -> ((hourHeight + zoomHeightOffset) * 24)
                        is Landscape -> (hourHeight) * stageList.size
                    }).coerceIn(constraints.minHeight, constraints.maxHeight)

                    // Portrait width is one column per stage plus one; landscape width is 48
                    // half-hour columns plus one, e.g. (200 + 0) × 48 + 200 = 9800 px.
                    val width = (when(orientation) {
                        is Portrait -> {
                            (stageWidth * stageList.size) + stageWidth
                        }
                        is Landscape -> {
                            ((stageWidth + zoomWidthOffset) * 48) + stageWidth + zoomWidthOffset
                        }
                    }).coerceIn(constraints.minWidth, constraints.maxWidth)

                    // Only items that pass the visibility test are measured here and placed later.
                    val validPlaceables = mutableListOf<Pair<Placeable, DisplayPerformance>>()

                    // Measurable i is filteredList[i], which holds only if each performanceContent
                    // call emits exactly one layout child in list order.
                    measurables.forEachIndexed { index, measurable ->
                        val displayEditItem = if (tempItem != null && filteredList[index].performanceId == tempItem.first.performanceId) {
                            // Substituting the time-extended copy makes the item's size follow the
                            // edited start or end during an edge drag.
                            tempItem.first
                        }
                        else {
                            filteredList[index]
                        }

                        // Off-screen items are skipped, except the ghost and the item whose time
                        // is being extended; a skipped measurable is never measured or placed.
                        if (!visiblePerformances.contains(displayEditItem) && !displayEditItem.performanceId.startsWith("temp")) {
                            // Is currently extending time
                            if (timeExtendedItem.value?.first?.performanceId != displayEditItem.performanceId) {
                                return@forEachIndexed
                            }
                        }

                        // Duration used for size. The dragged item and its ghost always use their
                        // full duration; any other item that started before the window start is
                        // clipped to it, e.g. 10:00 to 12:00 with a window start of 11:00 gives
                        // one hour, matching the position clip in placement.
                        val diff = if (draggedItem.value?.first?.performanceId != null) {
                            if (draggedItem.value?.first?.performanceId == displayEditItem.performanceId || displayEditItem.performanceId.startsWith("temp")) {
                                displayEditItem.endInstant - displayEditItem.startInstant
                            }
                            else {
                                if (adjustedStart > displayEditItem.startInstant) {
                                    displayEditItem.endInstant - adjustedStart
                                }
                                else {
                                    displayEditItem.endInstant - displayEditItem.startInstant
                                }
                            }
                        }
                        else {
                            if (adjustedStart > displayEditItem.startInstant) {
                                displayEditItem.endInstant - adjustedStart
                            }
                            else {
                                displayEditItem.endInstant - displayEditItem.startInstant
                            }
                        }

                        validPlaceables.add(
                            when (orientation) {
                                is Portrait -> {
                                    // Hours times the zoomed hour height, e.g. 5400 s is 1.5 h,
                                    // times 150 px gives 225 px; negative results become 0.
                                    val rowHeight = ((diff.inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)).roundToInt().coerceAtLeast(0)
                                    // A zero-height item also gets zero width; the filtered stage,
                                    // or the stage still collapsing, takes the animated width, and
                                    // every other stage gets one column.
                                    val rowWidth = if (rowHeight == 0) {
                                        0
                                    }
                                    else {
                                        if ((filterStageValue != null && filterStageValue == displayEditItem.stageName) || lastCompletedAnimation.value == displayEditItem.stageName) {
                                            animatedStageFilter.value.toInt()
                                        }
                                        else {
                                            stageWidth
                                        }
                                    }
                                    // For a negative size the error is logged and the stored zoomX
                                    // and zoomY settings are removed; measuring then continues
                                    // with the same values.
                                    if (rowWidth < 0 || rowHeight < 0) logger.e(
                                        "3 About to crash rowHeight $rowWidth or $rowHeight < 0.  ZoomX ${gridState.value.zoomX} Zoom Y: ${gridState.value.zoomY}",
                                        IllegalStateException("Invalid Zoom Portrait")
                                    ).apply {
                                        settings.remove("zoomX")
                                        settings.remove("zoomY")
                                    }
                                    // Exact min and max constraints force the item to fill its
                                    // computed slot.
                                    val placeable = measurable.measure(
                                        constraints.copy(
                                            minWidth = rowWidth,
                                            maxWidth = rowWidth,
                                            minHeight = rowHeight,
                                            maxHeight = rowHeight
                                        )
                                    )
                                    Pair(placeable, displayEditItem)
                                }
                                is Landscape -> {
                                    // Landscape lays out two columns per hour, so width is hours ×
                                    // (columnWidth + zoomX) × 2, e.g. 1.5 h at 200 px gives 600
                                    // px; the height is one stage row.
                                    val rowWidth = ((diff.inWholeSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset) * 2 ).roundToInt().coerceAtLeast(0)
                                    val rowHeight = if (rowWidth == 0) 0 else (hourHeight)
                                    if (rowWidth < 0 || rowHeight < 0) logger.e("4 About to crash rowHeight $rowWidth or $rowHeight < 0.  ZoomX ${gridState.value.zoomX} Zoom Y: ${gridState.value.zoomY}", IllegalStateException("Invalid Zoom Landscape")).apply {
                                        settings.remove("zoomX")
                                        settings.remove("zoomY")
                                    }
                                    val placeable = measurable.measure(constraints.copy(minWidth = rowWidth, maxWidth = rowWidth, minHeight = rowHeight, maxHeight = rowHeight))
                                    Pair(placeable, displayEditItem)
                                }
                            }
                        )
                    }


                    // Placement uses the same clipped start as measurement, so a clipped item's
                    // leading edge sits at the window start and its trailing edge at its real end.
                    return layout(width, height) {
                        validPlaceables.forEach { (placeable, displayPerformance) ->
                            val diff = if (adjustedStart > displayPerformance.startInstant) {
                                // Offset from the grid origin: the window start when the item
                                // began earlier, otherwise its own start.
                                adjustedStart - startTimeInstant
                            }
                            else {
                                displayPerformance.startInstant - startTimeInstant
                            }

                            when(orientation) {
                                is Portrait -> {
                                    // e.g. 3 h after the origin at 150 px per hour gives y = 450.
                                    var displayYPosition = ((diff.inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)).roundToInt()
                                    // Column from the stage index, before any shift from the
                                    // filter animation.
                                    var displayXPosition = displayPerformance.stageIndex * stageWidth // Use stage index for X position

                                    // Calculate X position based on animation state
                                    displayXPosition = calculateAnimatedX(
                                        displayPerformance = displayPerformance,
                                        baseX = displayXPosition,
                                        filterStageValue = filterStageValue,
                                        lastCompletedAnimation = lastCompletedAnimation.value,
                                        animatedStageFilter = animatedStageFilter.value,
                                        stageList = stageList,
                                        stageWidth = stageWidth,
                                        scheduleScreenWidth = scheduleScreenWidth,
                                        gridState = gridState.value,
                                    )


                                    // The real dragged item follows the drag offset, clamped so
                                    // its top stays between 0 and 24 hours minus its own height
                                    // and its column between the first and last stage; horizontal
                                    // movement is dropped while a stage filter is set.
                                    if (draggedItem.value?.first?.performanceId == displayPerformance.performanceId) {
                                        val dragOffset = draggedItem.value!!.second
                                        val displayPerfHeight = (((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)).toFloat()

                                        if (filterStageValue == null) {
                                            displayXPosition = (displayXPosition + dragOffset.x.toInt()).coerceAtLeast(0).coerceAtMost(stageWidth * stageList.size - stageWidth)
                                        }
                                        displayYPosition = (displayYPosition + dragOffset.y.toInt()).coerceAtLeast(0)
                                            .coerceAtMost(((hourHeight + zoomHeightOffset) * 24) - displayPerfHeight.toInt())

                                    }

                                    // The ghost also follows the drag, then snaps to the nearest
                                    // 15-minute block and whole column, and derives the start and
                                    // end times shown in the labels.
                                    if (draggedItem.value != null && displayPerformance.performanceId.startsWith("temp")) {
                                        val realId = displayPerformance.performanceId.split("-")[1]
                                        val draggingItem = filteredList.firstOrNull { it.performanceId == realId }
                                        displayXPosition += if (filterStageValue == null) draggedItem.value!!.second.x.toInt() else 0
                                        displayYPosition += draggedItem.value!!.second.y.toInt()

                                        val displayPerfHeight = (((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)).toFloat()
                                        val timeFromY = (displayYPosition.div((hourHeight + zoomHeightOffset).toDouble()) * secondsPerHour)
                                        val secondsPerBlock = 900
                                        // Snaps to 900 s blocks: at 200 px per hour, y 1030 is
                                        // 5.15 h or 18540 s, 20.6 blocks, rounded to 21, so 18900
                                        // s and y becomes 1050, then clamped to keep the ghost
                                        // inside the 24-hour height.
                                        val timeBlock = (timeFromY / secondsPerBlock).roundToInt() * secondsPerBlock
                                        // Convert back to y-position
                                        displayYPosition = ((timeBlock / secondsPerHour) * (hourHeight + zoomHeightOffset)).roundToInt()
                                            .coerceAtLeast(0)
                                            .coerceAtMost(((hourHeight + zoomHeightOffset) * 24) - displayPerfHeight.toInt())
                                        // Nearest column: x 450 with 200 px columns is 2.25, so
                                        // column 2 at x 400; this snap is skipped while filtering.
                                        val adjustedStageIndex = (displayXPosition.toDouble() / stageWidth).roundToInt()
                                        if (filterStageValue == null) {
                                            displayXPosition = (adjustedStageIndex * stageWidth).coerceAtLeast(0)
                                                .coerceAtMost(stageWidth * stageList.size - stageWidth)
                                        }

                                        // New start is startTime plus the snapped offset; the end
                                        // keeps the dragged item's original duration, and the
                                        // ghost's pixel height follows from the two.
                                        val newStart = startTime.localDateTime.plus(timeBlock, DateTimeUnit.SECOND)
                                        val duration = (draggedItem.value!!.first.endInstant - draggedItem.value!!.first.startInstant).inWholeSeconds
                                        val newEnd = newStart.plus(duration.toInt(), DateTimeUnit.SECOND)
                                        val dragInPixels = (newEnd.toInstantUTC() - newStart.toInstantUTC()).inWholeSeconds / secondsPerHour * (hourHeight + zoomHeightOffset)

                                        // Labels centre on the column, shifted by scroll and
                                        // 27.5.dp to the left; under a stage filter they centre on
                                        // the screen minus the time axis.
                                        val xCenter = if (filterStageValue == null) {
                                            (displayXPosition + gridState.value.offsetX + stageWidth / 2) - 27.5.dp.toPx()
                                        }
                                        else {
                                            (screenWidth / 2f) - gridState.value.gridOrientation.axisHeightOrWidth
                                        }

                                        // Replaces the labels with an end label below the ghost
                                        // and a start label 24.dp above it, both rounded to 15
                                        // minutes in the chosen timeFormat.
                                        activeDrag.value = listOf(
                                            DragInfo(
                                                handle = DragHandle.Bottom,
                                                position = Offset(xCenter, displayYPosition + dragInPixels + gridState.value.offsetY),
                                                displayedTime = newEnd.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                            ),
                                            DragInfo(
                                                handle = DragHandle.Top,
                                                position = Offset(
                                                    xCenter,
                                                    (displayYPosition + gridState.value.offsetY) - 24.dp.toPx()
                                                ),
                                                displayedTime = newStart.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                            ),
                                        )

                                    }

                                    // Labels for the edge being dragged on the time-extended copy;
                                    // Left and Right handles change nothing in portrait.
                                    if (timeExtendedItem.value != null && displayPerformance.performanceId == timeExtendedItem.value!!.first.performanceId) {
                                        val xCenter = if (filterStageValue == null) {
                                            (displayXPosition + gridState.value.offsetX + stageWidth / 2) - 27.5.dp.toPx()
                                        }
                                        else {
                                            (screenWidth / 2f) - gridState.value.gridOrientation.axisHeightOrWidth
                                        }

                                        when (timeExtendedItem.value!!.second) {
                                            DragHandle.Left, DragHandle.Right -> {}
                                            DragHandle.Bottom -> {
                                                // The bottom edge uses the same clipped height as
                                                // measurement, and the label sits 40.dp above it.
                                                val rowHeight = (if (displayPerformance.startInstant < adjustedStart) {
                                                        ((displayPerformance.endInstant - adjustedStart).inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)
                                                    } else {
                                                        ((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)
                                                    }).toFloat()
                                                activeDrag.value = listOf(DragInfo(handle = DragHandle.Bottom, position = Offset(xCenter, displayYPosition + rowHeight - 40.dp.toPx() + gridState.value.offsetY), displayedTime = displayPerformance.endTime.roundToNearestMinutes(15).toDisplayTime(timeFormat))) }
                                            // The start label sits 12.dp below the item's top.
                                            DragHandle.Top -> {
                                                activeDrag.value = listOf(DragInfo(
                                                    handle = DragHandle.Top,
                                                    position = Offset(xCenter, displayYPosition + 12.dp.toPx() + gridState.value.offsetY),
                                                    displayedTime = displayPerformance.startTime.roundToNearestMinutes(15).toDisplayTime(timeFormat)))
                                            }
                                            is DragHandle.Stop -> {
                                                // A Stop handle clears the labels.
                                                activeDrag.value = emptyList()
                                            }
                                        }
                                    } else if (timeExtendedItem.value == null && !displayPerformance.performanceId.startsWith("temp")) {
                                        // Any other placed item clears the labels when no time
                                        // edit is running. This runs per item in placement order,
                                        // so the ghost's labels survive only because the ghost is
                                        // placed after the real items.
                                        activeDrag.value = emptyList()
                                    }

                                    placeable.place(displayXPosition, displayYPosition)

                                }
                                is Landscape -> {
                                    // Landscape x is hours from the origin × (columnWidth + zoomX)
                                    // × 2, and y is the stage row.
                                    var displayXPosition = ((diff.inWholeSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset) * 2).roundToInt()
                                    var displayYPosition = (displayPerformance.stageIndex) * hourHeight // Use stage index for Y position
                                    val adjustedStartX = (((adjustedStart - startTimeInstant).inWholeSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset) * 2).roundToInt()

                                    // Landscape ghost: follows the drag, vertically only without a
                                    // filter, then snaps x to a time block and y to a stage row.
                                    if (draggedItem.value != null && displayPerformance.performanceId.startsWith("temp")) {
                                        val realId = displayPerformance.performanceId.split("-")[1]
                                        val draggingItem = filteredList.firstOrNull { it.performanceId == realId }
                                        displayXPosition = displayXPosition + draggedItem.value!!.second.x.toInt()
                                        displayYPosition = displayYPosition + (if (filterStageValue == null) draggedItem.value!!.second.y.toInt() else 0)

                                        val displayPerfWidth = (((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * ((stageWidth + zoomHeightOffset).toFloat())).toFloat()
                                        // timeFromX counts seconds in column units, twice the real
                                        // time because a column is half an hour, so 1800-unit
                                        // blocks are 15 real minutes. E.g. x 1000 at 200 px gives
                                        // 18000, 10 blocks, x stays 1000, and newStart below adds
                                        // 18000 / 2 = 9000 s, 2.5 h.
                                        val timeFromX = (displayXPosition.toDouble().div(stageWidth + zoomWidthOffset) * secondsPerHour)
                                        val secondsPerBlock = 1800
                                        var timeBlock = (timeFromX / secondsPerBlock).roundToInt() * secondsPerBlock

                                        if (filterStageValue == null) {
                                            displayXPosition = (timeBlock / secondsPerHour * (stageWidth + zoomWidthOffset)).roundToInt()
                                        }
                                        // Nearest stage row, e.g. y 130 with 100 px rows rounds to
                                        // row 1 at y 100.
                                        val adjustedStageIndex = (displayYPosition.toDouble() / hourHeight).roundToInt()
                                        displayYPosition = adjustedStageIndex * hourHeight

                                        val itemDragHandle = 45.dp.toPx()
                                        val leftRightVerticalOffset = (displayYPosition + gridState.value.offsetY + gridState.value.gridOrientation.hourHeight / 2 - itemDragHandle / 4)

                                        var newStart = startTime.localDateTime.plus(timeBlock/2, DateTimeUnit.SECOND)
                                        val duration = (draggedItem.value!!.first.endInstant - draggedItem.value!!.first.startInstant).inWholeSeconds
                                        val newEnd = newStart.plus(duration.toInt(), DateTimeUnit.SECOND)
                                        // Ghost width in pixels from its own duration, used to
                                        // place the end label at its trailing edge minus 55.dp.
                                        val dragInPixels = (((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * ((gridState.value.gridOrientation.columnWidth + zoomWidthOffset).toFloat()) * 2).toFloat()
                                        // Start and end labels; in the first row they go 28.dp
                                        // below the row's middle, in other rows 28.dp above the
                                        // row's top, with no vertical scroll added.
                                        activeDrag.value = listOf(
                                            DragInfo(
                                                handle = DragHandle.Left,
                                                position = Offset(displayXPosition + gridState.value.offsetX, if (adjustedStageIndex == 0) { (hourHeight / 2) + 28.dp.toPx() } else { displayYPosition - 28.dp.toPx() }),
                                                displayedTime = newStart.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                            ),
                                            DragInfo(
                                                handle = DragHandle.Right,
                                                position = Offset(displayXPosition + gridState.value.offsetX + dragInPixels - 55.dp.toPx(), if (adjustedStageIndex == 0) { (hourHeight / 2) + 28.dp.toPx() } else { displayYPosition - 28.dp.toPx() }),
                                                displayedTime = newEnd.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                            ),
                                        )
                                    }

                                    // The real dragged item takes the drag offset on x always, and
                                    // on y only without a stage filter.
                                    if (draggedItem.value != null && displayPerformance.performanceId == draggedItem.value!!.first.performanceId) {
                                        val dragOffset = draggedItem.value!!.second
                                        displayXPosition += dragOffset.x.toInt()
                                        if (filterStageValue == null) {
                                            println("MAX Y COERCE: ${hourHeight * stageList.size} vs ACTUAL Y: $displayYPosition")
                                            displayYPosition += dragOffset.y.toInt()
                                        }
                                    }

                                    // Labels for a time-extended item in landscape: inset 16.dp
                                    // from the edge, vertically near the row middle shifted by
                                    // scroll and a quarter of 45.dp.
                                    if (timeExtendedItem.value != null && displayPerformance.performanceId == timeExtendedItem.value!!.first.performanceId) {
                                        val itemDragHandle = 16.dp.toPx()
                                        val itemDragHandleHeight = 45.dp.toPx()
                                        val itemDragHandleOffset = (100.dp.toPx() / 2) // Half the width of the time label
                                        val leftRightVerticalOffset = displayYPosition + gridState.value.offsetY + gridState.value.gridOrientation.hourHeight / 2 - itemDragHandleHeight / 4
                                        when (timeExtendedItem.value!!.second) {
                                            DragHandle.Left -> {
                                                activeDrag.value = listOf(DragInfo(
                                                    handle = DragHandle.Left,
                                                    position = Offset(displayXPosition + gridState.value.offsetX + itemDragHandle, leftRightVerticalOffset),
                                                    displayedTime = displayPerformance.startTime.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                                )) }
                                            // Right label x is the item's left plus its clipped
                                            // width, less the 16.dp inset and half the 100.dp
                                            // label width.
                                            DragHandle.Right -> {
                                                //Calculate Width in pixels
                                                val width = (if (displayPerformance.startInstant < adjustedStart) {
                                                    ((displayPerformance.endInstant - adjustedStart).inWholeSeconds / secondsPerHour) * (gridState.value.gridOrientation.columnWidth + zoomWidthOffset) * 2
                                                } else {
                                                    ((displayPerformance.endInstant - displayPerformance.startInstant).inWholeSeconds / secondsPerHour) * (gridState.value.gridOrientation.columnWidth + zoomWidthOffset) * 2
                                                }).toFloat()
                                                activeDrag.value = listOf(DragInfo(
                                                    handle = DragHandle.Right,
                                                    position = Offset(displayXPosition + gridState.value.offsetX - itemDragHandle + width - itemDragHandleOffset, leftRightVerticalOffset),
                                                    displayedTime = displayPerformance.endTime.roundToNearestMinutes(15).toDisplayTime(timeFormat)
                                                ))
                                            }
                                            // Top and Bottom handles change no labels in
                                            // landscape.
                                            DragHandle.Top, DragHandle.Bottom -> {}
                                            is DragHandle.Stop -> {
                                                activeDrag.value = emptyList()
                                            }
                                        }
                                    }
                                    else if (timeExtendedItem.value == null && !displayPerformance.performanceId.startsWith("temp")) {
                                        activeDrag.value = emptyList()
                                    }

                                    placeable.place(displayXPosition, displayYPosition)
                                }
                            }
                        }
                    }
                }
            }
        }


        // Children are emitted in filteredList order, which the measure pass relies on for its
        // index pairing.
        Layout(
            content = {
                filteredList.forEach { displayPerformance ->
                    key(displayPerformance, screenWidth) {
                        // Keyed by the whole performance value and the screen width, so editing an
                        // item or resizing recreates its composition and these callbacks. Each
                        // drag event runs handleDraggedItem, whose returned offset goes back to
                        // the item.
                        val onDragged = remember(
                            hapticFeedback,
                            lastCompletedAnimation,
                            displayPerformance,
                            gridState,
                            startTime,
                            startTimeInstant,
                            adjustedTimes,
                            stageList,
                            thresholdPixelsFromDp,
                            dragScreenInPixels,
                            screenWidth,
                            gridHeight,
                            bottomBarHeight,
                            onIsDragEditing,
                            onDraggingForDraftEditing,
                            onDraggedForDraftEditing,
                            draggedItem
                        ) {
                            { offset: Offset, dragDelta: Offset, isHapticFeedbackRequired: Boolean ->
                                if (offset == Offset.Zero && isHapticFeedbackRequired) {
                                    // A zero offset marks the drop.
                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.GestureEnd)
                                }

                                // Stage filtering counts as active until the collapse animation
                                // ends, since lastCompletedAnimation stays set until then.
                                handleDraggedItem(
                                    isStageFiltering = lastCompletedAnimation.value != null,
                                    draggedItem = draggedItem,
                                    displayPerformance = displayPerformance,
                                    gridState = gridState.value,
                                    startTime = startTime,
                                    startTimeInstant = startTimeInstant,
                                    adjustedTimes = adjustedTimes.value,
                                    offset = offset,
                                    dragDelta = dragDelta,
                                    stageList = stageList,
                                    thresholdPixelsFromDp = thresholdPixelsFromDp,
                                    dragScreenInPixels = dragScreenInPixels,
                                    screenWidth = screenWidth,
                                    gridHeight = gridHeight,
                                    bottomBarHeight = bottomBarHeight,
                                    onIsDragEditing = onIsDragEditing,
                                    onDraggingForDraftEditing = onDraggingForDraftEditing,
                                    onDraggedForDraftEditing = onDraggedForDraftEditing
                                )
                            }
                        }

                        // Edge drags go to handleDragHandle, which keeps the in-progress edit in
                        // timeExtendedItem.
                        val onItemTimeExtended = remember(
                            screenWidth,
                            gridHeight,
                            displayPerformance,
                            gridState,
                            timeExtendedItem,
                            startTime,
                            stageList,
                            onIsDragEditing,
                            onDraggedForDraftEditing
                        ) {
                            { dragHandle: DragHandle, offset: Offset, change: Offset ->
                                handleDragHandle(
                                    screenWidth = screenWidth,
                                    gridHeight = gridHeight,
                                    displayPerformance = displayPerformance,
                                    gridState = gridState.value,
                                    dragHandle = dragHandle,
                                    timeExtendedItem = timeExtendedItem,
                                    startTime = startTime,
                                    offset = offset,
                                    stageList = stageList,
                                    onIsDragEditing = onIsDragEditing,
                                    onDraggedForDraftEditing = onDraggedForDraftEditing
                                )
                            }
                        }

                        // The last completed animation tells the default content whether to pass
                        // the stage filter on to BasicEvent.
                        performanceContent(
                            displayPerformance,
                            lastCompletedAnimation.value,
                            onDragged,
                            onItemTimeExtended
                        )
                    }
                }
            },
            modifier = modifier
                .fillMaxHeight(),
            measurePolicy = policy,
        )

    }
}

// Helper function to calculate animated X position
private fun calculateAnimatedX(
    displayPerformance: DisplayPerformance,
    baseX: Int,
    filterStageValue: String?,
    lastCompletedAnimation: String?,
    animatedStageFilter: Float,
    stageList: List<Stage>,
    stageWidth: Int,
    scheduleScreenWidth: Int,
    gridState: GridState,
): Int {

    // Fraction of the expansion: 0 at one column width, 1 at full schedule width; e.g. 250 to 1000
    // with the animation at 625 gives 0.5.
    val animationPercentComplete = (animatedStageFilter - stageWidth) / ((scheduleScreenWidth) - stageWidth)

    return when {
        // The filtered stage slides from its own column to -offsetX, the left edge of the scrolled
        // view; e.g. baseX 600, offsetX -200, halfway gives 400.
        filterStageValue != null && filterStageValue == displayPerformance.stageName -> {
            // This is the stage being filtered - animate to full width
            val startX = baseX.toFloat()
            val endX = (-gridState.offsetX).toFloat()
            (startX + (endX - startX) * animationPercentComplete).toInt()
        }

        // Other stages move with the focused column so they keep their places relative to it.
        filterStageValue != null -> {
            // indexOfFirst gives -1 when the filter names no stage in the list.
            val focusedStageIndex = stageList.indexOfFirst { it.name == filterStageValue }
            val focusedFinalX = focusedStageIndex * stageWidth

            // animate focused stage toward its expanded position
            val fullEnd = (-gridState.offsetX).toFloat()
            // Where the focused column has got to; focusedDeltaX is how far it has moved from its
            // own column.
            val focusedCollapsedX = focusedFinalX + (fullEnd - focusedFinalX) * animationPercentComplete
            val focusedDeltaX = focusedCollapsedX - focusedFinalX


            when {
                // Stages left of the focused one shift by that same amount.
                displayPerformance.stageIndex < focusedStageIndex -> {
                    (baseX + focusedDeltaX).toInt()
                }

                // Stages to the right also shift by the width the focused column has gained,
                // pushing them past it; e.g. halfway from 250 to 1000 adds 375 px.
                displayPerformance.stageIndex > focusedStageIndex -> {
                    (baseX + (animatedStageFilter - stageWidth) + focusedDeltaX).toInt()// EXPANDED STAGE expand width for this stage
                }

                else -> {
                    // An item with the focused stage's index but another name stays at its base
                    // position.
                    baseX
                }
            }
        }

        // After the filter is cleared, the stage still named in lastCompletedAnimation slides back
        // from -offsetX to its own column as the width shrinks: reverseProgress goes from 0 at
        // full width to 1 at one column.
        lastCompletedAnimation != null && lastCompletedAnimation == displayPerformance.stageName -> {
            // Moving back from full width to collapsed position
            val startX = (-gridState.offsetX).toFloat()
            val endX = baseX.toFloat()
            val reverseProgress = 1.0f - animationPercentComplete
            (startX + (endX - startX) * reverseProgress).toInt()
        }

        // Other stages mirror the filtered case in reverse.
        lastCompletedAnimation != null -> {
            val focusedStageIndex = stageList.indexOfFirst { it.name == lastCompletedAnimation }
            val focusedFinalPosition = focusedStageIndex * stageWidth
            val reverseProgress = 1.0f - animationPercentComplete

            // Calculate focused stage's animated position
            val fullStartX = (-gridState.offsetX).toFloat()
            val collapsedEndX = focusedFinalPosition.toFloat()
            val focusedAnimatedX = fullStartX + (collapsedEndX - fullStartX) * reverseProgress
            val focusedDeltaX = focusedAnimatedX - focusedFinalPosition


            when {
                displayPerformance.stageIndex < focusedStageIndex -> {
                    (baseX + focusedDeltaX).toInt()
                }

                displayPerformance.stageIndex > focusedStageIndex -> {
                    // The width the focused column still has beyond one column, e.g. (1000 - 250)
                    // × 0.4 = 300 at 40% expansion.
                    val expansionProgress = (scheduleScreenWidth - stageWidth) * (1.0f - reverseProgress)
                    (baseX + expansionProgress + focusedDeltaX).toInt()
                }

                else -> {
                    baseX
                }
            }
        }

        else -> baseX
    }
}

// Helper function to calculate visible performances
private fun getVisiblePerformances(
    gridState: GridState,
    gridHeight: Int,
    screenWidth: Int,
    stageWidth: Int,
    hourHeight: Int,
    axisHeightOrWidth: Int,
    performanceList: List<DisplayPerformance>,
    stageList: List<Stage>,
    stageFilter: String?,
    orientation: GridOrientation,
    adjustedStart: Instant,
    adjustedEnd: Instant,
    offsetAdjustmentsForSearch: Int = 0,
): List<DisplayPerformance> {
    // Negating the scroll offsets gives the visible range in content coordinates: x from -offsetX
    // to -offsetX + screenWidth - axis, y from -offsetY to -offsetY + gridHeight; e.g. offsetX
    // -600, screenWidth 1080, axis 80 gives 600 to 1600.
    val offsetY = gridState.offsetY - gridHeight
    val offsetX = gridState.offsetX - screenWidth + axisHeightOrWidth
    // The search margin is added to the start and taken off the end, narrowing both sides.
    val visibleXStart = (gridState.offsetX - offsetAdjustmentsForSearch) * -1f
    val visibleXEnd = (offsetX + offsetAdjustmentsForSearch) * -1f
    val visibleYStart = (gridState.offsetY) * -1f
    val visibleYEnd = offsetY * -1f

    // Only the stage axis is tested against the view; time overlap is checked against
    // adjustedStart and adjustedEnd at the end.
    val isPortrait = orientation is Portrait

    val visibleStages = HashSet<String>(
        (stageList.size / 0.75f + 1).toInt() // Estimate capacity to avoid resizing
    )

    // A stage counts as visible when either of its edges falls in the range or it is the filtered
    // stage; spans use unzoomed stageWidth in portrait and hourHeight rows in landscape.
    stageList.forEachIndexed { stageIndex, stage ->
        // Calculate positions
        var stageStart = stageIndex * if (isPortrait) stageWidth else hourHeight
        var stageEnd = stageStart + if (isPortrait) stageWidth else hourHeight

        val visStart = if (isPortrait) visibleXStart else visibleYStart
        val visEnd = if (isPortrait) visibleXEnd else visibleYEnd

        if ((stageStart.toFloat() in visStart..visEnd) || (stageEnd.toFloat() in visStart..visEnd) || stageFilter == stage.name) {
            // Stage keys, not names, are collected, and items are matched on stageKey.
            visibleStages.add(stageList[stageIndex].key)
        }
    }

    // An item is kept when its stage is visible and it overlaps the time window, with both ends
    // inclusive.
    return performanceList
        .asSequence()
        .filter { it.stageKey in visibleStages }
        .filter { it.startInstant <= adjustedEnd && it.endInstant >= adjustedStart }
        .toList()
}

// Helper function to handle dragged items
private fun handleDraggedItem(
    isStageFiltering: Boolean,
    draggedItem: MutableState<Pair<DisplayPerformance, Offset>?>,
    displayPerformance: DisplayPerformance,
    gridState: GridState,
    startTime: ImmutableLocalDateTime,
    startTimeInstant: Instant,
    adjustedTimes: AdjustedTimes,
    offset: Offset,
    dragDelta: Offset,
    stageList: List<Stage>,
    thresholdPixelsFromDp: Float,
    dragScreenInPixels: Float,
    screenWidth: Int,
    gridHeight: Int,
    bottomBarHeight: Int,
    onIsDragEditing: (Boolean) -> Unit,
    onDraggingForDraftEditing: (Offset) -> Unit,
    onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)?,
): Offset {
    // One state snapshot decides the case: a zero offset is a drop, a stored item means the drag
    // continues, otherwise a new drag starts. The returned offset is what the item uses for its
    // own position.
    val item = draggedItem.value
    return when {
        // Drop the item and reset the drag state
        offset == Offset.Zero -> {
            // With a stored item, onIsDragEditing(false) is called and the final details are
            // reported as FinalRelease; a drop with no drag in progress only clears state.
            item?.let {
                val droppedItemChanges = DraggedDisplayDetails(
                    displayPerformance = displayPerformance,
                    gridState = gridState,
                    startTime = startTime,
                    startTimeInstant = startTimeInstant,
                    adjustedTimes = adjustedTimes,
                    dragOffset = offset,
                    dragDelta = dragDelta,
                    draggedItemActual = item,
                    stageList = stageList,
                    isStageFiltering = isStageFiltering,
                    thresholdPixelsFromDp = thresholdPixelsFromDp,
                    dragScreenInPixels = dragScreenInPixels,
                    screenWidth = screenWidth,
                    screenHeight = gridHeight,
                    bottomBarHeight = bottomBarHeight,
                ).also {
                    println("Drag Item Dropped")
                    onIsDragEditing(false)
                    onDraggedForDraftEditing?.invoke(it.getDroppedItemChanges() to DragUpdateType.FinalRelease)
                }
                draggedItem.value = null
            }
            // Cleared in both cases, and Offset.Zero is returned.
            draggedItem.value = null
            offset
        }

        // Process ongoing drag
        item != null -> {
            // A zero delta returns the stored offset without reporting anything.
            if (dragDelta.x.absoluteValue == 0f && dragDelta.y == 0f ) {
                return item.second
            }

            val details = DraggedDisplayDetails(
                displayPerformance = displayPerformance,
                gridState = gridState,
                startTime = startTime,
                startTimeInstant = startTimeInstant,
                adjustedTimes = adjustedTimes,
                dragOffset = offset,
                dragDelta = dragDelta,
                draggedItemActual = item,
                stageList = stageList,
                isStageFiltering = isStageFiltering,
                thresholdPixelsFromDp = thresholdPixelsFromDp,
                dragScreenInPixels = dragScreenInPixels,
                screenWidth = screenWidth,
                screenHeight = gridHeight,
                bottomBarHeight = bottomBarHeight,
            )

            // Each move reports the changes so far as MidDragUpdate and passes the details' screen
            // edge adjustment to onDraggingForDraftEditing.
            onDraggedForDraftEditing?.invoke(details.getDroppedItemChanges() to DragUpdateType.MidDragUpdate)
            onDraggingForDraftEditing(details.getScreenEdgeDragAdjustment())

            // The state becomes the details' temp drag item, and the item gets the coerced offset
            // instead of the raw one.
            draggedItem.value = details.getTempDragItem()
            details.coercedOffset
        }

        // Start new drag
        else -> {
            // The first event stores the item with its starting offset and reports its unchanged
            // times and stage; stageIndex must be a valid index into stageList.
            println("Dragged Item Initiated")
            onIsDragEditing(true)

            onDraggedForDraftEditing?.invoke(DraggedChanges(
                performanceId = displayPerformance.performanceId,
                startTime = displayPerformance.startTime,
                endTime = displayPerformance.endTime,
                stage = stageList[displayPerformance.stageIndex],
            ) to DragUpdateType.MidDragUpdate)

            draggedItem.value = displayPerformance to offset
            offset
        }
    }
}

// Helper function to handle drag handles
private fun handleDragHandle(
    screenWidth: Int,
    gridHeight: Int,
    displayPerformance: DisplayPerformance,
    gridState: GridState,
    dragHandle: DragHandle,
    timeExtendedItem: MutableState<Pair<DisplayPerformance, DragHandle>?>,
    startTime: ImmutableLocalDateTime,
    offset: Offset,
    stageList: List<Stage>,
    onIsDragEditing: (Boolean) -> Unit,
    onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)?
) {
    // Seconds per pixel along the time axis: portrait is 3600 / (hourHeight + zoomY), e.g. 3600 /
    // 200 = 18; landscape halves it for two columns per hour, e.g. 3600 / 200 / 2 = 9.
    val zoomHeightOffset = gridState.zoomY
    val zoomWidthOffset = gridState.zoomX
    val secondsPerDpx = when(val orientation = gridState.gridOrientation) {
        is Portrait -> {
            ((secondsPerHour / (orientation.hourHeight + zoomHeightOffset)).toFloat() )
        }
        is Landscape -> {
            val columnWidth = orientation.columnWidth + zoomWidthOffset
            ((secondsPerHour / columnWidth / 2).toFloat() )
        }
    }

    // Null on the first event of an edge drag; afterwards the running edited copy and its handle.
    val tempDisplayPerformance = timeExtendedItem.value

    // Seconds moved along the time axis; without movement there is nothing to do
    val movedDuration = when (gridState.gridOrientation) {
        is Landscape -> {
            // Both signs give offset × secondsPerDpx; a zero offset along the time axis returns
            // early, so even a Stop handle is handled only when its offset is non-zero.
            if (offset.x > 0f) {
                offset.x * secondsPerDpx
            }
            else if (offset.x < 0f) {
                offset.x * secondsPerDpx
            }
            else {
                println("WTF Mate")
                return
            }
        }
        is Portrait -> {
            if (offset.y > 0f) {
                offset.y * secondsPerDpx
            }
            else if (offset.y < 0f) {
                offset.y * secondsPerDpx
            }
            else {
                return
            }
        }
    }

    // Continuing an edit: each call adds its offset to the running copy, so the offsets accumulate
    // into the edited time.
    if (tempDisplayPerformance != null) {
        when (dragHandle) {
            // Extend the end of an item that is already being edited
            DragHandle.Bottom, DragHandle.Right -> {
                onIsDragEditing(true)
                // e.g. 50 px at 18 s/px moves the end 900 s, 15 minutes; toInt drops fractional
                // seconds.
                val newEndTime = tempDisplayPerformance.first.endTime.plus(movedDuration.toInt(), DateTimeUnit.SECOND)

                // The step is dropped when the end would fall before the start or more than 24
                // hours after startTime.
                if (newEndTime < tempDisplayPerformance.first.startTime || newEndTime > (startTime.localDateTime.plus(24, DateTimeUnit.HOUR))) {
                    return
                }

                // Stored as a copy of displayPerformance with only the end changed, alongside the
                // handle.
                timeExtendedItem.value = displayPerformance.copy(
                    endTime = newEndTime,
                    endInstant = newEndTime.toInstantUTC()
                ) to dragHandle

                // The report carries the copy from before this step, with its end rounded to 15
                // minutes.
                onDraggedForDraftEditing?.invoke(
                    DraggedChanges(
                        performanceId = displayPerformance.performanceId,
                        startTime = tempDisplayPerformance.first.startTime,
                        endTime = tempDisplayPerformance.first.endTime.roundToNearestMinutes(15),
                        stage = stageList[displayPerformance.stageIndex],
                    ) to DragUpdateType.MidDragUpdate
                )
            }

            // Move the start of an item that is already being edited
            DragHandle.Top, DragHandle.Left -> {
                onIsDragEditing(true)
                val newStartTime = tempDisplayPerformance.first.startTime.plus(movedDuration.toInt(), DateTimeUnit.SECOND)

                // Make sure the new start time isn't later than the end time OR before the schedule start
                if (newStartTime > (tempDisplayPerformance.first.endTime.plus(-1, DateTimeUnit.MINUTE)) || newStartTime < startTime.localDateTime) {
                    // The one-minute margin keeps the edited item at least a minute long.
                    return
                }

                timeExtendedItem.value = displayPerformance.copy(
                    startTime = newStartTime,
                    startInstant = newStartTime.toInstantUTC()
                ) to dragHandle

                // Reports the previous copy with its start rounded to 15 minutes.
                onDraggedForDraftEditing?.invoke(
                    DraggedChanges(
                        performanceId = displayPerformance.performanceId,
                        startTime = tempDisplayPerformance.first.startTime.roundToNearestMinutes(15),
                        endTime = tempDisplayPerformance.first.endTime,
                        stage = stageList[displayPerformance.stageIndex],
                    ) to DragUpdateType.MidDragUpdate
                )
            }

            // Handle the stop dragging value
            is DragHandle.Stop -> {
                println("RELEASE EXISTING")
                // Ends the edit: the editing flag goes off, the state is cleared, and a
                // FinalRelease is sent with the stored times.
                onIsDragEditing(false)
                timeExtendedItem.value = null

                if (onDraggedForDraftEditing != null) {
                    // Only the edge named by the Stop's dragHandle is rounded to 15 minutes: the
                    // start for Top or Left, the end for Bottom or Right; the other edge is sent
                    // as stored.
                    onDraggedForDraftEditing(
                        DraggedChanges(
                            performanceId = displayPerformance.performanceId,
                            startTime = when (dragHandle.dragHandle) {
                                is DragHandle.Bottom, is DragHandle.Stop, is DragHandle.Right -> tempDisplayPerformance.first.startTime
                                else -> tempDisplayPerformance.first.startTime.roundToNearestMinutes(15)
                            },
                            endTime = when (dragHandle.dragHandle) {
                                is DragHandle.Top, is DragHandle.Stop, is DragHandle.Left -> tempDisplayPerformance.first.endTime
                                else -> tempDisplayPerformance.first.endTime.roundToNearestMinutes(15)
                            },
                            stage = stageList[displayPerformance.stageIndex]
                        ) to DragUpdateType.FinalRelease
                    )
                }
            }
        }
    }
    else {
        // First event of an edge drag: only the copy is stored, with no editing flag or draft
        // report yet.
        when (dragHandle) {
            // Start extending the end of an item
            DragHandle.Bottom, DragHandle.Right -> {
                println("New Bottom Handle")
                val newEndTime = displayPerformance.endTime.plus(movedDuration.toInt(), DateTimeUnit.SECOND)
                // Same bounds as a continuing edit: not before the start and not past 24 hours
                // after startTime.
                if (newEndTime < displayPerformance.startTime || newEndTime > (startTime.localDateTime.plus(24, DateTimeUnit.HOUR))) {
                    return
                }

                timeExtendedItem.value = displayPerformance.copy(
                    endTime = newEndTime,
                    endInstant = newEndTime.toInstantUTC()
                ) to dragHandle
            }

            // Start moving the start of an item
            DragHandle.Top, DragHandle.Left -> {
                println("New Top Handle")
                val newStartTime = displayPerformance.startTime.plus(movedDuration.toInt(), DateTimeUnit.SECOND)

                // Make sure the new start time isn't later than the end time OR before the schedule start
                if (newStartTime > (displayPerformance.endTime.plus(-1, DateTimeUnit.MINUTE)) || newStartTime < startTime.localDateTime) {
                    return
                }

                timeExtendedItem.value = displayPerformance.copy(
                    startTime = newStartTime,
                    startInstant = newStartTime.toInstantUTC()
                ) to dragHandle
            }

            is DragHandle.Stop -> {
                // A Stop with nothing in progress clears the flag and the state and reports
                // nothing.
                println("RELEASE NEW")
                onIsDragEditing(false)
                timeExtendedItem.value = null
            }
        }
    }
}
