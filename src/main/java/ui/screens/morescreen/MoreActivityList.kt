package ui.screens.morescreen

import org.jetbrains.compose.resources.ExperimentalResourceApi
import extensions.toDisplayTime
import ui.screens.ThemedScreen
import di.KmmBackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.russhwolf.settings.Settings
import common.getUiColor
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.states.FestivalActiveState
import data.account.model.AdditionalContentType
import di.OSPlatform
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus
import models.customColorsPalette
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.accountoverview.event.additionalcontent.model.toFestivalDate
import ui.screens.settings.getStatusNavigationColorsModifier
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import extensions.toInstantUTC
import kotlinx.datetime.TimeZone
import ui.screens.time.MeasureViewSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.minutesPerDay
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.general_checkbox_all
import myapplication.shared.generated.resources.more_activity_search_no_results
import myapplication.shared.generated.resources.more_activity_search_no_results_nothing_checked
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.theme.defaultMargin
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import models.getCustomColorsPalette
import ui.elements.FullScreenMessage
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import di.ContentSource
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.atTime
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.State
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import kotlinx.coroutines.CoroutineScope
import myapplication.shared.generated.resources.more_activity_all_days_dropdown
import myapplication.shared.generated.resources.more_screen_activity_now
import myapplication.shared.generated.resources.more_screen_activity_title
import ui.elements.topbar.DayDropDown
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.draw.alpha
import myapplication.shared.generated.resources.more_activity_search_description_label
import myapplication.shared.generated.resources.more_activity_search_location_label
import myapplication.shared.generated.resources.more_activity_search_name_label
import ui.theme.halfDefaultMargin
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.material.TopAppBar
import androidx.compose.ui.platform.SoftwareKeyboardController
import myapplication.shared.generated.resources.more_activity_search_hint
import ui.elements.topbar.SearchView
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import extensions.plus
import myapplication.shared.generated.resources.more_activity_nothing_happening_null_error
import androidx.compose.foundation.pager.PagerScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.unit.DpSize
import ui.elements.artist.PlayingState
import ui.screens.accountoverview.event.additionalcontent.model.ScheduledItemRowContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.collectAsState
import kotlinx.datetime.LocalTime
import kotlinx.datetime.until
import ui.screens.accountoverview.event.additionalcontent.model.ScheduledItemRow
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import extensions.maxScale
import kotlin.jvm.internal.Ref
import kotlinx.datetime.LocalDate
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.ui.text.font.FontStyle

/**
 * Root of the screen. It creates every piece of UI state once with remember and passes the same
 * holders to both the top bar and the content, which is how a tap in the bar reaches the list.
 * Settings come from Koin by default, and festivalDay.yearData.dateList must not be empty, because
 * its first entry supplies the start-of-day time.
 */
@Composable
fun MoreActivityScreenContent(
    festivalDay: FestivalDay,
    analyticsLogger: AnalyticsLogger,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    settings: Settings = koinInject()
) {
    // Scope tied to this composition; the top bar uses it to launch the now action.
    val scope = rememberCoroutineScope()
    val navigator: Navigator = LocalNavigator.currentOrThrow

    // The search-field toggles: at first only the name is searched. matchesSearch reads these
    // three to decide which texts of an item it compares with the query.
    val isNameChecked = remember { mutableStateOf(true) }
    val isLocationChecked = remember { mutableStateOf(false) }
    val isDescriptionChecked = remember { mutableStateOf(false) }

    // True while the search view replaces the toolbar. The back handler below, backButton and the
    // search view's close action all set it back to false.
    val isActivitySearching = remember { mutableStateOf(false) }
    val activitySearchQuery = remember { mutableStateOf("") }

    // Carries the now slot from jumpToNow to the pager's collector. It is made with no replay and
    // no buffer, so an emit waits for the collector, and a value emitted while nothing collects is
    // dropped.
    val nowEvents =
        remember { MutableSharedFlow<Int>() }
    val osPlatform = koinInject<OSPlatform>()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Starts from the stored flag, or false when the key is absent. The ongoing header shows its
    // "Tap to collapse" hint while this is false.
    val didTapOngoingOnce =
        remember { mutableStateOf(settings.getBoolean("didTapOngoingActivitiesKey", false)) }

    // By position these are the checked colour, the unchecked colour and the checkmark colour.
    // Checked and unchecked boxes therefore use the toolbar icon colour, and the mark uses the
    // themed toolbar background.
    val checkBoxColors = CheckboxDefaults.colors(
        MaterialTheme.customColorsPalette.toolbarIconColors,
        MaterialTheme.customColorsPalette.toolbarIconColors,
        getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
    )

    // Time of day of the first festival date. Every entry of activityDayList starts at this time,
    // and toFestivalDate uses it to assign items to festival dates. first() throws when dateList
    // is empty.
    val startOfDay = festivalDay.yearData.dateList.first().time

    // The item whose detail is shown, or null while the list is shown. The toolbar icon, the back
    // button, the title and the body all switch on it.
    val activityDetailToShow = remember { mutableStateOf<AdditionalContentType.ScheduledItem?>(null) }
    // Every festival day covered by a scheduled item, at the festival's start-of-day time.
    val activityDayList = remember {
        // Each item adds every date from its start date to its end date inclusive; an item
        // spanning dates D to D+2 adds D, D+1 and D+2. distinct() merges days shared by several
        // items, and sorted() fixes the index order that the dropdown and findNowPosition rely on.
        derivedStateOf {
            additionalContent.scheduledItems
                .flatMap { scheduledItem ->
                    val startDate = scheduledItem.startTime.toFestivalDate(startOfDay)
                    val endDate = scheduledItem.endTime.toFestivalDate(startOfDay)

                    generateSequence(startDate) { it.plus(DatePeriod(days = 1)) }
                        .takeWhile { it <= endDate }
                        .toList()
                }
                .map { localDate -> LocalDateTime(localDate, startOfDay) }
                .distinct()
                .sorted()
        }
    }

    // Recomputed on every recomposition from the current day list and the clock, so the now button
    // appears or disappears as the festival days start and end.
    val moreActivityActiveState =
        FestivalActiveState.getFestivalActiveState(
            activityDayList.value,
            festivalDay.zoneId,
            timeProvider = TimeProvider,
        )

    // An index into activityDayList, or -1 for all days. It is remembered without keys, so the
    // active day or 0 is chosen only on first composition. Later changes come from the dropdown
    // and from jumpToNow.
    val selectedActivityDay =
        remember {
            mutableStateOf(
                when (moreActivityActiveState) {
                    is FestivalActiveState.Active -> {
                        moreActivityActiveState.dayOfFestival
                    }

                    else -> 0
                }
            )
        }

    // A new list state for each search query, so results start at the top.
    val activitySearchLazyListState =
        key(
            activitySearchQuery.value,
        ) {
            rememberLazyListState()
        }

    // While searching, system back closes the search instead of leaving the screen.
    KmmBackHandler(isEnabled = isActivitySearching.value) {
        isActivitySearching.value = false
    }

    // The top bar and the body receive the same state holders. The body gets them by position, so
    // their order must follow the parameters of moreActivityContent.
    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay = festivalDay),
        topBar = {
            moreActivityTopBar(
                isActivitySearching = isActivitySearching,
                activityDetailToShow = activityDetailToShow,
                festivalDay = festivalDay,
                osPlatform = osPlatform,
                activitySearchQuery = activitySearchQuery,
                keyboardController = keyboardController,
                additionalContent = additionalContent,
                activityDayList = activityDayList,
                selectedActivityDay = selectedActivityDay,
                navigator = navigator,
                moreActivityActiveState = moreActivityActiveState,
                scope = scope,
                nowEvents = nowEvents,
                checkBoxColors = checkBoxColors,
                isNameChecked = isNameChecked,
                isLocationChecked = isLocationChecked,
                isDescriptionChecked = isDescriptionChecked,
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        content = { contentPadding ->
            moreActivityContent(
                isActivitySearching,
                additionalContent,
                activityDetailToShow,
                festivalDay,
                didTapOngoingOnce,
                moreActivityActiveState,
                activitySearchLazyListState,
                analyticsLogger,
                nowEvents,
                scope,
                settings,
                activityDayList,
                selectedActivityDay,
                isNameChecked,
                isLocationChecked,
                isDescriptionChecked,
                activitySearchQuery,
                contentPadding,
            )
        }
    )
}

