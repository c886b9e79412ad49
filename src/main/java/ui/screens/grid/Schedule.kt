/*
 * Lays out a scrollable schedule grid with three parts: a header strip pinned along the top, an
 * axis column pinned down the left, and the performance body, all positioned from one shared
 * GridState. Schedule builds the header through AddHeader. ColumnWithContent then places
 * AddColumnRow beside the body. The body wraps BasicSchedule in a Box whose long-press handler can
 * ask to create a performance while editing. Landscape puts times across the top and stages down
 * the side, and Portrait swaps them, so AddHeaderRow and AddColumnRow pick opposite headers for
 * the same orientation. Scrolling is applied inside graphicsLayer blocks: the header follows only
 * X, the side column only Y, and the body both.
 */
package ui.screens.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import common.getUiColor
import common.secondsPerHour
import common.TimeFormat

import data.account.model.Stage

import di.MultiLogger
import di.OSPlatform

import extensions.plus
import extensions.roundToNearestMinutes

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime

import models.customColorsPalette
import models.DisplayPerformance
import models.GridOrientation
import models.GridOrientation.Landscape
import models.GridOrientation.Portrait

import ui.elements.WigglingFirstTimeIcon
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.home.SearchedPerformance

/**
 * Top-level grid composable that passes its state holders and callbacks to the header, the side
 * column and the body. Its only work of its own is the header colour, the filter flag, the corner
 * height and the remembered body modifier.
 */
