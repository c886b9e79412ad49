/*
 * Renders one festival day's performances as an artist list with an optional genre side panel, or
 * a full-screen message when no performances are left to show. Performances are sorted by
 * lowercased artist name, then narrowed in turn by the view model's genre filter set and by
 * favorites. In the EditorExplorer edit mode they are also narrowed by stage and by a 30 minute
 * time window. Row, favorite and search events are wrapped in remembered lambdas that forward a
 * FestivalAction to the caller, while genre taps go straight to the view model.
 */
package ui.screens.artists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evdevio.ui.screens.ArtistList
import common.states.FavoriteState
import extensions.plus
import extensions.toDisplayTime
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import models.DisplayPerformance
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.artist_list_no_performances_exist
import myapplication.shared.generated.resources.artist_list_no_performances_for_day
import myapplication.shared.generated.resources.artist_list_no_performances_for_day_and_stage
import myapplication.shared.generated.resources.artist_list_no_performances_for_time
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import unnamed.ArtistListType

@Composable
fun ArtistListScreen(
    homeViewModel: HomeViewModel,
    listState: LazyListState = rememberLazyListState(),
    editMode: EditMode = EditMode.NotEditing,
    modifier: Modifier = Modifier,
    festivalDay: FestivalDay,
    festivalAction: (FestivalAction) -> Unit
) {
    // Recomposes whenever the view model's filter list emits; genres are lowercased before the
    // contains check, so set entries match only in lowercase form.
    val filterSet by homeViewModel.filterListFlow.collectAsStateWithLifecycle()

    // The filtered list is recomputed only when one of these keys changes; changes to other
    // festivalDay fields reuse the cached result.
    val sortedAndFilteredPerformances =
        remember(
            festivalDay.performanceList,
            filterSet,
            festivalDay.isShowArtistFavorites,
            festivalDay.stageNameFiltered,
            festivalDay.timeFiltered,
            editMode
        ) {
        // The steps run in a fixed order: sort, genre, favorites, stage, time. Because sortedBy is
        // stable, performances whose lowercased names are equal keep their input order.
        festivalDay
            .performanceList
            .sortedBy { it.artistName.lowercase() }
            .run {
                // An empty set disables genre filtering. Otherwise a performance stays if any of
                // its genres matches; for example, the set {"rock"} keeps a performance tagged
                // ["Pop", "Rock"].
                if (filterSet.isEmpty()) {
                    this
                } else {
                    this.filter { performance ->
                        performance.genreList.any { genre ->
                            filterSet.contains(genre.lowercase())
                        }
                    }
                }
            }.run {
                if (festivalDay.isShowArtistFavorites) {
                    // Only performances whose favorite state is Favorite pass; every other state
                    // is dropped.
                    this.filter { it.favoriteState is FavoriteState.Favorite }
                } else {
                    this
                }

            }.run {
                // A stage filter narrows the list only in EditorExplorer mode; in other modes it
                // is ignored here but still chooses the empty-state message below.
                if (festivalDay.stageNameFiltered != null && editMode is EditMode.EditorExplorer) {
                    this.filter { it.stageName == festivalDay.stageNameFiltered }
                } else {
                    this
                }
            }.run {
                if (festivalDay.timeFiltered != null && editMode is EditMode.EditorExplorer) {
                    // Keep performances overlapping the 30 minute window starting at the filtered time
                    val timeWindowStart = festivalDay.timeFiltered.localDateTime.toInstant(TimeZone.UTC)
                    // The filtered local time is read as UTC to get an instant, so 20:00 gives a
                    // window from 20:00 to 20:30.
                    val timeWindowEnd = timeWindowStart.plus(30, DateTimeUnit.MINUTE)
                    filter { it.isBetweenStartAndEndWindow(timeWindowStart, timeWindowEnd) }
                } else {
                    this
                }
            }
    }
    // The callback receives the genre's current selection: tapping an unselected genre adds it to
    // the filter, and tapping a selected one removes it.
    val onGenreSelected = remember (homeViewModel) {
        {
            isSelected: Boolean, genre: String ->
            if (!isSelected) {
                homeViewModel.addFilter(genre)
            } else {
                homeViewModel.removeFilter(genre)
            }
        }
    }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The list and genre panel stay visible while any genre filter is active, even if nothing
        // matches, so the user can still reach the panel and clear filters.
        if (sortedAndFilteredPerformances.isNotEmpty() || filterSet.isNotEmpty()) {

            // The flag is true only when selectedDayIndex is -1, the same value that selects the
            // "no performances exist" message below.
            val searchedPerformance = ArtistListType.Artist(festivalDay.selectedDayIndex == -1)
            // True only when a searched performance exists and its list type is the Artist or
            // ArtristAndGrid class; a null search gives false.
            val isScrollingToItem =
                festivalDay.searchedPerformance?.artistListType == ArtistListType.Artist::class || festivalDay.searchedPerformance?.artistListType == ArtistListType.ArtristAndGrid::class

            val onToggleFavorite = remember(festivalAction){
                {
                    performance: DisplayPerformance ->
                    festivalAction(FestivalAction.ToggleFavorite(performance))
                }
            }

            val onToggleSeen = remember(festivalAction){
                {
                    performance: DisplayPerformance ->
                    festivalAction(FestivalAction.ToggleSeen(performance))
                }
            }

            // Keyed on editMode because the click behaviour branches on it: EditorExplorer opens
            // add/edit for the row, and the other modes show the jump snackbar.
            val onRowClick = remember(editMode, festivalAction){
                {
                    displayPerformance: DisplayPerformance ->
                    when (editMode) {
                        is EditMode.EditorExplorer -> {
                            festivalAction(FestivalAction.AddEditPerformance(AddPerformanceType.from(displayPerformance)))
                        }
                        is EditMode.Editing, EditMode.NotEditing -> {
                            festivalAction(FestivalAction.ShowJumpSnackbar(displayPerformance))
                        }
                    }
                }
            }

            val onRowLongClick = remember(festivalAction){
                {
                    displayPerformance: DisplayPerformance ->
                    festivalAction(FestivalAction.RowLongClicked(displayPerformance))
                }
            }

            val onSearchPerformanceCompleted = remember(festivalAction){
                {
                    festivalAction(FestivalAction.SearchPerformanceCompleted)
                }
            }

            val onAddEditPerformance = remember(festivalAction){
                {
                    performance: DisplayPerformance ->
                    festivalAction(FestivalAction.AddEditPerformance(AddPerformanceType.from(performance)))
                }
            }
            // weight(1f) lets the list fill the row width left over beside the genre panel.
            ArtistList(
                listState = listState,
                modifier = modifier.weight(1f),
                editMode = editMode,
                isSearchedScreen = isScrollingToItem,
                festivalDay = festivalDay,
                performanceList = sortedAndFilteredPerformances,
                artistListType = searchedPerformance,
                favoriteClicked = onToggleFavorite,
                favoriteLongClicked = onToggleSeen,
                rowClicked = onRowClick,
                rowLongClicked = onRowLongClick,
                searchedPerformanceCompleted = onSearchPerformanceCompleted,
            )

            // The panel background follows dark mode: the custom palette's pager color in dark
            // mode, plain white otherwise.
            val animatedBackgroundColor = if (festivalDay.isDarkMode) {
                MaterialTheme.customColorsPalette.pagerBackgroundColor
            } else {
                Color.White
            }

            // The genre panel is shown only while the day is in filtering mode, and it animates in
            // and out.
            AnimatedVisibility(
                modifier = Modifier.background(animatedBackgroundColor),
                visible = festivalDay.isFiltering
            ) {
                GenreList(
                    festivalDay.genreListForDay,
                    festivalDay.isDarkMode,
                    festivalDay.activeThemeColor,
                    filterSet,
                    onGenreSelected
                )
            }
        } else {
            // This index check must come first, because dayNameList is indexed with
            // selectedDayIndex in every branch below and would fail at -1.
            if (festivalDay.selectedDayIndex == -1) {
                FullScreenMessage(
                    message = stringResource(Res.string.artist_list_no_performances_exist)
                )
            } else if (festivalDay.stageNameFiltered != null) {
                // The stage branch is checked before the time branch, so when both filters are set
                // the stage message wins.
                FullScreenMessage(
                    message = stringResource(
                        Res.string.artist_list_no_performances_for_day_and_stage,
                        festivalDay.stageNameFiltered,
                        festivalDay.dayNameList[festivalDay.selectedDayIndex]
                    )
                )
            } else if (festivalDay.timeFiltered != null) {
                // Both ends of the window are formatted with the day's time format; for example,
                // 21:45 gives the range 21:45 to 22:15.
                val displayTimeStart = festivalDay.timeFiltered.localDateTime.toDisplayTime(festivalDay.timeFormat)
                val windowAsLocalDateTime =
                    festivalDay.timeFiltered.localDateTime.plus(30, DateTimeUnit.MINUTE)
                val displayTimeEnd = windowAsLocalDateTime.toDisplayTime(festivalDay.timeFormat)


                FullScreenMessage(
                    message = stringResource(
                        Res.string.artist_list_no_performances_for_time,
                        displayTimeStart,
                        displayTimeEnd,
                        festivalDay.dayNameList[festivalDay.selectedDayIndex]
                    )
                )
            } else {
                // Reached when no stage or time filter is set, so only the day name is shown.
                FullScreenMessage(
                    message = stringResource(
                        Res.string.artist_list_no_performances_for_day,
                        festivalDay.dayNameList[festivalDay.selectedDayIndex]
                    )
                )
            }
        }
    }

}