// Sets up the pager, the list states and the effects that scroll to the current
// time and follow the now trigger, then lays out the content through a measured view.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MoreActivityScreenContent(
    festivalActiveState: FestivalActiveState,
    activityDayList: List<LocalDateTime>,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    isAllBoxesUnchecked: Boolean,
    activityDetailToShow: AdditionalContentType.ScheduledItem?,
    activitySearchLazyListState: LazyListState,
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime?,
    selectedDayName: String,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    analyticsLogger: AnalyticsLogger,
    didTapOngoingOnce: Boolean,
    nowTrigger: MutableSharedFlow<Int>,
    onHideOngoingEventsClicked: () -> Unit,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
) {
    // Display density as a plain float. It is passed with the measured size to observePagerPage.
    val density = LocalDensity.current.density
    val scope = rememberCoroutineScope()

    // 49 pages: page 0 lists every filtered item, and pages 1 to 48 each cover 30 minutes of the
    // selected day. 48 × 30 = 1440 minutes, one full day.
    val pagerState = rememberPagerState(
        pageCount = {
            49
        }
    )

    // Scroll state of the time column to the left of the pager. It is also handed to
    // observePagerPage.
    val timeListState = rememberLazyListState()
    // Passed on as selectedPage: the page the time column highlights. It starts at 0, the All
    // page.
    val size = remember { mutableStateOf(0) }
    // Null when no single day is chosen, for example with all days (-1). This makes the layout
    // below show the plain list instead of the pager.
    val selectedDayInstant = selectedDay?.toInstantUTC()
    // Each item paired with its start and end as UTC instants. The conversion runs once per item
    // list, so the 48 time pages compare instants without converting again.
    val mappedAdditionalContent = remember(additionalContent) {
        additionalContent.map {
            it to Pair(it.startTime.toInstantUTC(), it.endTime.toInstantUTC())
        }
    }

    // scroll to now if open activities
    LaunchedEffect(key1 = Unit) {
        // Runs only when the festival is active and the auto-jump setting is on. Only the pager
        // page moves here; the selected day comes from the initial value of selectedActivityDay.
        if (festivalActiveState is FestivalActiveState.Active && festivalDay.isAutoJumpActivitiesOnOpen) {

            val nowPosition = findNowPosition(
                days = activityDayList,
                now = TimeProvider.getTime(festivalDay.zoneId),
                timeZone = TimeZone.UTC
            )
            // The slot from findNowPosition is already offset by one for the All page. When no day
            // has started yet, it falls back to page 0.
            pagerState.scrollToPage(nowPosition?.second?.toInt() ?: 0)
        }
    }

    // follow now
    LaunchedEffect(key1 = Unit) {
        // Collection lasts as long as this composable and is cancelled when it leaves composition.
        // Each emitted page, the half-hour slot of now, is scrolled to.
        nowTrigger.collect(PagerPageCollector<Int>(pagerState))
    }

    // One list state per pager page
    val contentPagerList = (0..48).associateWith {
        // The states are created in the same fixed order on every composition, so each page keeps
        // its scroll position. The keys 0 to 48 match every pager page, so
        // listStates.getValue(page) finds an entry for any page.
        rememberLazyListState()
    }

    // The second lambda receives a DpSize from MeasureViewSize. It is forwarded as dpSize,
    // together with density, to the layout and from there to observePagerPage.
    MeasureViewSize(
        {
            Box(modifier = Modifier.fillMaxSize())
        }
    ) { dpSize ->

        MoreActivityScreenContent(
            pagerState = pagerState,
            timeListState = timeListState,
            density = density,
            listStates = contentPagerList,
            activityDetailToShow = activityDetailToShow,
            selectedDayInstant = selectedDayInstant,
            isSearching = isSearching,
            additionalContent = additionalContent,
            isAllBoxesUnchecked = isAllBoxesUnchecked,
            festivalDay = festivalDay,
            selectedDay = selectedDay,
            selectedDayName = selectedDayName,
            activitySearchLazyListState = activitySearchLazyListState,
            isShowingAllDays = isShowingAllDays,
            isDarkMode = isDarkMode,
            isHideOngoingEvents = isHideOngoingEvents,
            didTapOngoingOnce = didTapOngoingOnce,
            onHideOngoingEventsClicked = onHideOngoingEventsClicked,
            scope = scope,
            analyticsLogger = analyticsLogger,
            onIsShowingActivityDetail = onIsShowingActivityDetail,
            selectedPage = size,
            contentWithInstants = mappedAdditionalContent,
            dpSize = dpSize,
        )
    }
}

/**
 * Message shown when a search finds nothing. The second line, about the search fields, appears
 * only when the flag is false, which the caller passes when no search box is checked.
 */
