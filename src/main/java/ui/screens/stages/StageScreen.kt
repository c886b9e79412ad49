/*
 * Shows one festival day's stages as a colored tab bar above a horizontal pager, with one page per
 * stage listing that stage's performances, or the supplied empty-stage content when it has none.
 * The selected stage index comes from the view model and sets both the highlighted tab and the
 * pager's first page. Tab clicks scroll the pager through scrollToTab, and each distinct page
 * change is collected by PageChangeCollector. A stage-type search launches scrollToInitialStage
 * once, and a day with no stages shows a full-screen message instead.
 */
package ui.screens.stages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import com.evdevio.ui.screens.ArtistList
import data.account.model.Stage
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import models.DisplayPerformance
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.stages.tabs.ColoredPagingTabBar
import unnamed.ArtistListType

@ExperimentalResourceApi
@Composable
fun StageScreen(
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    editMode: EditMode,
    emptyStageScreenContent: @Composable ((Stage) -> Unit),
    festivalAction: (FestivalAction) -> Unit,
) {
    val stageListForDay = festivalDay.stageListForDay
    // Kept as a State object rather than only its value, because scrollToInitialStage and
    // PageChangeCollector are given this State, while selectedStageTabIndex reads through it.
    val selectedStage = viewModel.selectedStage.collectAsState()
    val selectedStageTabIndex: Int by selectedStage
    // Recomputed only when the day's stage list changes, giving one Compose color per stage in tab
    // order.
    val stageTabColors = remember(stageListForDay) {
        stageListForDay.map { RGB(it.color).toComposeColor() }
    }
    val performanceList = festivalDay.performanceList
    val stageListForDay1 = festivalDay.stageListForDay
    // Maps each stage's position to the performances whose stageKey equals that stage's key. For
    // example, with stages keyed "a" and "b", a performance with stageKey "b" lands under index 1.
    // A performance whose key matches no stage appears on no page.
    val performances: Map<Int, List<DisplayPerformance>> = remember(performanceList, stageListForDay1) {
        festivalDay.stageListForDay.indices.associateWith {
            festivalDay.performanceList.filter { performance ->
                performance.stageKey == stageListForDay[it].key
            }
        }
    }
    // The page count is read from the lambda, so it follows the current stage list size.
    val stagePagerState = rememberPagerState(initialPage = selectedStageTabIndex) {
        stageListForDay.size
    }
    // The flag is kept as a state object so the same holder can be handed to scrollToInitialStage,
    // while the delegated var below reads and writes it here.
    val didSetInitialPositionState = remember { mutableStateOf(false) }
    var didSetInitialPosition by didSetInitialPositionState

    val scope = rememberCoroutineScope()
    // Remembered with no keys, so the lambda keeps the first remembered scope and pager state,
    // which stay the same objects across recompositions.
    val onTabClicked: (Int) -> Unit = remember {
        { tabIndex ->
            scope.launch {
                scrollToTab(stagePagerState, tabIndex)
            }
        }
    }

    val searchedPerformance = festivalDay.searchedPerformance
    // The effect below restarts whenever the searched performance changes or this mismatch between
    // the stored selection and the pager page appears or clears.
    val selectedTabNeedsToChange = selectedStageTabIndex != stagePagerState.currentPage
    LaunchedEffect(searchedPerformance, selectedTabNeedsToChange) {

        // Only searches from the stage list act here. The flag is set before launching, so a
        // restart of this effect while it is still true starts no second scroll.
        if (festivalDay.searchedPerformance?.artistListType == ArtistListType.Stage::class) {
            if (!didSetInitialPosition) {
                didSetInitialPosition = true

                scope.launch {
                    scrollToInitialStage(stagePagerState, selectedStage, didSetInitialPositionState)
                }
            }
        }
    }

    festivalDay.stageListForDay.run {
        if (!this.isEmpty()) {
            Column {
                // Clamps a stored index that is past the end of this day's stages to the last tab.
                // For example, index 4 with 3 stages gives 2.
                val fixedPageKey = if (selectedStageTabIndex >= stageListForDay.size)
                    stageListForDay.size - 1
                else selectedStageTabIndex
                // Tabs use dark styling in dark mode and in every edit mode other than NotEditing.
                val shouldBeDarkMode = if (festivalDay.isDarkMode || editMode !is EditMode.NotEditing) {
                    true
                } else {
                    false
                }
                ColoredPagingTabBar(
                    fixedPageKey,
                    shouldBeDarkMode,
                    stageListForDay.map { it.name },
                    stageTabColors,
                    onTabClicked = onTabClicked
                )

                // Keyed on the stage list, so collection restarts when the day's stages change.
                // distinctUntilChanged passes each page to the collector once per actual change,
                // not on every recomposition.
                LaunchedEffect(festivalDay.stageListForDay) {
                    snapshotFlow { stagePagerState.currentPage }.distinctUntilChanged()
                        .collect(PageChangeCollector(viewModel, festivalDay, selectedStage))

                }
                // Have Pager to show the stage screens.
                HorizontalPager(
                    state = stagePagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
                    key = { idx ->
                        stageListForDay[idx].key
                    },
                ) { idx ->
                    performances[idx].orEmpty().run {
                        // The empty-stage content is given the stage for idx, so each page shows
                        // its own stage's info.
                        if (this.isEmpty()) {
                            // Show a default stage info screen.
                            emptyStageScreenContent(stageListForDay[idx])
                        } else {
                            // If we searched something and this is the right stage then tell the list to jump to
                            // this artist

                            val shouldJumpToStageArtist = ArtistListType.Stage::class == festivalDay.searchedPerformance?.artistListType && idx == selectedStageTabIndex
                            // Regular old list
                            ArtistList(
                                editMode = editMode,
                                isSearchedScreen = shouldJumpToStageArtist,
                                festivalDay = festivalDay,
                                performanceList = this,
                                artistListType = ArtistListType.Stage,
                                favoriteClicked = {
                                    festivalAction(FestivalAction.ToggleFavorite(it))
                                },
                                favoriteLongClicked = {
                                    festivalAction(FestivalAction.ToggleSeen(it))
                                },
                                rowClicked = {
                                    festivalAction(FestivalAction.ShowJumpSnackbar(it))
                                },
                                searchedPerformanceCompleted = {
                                    festivalAction(FestivalAction.SearchPerformanceCompleted)
                                },
                                rowLongClicked = {
                                    festivalAction(
                                        FestivalAction.AddEditPerformance(
                                            AddPerformanceType.from(
                                                it
                                            )
                                        )
                                    )
                                }
                            )
                        }
                    }
                }
            }
        } else {
            // The day's name is taken from dayNameList at selectedDayIndex.
            FullScreenMessage(
                message = "No Performances On ${festivalDay.dayNameList[festivalDay.selectedDayIndex]}",
            )
        }
    }
}