@Suppress("ParameterWrapping")
@Composable
fun Schedule(
  logger: MultiLogger,
  isShowGridTimeLine: Boolean,
  osPlatform: OSPlatform,
  isMultiPane: Boolean,
  isSingleStage: Boolean,
  editMode: EditMode,
  isShowGridTimes: Boolean,
  currentThemeColor: Color,
  gridHeight: Int,
  screenWidth: Int,
  gridState: State<GridState>,
  adjustedTimes: State<AdjustedTimes>,
  headerUiColor: Color,
  isDarkMode: Boolean,
  gridOpacity: Float,
  timeFormat: TimeFormat,
  performanceList: ImmutableList<DisplayPerformance>,
  searchedPerformance: SearchedPerformance?,
  stageList: ImmutableList<Stage>,
  timeList: ImmutableList<TimeLabelData>,
  now: State<Instant>,
  hasClearedRowColumnFilters: Boolean,
  filterStageName: String?,
  filterStage: (String?) -> Unit,
  filterTimeValue: ImmutableLocalDateTime?,
  filterTime: (ImmutableLocalDateTime?) -> Unit,
  filterReset: () -> Unit,
  startTime: ImmutableLocalDateTime,
  gridOrientation: GridOrientation,
  itemLongClicked: (String) -> Unit,
  itemClicked: (DisplayPerformance) -> Unit,
  itemSearched: (DisplayPerformance) -> Unit,
  jumpToSearchPerformance: (SearchedPerformance) -> Unit,
  clearSearchPerformanceWithoutJump: (SearchedPerformance) -> Unit,
  startOfEarliestNowPlaying: ImmutableLocalDateTime?,
  gotoTimeOffset: (timeSeconds: Int, stageNumber: Int) -> Unit,
  gridStateToggled: () -> Unit,
  gridHelpAcknowledged: (FirstTimeGridHelpType) -> Unit,
  isFirstGridVisit: Boolean,
  isFirstGridAdminVisit: Boolean,
  onIsDragEditing: (Boolean) -> Unit,
  onDraggingForDraftEditing: (Offset) -> Unit,
  onDraggedForDraftEditing: ((Pair<DraggedChanges, DragUpdateType>) -> Unit)?,
  onCreatePerformanceFromLongClick: ((CreatePerformanceFromClick) -> Unit)?,
  isOnlyDragPerformanceId: String? = null,
) {
  // The orientation's sizes are treated as pixels: "n.dp / density" turns them into Dp, so 200 px
  // at density 2 becomes 100.dp.
  val density = LocalDensity.current.density
  // The last argument is true whenever dark mode is on or any edit mode is active. The same
  // combined flag is passed to both headers further down.
  val headerColor = getUiColor(
    headerUiColor,
    MaterialTheme.customColorsPalette.toolbarBackground,
    isDarkMode || editMode !is EditMode.NotEditing
  )
  // Setting either filter swaps the corner's invisible grid toggle for the clear-filters icon.
  val isFiltering = filterStageName != null || filterTimeValue != null
  // *** Header Setup
  val cornerHeight = remember(gridOrientation) {
    (
      when (gridOrientation) {
        is Landscape -> gridOrientation.hourHeight.dp / density

        is Portrait -> gridOrientation.hourHeight.dp / density / 2f - 4.dp
      }
      )
  }
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // cornerHeight, computed above, is the hour height converted to Dp. In Portrait it is halved
    // and then reduced by 4.dp. For example, hourHeight 200 at density 2 gives 100.dp in Landscape
    // and 50.dp - 4.dp = 46.dp in Portrait.
    AddHeader(
      isShowGridTimeLine,
      now,
      isMultiPane,
      editMode,
      cornerHeight,
      gridOrientation,
      gridStateToggled,
      headerColor,
      timeFormat,
      isFiltering,
      filterReset,
      hasClearedRowColumnFilters,
      gridState,
      stageList,
      timeList,
      isDarkMode,
      startTime,
      adjustedTimes,
      startOfEarliestNowPlaying,
      isSingleStage,
      gotoTimeOffset,
      filterStage,
      filterStageName,
      filterTimeValue,
      filterTime,
    )

    // *** Column Setup
    val basicScheduleModifier = remember {
      // remember has no keys here, so one modifier lives as long as this composable. It still
      // tracks scrolling because the layer block holds the State object and reads its value each
      // pass. weight(1f) gives the body whatever height the Column has left below the header.
      Modifier
        .graphicsLayer { // code in this block is the only thing that changes when the translationX state changes.
          translationX = gridState.value.offsetX
          translationY = gridState.value.offsetY
        }
        .weight(1f)
    }

    // The axis column is laid out to the left of the body, so the body begins where that column
    // ends.
    ColumnWithContent(
      editMode,
      isShowGridTimeLine,
      now,
      gridState,
      gridOrientation,
      headerUiColor,
      isDarkMode,
      timeFormat,
      stageList,
      startTime,
      adjustedTimes,
      startOfEarliestNowPlaying,
      gotoTimeOffset,
      filterStage,
      filterStageName,
      filterTimeValue,
      filterTime,
      timeList,
    ) {
      // The help overlay and the body are stacked in this Box, so the help is drawn over the grid.
      Box {
        if (isFirstGridAdminVisit || isFirstGridVisit) {
          // If both first-visit flags are true, the admin help is shown rather than the guest
          // help.
          FirstTimeGridHelp(
            if (isFirstGridAdminVisit) FirstTimeGridHelpType.Admin else FirstTimeGridHelpType.Guest,
            gridState,
            isDarkMode,
            currentThemeColor,
            stageList,
            osPlatform,
            gridHelpAcknowledged
          )
        }

        // Reading gridState.value here subscribes this content to every scroll and zoom change.
        // Each change rebuilds the modifier from the current snapshot and changes its pointerInput
        // key, which restarts the long-press detector with the new offsets and zoom.
        val tapModifier = getClickToCreatePerformanceModifier(
          logger,
          editMode,
          filterStageName,
          stageList,
          performanceList,
          gridState.value,
          startTime.localDateTime,
          onCreatePerformanceFromLongClick
        )

        // This Box has no translation of its own, and the body receives the translated
        // basicScheduleModifier. That is why the long-press handler subtracts offsetX and offsetY
        // from the press position itself.
        Box(tapModifier) {
          // The orientation comes from gridState.value, not from the gridOrientation parameter, so
          // the body follows whatever orientation the grid state currently holds.
          BasicSchedule(
            isOnlyDragPerformanceId,
            isMultiPane,
            osPlatform,
            editMode,
            timeFormat,
            isShowGridTimes,
            gridHeight,
            screenWidth,
            gridState.value.gridOrientation,
            isDarkMode = isDarkMode,
            gridState,
            gridOpacity,
            performanceList,
            searchedPerformance,
            stageList,
            now,
            filterStageName,
            filterTimeValue,
            startTime,
            adjustedTimes,
            itemLongClicked,
            itemClicked,
            itemSearched,
            basicScheduleModifier,
            jumpToSearchPerformance = jumpToSearchPerformance,
            clearSearchPerformanceWithoutJump = clearSearchPerformanceWithoutJump,
            onIsDragEditing = onIsDragEditing,
            onDraggingForDraftEditing = onDraggingForDraftEditing,
            onDraggedForDraftEditing = onDraggedForDraftEditing
          )
        }
      }
    }
  }
}