@Composable
private fun MoreActivityNoSearchResults(isAllBoxesUnchecked: Boolean){
    Column(
        modifier = Modifier
            .height(150.dp)
            .fillMaxWidth()
            .padding(defaultMargin),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Text(
            text = stringResource(Res.string.more_activity_search_no_results),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 24.sp,
            textAlign = TextAlign.Center
        )

        if (!isAllBoxesUnchecked) {
            SpacerHeight(defaultMargin)

            Text(
                text = stringResource(Res.string.more_activity_search_no_results_nothing_checked),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Vertical column of half-hour time buttons beside the pager, optionally topped by an All button
 * for page 0. Tapping a button calls scrollToPage with its page, and the button whose page equals
 * selectedTime is drawn in the primary colour. The All button reports its measured pixel height
 * through buttonHeight.
 */
@Composable
fun TimeColumnActivities(
    festivalDay: FestivalDay,
    listState: LazyListState,
    buttonHeight: MutableState<Int>,
    selectedTime: Int,
    isIncludeAllOption: Boolean,
    scrollToPage: (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    val timeFormat = festivalDay.timeFormat
    val isDarkMode = festivalDay.isDarkMode
    // One row per 30 minutes of a day.
    val numberOfRows = minutesPerDay / 30
    // Labels count from the festival start time read as UTC and are turned back into a local time
    // in UTC. The round trip keeps the wall-clock time unchanged, so no zone shift enters the
    // labels.
    val startTime = festivalDay.startTime.toInstant(TimeZone.UTC)
    // 12-hour labels get a minimum width of 75 dp; 24-hour labels get none. The same rule is
    // repeated on each button.
    LazyColumn(
        modifier = Modifier
            .wrapContentWidth()
            .defaultMinSize(minWidth = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 75.dp),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isIncludeAllOption) {
            item {
                Box(
                    modifier = Modifier
                        .defaultMinSize(minWidth = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 75.dp)
                        .onSizeChanged(
                            onSizeChanged = { bounds ->
                                buttonHeight.value = bounds.height
                            }
                        )
                        .clickable {
                            scope.launch {
                                scrollToPage(0)
                            }
                        }
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (selectedTime == 0) MaterialTheme.colors.primary else if (isDarkMode) Color.DarkGray else Color.LightGray)
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(Res.string.general_checkbox_all),
                        color = if (selectedTime == 0) Color.White else MaterialTheme.customColorsPalette.primaryTextColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 20.sp
                    )
                }
            }
        }

        items(numberOfRows) { row ->
            val minutes = row * 30
            // The pager's page of this half hour: page 0 is the "All" page when it is shown, so
            // the rows start at page 1. Row 3 reads 90 minutes after the start either way.
            val page = row + (if (isIncludeAllOption) 1 else 0)
            // With a start of 10:00, row 5 is 150 minutes later and reads 12:30.
            val time = startTime.plus(minutes.minutes).toLocalDateTime(TimeZone.UTC)

            Box(
                modifier = Modifier
                    .height(60.dp)
                    .wrapContentWidth()
                    .defaultMinSize(minWidth = if (timeFormat is TimeFormat.TwentyFour) 0.dp else 75.dp)
                    .padding(horizontal = 4.dp)
                    .clickable {
                        scope.launch {
                            scrollToPage(page)
                        }
                    }
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        when {
                            // The selected page wins. Otherwise full hours (minutes 0, 60, 120 and
                            // so on) are gray and half hours are light or dark gray by theme, so
                            // row 3, at 90 minutes, is a half hour.
                            selectedTime == page -> MaterialTheme.colors.primary
                            minutes % 60 == 0 -> Color.Gray
                            else -> if (isDarkMode) Color.DarkGray else Color.LightGray
                        }
                    )
                    .padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = time.toDisplayTime(timeFormat),
                    color = if (selectedTime == page) Color.White else MaterialTheme.customColorsPalette.primaryTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )
            }
        }
    }
}

/**
 * A checkbox above its label. Each one takes a third of the Row's width, so the three search
 * options share the row equally.
 */
@Composable
private fun RowScope.SearchCheckBox(
    isChecked: Boolean,
    text: String,
    colors: CheckboxColors,
    onCheckChanged: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .weight(.33f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Checkbox(
            isChecked,
            onCheckChanged,
            modifier = Modifier.size(20.dp),
            colors = colors
        )
        Text(text, color = MaterialTheme.getCustomColorsPalette().toolbarIconColors, fontSize = 13.sp)
    }
}


// Shows the scheduled additional content at the given index if its title matches, otherwise a not-found message.
@Composable
private fun AdditionalContentScreen(
    itemIndex: Int,
    title: String,
    analyticsLogger: AnalyticsLogger, festivalDay: FestivalDay,
) {
    // Looked up by position and accepted only when the entry at that position carries the expected
    // title and is the scheduled type. Every other case, including an index out of range, shows
    // the not-found message.
    val additionalItem = festivalDay.yearData.additionalContentTypeList.getOrNull(itemIndex)
    val additionalScheduled = if (additionalItem != null && additionalItem.screenTitle == title)
        additionalItem as? AdditionalContentType.AdditionalContentScheduled else null
    if (additionalScheduled != null) {
        MoreActivityScreenContent(
            festivalDay = festivalDay,
            analyticsLogger = analyticsLogger,
            additionalContent = additionalScheduled,
        )
    } else {
        FullScreenMessage(message = "Contents for $title not found")
    }
}

/**
 * Loads the festival state from the navigator-scoped [HomeViewModel] and shows the
 * activity list once a [FestivalDay] is available.
 */
@Composable
fun MoreActivitiesScreenContent(
    contentSource: ContentSource,
    screenName: String,
    index: Int
) {
    ThemedScreen(contentSource = contentSource) {
        val navigator = LocalNavigator.currentOrThrow
        // getNavigatorScreenModel scopes the HomeViewModel to the navigator, so this screen shares
        // the instance with the navigator's other screens.
        val homeViewModel: HomeViewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
        val festivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()
        val analyticsLogger = koinInject<AnalyticsLogger>()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Launched once per entry into composition with the lifecycle owner and the shared view
        // model.
        LaunchedEffect(Unit) { observeTimeUpdates(lifecycleOwner, homeViewModel) }

        LoadFestivalUiState(homeViewModel, festivalUiState) { festivalDay ->
            AdditionalContentScreen(
                index,
                screenName,
                analyticsLogger,
                festivalDay,
            )
        }
    }
}

// This part of the more-activity screen file holds the day dropdown and screen title,
// the toolbar back and search buttons, the action that jumps to the current day and time,
// and the small helpers for the check boxes and the content fade animation.

private const val CONTENT_FADE_IN_DURATION = 200

/**
 * Toolbar title. It shows the day dropdown while the list is shown and a fixed title while a
 * detail is open. The dropdown writes the chosen index into selectedActivityDay, or -1 for its all
 * option, which is offered only when there is more than one day.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
internal fun dayDropDownOrTitle(
    activityDetailToShow: MutableState<AdditionalContentType.ScheduledItem?>,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    festivalDay: FestivalDay,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
) {
    if (activityDetailToShow.value == null) {
        val days = activityDayList.value
        // Day names come from the weekday: FRIDAY is lowercased to friday and capitalised to
        // Friday in the current locale.
        DayDropDown(
            festivalName = additionalContent.screenTitle,
            festivalDateAppendix = festivalDay.festivalNameDateAppendix,
            isShowAllOption = days.size > 1,
            isShowAllText = stringResource(Res.string.more_activity_all_days_dropdown),
            selectedDayIndex = selectedActivityDay.value,
            dayList = days.map { day -> day.dayOfWeek.toString().lowercase().capitalize(Locale.current) },
            isEnabled = true,
            isForcedOpen = false,
            festivalDayChanged = { selectedActivityDay.value = it },
            allArtistsChosen = { selectedActivityDay.value = -1 },
            onDayForcedOpen = {}
        )
    } else {
        Text(
            text = stringResource(Res.string.more_screen_activity_title),
            color = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}

@Composable
private fun titleIcon(
    activityDetailToShow: MutableState<AdditionalContentType.ScheduledItem?>,
) {
    // A close icon while a detail is open and a back arrow otherwise, matching what backButton
    // does on a tap.
    Icon(
        imageVector = if (activityDetailToShow.value != null) {
            Icons.Filled.Close
        } else {
            Icons.AutoMirrored.Filled.ArrowBack
        },

        contentDescription = "",
        modifier = Modifier
            .padding(16.dp)
            .size(32.dp),
        tint = MaterialTheme.customColorsPalette.toolbarIconColors
    )
}

@Composable
private fun backButton(
    navigator: Navigator,
    activityDetailToShow: MutableState<AdditionalContentType.ScheduledItem?>,
    isActivitySearching: MutableState<Boolean>,
) {
    // Each tap undoes one level, in this order: it closes the detail, or else closes the search,
    // or else pops the screen.
    IconButton(
        onClick = {
            when {
                activityDetailToShow.value != null -> activityDetailToShow.value = null
                isActivitySearching.value -> isActivitySearching.value = false
                else -> navigator.pop()
            }
        }
    ) {
        titleIcon(activityDetailToShow)
    }
}

/**
 * Selects the day that contains now and hands the current half-hour slot to the pager through
 * nowEvents. When no festival day has started yet, findNowPosition returns null and nothing
 * changes.
 */
