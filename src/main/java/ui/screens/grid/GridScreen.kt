/*
 * Lays out the festival schedule grid for one day and wires its gestures, filters and callbacks to
 * two view models. GridScreen measures the available space in pixels and shows a message when the
 * selected day has no stages. Otherwise it pushes the start of day, the earliest performance, the
 * pixel size, the stage count and the zone into GridViewModel, then renders GridScreenContent.
 * GridScreenContent collects grid state and filter flags from GridViewModel and filters the day's
 * performances. It keeps local stage and time filters that exclude each other and are mirrored
 * into HomeViewModel, and passes everything to Schedule. getTimeList builds the 30-minute row
 * labels used by both.
 */
package ui.screens.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import common.TimeProvider
import common.detectTransformGestures
import common.minutesPerDay
import common.states.FavoriteState
import di.MultiLogger
import di.OSPlatform
import di.createLogger
import extensions.toInstantUTC
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import models.customColorsPalette
import models.DisplayPerformance
import models.GridOrientation
import ui.elements.FullScreenMessage
import ui.elements.artist.PlayingState
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.home.SearchedPerformance
import unnamed.AppScreens

@Composable
internal fun GridScreen(
    isMultiPane: Boolean,
    editMode: EditMode = EditMode.NotEditing,
    viewModel: HomeViewModel,
    gridViewModel: GridViewModel,
    festivalDay: FestivalDay,
    festivalAction: (FestivalAction) -> Unit,
    onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)? = null,
    onCreatePerformanceFromLongClick: ((CreatePerformanceFromClick) -> Unit)? = null,
    isOnlyDragPerformanceId: String? = null,
    onGridOrientationChanged: ((Orientation) -> Unit)? = null,
) {
    // The logger is created once per composition lifetime and is shared with GridScreenContent, so
    // both functions log through the same instance.
    val logger = remember { createLogger() }
    val density = LocalDensity.current.density
    val startTime = festivalDay.startTime
    // Keyed only on startTime, so the labels are rebuilt when the day's start changes and not on
    // ordinary recompositions; the 30 here sets the row length of the whole grid.
    val timeList = remember(startTime) {
        getTimeList(startTime = festivalDay.startTime, minutesPerRow = 30)
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // maxHeight and maxWidth are in dp, and their values are truncated to whole dp before
        // scaling by density, then truncated again. For example, 600.7 dp at density 2.5 gives 600
        // * 2.5 = 1500 px.
        val gridHeight =  (this.maxHeight.value.toInt() * density).toInt()
        val screenWidth = (maxWidth.value.toInt() * density).toInt()

        if (festivalDay.stageListForDay.isEmpty()) {
            // The message uses selectedDayIndex to pick the day name, the same index used below
            // for dateList.
            FullScreenMessage(message = "No Performances On ${festivalDay.dayNameList[festivalDay.selectedDayIndex]}")
        } else {
            // Start of day and earliest performance are only written while not editing; during any
            // edit mode the view model keeps whatever values it already held.
            if (editMode is EditMode.NotEditing) {
                // The minimum is null for an empty performance list, which skips the let block so
                // neither view model value is touched.
                val earliestPerformance by remember(festivalDay.performanceList, editMode) {
                    mutableStateOf(festivalDay.performanceList.minOfOrNull { performance -> performance.startTime })
                }
                earliestPerformance?.let { startTime ->
                    try {
                        // The start of the selected day and the earliest start, rounded with a
                        // 30-minute increment to match the timeList rows, are both stored as UTC
                        // instants. Any exception from the lookup or the conversion is caught so
                        // the grid still renders.
                        val startOfTheDay = festivalDay.yearData.dateList[festivalDay.selectedDayIndex].toInstantUTC()
                        gridViewModel.startOfDay = startOfTheDay
                        gridViewModel.earliestPerformance =
                            startTime.roundMinuteDown(roundIncrement = 30).toInstantUTC()
                    } catch (exception: Exception) {
                        // Logging runs inside LaunchedEffect(Unit), so the error is logged once
                        // when this branch enters composition rather than on every recomposition.
                        LaunchedEffect(Unit) {
                            logger.e("Grid start of day", exception)
                        }
                    }
                }
            }
            // These setters run on every composition of this branch, so a resize or a change in
            // stage count reaches the view model before GridScreenContent reads gridState.
            gridViewModel.setGridScreenDimensionsAndStartingOffset(
                height = gridHeight,
                width = screenWidth,
                stageCount = festivalDay.stageListForDay.size,
            )
            gridViewModel.setGridZoneId(zoneId = festivalDay.zoneId)
            GridScreenContent(
                logger = logger,
                isMultiPane = isMultiPane,
                homeViewModel = viewModel,
                gridViewModel = gridViewModel,
                festivalDay = festivalDay,
                editMode = editMode,
                timeList = timeList,
                festivalAction = festivalAction,
                gridHeight = gridHeight,
                screenWidth = screenWidth,
                onDraggedForDraftEditing = onDraggedForDraftEditing,
                onCreatePerformanceFromLongClick = onCreatePerformanceFromLongClick,
                isOnlyDragPerformanceId = isOnlyDragPerformanceId,
                onGridOrientationChanged = onGridOrientationChanged,
            )
        }
    }
}