/**
 * Places the axis column (stage names or times, depending on orientation) in a Row to the left of
 * the supplied content, passing the filter state and callbacks through to AddColumnRow.
 */
@Composable
fun ColumnWithContent(
  editMode: EditMode,
  isShowGridTimeLine: Boolean,
  now: State<Instant>,
  gridState: State<GridState>,
  gridOrientation: GridOrientation,
  headerUiColor: Color,
  isDarkMode: Boolean,
  timeFormat: TimeFormat,
  stageList: ImmutableList<Stage>,
  startTime: ImmutableLocalDateTime,
  adjustedTimes: State<AdjustedTimes>,
  startOfEarliestNowPlaying: ImmutableLocalDateTime?,
  gotoTimeOffset: (timeSeconds: Int, stageNumber: Int) -> Unit,
  filterStage: (String?) -> Unit,
  filterStageName: String?,
  filterTimeValue: ImmutableLocalDateTime?,
  filterTime: (ImmutableLocalDateTime?) -> Unit,
  timeList: ImmutableList<TimeLabelData>,
  content: @Composable () -> Unit,
) {
  // The background is set on the Row, so it lies under both the axis column and the body.
  Row(
    Modifier.background(MaterialTheme.customColorsPalette.artistBackgroundColor),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    AddColumnRow(
      editMode,
      isShowGridTimeLine,
      now,
      gridState,
      gridOrientation,
      isDarkMode,
      timeFormat,
      headerUiColor,
      stageList,
      timeList,
      startTime,
      adjustedTimes,
      startOfEarliestNowPlaying,
      gotoTimeOffset,
      filterStage,
      filterStageName,
      filterTimeValue,
      filterTime
    )
    // The content is emitted after AddColumnRow in the Row, so it sits to the right of the axis
    // column.
    content()
  }
}

/**
 * Chooses the top band from the stage count, pane mode and edit mode. The band is either a blank
 * coloured strip, a corner block plus scrolling header row, or nothing at all.
 */