private fun jumpToNow(
    festivalDay: FestivalDay,
    scope: CoroutineScope,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
    nowEvents: MutableSharedFlow<Int>,
) {
    val result = findNowPosition(activityDayList.value, TimeProvider.getTime(festivalDay.zoneId), TimeZone.UTC)
    if (result != null) {
        // The first element of the pair is the day index. The slot is emitted only after that day
        // has been selected.
        selectedActivityDay.value = result.first
        scope.launch {
            emitResultSecond(nowEvents, result)
        }
    }
}

/**
 * The now button appears only while the festival is active and no detail is shown. The search
 * button appears whenever no detail is shown. Tapping search only sets the flag;
 * moreActivityTopBar then swaps in the search view.
 */
@Composable
private fun RowScope.topBarActions(
    moreActivityActiveState: FestivalActiveState,
    activityDetailToShow: MutableState<AdditionalContentType.ScheduledItem?>,
    festivalDay: FestivalDay,
    scope: CoroutineScope,
    nowEvents: MutableSharedFlow<Int>,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
    isActivitySearching: MutableState<Boolean>,
) {
    if (moreActivityActiveState is FestivalActiveState.Active && activityDetailToShow.value == null) {
        TextButton(
            onClick = {
                jumpToNow(festivalDay, scope, activityDayList, selectedActivityDay, nowEvents)
            },
        ) {
            Text(
                text = stringResource(Res.string.more_screen_activity_now),
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    }
    if (activityDetailToShow.value == null) {
        IconButton(
            onClick = { isActivitySearching.value = true }
        ) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "Search",
                tint = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    }
}

/**
 * A 200 ms tween after a 200 ms delay, so the change begins only 200 ms after the transition
 * starts.
 */
@Composable
private fun Transition.Segment<Boolean>.contentAlphaSpec(): FiniteAnimationSpec<Float> =
    tween(CONTENT_FADE_IN_DURATION, CONTENT_FADE_IN_DURATION)

/**
 * Alpha that follows a Boolean transition: 1 when the target is true and 0 when it is false,
 * animated with contentAlphaSpec in both directions.
 */
private val Transition<Boolean>.contentAlpha: State<Float>
    @Composable get() = animateFloat(transitionSpec = { contentAlphaSpec() }) { visible -> if (visible) 1f else 0f }

private fun setNameChecked(nameChecked: MutableState<Boolean>, newValue: Boolean) {
    nameChecked.value = newValue
}

private fun setLocationChecked(locationChecked: MutableState<Boolean>, newValue: Boolean) {
    locationChecked.value = newValue
}

private fun setDescriptionChecked(descriptionChecked: MutableState<Boolean>, newValue: Boolean) {
    descriptionChecked.value = newValue
}

/**
 * Row of the three search-field checkboxes shown under the search view. Its alpha follows the
 * enclosing AnimatedVisibility: it fades out over 200 ms when leaving, and otherwise reaches 1
 * within 1 ms, so the boxes are visible at once while the panel expands.
 */
@Composable
internal fun AnimatedVisibilityScope.MoreActivityScreenContent(
    festivalDay: FestivalDay,
    checkBoxColors: CheckboxColors,
    isNameChecked: MutableState<Boolean>,
    isLocationChecked: MutableState<Boolean>,
    isDescriptionChecked: MutableState<Boolean>
) {

    val contentAlpha by transition.animateFloat(
        transitionSpec = {
            when {
                EnterExitState.Visible isTransitioningTo EnterExitState.PostExit -> {
                    tween(CONTENT_FADE_IN_DURATION)
                }

                else -> {
                    tween(1)
                }
            }
        },
        label = "contentAlpha"
    ) { enterExit: EnterExitState ->
        when (enterExit) {
            EnterExitState.Visible -> {
                1f
            }

            else -> {
                0f
            }
        }
    }
    Column(
        modifier = Modifier
            .background(
                getUiColor(
                    festivalDay,
                    MaterialTheme.customColorsPalette.toolbarBackground
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.alpha(contentAlpha),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each callback is remembered, so SearchCheckBox gets the same instance on every
            // recomposition. It writes the shared state that matchesSearch reads.
            SearchCheckBox(
                isNameChecked.value,
                stringResource(Res.string.more_activity_search_name_label),
                checkBoxColors,
                remember {
                    { isNameChecked.value = it }
                }
            )
            SearchCheckBox(
                isLocationChecked.value,
                stringResource(Res.string.more_activity_search_location_label),
                checkBoxColors,
                remember {
                    { isLocationChecked.value = it }
                }
            )
            SearchCheckBox(
                isDescriptionChecked.value,
                stringResource(Res.string.more_activity_search_description_label),
                checkBoxColors,
                remember {
                    { isDescriptionChecked.value = it }
                }
            )
        }
        SpacerHeight(halfDefaultMargin)
    }
}

/**
 * Stacks the toolbar or the search view, with the checkbox panel beneath. The search view and the
 * panel share one condition, searching with no detail open, so opening a detail during a search
 * brings back the toolbar with the fixed title and the close icon.
 */
@Composable
private fun moreActivityTopBar(
    isActivitySearching: MutableState<Boolean>,
    activityDetailToShow: MutableState<AdditionalContentType.ScheduledItem?>,
    festivalDay: FestivalDay,
    moreActivityActiveState: FestivalActiveState,
    nowEvents: MutableSharedFlow<Int>,
    isNameChecked: MutableState<Boolean>,
    isLocationChecked: MutableState<Boolean>,
    isDescriptionChecked: MutableState<Boolean>,
    activityDayList: State<List<LocalDateTime>>,
    selectedActivityDay: MutableState<Int>,
    activitySearchQuery : MutableState<String>,
    keyboardController: SoftwareKeyboardController?,
    osPlatform: OSPlatform,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    navigator: Navigator,
    scope: CoroutineScope,
    checkBoxColors: CheckboxColors
){
    Column {

        // The search bar takes the place of the top bar while searching the list
        if (isActivitySearching.value && activityDetailToShow.value == null) {
            Column {
                // searchResults is always empty here, because results appear in the body. Typing
                // writes the query, which matchesSearch reads and which also keys a new search
                // list state. Closing clears the search flag, and onSingleResultDone only hides
                // the keyboard.
                SearchView(
                    platform = osPlatform,
                    searchQuery = activitySearchQuery.value,
                    isDarkMode = festivalDay.isDarkMode,
                    searchResults = listOf<AdditionalContentType.ScheduledItem>(),
                    uiColor = festivalDay.activeThemeColor,
                    onTextChanged = remember { { query: String -> activitySearchQuery.value = query } },
                    hintText = Res.string.more_activity_search_hint,
                    closeClicked = remember { { isActivitySearching.value = false } },
                    onSingleResultDone = remember(keyboardController) { { _: AdditionalContentType.ScheduledItem? -> keyboardController?.hide() } }
                )
            }
        }
        else{
            val toolbarColor = getUiColor(festivalDay,
                MaterialTheme.customColorsPalette.toolbarBackground)
            TopAppBar(
                title = {
                    dayDropDownOrTitle(activityDetailToShow, additionalContent, festivalDay, activityDayList, selectedActivityDay)
                },
                navigationIcon = {
                    backButton(navigator, activityDetailToShow, isActivitySearching)
                },
                actions = {
                    topBarActions(
                        moreActivityActiveState,
                        activityDetailToShow,
                        festivalDay,
                        scope,
                        nowEvents,
                        activityDayList, selectedActivityDay, isActivitySearching
                    )
                },
                backgroundColor = toolbarColor
            )
        }

        AnimatedVisibility (
            visible = isActivitySearching.value && activityDetailToShow.value == null,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            MoreActivityScreenContent(
                festivalDay, checkBoxColors, isNameChecked, isLocationChecked, isDescriptionChecked
            )
        }
    }
}

// Helpers that set and filter activity state, the activity list content, and the paging and
// detail callbacks of the More activity list screen.

private fun setHideOngoingEvents(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Day filter for the list. It passes everything while searching or when all days (-1) are chosen;
 * otherwise it keeps items that overlap the 24 hours from the selected day's start. With a day
 * starting Sat 10:00, an item Fri 23:00 to Sat 11:00 passes, and one ending exactly Sat 10:00 does
 * not.
 */
internal fun isWithinSelectedDay(
    isActivitySearchingState: MutableState<Boolean>,
    selectedActivityDayState: MutableState<Int>,
    activityDayListState: State<List<kotlinx.datetime.LocalDateTime>>,
    item: AdditionalContentType.ScheduledItem
): Boolean {
    if (isActivitySearchingState.value) {
        return true
    }

    val selectedDayIndex = selectedActivityDayState.value
    if (selectedDayIndex == -1) {
        return true
    }

    // Past the -1 check, selectedDayIndex must be a valid index into the day list.
    val itemDayStartDateTime = activityDayListState.value[selectedDayIndex]
    val itemDayEndDateTime = itemDayStartDateTime.plus(24, DateTimeUnit.HOUR)

    return (item.startTime < itemDayEndDateTime && item.endTime > itemDayStartDateTime)
}

/**
 * Search filter. It returns true when not searching or when the query is empty. Otherwise the
 * query is lowercased, and an item matches when any checked field, also lowercased, contains it.
 * With all boxes unchecked and a non-empty query the field list is empty and nothing matches. The
 * query Yoga, with name checked, matches the title Morning yoga.
 */
internal fun matchesSearch(
    isActivitySearchingState: MutableState<Boolean>,
    activitySearchQueryState: MutableState<String>,
    isNameCheckedState: MutableState<Boolean>,
    isLocationCheckedState: MutableState<Boolean>,
    isDescriptionCheckedState: MutableState<Boolean>,
    item: AdditionalContentType.ScheduledItem
): Boolean {
    if (!isActivitySearchingState.value) {
        return true
    }

    val searchQuery = activitySearchQueryState.value.lowercase()

    return buildList {
        if (isNameCheckedState.value) {
            add(item.title)
        }
        if (isLocationCheckedState.value) {
            add(item.location)
        }
        if (isDescriptionCheckedState.value) {
            add(item.description)
        }
    }.run {
        if (searchQuery.isEmpty()) {
            true
        } else {
            this.any { it.lowercase().contains(searchQuery) }
        }
    }
}

private fun showActivityDetail(
    activityDetailToShowState: MutableState<AdditionalContentType.ScheduledItem?>,
    item: AdditionalContentType.ScheduledItem
) {
    activityDetailToShowState.value = item
}

/**
 * Reads all state holders into plain values, filters the items, and passes the result to the pager
 * overload of MoreActivityScreenContent. The items go through a sequence, first by day and then by
 * search, and are materialised once with toList in the call below.
 */
@Composable
private fun moreActivityContent(
    isActivitySearchingState: MutableState<Boolean>,
    additionalContent: AdditionalContentType.AdditionalContentScheduled,
    activityDetailToShowState: MutableState<AdditionalContentType.ScheduledItem?>,
    festivalDay: ui.screens.FestivalDay,
    didTapOngoingOnceState: MutableState<Boolean>,
    moreActivityActiveState: common.states.FestivalActiveState,
    activitySearchLazyListState: LazyListState,
    analyticsLogger: common.analytics.AnalyticsLogger,
    nowEvents: MutableSharedFlow<Int>,
    scope: CoroutineScope,
    settings: com.russhwolf.settings.Settings,
    activityDayListState: State<List<kotlinx.datetime.LocalDateTime>>,
    selectedActivityDayState: MutableState<Int>,
    isNameCheckedState: MutableState<Boolean>,
    isLocationCheckedState: MutableState<Boolean>,
    isDescriptionCheckedState: MutableState<Boolean>,
    activitySearchQueryState: MutableState<String>,
    paddingValues: PaddingValues
) {
    // Collapsed state of the ongoing section. It lives only in memory, so it resets when this
    // composable leaves composition.
    val hideOngoingEventsState = remember { mutableStateOf(false) }
    val activityDayListValue = activityDayListState.value
    val selectedDayIndex = selectedActivityDayState.value
    // -1 is the all-days choice, passed on as isShowingAllDays.
    val isNothingHappeningTodayValue = selectedDayIndex == -1
    val isActivitySearchingValue = isActivitySearchingState.value
    val isAnySearchFieldCheckedValue = isNameCheckedState.value ||
            isLocationCheckedState.value ||
            isDescriptionCheckedState.value
    // getOrNull turns -1 into null. With all days, the title falls back to the resource string and
    // no day instant reaches the pager overload.
    val activityDayValue = activityDayListValue.getOrNull(selectedDayIndex)
    val activityDayName = activityDayValue?.dayOfWeek?.toString()?.lowercase()
        ?.capitalize(androidx.compose.ui.text.intl.Locale.current)
    val activityDayTitleValue = activityDayName ?: stringResource(
        Res.string.more_activity_nothing_happening_null_error
    )
    val allItems = additionalContent.scheduledItems.asSequence()
    // Remembered once. The lambda reads the state holders at call time, so it stays current
    // without being recreated, and those reads during composition make changes to the day, the
    // search flag or the query recompose this function.
    val withinSelectedDay = remember {
        { item: AdditionalContentType.ScheduledItem ->
            isWithinSelectedDay(
                isActivitySearchingState = isActivitySearchingState,
                selectedActivityDayState = selectedActivityDayState,
                activityDayListState = activityDayListState,
                item = item,
            )
        }
    }
    // Still lazy: no item is tested until toList() runs below.
    val filteredItems = allItems.filter(withinSelectedDay)
    val matchesSearchValue = remember {
        { item: AdditionalContentType.ScheduledItem ->
            matchesSearch(
                isActivitySearchingState = isActivitySearchingState,
                activitySearchQueryState = activitySearchQueryState,
                isNameCheckedState = isNameCheckedState,
                isLocationCheckedState = isLocationCheckedState,
                isDescriptionCheckedState = isDescriptionCheckedState,
                item = item,
            )
        }
    }

    // isAllBoxesUnchecked receives true when at least one search field is checked, and false when
    // none is.
    MoreActivityScreenContent(
        festivalActiveState = moreActivityActiveState,
        activityDayList = activityDayListValue,
        isShowingAllDays = isNothingHappeningTodayValue,
        isSearching = isActivitySearchingValue,
        isAllBoxesUnchecked = isAnySearchFieldCheckedValue,
        activityDetailToShow = activityDetailToShowState.value,
        activitySearchLazyListState = activitySearchLazyListState,
        festivalDay = festivalDay,
        selectedDay = activityDayValue,
        selectedDayName = activityDayTitleValue,
        additionalContent = filteredItems.filter(matchesSearchValue).toList(),
        isDarkMode = festivalDay.isDarkMode,
        isHideOngoingEvents = hideOngoingEventsState.value,
        analyticsLogger = analyticsLogger,
        didTapOngoingOnce = didTapOngoingOnceState.value,
        nowTrigger = nowEvents,
        onHideOngoingEventsClicked = remember(scope, settings) {
            {
                // The first tap is written to settings once, together with the in-memory flag.
                if (!didTapOngoingOnceState.value) {
                    markOngoingActivitiesTapped(settings, didTapOngoingOnceState)
                }
                setHideOngoingEvents(
                    hideOngoingEventsState,
                    !hideOngoingEventsState.value
                )
            }
        },
        onIsShowingActivityDetail = remember {
            { item ->
                if (item != null) showActivityDetail(activityDetailToShowState, item)
                else activityDetailToShowState.value = null
            }
        },
    )
}

/**
 * Used by the time column. It launches scrollToSelectedPage on scope with the target page, the
 * pager, the per-page list states and the state that records the selected page.
 */
private fun scrollToPageAndRecord(
    scope: CoroutineScope,
    selectedPage: MutableState<Int>,
    pagerState: PagerState,
    listStates: Map<Int, LazyListState>,
    page: Int,
) {
    scope.launch {
        scrollToSelectedPage(
            selectedPage = selectedPage,
            page = page,
            pagerState = pagerState,
            listStates = listStates,
        )
    }
}

/**
 * A pager key such as Friday_3. The day name is part of it, so choosing another day gives every
 * page a new key, and the pager drops the state remembered inside the old pages.
 */
private fun selectedDayKey(selectedDayName: String, page: Int): String = "${selectedDayName}_${page}"

/**
 * Click handler of the plain list. It launches openActivityDetailFromList on scope with the logger
 * and the callback that sets the shown item.
 */
private fun openActivityDetail(
    scope: CoroutineScope,
    analyticsLogger: common.analytics.AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem) -> Unit,
    item: AdditionalContentType.ScheduledItem,
) {
    scope.launch {
        openActivityDetailFromList(
            analyticsLogger = analyticsLogger,
            item = item,
            onIsShowingActivityDetail = onIsShowingActivityDetail,
        )
    }
}

// Pager page content: page 0 shows all items, every later page shows the items that
// overlap its 30-minute window starting at the selected day.
@Composable
private fun PagerScope.MoreActivityPage(
    page: Int,
    selectedDay: LocalDateTime?,
    contentWithInstants: List<Pair<AdditionalContentType.ScheduledItem, Pair<Instant, Instant>>>,
    festivalDay: FestivalDay,
    selectedDayName: String,
    listStates: Map<Int, LazyListState>,
    activitySearchLazyListState: LazyListState,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked: () -> Unit,
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    selectedDayInstant: Instant,
) {
    // Recomputed when the page, the selected day or the instant list changes. Page 0 returns
    // additionalContent as given; it still refreshes, because contentWithInstants is remembered on
    // additionalContent and changes with it.
    val filteredContent = remember(page, selectedDay, contentWithInstants) {
        if (page == 0) {
            additionalContent
        } else {
            // Page n covers 30 × (n − 1) up to 30 × n minutes after the day start. With a 10:00
            // start, page 3 covers 11:00 to 11:30: an item from 10:45 to 11:10 is kept, and one
            // ending at 11:00 is not, because both bounds are strict.
            val windowStart = selectedDayInstant + (30L * (page - 1)).toDuration(DurationUnit.MINUTES)
            val windowEnd = windowStart + 30.toDuration(DurationUnit.MINUTES)
            contentWithInstants
                .filter { (_, times) -> times.first < windowEnd && times.second > windowStart }
                .map { it.first }
        }
    }
    val onItemClick = remember(scope, analyticsLogger, onIsShowingActivityDetail) {
        { item: AdditionalContentType.ScheduledItem ->
            onScheduledItemClick(scope, analyticsLogger, onIsShowingActivityDetail, item)
        }
    }
    // Each page scrolls with its own entry from listStates, so swiping away and back keeps its
    // position.
    MoreActivityListContent(
        festivalDay,
        selectedDay,
        selectedDayName,
        listStates.getValue(page),
        activitySearchLazyListState,
        isShowingAllDays,
        isSearching,
        filteredContent,
        isDarkMode,
        festivalDay.timeFormat,
        isHideOngoingEvents,
        didTapOngoingOnce,
        onHideOngoingEventsClicked,
        onItemClick,
    )
}

/**
 * Click handler of pager pages. It launches openActivityDetailFromColumn, the counterpart of the
 * plain list's openActivityDetail.
 */
private fun onScheduledItemClick(
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    item: AdditionalContentType.ScheduledItem,
) {
    scope.launch {
        openActivityDetailFromColumn(analyticsLogger, item, onIsShowingActivityDetail)
    }
}

// Lays out the activity screen content: the scheduled item detail, and then either the day
// timeline with its pager, the empty search state or the plain list.
@Composable
private fun MoreActivityScreenContent(
    pagerState: PagerState,
    timeListState: LazyListState,
    density: Float,
    listStates: Map<Int, LazyListState>,
    activityDetailToShow: AdditionalContentType.ScheduledItem?,
    selectedDayInstant: Instant?,
    isSearching: Boolean,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    isAllBoxesUnchecked : Boolean,
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime?,
    selectedDayName: String,
    activitySearchLazyListState : LazyListState,
    isShowingAllDays : Boolean,
    isDarkMode: Boolean,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked : () -> Unit,
    scope: CoroutineScope,
    analyticsLogger: AnalyticsLogger,
    onIsShowingActivityDetail: (AdditionalContentType.ScheduledItem?) -> Unit,
    selectedPage: MutableState<Int>,
    contentWithInstants: List<Pair<AdditionalContentType.ScheduledItem, Pair<Instant, Instant>>>,
    dpSize: DpSize
) {

    // Starts at 20 px and is replaced by the All button's measured height. observePagerPage
    // receives the state itself, so it sees later values.
    val buttonHeight = remember { mutableStateOf(20) }

    // Keyed on Unit, so it starts once. dpSize and density are the values from the first
    // composition; later changes do not restart it.
    LaunchedEffect(Unit){
        observePagerPage(
            pagerState,
            selectedPage,
            timeListState,
            buttonHeight,
            dpSize,
            density,
            listStates
        )
    }
    // The detail is emitted in addition to the timeline or list below, not in place of it.
    activityDetailToShow?.let {

        // While a detail is shown, back passes null to the callback, which clears the shown item.
        KmmBackHandler(true) {
            onIsShowingActivityDetail(null)
        }

        // Compares now in the festival zone with the item's start and end converted as UTC.
        val isPlaying = PlayingState.getPlayingState(
            TimeProvider.getNowInstant(festivalDay.zoneId),
            activityDetailToShow.startTime.toInstantUTC(),
            activityDetailToShow.endTime.toInstantUTC()
        ) is PlayingState.Playing

        Box(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(defaultMargin),
            contentAlignment = Alignment.TopStart
        ) {
            ScheduledItemRowContent(
                it,
                true,
                isSearching,
                festivalDay.yearData.dateList.first().time,
                isPlaying,
                false,
                festivalDay.timeFormat
            )
        }
    }
    // The pager layout is used only with a chosen day and no search. The let block always yields
    // Unit, so the run branch executes only when the instant is null or a search is on.
    selectedDayInstant?.takeIf {!isSearching}?.let {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // true adds the All button, so the time rows start at page 1, as the pager's time
            // pages do.
            TimeColumnActivities(
                festivalDay,
                timeListState,
                buttonHeight,
                selectedPage.value,
                true,
                scrollToPage = { page: Int -> scrollToPageAndRecord(scope, selectedPage, pagerState, listStates, page) }
            )

            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.1f))
            )

            HorizontalPager(
                pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
                key = {selectedDayKey(selectedDayName, it)},
                pageContent = { page ->
                    MoreActivityPage(
                        page,
                        selectedDay,
                        contentWithInstants,
                        festivalDay,
                        selectedDayName,
                        listStates,
                        activitySearchLazyListState,
                        isShowingAllDays,
                        isSearching,
                        isDarkMode,
                        isHideOngoingEvents,
                        didTapOngoingOnce,
                        onHideOngoingEventsClicked,
                        scope,
                        analyticsLogger,
                        onIsShowingActivityDetail,
                        additionalContent,
                        it,
                    )
                }
            )
        }
    } ?: run {
        when {
            // An empty search result gets its own message. An empty list outside search is handled
            // inside the list by emptyActivityListItem.
            isSearching && additionalContent.isEmpty() -> {
                MoreActivityNoSearchResults(isAllBoxesUnchecked)
            }
            else -> {

                // Plain list for all days or for search. Its own list state is remembered here,
                // but while searching the list scrolls activitySearchLazyListState instead.
                MoreActivityListContent(
                    festivalDay = festivalDay,
                    selectedDay = selectedDay,
                    selectedDayName = selectedDayName,
                    lazyListState = rememberLazyListState(),
                    activitySearchLazyListState = activitySearchLazyListState,
                    isShowingAllDays = isShowingAllDays,
                    isSearching = isSearching,
                    additionalContent = additionalContent,
                    isDarkMode = isDarkMode,
                    timeFormat = festivalDay.timeFormat,
                    isHideOngoingEvents = isHideOngoingEvents,
                    didTapOngoingOnce = didTapOngoingOnce,
                    onHideOngoingEventsClicked = onHideOngoingEventsClicked,
                    onClick = { activity ->
                        openActivityDetail(scope, analyticsLogger, onIsShowingActivityDetail, activity)
                    }
                )
            }
        }
    }
}