@Composable
internal fun GridScreenContent(
    logger: MultiLogger,
    isMultiPane: Boolean,
    homeViewModel: HomeViewModel,
    gridViewModel: GridViewModel,
    festivalDay: FestivalDay,
    editMode: EditMode,
    timeList: ImmutableList<TimeLabelData>,
    festivalAction: (FestivalAction) -> Unit,
    gridHeight: Int,
    screenWidth: Int,
    onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)?,
    onCreatePerformanceFromLongClick: ((CreatePerformanceFromClick) -> Unit)?,
    isOnlyDragPerformanceId: String? = null,
    onGridOrientationChanged: ((Orientation) -> Unit)? = null,
) {
    // Local row and column filters; after any call to the filter lambdas below, at most one of the
    // two is non-null because each setter clears the other.
    var filterStage by remember { mutableStateOf<String?>(null) }
    var filterTime by remember { mutableStateOf<ImmutableLocalDateTime?>(null) }

    val startTime = festivalDay.startTime
    val currentMinuteDuringFestival = festivalDay.currentMinuteDuringFestival
    val festivalActiveState = festivalDay.festivalActiveState

    // now is read on every composition, but nowState is only rebuilt when the start time, current
    // festival minute or active state changes. Schedule therefore sees the instant captured at the
    // last key change.
    val now = TimeProvider.getNowInstant(timeZone = festivalDay.zoneId)
    val nowState = remember(
        startTime,
        currentMinuteDuringFestival,
        festivalActiveState,
    ) {
        derivedStateOf { now }
    }

    val artistBackgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor

    val gridState by gridViewModel.gridStateLiveData.collectAsStateWithLifecycle(gridViewModel.gridStateLiveData.value)
    val startTime2 = festivalDay.startTime
    // gridState is a delegated State, so reading it inside derivedStateOf makes AdjustedTimes
    // recompute on every grid state change. The whole derived state is rebuilt when the start time
    // or pixel size changes.
    val adjustedTimes: State<AdjustedTimes> = remember(startTime2, gridHeight, screenWidth) {
        derivedStateOf {
            AdjustedTimes(
                start = gridState.getAdjustedNow(startInstant = festivalDay.startInstant),
                end = gridState.getAdjustedEnd(
                    startInstant = festivalDay.startInstant,
                    viewHeight = gridHeight,
                    screenWidth = screenWidth,
                ),
            )
        }
    }
    // Wraps the delegated read so Schedule receives a State that follows gridState without this
    // function passing a new value each time.
    val derivedGridState = remember { derivedStateOf { gridState } }

    val filterFavorites by gridViewModel.gridFavoriteFilterLiveData.collectAsStateWithLifecycle(gridViewModel.gridFavoriteFilterLiveData.value)
    val showCurrentlyPlaying by gridViewModel.gridShowCurrentlyPlayingLiveData.collectAsStateWithLifecycle(gridViewModel.gridShowCurrentlyPlayingLiveData.value)

    // Turning on the favorites or currently-playing filter wipes the local stage and time filters
    // during composition, so those filters never combine with them.
    if (filterFavorites || showCurrentlyPlaying) {
        filterTime = null
        filterStage = null
    }
    val isFirstLoadJump by gridViewModel.isFirstLoadJump.collectAsStateWithLifecycle(gridViewModel.isFirstLoadJump.value)
    val didJumpToCurrentlyPlaying = remember { mutableStateOf(false) }

    // Recomputed only when the list or either flag changes. The currently-playing check uses the
    // now of that composition, and stageIndex is the stage key's position in the day's stages, or
    // -1 when absent. For example, with keys [A, B, C] and stageKey C, stageIndex is 2.
    val performanceList = remember(festivalDay.performanceList, filterFavorites, showCurrentlyPlaying) {
        var list = festivalDay.performanceList

        if (filterFavorites) {
            list = list.filter { it.favoriteState is FavoriteState.Favorite }
        }

        if (showCurrentlyPlaying) {
            list = list.filter { PlayingState.getPlayingState(now, it.startInstant, it.endInstant) is PlayingState.Playing }
        }

        list.map {
            val stageNames = festivalDay.stageListForDay.map { stage -> stage.key }
            it.copy(stageIndex = stageNames.indexOf(it.stageKey))
        }
    }
    // Resetting the flag whenever currently-playing is off lets the next time it is switched on
    // perform a fresh jump.
    if (!showCurrentlyPlaying) {
        didJumpToCurrentlyPlaying.value = false
    }
    // Non-null only while a jump is pending: currently-playing is shown or isFirstLoadJump is
    // true, and no jump has happened yet. The value is the current local time in the festival
    // zone.
    val startOfEarliestNowPlaying = if ((!showCurrentlyPlaying && isFirstLoadJump != true) || didJumpToCurrentlyPlaying.value) {
        null
    } else {
        ImmutableLocalDateTime(TimeProvider.getTime(timeZone = festivalDay.zoneId))
    }

    // Remembered without keys, but showCurrentlyPlaying, isFirstLoadJump and gridState are
    // delegated properties, so the lambda reads their current values. Setting
    // didJumpToCurrentlyPlaying first makes later calls no-ops until the flag is reset.
    val gotoTimeOffset = remember {
        { offsetX: Int, offsetY: Int ->
            if (
                (showCurrentlyPlaying || isFirstLoadJump == true) &&
                !didJumpToCurrentlyPlaying.value
            ) {
                didJumpToCurrentlyPlaying.value = true
                // Only the axis that time runs along is moved. Landscape takes the new X and keeps
                // the current Y, and portrait keeps the current X and takes the new Y.
                when (gridState.gridOrientation) {
                    is GridOrientation.Landscape -> gridViewModel.jumpToSearchOffset(
                        offsetX = offsetX,
                        offsetY = gridState.offsetY.roundToInt(),
                    )

                    is GridOrientation.Portrait -> gridViewModel.jumpToSearchOffset(
                        offsetX = gridState.offsetX.roundToInt(),
                        offsetY = offsetY,
                    )
                }
            }
        }
    }

    // Time filtering is ignored when the festival has a single stage. Tapping the already-filtered
    // time clears it; any other time replaces it, clears the stage filter and deselects other
    // actions in the grid view model.
    val filterTimeLambda: (ImmutableLocalDateTime?) -> Unit = remember {
        { localTime: ImmutableLocalDateTime? ->
            if (festivalDay.stageList.size > 1) {
                if (filterTime?.localDateTime == localTime?.localDateTime) {
                    filterTime = null
                    homeViewModel.setIsTimeFiltered(null)
                } else {
                    // clear stage filter if exists
                    filterTime = localTime
                    filterStage = null
                    homeViewModel.setIsTimeFiltered(localTime)
                    gridViewModel.clearOtherSelectedActions()
                }
            }
        }
    }

    // Works as a toggle: choosing the active stage again clears the filter, and any other stage
    // sets it, clears the time filter and reports it to HomeViewModel.
    val filterStageName: (String?) -> Unit = remember {
        { stageName: String? ->
            if (filterStage == stageName) {
                filterStage = null
                homeViewModel.setIsStageFiltering(null)
            } else {
                // clear time filter if exists
                filterStage = stageName
                filterTime = null
                homeViewModel.setIsStageFiltering(stageName)
                gridViewModel.clearOtherSelectedActions()
            }
        }
    }
    // Null or zero drag offsets are dropped; any other offset pans the grid with zoom fixed at 1,
    // so a drag never changes scale.
    val onDraggingForDraftEditing: (Offset?) -> Unit = remember {
        {
            if (it != null && it != Offset.Zero) {
                gridViewModel.gridTransformed(pan = it, zoom = 1f)
            }
        }
    }

    // clearFiltersClickedOnce is only called while the view model says row and column filters were
    // never cleared, so it is reported at most until that flag flips.
    val filterReset: () -> Unit = remember {
        {
            if (!gridState.hasClearedRowColumnFilters) {
                gridViewModel.clearFiltersClickedOnce()
            }
            homeViewModel.clearStageAndTimeFilter()

            filterStage = null
            filterTime = null

            Unit
        }
    }

    // Runs when the searched performance changes. If a stage filter is active for a different
    // stage, filterStageName receives the result's stage name, which differs from the current
    // filter, so the filter switches to that stage and the time filter is cleared.
    LaunchedEffect(festivalDay.searchedPerformance) {
        festivalDay.searchedPerformance?.let {
            // needs to clear any time or stage filter if the last result was not visible.
            if (filterStage != null && filterStage != it.displayPerformance.stageName) {
                filterStageName(it.displayPerformance.stageName)
            }
        }
    }
    // Rebuilt when the day's start instant or version state changes, so the view model always
    // computes the jump against the current day and stage list; the seeking state is cleared after
    // each jump.
    val jumpToSearchedPerformance: (SearchedPerformance) -> Unit = remember(
        festivalDay.startInstant,
        festivalDay.currentVersionState,
    ) {
        { searchedPerformance: SearchedPerformance ->
            gridViewModel.handleSearchResult(
                startTimeInstant = festivalDay.startInstant,
                searchedPerformance = searchedPerformance,
                stageList = festivalDay.stageListForDay,
            )
            homeViewModel.clearSearchSeeking()
        }
    }
    // The searched performance argument is ignored; this only clears the seeking state without
    // moving the grid.
    val clearSearchedPerformance: (SearchedPerformance) -> Unit = remember(
        festivalDay.startInstant,
        festivalDay.currentVersionState,
    ) {
        {
            homeViewModel.clearSearchSeeking()
        }
    }

    // A tap asks the host to show the jump snackbar, and a long press toggles the favorite for
    // that artist id.
    val performanceClicked: (DisplayPerformance) -> Unit = remember(festivalAction) {
        { displayPerformance: DisplayPerformance ->
            festivalAction(FestivalAction.ShowJumpSnackbar(displayPerformance))
        }
    }
    val performanceLongClicked: (String) -> Unit = remember(festivalAction) {
        { artistId: String ->
            festivalAction(FestivalAction.ToggleFavoriteById(artistId))
        }
    }
    // The result is always reported as coming from AppScreens.ScheduleEditor, whichever screen
    // hosts this grid.
    val itemSearched: (DisplayPerformance) -> Unit = remember(festivalAction) {
        { performance: DisplayPerformance ->
            homeViewModel.searchResultSelected(
                festivalDay = festivalDay,
                selectedResult = performance,
                currentScreen = AppScreens.ScheduleEditor
            )
        }
    }

    // The orientation reported to the host is read from gridState right after the toggle call.
    // Landscape maps to Orientation.Vertical and portrait to Orientation.Horizontal.
    val gridOrientationToggled: () -> Unit = remember(festivalAction) {
        {
            gridViewModel.gridStateToggled()

            onGridOrientationChanged?.let {
                val orientation = when (gridState.gridOrientation) {
                    is GridOrientation.Landscape -> Orientation.Vertical
                    is GridOrientation.Portrait -> Orientation.Horizontal
                }
                it(orientation)
            }
        }
    }

    val gridHelpAcknowledged = remember(festivalAction) {
        { firstTimeType: FirstTimeGridHelpType ->
            gridViewModel.gridHelpAcknowledged(firstTimeType = firstTimeType)
        }
    }
    // Set from Schedule through onIsDragEditing and read by the transform gesture handler, so pan
    // and zoom stay off while a performance is being dragged.
    val isDragEditing = remember { mutableStateOf(false) }
    val onIsDragEditing = remember {
        { isDragging: Boolean ->
            isDragEditing.value = isDragging
        }
    }
    // During a first visit (normal or admin, depending on editMode) the plain Modifier attaches no
    // background, gestures or scrolling, so the grid cannot be moved from this level.
    var gestureModifier =
        if (
            gridState.isFirstGridVisit && editMode is EditMode.NotEditing ||
            gridState.isFirstGridAdminVisit && editMode !is EditMode.NotEditing
        ) {
            Modifier
        } else {
            Modifier
                .background(artistBackgroundColor)
                .pointerInput(Unit) {

                    // Using the Initial pass lets the grid see pointer events before its children.
                    // Consuming every change when more than one pointer is down keeps children
                    // from reacting to a pinch, and zoom is saved when the gesture ends.
                    detectTransformGestures(
                        pass = PointerEventPass.Initial,
                        forEventPass = { _, gesturePan, gestureZoom, _, _, changes ->
                            // panning and zooming are ignored while a performance is being dragged
                            if (!isDragEditing.value) {
                                homeViewModel.clearSearch()
                                gridViewModel.gridTransformed(pan = gesturePan, zoom = gestureZoom)
                            }
                            if (changes.size > 1) {
                                changes.forEach { it.consume() }
                            }
                        },
                        onGestureEnd = {
                            gridViewModel.saveAnyZoomChanges()
                        },
                    )
                }
                .pointerInput(Unit) {
                    // Scroll handling is only attached on desktop; with key Unit the platform
                    // check runs once per pointerInput attachment.
                    if (festivalDay.platform is OSPlatform.Desktop) {
                        awaitPointerEventScope {
                            handleGridScroll(
                                homeViewModel = homeViewModel,
                                gridViewModel = gridViewModel,
                            )
                        }
                    }
                }
        }

    // Converted only when the day's stage list changes, so Schedule gets the same immutable list
    // across recompositions.
    val stageList = remember(festivalDay.stageListForDay) { festivalDay.stageListForDay.toImmutableList() }
    Box(
        modifier = gestureModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The current stage value goes to filterStageName and the stage callback goes to
        // filterStage; the time parameters use filterTimeValue for the value and filterTime for
        // the callback.
        Schedule(
            logger = logger,
            isShowGridTimeLine = festivalDay.isShowGridTimeLine,
            osPlatform = festivalDay.platform,
            isMultiPane = isMultiPane,
            isSingleStage = festivalDay.stageList.size == 1,
            editMode = editMode,
            isShowGridTimes = festivalDay.isShowGridTimes,
            currentThemeColor = festivalDay.activeThemeColor,
            gridHeight = gridHeight,
            screenWidth = screenWidth,
            gridState = derivedGridState,
            adjustedTimes = adjustedTimes,
            headerUiColor = festivalDay.activeThemeColor,
            isDarkMode = festivalDay.isDarkMode,
            gridOpacity = gridState.nonFavoriteOpacity,
            timeFormat = festivalDay.timeFormat,
            performanceList = performanceList.toImmutableList(),
            searchedPerformance = festivalDay.searchedPerformance,
            stageList = stageList,
            timeList = timeList,
            now = nowState,
            hasClearedRowColumnFilters = gridState.hasClearedRowColumnFilters,
            filterStageName = filterStage,
            filterStage = filterStageName,
            filterTimeValue = filterTime,
            filterTime = filterTimeLambda,
            filterReset = filterReset,
            startTime = ImmutableLocalDateTime(startTime),
            gridOrientation = gridState.gridOrientation,
            // search
            itemLongClicked = performanceLongClicked,
            itemClicked = performanceClicked,
            itemSearched = itemSearched,
            jumpToSearchPerformance = jumpToSearchedPerformance,
            clearSearchPerformanceWithoutJump = clearSearchedPerformance,
            startOfEarliestNowPlaying = startOfEarliestNowPlaying,
            gotoTimeOffset = gotoTimeOffset,
            gridStateToggled = gridOrientationToggled,
            gridHelpAcknowledged = gridHelpAcknowledged,
            isFirstGridVisit = gridState.isFirstGridVisit && editMode is EditMode.NotEditing,
            isFirstGridAdminVisit = gridState.isFirstGridAdminVisit && editMode !is EditMode.NotEditing,
            onIsDragEditing = onIsDragEditing,
            onDraggingForDraftEditing = onDraggingForDraftEditing,
            onDraggedForDraftEditing = onDraggedForDraftEditing,
            onCreatePerformanceFromLongClick = onCreatePerformanceFromLongClick,
            isOnlyDragPerformanceId = isOnlyDragPerformanceId,
        )
    }
}