@Composable
fun AddHeader(
  isShowGridTimeLine: Boolean,
  now: State<Instant>,
  isMultiPane: Boolean,
  editMode: EditMode,
  cornerHeight: Dp,
  gridOrientation: GridOrientation,
  gridStateToggled: () -> Unit,
  headerColor: Color,
  timeFormat: TimeFormat,
  isFiltering: Boolean,
  filterReset: () -> Unit,
  hasClearedRowColumnFilters: Boolean,
  gridState: State<GridState>,
  stageList: ImmutableList<Stage>,
  timeList: ImmutableList<TimeLabelData>,
  isDarkMode: Boolean,
  startTime: ImmutableLocalDateTime,
  adjustedTimes: State<AdjustedTimes>,
  startOfEarliestNowPlaying: ImmutableLocalDateTime?,
  isSingleStage: Boolean,
  gotoTimeOffset: (timeSeconds: Int, stageNumber: Int) -> Unit,
  filterStage: (String?) -> Unit,
  filterStageName: String?,
  filterTimeValue: ImmutableLocalDateTime?,
  filterTime: (ImmutableLocalDateTime?) -> Unit
) {
  when {
    // A single-stage grid in multi-pane edit mode gets a blank 50.dp strip in the header colour.
    // Any other single-stage grid matches no branch of the when and gets no top band at all.
    isSingleStage && isMultiPane && editMode !is EditMode.NotEditing -> {
      val cornerModifier = Modifier
        .zIndex(3f)
        .fillMaxWidth()
        .height(50.dp)
        .drawBehind(remember(headerColor) {
          {
            // The draw lambda is remembered on headerColor, so a new lambda is created only when
            // the colour changes.
            drawRect(headerColor)
          }
        })
      Box(cornerModifier)
    }
    // With several stages the full header is shown, whatever the pane or edit mode.
    !isSingleStage -> {
      val cornerModifier = Modifier
        .zIndex(3f)
        .fillMaxWidth()
        .height(50.dp)
        .drawBehind(remember(headerColor) {
          {
            drawRect(headerColor)
          }
        })
      // The corner block and the header row are siblings in one Box and overlap at the top-left.
      // The corner's zIndex of 3 keeps it above the row's zIndex of 1 as the row scrolls under it.
      Box(cornerModifier) {
        CornerBlock(
          cornerHeight,
          gridOrientation,
          headerColor,
          isFiltering,
          filterReset,
          gridStateToggled,
          hasClearedRowColumnFilters
        )
        AddHeaderRow(
          editMode,
          isShowGridTimeLine,
          now,
          gridState,
          timeFormat,
          gridOrientation,
          stageList,
          timeList,
          headerColor,
          isDarkMode,
          startTime,
          adjustedTimes,
          startOfEarliestNowPlaying,
          gotoTimeOffset,
          filterStage,
          filterStageName,
          filterTimeValue,
          filterTime
        )
      }
    }
  }
}

/**
 * Fills the top-left corner where the two axes meet. It shows a clear-filters icon while
 * filtering, and otherwise an invisible button that toggles the grid state.
 */
@Composable
fun CornerBlock(
  cornerHeight: Dp,
  gridOrientation: GridOrientation,
  headerColor: Color,
  isFiltering: Boolean,
  filterReset: () -> Unit,
  gridStateToggled: () -> Unit,
  hasClearedRowColumnFilters: Boolean
) {
  // The width is the axis size in pixels converted to Dp, plus 1.dp. The height is the corner
  // height plus 2.dp, so the block slightly exceeds both header strips.
  val cornerModifier = Modifier
    .width(gridOrientation.axisHeightOrWidth.dp / LocalDensity.current.density + 1.dp)
    .height(cornerHeight + 2.dp)
    .zIndex(3f)
    .drawBehind(remember(headerColor) {
      {
        drawRect(headerColor)
      }
    })

  Box(cornerModifier, contentAlignment = Alignment.Center) {
    Box {
      if (isFiltering) {
        // The clear icon calls filterReset. hasClearedRowColumnFilters is passed to
        // WigglingFirstTimeIcon along with the icon.
        WigglingFirstTimeIcon(
          true,
          Icons.Default.Clear,
          MaterialTheme.customColorsPalette.toolbarIconColors,
          filterReset,
          hasClearedRowColumnFilters
        )
      } else {
        // The IconButton's content is empty, so it is an invisible tap target. It fills the corner
        // and calls gridStateToggled when tapped.
        IconButton(
          gridStateToggled,
          Modifier
            .zIndex(4f)
            .fillMaxSize()
        ) { }
      }
    }
  }
}

/**
 * Draws the header strip along the top of the grid. It moves only horizontally, following the grid
 * state passed in as xTest.
 */