/**
 * Fills the parent's height with one message. It reads "at this time" when a single day is
 * selected and all days are not shown, and "on this day" otherwise, including when no day exists.
 */
@Composable
fun LazyItemScope.emptyActivityListItem(isShowingAllDays: Boolean, selectedDay: LocalDateTime?) {
    Column(
        modifier = Modifier.fillParentMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!isShowingAllDays && selectedDay != null)
            FullScreenMessage("No Activities Happening At This Time")
        else FullScreenMessage("No Activities Happening On This Day")
    }
}

/**
 * Scrolls the given list to the top in a launched coroutine, then toggles the ongoing section at
 * once, without waiting for the scroll to end.
 */
fun onHideOngoingEventsClick(
    scope: CoroutineScope,
    onHideOngoingEventsClicked: () -> Unit,
    activitySearchLazyListState: LazyListState,
) {
    scope.launch {
        activitySearchLazyListState.scrollToItem(0)
    }
    onHideOngoingEventsClicked()
}

/**
 * A read-only row: isEditable is false and the padding is the default margin. The click passes
 * through unchanged.
 */
@Composable
private fun MoreActivityRow(
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    isDarkMode: Boolean,
    themeColor: Color,
    startOfDay: LocalTime,
    currentTime: Instant,
    timeFormat: TimeFormat,
    additionalContent: AdditionalContentType.ScheduledItem,
    onClick: (AdditionalContentType.ScheduledItem) -> Unit
) {
    ScheduledItemRow(
        padding = defaultMargin,
        isShowingAllDays = isShowingAllDays,
        isSearching = isSearching,
        isDarkMode = isDarkMode,
        startOfDay = startOfDay,
        currentTime = currentTime,
        isEditable = false,
        timeFormat = timeFormat,
        additionalContent = additionalContent,
        onClicked = onClick,
        themeColor = themeColor,
    )
}

