/*
 * Builds the time-of-day screen: a vertical column of 30-minute slot labels beside a 48-page
 * horizontal pager whose pages list the performances falling in each slot. TimeScreen owns the
 * shared state (the selected slot from HomeViewModel, the column's list state, the measured row
 * height and the pager state) and passes it to TimeColumn and TimePager. Tapping a label reports
 * the slot to the view model and animates the pager to the matching page. The initial scroll and
 * the page-to-slot sync run in coroutines that receive the row size measured by MeasureViewSize.
 * distanceToMiddleOfScreen turns a row index and heights into a pixel distance from the middle of
 * a list.
 */
package ui.screens.time

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evdevio.ui.screens.ArtistList
import common.TimeFormat
import common.TwelveHourLeadingSpace
import common.getUiColor
import common.minutesPerDay
import extensions.maxScale
import extensions.toDisplayTime
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import models.customColorsPalette
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import unnamed.ArtistListType

@Composable
fun TimeScreen(
  viewModel: HomeViewModel,
  festivalDay: FestivalDay,
  festivalAction: (FestivalAction) -> Unit
){
  // Seeding with the flow's current value means the first composition already has the real slot
  // instead of a placeholder.
  val selectedTimeState = viewModel.selectedTime.collectAsStateWithLifecycle(viewModel.selectedTime.value)
  val selectedTime by selectedTimeState
  // Writes the slot to standard output on every recomposition that reads it.
  println("SelectedTime $selectedTime")
  
  val listState = rememberLazyListState()
  // Height in pixels of one time row, written by every row in TimeColumn and read by the scroll
  // helpers below.
  val buttonHeight = remember { mutableStateOf(0) }
  // Guards the one-time initial scroll so recompositions while the condition still holds do not
  // launch it again.
  val didSetInitialPosition = remember { mutableStateOf(false) }
  // rememberPagerState only uses initialPage when the state is first created, so later changes to
  // selectedTime do not move the pager through this argument.
  val pagerState = rememberPagerState(
    pageCount = { 48 },
    initialPage = selectedTime,
  )
  val scope = rememberCoroutineScope()
  val density = LocalDensity.current.density
  
  // The measured button is never placed, so it is not drawn. The content below emits no layout, so
  // this block takes up zero size and only hosts the scroll effects.
  MeasureViewSize(
    viewToMeasure = {
      TwelveHourUnselectedTimeButton()
    }
  ) {
    // By operator precedence this reads ((Time search and not complete) or time jump) and not yet
    // set.
    if (
      (festivalDay.searchedPerformance?.artistListType == ArtistListType.Time::class  /// This sets the initial position
          && !festivalDay.searchedPerformance.isSearchComplete
          || festivalDay.isTimeJump)
      && !didSetInitialPosition.value
    ) {
      // Set before launching, so a recomposition that happens before the coroutine starts still
      // sees the flag.
      didSetInitialPosition.value = true
      scope.launch {
        timeScreenInitialScroll(pagerState, listState, buttonHeight, it, density, festivalDay, viewModel, didSetInitialPosition, selectedTimeState)
      }
    }

    // Each page is one 30-minute slot of the day: a page change selects that slot. Restarted with
    // the day, so the collector reads the current one.
    LaunchedEffect(festivalDay) {
      timeScreenPageSync(this, pagerState, festivalDay, didSetInitialPosition, viewModel, listState, buttonHeight, it, density, selectedTimeState)
    }
  }
  
  // An empty day shows the message for the day name at selectedDayIndex instead of the column and
  // pager.
  if (festivalDay.performanceList.isEmpty()) {
    FullScreenMessage("No Performances On ${festivalDay.dayNameList[festivalDay.selectedDayIndex]}")
  } else {
    Row(
      modifier = Modifier.background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
      verticalAlignment = Alignment.Top
    ) {
      TimeColumn(
        viewModel = viewModel,
        festivalDay = festivalDay,
        listState = listState,
        buttonHeight = buttonHeight,
        selectedTime = selectedTime,
        scrollToPage = {
          scope.launch {
            val anchorPage = pagerState.currentPage
            // With 48 pages, currentPage is already 0..47, so this equals the page itself.
            val anchorSlot = (anchorPage % 48).mod(48)
            // forward is the 0..47 step count to the tapped slot, and backward is the same target
            // reached going the other way. Tapping 2 from slot 46 gives forward 4 and backward
            // -44, so the pager moves 44 pages back to page 2.
            val forward = (it - anchorSlot).mod(48)
            val backward = forward - 48
            // The pager has only 48 pages, so the direction that stays inside 0..47 is chosen.
            val targetPage = if (anchorPage + forward < 48) {
              // For any tap in 0..47, both branches end on the page equal to the tapped slot. For
              // example, anchor 10 and tap 3 gives forward 41, 51 is out of range, and backward -7
              // lands on page 3.
              anchorPage + forward
            } else {
              anchorPage + backward
            }
            pagerState.animateScrollToPage(targetPage)
          }
        }
      )
      
      // A 1dp vertical divider at 10% alpha between the column and the pager.
      Box(
        Modifier
          .width(1.dp)
          .fillMaxHeight()
          .background(MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.1f))
      )
      TimePager(
        festivalDay = festivalDay,
        pagerState = pagerState,
        festivalAction = festivalAction
      )
    }
  }
}