@Composable
fun AddHeaderRow(
  editMode: EditMode,
  isShowGridTimeLine: Boolean,
  now: State<Instant>,
  xTest: State<GridState>,
  timeFormat: TimeFormat,
  orientation: GridOrientation,
  stageList: ImmutableList<Stage>,
  timeList: ImmutableList<TimeLabelData>,
  headerColor: Color,
  isDarkMode: Boolean,
  startTime: ImmutableLocalDateTime,
  adjustedTimes: State<AdjustedTimes>,
  startOfEarliestNowPlaying: ImmutableLocalDateTime?,
  gotoTimeOffset: (timeSeconds: Int, stageNumber: Int) -> Unit,
  filterStage: (String?) -> Unit,
  filterStageName: String?,
  filterTimeValue: ImmutableLocalDateTime?,
  filterTime: (ImmutableLocalDateTime?) -> Unit
) {
  Box(
    remember {
      // Only translationX is applied, so the strip follows horizontal scrolling but stays pinned
      // vertically. remember without keys is enough because the block reads xTest each layer pass.
      Modifier
        .graphicsLayer { // code in this block is the only thing that changes when the translationX state changes.
          translationX = xTest.value.offsetX
        }
        .zIndex(1f)
    }
  ) {
    // Landscape shows times across the top. Portrait shows stage headers sized by the
    // orientation's column width, with hourHeight as the fourth argument.
    when (orientation) {
      is Landscape ->
        GridTimeHeader(
          editMode,
          isShowGridTimeLine,
          now,
          stageList,
          xTest,
          orientation,
          headerColor,
          timeFormat,
          isDarkMode || editMode !is EditMode.NotEditing,
          startTime,
          adjustedTimes,
          30,
          filterTimeValue,
          filterTime,
          timeList,
          startOfEarliestNowPlaying,
          gotoTimeOffset
        )
      is Portrait -> GridStageHeader(
        orientation,
        isDarkMode || editMode !is EditMode.NotEditing,
        stageList.toImmutableList(),
        orientation.hourHeight,
        headerColor,
        MaterialTheme.customColorsPalette.primaryTextColor,
        filterStage,
        filterStageName,
        headerWidth = orientation.columnWidth
      )
    }
  }
}

/**
 * Mirrors AddHeaderRow for the left-hand axis column. It follows only vertical scrolling and swaps
 * which header each orientation shows.
 */
@Composable
private fun AddColumnRow(
  editMode: EditMode,
  isShowGridTimeLine: Boolean,
  now: State<Instant>,
  gridState: State<GridState>,
  orientation: GridOrientation,
  isDarkMode: Boolean,
  timeFormat: TimeFormat,
  headerUiColor: Color,
  stageList: ImmutableList<Stage>,
  timeList: ImmutableList<TimeLabelData>,
  startTime: ImmutableLocalDateTime,
  adjustedTimes: State<AdjustedTimes>,
  startOfEarliestNowPlaying: ImmutableLocalDateTime?,
  gotoTimeOffset: (timeSeconds: Int, stageNumber: Int) -> Unit,
  filterStage: (String?) -> Unit,
  filterStageName: String?,
  filterTimeValue: ImmutableLocalDateTime?,
  filterTime: (ImmutableLocalDateTime?) -> Unit,
) {
  Box(
    remember {
      Modifier
        .graphicsLayer { // code in this block is the only thing that changes when the translationY state changes.
          // Only translationY is applied, so the column scrolls with the rows but stays pinned at
          // the left edge.
          translationY = gridState.value.offsetY
        }
        .zIndex(1f)
    }
  ) {
    // Landscape lists stages down the side. Portrait lists times down the side.
    when (orientation) {
      is Landscape -> GridStageHeader(
        orientation,
        isDarkMode || editMode !is EditMode.NotEditing,
        stageList.toImmutableList(),
        orientation.hourHeight,
        headerUiColor,
        MaterialTheme.customColorsPalette.primaryTextColor,
        filterStage,
        filterStageName,
        headerWidth = orientation.columnWidth
      )
      is Portrait -> GridTimeHeader(
        editMode,
        isShowGridTimeLine,
        now,
        stageList,
        gridState,
        orientation,
        headerUiColor,
        timeFormat,
        isDarkMode || editMode !is EditMode.NotEditing,
        startTime,
        adjustedTimes,
        30,
        filterTimeValue,
        filterTime,
        timeList,
        startOfEarliestNowPlaying,
        gotoTimeOffset
      )
    }
  }
}