// Returns the index of the last day starting at or before [now] and the
// 30-minute slot within that day, offset by one; null if no day has started
internal fun findNowPosition(
    days: List<LocalDateTime>,
    now: LocalDateTime,
    timeZone: TimeZone
): Pair<Int, Int>? {
    // The days must be sorted ascending, as activityDayList is, for the last match to be the
    // latest day that has already started.
    val dayIndex = days.indexOfLast { it <= now }
    if (dayIndex == -1) return null

    val dayDate = days[dayIndex]
    val minutesSinceStart = dayDate.toInstant(timeZone)
        .until(now.toInstant(timeZone), DateTimeUnit.MINUTE)
    // Days [Fri 10:00, Sat 10:00] with now at Sat 11:45 give day 1 and 105 minutes: 105 / 30 = 3,
    // plus 1 is page 4, which covers 90 to 120 minutes. Before Fri 10:00 the result is null.
    val slotIndex = (minutesSinceStart / 30).toInt() + 1

    return Pair(dayIndex, slotIndex)
}

/**
 * Adds the list items for activities in the given order. Only the first item can open the ongoing
 * section, and isOngoingEvents, shared across iterations, tracks whether later items still belong
 * to it. Rows inside the open section are left out while isHideOngoingEvents is true. The decision
 * is made while the list is built, not inside item content.
 */