@Composable
fun TimePager(
  festivalDay: FestivalDay,
  pagerState: PagerState,
  festivalAction: (FestivalAction) -> Unit
) {
  // The day's start time is read as UTC, and each page's window is offset from it.
  val startInstant = festivalDay.startTime.toInstant(TimeZone.UTC)
  // Keys join the day's start in epoch milliseconds with the page index, so a different day's page
  // 5 gets a different key from this day's page 5.
  HorizontalPager(
    state = pagerState,
    modifier = Modifier
      .fillMaxWidth()
      .fillMaxHeight()
      .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
    key = { page ->
      startInstant.toEpochMilliseconds().toString() + "_" + page.toString()
    }
  ) { page ->
    val windowStart =
      startInstant.plus(30L * (page), unit = DateTimeUnit.MINUTE)
    
    // Windows are half-open 30-minute spans. Page 3 of a day starting at 10:00 covers 11:30 to
    // 12:00.
    val windowEnd =
      windowStart.plus(30L, unit = DateTimeUnit.MINUTE)
    
    // Recomputed only when the performance list or page changes. Which performances count as
    // inside the window is decided by isBetweenStartAndEndWindow.
    val artistList = remember(festivalDay.performanceList, page) {
      festivalDay.performanceList.filter { performance ->
        performance.isBetweenStartAndEndWindow(
          windowStart = windowStart,
          windowEnd = windowEnd
        )
      }
    }
    
    
    val sortedPerformanceByStage = remember(festivalDay.stageList, artistList) {
      // associate keeps stageList order, so the flattened result groups performances by stage in
      // that order. Stages [A, B] with [b1, a1, b2] give [a1, b1, b2]. Performances whose stageKey
      // is not in stageList are left out.
      festivalDay.stageList.associate { stage ->
        stage.key to artistList.filter { it.stageKey == stage.key }
      }.values.flatten()
    }
    
    if (sortedPerformanceByStage.isNotEmpty()) {
      // isSearchedScreen is true only when the searched performance belongs to the Time list type.
      // Each callback maps directly to one FestivalAction.
      ArtistList(
        isSearchedScreen = ArtistListType.Time::class == festivalDay.searchedPerformance?.artistListType,
        festivalDay = festivalDay,
        performanceList = sortedPerformanceByStage,
        artistListType = ArtistListType.Time,
        favoriteClicked = {
          festivalAction.invoke(FestivalAction.ToggleFavorite(it))
        },
        favoriteLongClicked = {
          festivalAction.invoke(FestivalAction.ToggleSeen(it))
        },
        rowClicked = {
          festivalAction.invoke(FestivalAction.ShowJumpSnackbar(it))
        },
        searchedPerformanceCompleted = {
          festivalAction.invoke(FestivalAction.SearchPerformanceCompleted)
        }
      )
    } else {
      // Shows the empty window's bounds in the day's time format.
      FullScreenMessage(
        message = "No One's Playing Between\n\n${windowStart.toDisplayTime(festivalDay.timeFormat)} - ${windowEnd.toDisplayTime(festivalDay.timeFormat)}"
      )
    }
  }
}