/**
 * Outside edit mode this returns a bare Modifier, so long presses are not detected at all. In edit
 * mode the detector is keyed on the performance list, the grid-state snapshot and the stage
 * filter. Its lambda captures those values, so a change to any of them restarts detection with the
 * new ones.
 */
fun getClickToCreatePerformanceModifier(
  logger: MultiLogger,
  editMode: EditMode,
  filteredStageName: String?,
  stageList: ImmutableList<Stage>,
  performanceList: List<DisplayPerformance>,
  gridState: GridState,
  startTime: LocalDateTime,
  onCreatePerformanceFromLongClick: ((CreatePerformanceFromClick) -> Unit)?,
) = if (editMode is EditMode.NotEditing) Modifier else Modifier.pointerInput(
  performanceList,
  gridState,
  filteredStageName
) {
  // Time runs along x in Landscape, where one column width plus zoomX spans half of
  // secondsPerHour. For example, a press at x=300 with offsetX=-100, columnWidth=200 and zoomX=0
  // gives 400/200 = 2 columns, which is one secondsPerHour. In Portrait, one hourHeight plus zoomY
  // spans a full secondsPerHour along y.
  detectTapGestures(
    onLongPress = { offset ->
      var secondsFromStart: Float
      val gridOrientation = gridState.gridOrientation
      secondsFromStart = when (gridOrientation) {
        is Landscape ->
          (
            (offset.x - gridState.offsetX) /
              (gridOrientation.columnWidth + gridState.zoomX) * secondsPerHour / 2
            )
        is Portrait ->
          (
            (offset.y - gridState.offsetY) /
              (gridOrientation.hourHeight + gridState.zoomY) * secondsPerHour
            )
      }

      val stage =
        if (filteredStageName != null) {
          // A stage filter pins every press to the filtered stage's index. Without a filter, the
          // stage comes from the other axis and is divided without zoom. For example, in Landscape
          // y=250 with offsetY=-50 and hourHeight=100 gives stage 3.
          stageList.indexOfFirst { it.name == filteredStageName }
        } else when (gridOrientation) {
          is Landscape -> ((offset.y - gridState.offsetY) / gridOrientation.hourHeight).toInt()

          is Portrait -> ((offset.x - gridState.offsetX) / gridOrientation.columnWidth).toInt()
        }

      if (stage !in stageList.indices) {
        // The filtered-stage lookup gives -1 for an unknown name, and a press past the last stage
        // column gives an index beyond the list. A press above or left of the origin yields a
        // negative fraction that toInt truncates toward zero, so it becomes stage 0.
        logger.e(
          "getClickToCreatePerformanceModifier no stage found.  " +
            "Seconds From Start: $secondsFromStart",
          IllegalStateException("No Stage Where Clicked")
        )
        // An invalid stage ends the handler before the click time is worked out. No creation
        // callback fires and none of the info logs below run.
        return@detectTapGestures
      }

      val clickTime = startTime.plus(secondsFromStart.toInt(), DateTimeUnit.SECOND)

      val clickedPerformances = performanceList.filter {
        // Only performances on the pressed stage are checked for overlap. A press inside a
        // performance on a different stage does not block creation.
        it.stageIndex == stage
      }
      val result = clickedPerformances.any {
        (
          (it.startTime >= clickTime &&
            it.endTime <= clickTime) ||
            (
              it.startTime < clickTime &&
                it.endTime > clickTime
              )
          )
      }

      if (!result && onCreatePerformanceFromLongClick != null) {
        // A new performance is requested only when the press falls strictly inside no performance
        // on that stage and a callback exists. The time passed is the click time after
        // roundToNearestMinutes(15). The info logs below run whether or not anything was created.
        onCreatePerformanceFromLongClick(
          CreatePerformanceFromClick(
            clickTime.roundToNearestMinutes(15).time,
            stage,
            filteredStageName,
            gridState.gridOrientation
          )
        )
      }

      logger.i("Long Press at Stage Index: $stage")
      logger.i("Long press detected at $offset which is $clickTime")
      logger.i("Clicked on an existing performance: $result")
    }
  )
}