internal fun LazyListScope.MoreActivityListContent(
    isShowingAllDays: Boolean,
    selectedDay: LocalDateTime?,
    startOfDay: LocalTime,
    festivalDay: FestivalDay,
    lazyListState: LazyListState,
    onHideOngoingEventsClicked: () -> Unit,
    isHideOngoingEvents: Boolean,
    selectedDayName: String,
    onClick: (AdditionalContentType.ScheduledItem) -> Unit,
    didTapOngoingOnce: Boolean,
    isDarkMode: Boolean,
    currentTime: Instant,
    timeFormat: TimeFormat,
    scope: CoroutineScope,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    festivalDate: LocalDate?,
    isSearching: Boolean,
    isOngoingEvents: Ref.BooleanRef,
    headerSpacing: Dp
) {
    when {
        // An empty list becomes a single item holding the empty-state message.
        additionalContent.isEmpty() -> item {
            emptyActivityListItem(
                isShowingAllDays = isShowingAllDays,
                selectedDay = selectedDay
            )
        }

        else -> {
            for (index in additionalContent.indices) {
                val item = additionalContent[index]
                // Festival dates of the item's start and end, compared below with the shown day's
                // festival date and with each other.
                val itemStartDate = item.startTime.toFestivalDate(startOfDay)
                val itemEndDate = item.endTime.toFestivalDate(startOfDay)

                // The first item started before the shown festival day, so the list opens with ongoing events
                when (
                    index == 0
                            && (
                                itemStartDate != festivalDate
                            )
                            &&!isShowingAllDays
                            &&!isSearching
                    ) {
                    true -> {
                        // Opens the section. The flag lives in the caller's BooleanRef, so the
                        // following iterations see it.
                        isOngoingEvents.element = true
                        ongoingStickyHeader(
                            festivalDay = festivalDay,
                            scope = scope,
                            lazyListState = lazyListState,
                            onHideOngoingEventsClicked = onHideOngoingEventsClicked,
                            headerSpacing = headerSpacing,
                            didTapOngoingOnce = didTapOngoingOnce,
                            isHideOngoingEvents = isHideOngoingEvents
                        )
                    }
                    else -> {}
                }

                // The first item that starts and ends on the same festival day closes the ongoing section
                when (
                    isOngoingEvents.element
                            && itemStartDate == itemEndDate
                            &&!isSearching
                    ) {
                    // With Saturday shown, a first item on festival dates Friday to Sunday opens
                    // the section. The first later item whose start and end fall on one festival
                    // date, such as Sat 12:00 to 13:00, closes it and adds a "Starts On Saturday"
                    // label. Multi-day items after that point are ordinary rows, and the section
                    // never reopens.
                    true -> {
                        isOngoingEvents.element = false
                        // A zero-height sticky header. As the next sticky header, it displaces the
                        // pinned ongoing header once the list scrolls past it.
                        stickyHeader {
                            MoreActivityListContentStickyHeader()
                        }
                        item {
                        Column(
                            modifier = Modifier.background(
                                color = common.getUiColor(
                                    festivalDay = festivalDay,
                                    darkThemeColor = MaterialTheme.customColorsPalette.toolbarBackground
                                )
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            SpacerHeight(height = headerSpacing)

                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = defaultMargin),
                                text = "Starts On $selectedDayName",
                                fontSize = 20.sp,
                                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                                textAlign = TextAlign.Start,
                            )

                            SpacerHeight(height = headerSpacing)
                        }
                    }
                    }
                    else -> {}
                }

                // Rows of the open section are skipped while collapsed. The closing item itself is
                // always added, because the flag was cleared just before.
                if (!isHideOngoingEvents || !isOngoingEvents.element) {
                    item {
                        MoreActivityRow(
                            isShowingAllDays = isShowingAllDays,
                            isSearching = isSearching,
                            isDarkMode = isDarkMode,
                            themeColor = festivalDay.activeThemeColor,
                            startOfDay = startOfDay,
                            currentTime = currentTime,
                            timeFormat = timeFormat,
                            additionalContent = item,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    }
}

// Sticky header for the events ongoing from previous days; tapping it is handled
// through onHideOngoingEventsClicked.
@OptIn(ExperimentalFoundationApi::class)
fun LazyListScope.ongoingStickyHeader(
    festivalDay: FestivalDay,
    lazyListState: LazyListState,
    onHideOngoingEventsClicked: () -> Unit, // Callback to update hiding state
    scope: CoroutineScope,
    headerSpacing: Dp,
    didTapOngoingOnce: Boolean,
    isHideOngoingEvents: Boolean
)
{
    // The whole header is clickable. The arrow points up while the section is hidden and down
    // while it is shown, and the hint stays until didTapOngoingOnce is true.
    stickyHeader {

        Column(
            modifier = Modifier
                .background(
                    color = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)
                )
                .clickable {
                    onHideOngoingEventsClick(scope, onHideOngoingEventsClicked, lazyListState)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            SpacerHeight(headerSpacing)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {
                Text(
                    text = "Ongoing From Previous Days",
                    modifier = Modifier.padding(start = defaultMargin) ,
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )

                val vector = if (isHideOngoingEvents)
                    Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown

                Icon(
                    imageVector = vector,
                    contentDescription = "",
                    modifier = Modifier.padding(0.dp).size(24.dp),
                    tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                )
            }

            if (!didTapOngoingOnce) {
                Text(
                    text = "Tap to collapse",
                    modifier = Modifier.padding(start = defaultMargin),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    textAlign = TextAlign.Center
                )
            }
            SpacerHeight(headerSpacing)
        }
    }
}

/**
 * The activities of one pager page, of the search or of all days: the ongoing header, the rows and
 * the empty state, in the list state of that view.
 */
@Composable
private fun MoreActivityListContent(
    festivalDay: FestivalDay,
    selectedDay: LocalDateTime?,
    selectedDayName: String,
    lazyListState: LazyListState,
    activitySearchLazyListState: LazyListState,
    isShowingAllDays: Boolean,
    isSearching: Boolean,
    additionalContent: List<AdditionalContentType.ScheduledItem>,
    isDarkMode: Boolean,
    timeFormat: TimeFormat,
    isHideOngoingEvents: Boolean,
    didTapOngoingOnce: Boolean,
    onHideOngoingEventsClicked: () -> Unit,
    onClick: (AdditionalContentType.ScheduledItem) -> Unit
) {
    // Read at composition, so the row states that depend on now change only when this recomposes.
    val currentTime = TimeProvider.getNowInstant(festivalDay.zoneId)
    val startOfDay = festivalDay.yearData.dateList.first().time
    val scope = rememberCoroutineScope()
    // Searching scrolls the per-query search state, otherwise the caller's state. The chosen state
    // is passed on, so the ongoing header scrolls the list that is actually shown.
    val listState = if (isSearching) activitySearchLazyListState else lazyListState
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        // A new BooleanRef each time the list content is built, so the ongoing section always
        // starts closed. festivalDate is null when no day is selected.
        MoreActivityListContent(
            isShowingAllDays = isShowingAllDays,
            selectedDay = selectedDay,
            startOfDay = startOfDay,
            festivalDay = festivalDay,
            lazyListState = listState,
            onHideOngoingEventsClicked = onHideOngoingEventsClicked,
            isHideOngoingEvents = isHideOngoingEvents,
            selectedDayName = selectedDayName,
            onClick = onClick,
            didTapOngoingOnce = didTapOngoingOnce,
            isDarkMode = isDarkMode,
            currentTime = currentTime,
            timeFormat = timeFormat,
            scope = scope,
            additionalContent = additionalContent,
            festivalDate = selectedDay?.toFestivalDate(startOfDay),
            isSearching = isSearching,
            isOngoingEvents = Ref.BooleanRef(),
            headerSpacing = 12.dp,
        )
    }
}

/**
 * A sticky header of no height: it takes the place of the pinned ongoing header once the
 * activities of the shown day begin.
 */
@Composable
private fun MoreActivityListContentStickyHeader() {
    SpacerHeight(0.dp)
}