@Composable fun TimeColumn(
  viewModel: HomeViewModel,
  festivalDay: FestivalDay,
  listState: LazyListState,
  buttonHeight: MutableState<Int>,
  selectedTime: Int,
  scrollToPage: (Int) -> Unit,
) {
  val scope = rememberCoroutineScope()
  val timeFormat = festivalDay.timeFormat
  val isDarkMode = festivalDay.isDarkMode
  
  // One row per 30 minutes of minutesPerDay. This equals the pager's 48 pages when that constant
  // is 1440.
  val numberOfRows = minutesPerDay/30
  
  val startTime = festivalDay.startTime.toInstant(TimeZone.UTC)
  // The 24-hour format sets no minimum width. The 12-hour format reserves at least 85dp.
  val width = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 85.dp
  
  LazyColumn(
    modifier = Modifier.wrapContentWidth().defaultMinSize(minWidth = width),
    state = listState,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Row value is the slot index. Its label is the day start plus 30 minutes per index, so index
    // 3 from 10:00 reads 11:30.
    items(numberOfRows) { value ->
      val time = startTime.plus(30L * value, unit = DateTimeUnit.MINUTE)
        .toDisplayTime(timeFormat, twelveHourLeadingSpace = TwelveHourLeadingSpace.YES)
      // Each row overwrites buttonHeight on placement, so the stored value is the height of the
      // last row positioned.
      val buttonModifier = Modifier
        .wrapContentWidth()
        .onGloballyPositioned { coordinates ->
          buttonHeight.value = coordinates.size.height
        }
      
      // The view model is told first, then the pager is asked to scroll. scrollToPage itself
      // launches the animation in the screen's scope.
      TextButton(
        onClick = {
          viewModel.timeChanged(festivalDay, value)
          scope.launch {
            scrollToPage.invoke(value)
          }
        },
        modifier = buttonModifier,
        colors = ButtonDefaults.buttonColors(
          backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
        )
      ) {
        // Only the row matching selectedTime is bold and drawn in the active theme color.
        if (value == selectedTime) {
          Text(
            time,
            color = getUiColor(festivalDay.activeThemeColor, Color.White, isDarkMode),
            fontSize = 14.sp.maxScale(1.35f),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
          )
        } else {
          Text(
            time,
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = 14.sp.maxScale(1.35f),
            textAlign = TextAlign.Center
          )
        }
      }
    }
  }
}

fun distanceToMiddleOfScreen(
  itemHeight: Int,
  totalListHeight: Int,
  offset: Int
): Float {
  // totalListHeight / 2 is integer division before the float math. itemHeight 100, totalListHeight
  // 801 and offset 5 give 500 - 400 + 100 = 200.
  return (itemHeight.toFloat() * offset) - ((totalListHeight / 2) ) + itemHeight
}


// Helper Composable to measure ViewToMeasure and pass its size to content
@Composable
fun MeasureViewSize(
  viewToMeasure: @Composable () -> Unit,
  modifier: Modifier = Modifier,
  content: @Composable (viewSize: DpSize) -> Unit
) {
  // Subcomposition lets the measured size be known before the content is composed, within the same
  // measure pass.
  SubcomposeLayout(modifier = modifier) { constraints ->
    // First, subcompose and measure 'viewToMeasure' to get its size
    val measurables = subcompose(slotId = "viewToMeasure") {
      // Must emit at least one layout, because the first measurable is read without a check.
      viewToMeasure()
    }
    
    // Measure 'viewToMeasure' with the parent's constraints.
    val placeableViewToMeasure =
      measurables[0].measure(constraints)
    
    // Pixel sizes are converted to Dp with the layout's density.
    val viewSize = DpSize(
      width = placeableViewToMeasure.width.toDp(),
      height = placeableViewToMeasure.height.toDp()
    )
    
    // Now, subcompose 'content', passing it the measured 'viewSize'.
    val contentMeasurables = subcompose(slotId = "content") {
      // Content that emits no layout is allowed, and in that case nothing is measured.
      content(viewSize)
    }
    
    // Measure the content with the given constraints.
    val placeableContent = contentMeasurables.firstOrNull()?.measure(constraints)
    
    // Determine the size of this MeasureViewSize composable itself
    // (based on its content).
    val layoutWidth = placeableContent?.width ?: 0
    // When content is absent, this layout takes up 0 by 0.
    val layoutHeight = placeableContent?.height ?: 0
    
    layout(layoutWidth, layoutHeight) {
      // Place the content
      placeableContent?.place(0, 0)
    }
  }
}

/**
 * An unselected row of the time column in its widest (twelve-hour) form; the screen measures it
 * to size the column.
 */
@Composable
private fun TwelveHourUnselectedTimeButton() {
  TextButton(
    onClick = {},
    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor)
  ) {
    // Uses the same styling as TimeColumn's unselected rows, so the measured size matches a real
    // row with a fixed label.
    Text(
      "12:30 PM",
      color = MaterialTheme.customColorsPalette.secondaryTextColor,
      fontSize = 14.sp.maxScale(1.35f),
      textAlign = TextAlign.Center
    )
  }
}