/**
 * Builds one label per row for a whole day. Row i covers minutes i * minutesPerRow up to (i + 1) *
 * minutesPerRow after startTime, so a 10:00 start with 30-minute rows gives row 3 from 11:30 to
 * 12:00.
 */
private fun getTimeList(startTime: LocalDateTime, minutesPerRow: Int): ImmutableList<TimeLabelData> {
    // Integer division drops any partial row left over when minutesPerDay is not a multiple of
    // minutesPerRow.
    val numberOfHeaders = minutesPerDay / minutesPerRow
    val timeList = mutableListOf<TimeLabelData>()
    // startTime is treated as a UTC instant and converted back with UTC, so each label's
    // wall-clock time is exactly start plus offset, with no zone shifts.
    val startInstant = startTime.toInstant(TimeZone.UTC)
    repeat(numberOfHeaders) { i ->
        val startTime = i * minutesPerRow
        val endTime = (i + 1) * minutesPerRow
        timeList.add(
            TimeLabelData(
                startTime = ImmutableLocalDateTime(
                    startInstant
                        .plus(startTime.toDuration(DurationUnit.MINUTES))
                        .toLocalDateTime(timeZone = TimeZone.UTC)
                ),
                startInstant = startInstant.plus(startTime.toDuration(DurationUnit.MINUTES)),
                endInstant = startInstant.plus(endTime.toDuration(DurationUnit.MINUTES))
            ),
        )
    }
    return timeList.toImmutableList()
}
