/*
 * Builds the draft schedule's grid tab by merging an in-progress explorer edit into a festival day
 * before handing that day to GridScreen. draftGridContent collects the DraftViewModel's edited
 * changes, turns them into a temporary performance, splices it into the day's performance list and
 * sets it as the searched performance so the grid can highlight it. The editor UI state is mapped
 * case by case to an EditMode for the grid. Drag, long-click and orientation callbacks are routed
 * back to the DraftViewModel. draftGridTab passes this content, labelled "Grid", to
 * DraftTabWrapper.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import common.randomUUID
import kotlinx.coroutines.delay
import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.grid.GridScreen
import ui.screens.grid.GridViewModel
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.home.SearchedPerformance
import unnamed.ArtistListType

object ComposableSingletons {

    /**
     * Held as a composable lambda value rather than a function, so draftGridTab can hand it to
     * DraftTabWrapper as an argument.
     */
    val draftGridContent: @Composable (HomeViewModel, DraftViewModel, GridViewModel, EditorViewUiState, (FestivalAction) -> Unit, FestivalDay) -> Unit =
        {
                homeViewModel: HomeViewModel,
                viewModel: DraftViewModel,
                gridViewModel: GridViewModel,
                editorUiState: EditorViewUiState,
                festivalAction: (FestivalAction) -> Unit,
                festivalDay: FestivalDay
            ->

            val editChanges by viewModel.editedChanges.collectAsStateWithLifecycle()
            val editChangesUiState = if (editorUiState is EditorViewUiState.Explorer && editChanges.isEditing) {
                // Edits count only in the Explorer state while the changes report isEditing.
                // Otherwise editChangesUiState is null, which turns off the merge below and is the
                // only case in which a long click creates a performance.
                editChanges
            } else {
                null
            }
            val editedDisplayPerformance = (editorUiState as? EditorViewUiState.Explorer)?.draftPerformanceBeingEdited

            val randomUUIDForEdited = remember(editorUiState) { randomUUID() }
            var lastEditedItem by remember {
                // remember has no keys here, so this runs once per composition. Afterwards
                // lastEditedItem changes only through the LaunchedEffect below, so it trails the
                // current edited performance. randomUUIDForEdited, in contrast, is regenerated
                // whenever editorUiState changes and serves as the id when no existing performance
                // matches.
                mutableStateOf(
                    editChangesUiState?.toTempDisplayPerformanceForGridOnly(
                        festivalDay = festivalDay,
                        displayPerformance = festivalDay.allPerformancesForConflictChecks
                            .find { it.performanceId == editedDisplayPerformance?.performanceId },
                        idWhenNullDisplay = randomUUIDForEdited,
                    )
                )
            }

            val editedPerformance = editChangesUiState
                ?.toTempDisplayPerformanceForGridOnly(
                    festivalDay = festivalDay,
                    displayPerformance = festivalDay.allPerformancesForConflictChecks
                        .find { it.performanceId == editedDisplayPerformance?.performanceId },
                    idWhenNullDisplay = randomUUIDForEdited,
                )?.copy(conflicts = editChangesUiState.conflicts.filter { it.performanceId != editedDisplayPerformance?.performanceId })

            val performanceListIncludingEdits = if (editorUiState is EditorViewUiState.Explorer && editedPerformance != null) {
                // editedPerformance has already dropped any conflicts with its own performanceId,
                // so an edit never conflicts with the original it replaces. A match keeps the
                // original's position: a match at index 3 is removed and the edit is reinserted at
                // 3. A new performance gives -1 and is appended at the end.
                val indexInOG = festivalDay.performanceList.indexOfFirst { it.performanceId == editedPerformance.performanceId }
                // toMutableList builds a new list, so festivalDay.performanceList itself stays
                // unchanged.
                val mutableList = festivalDay.performanceList.toMutableList()
                if (indexInOG == -1) {
                    mutableList.add(editedPerformance)
                } else {
                    mutableList.removeAt(indexInOG)
                    mutableList.add(indexInOG, editedPerformance)
                }
                mutableList
            } else {
                festivalDay.performanceList
            }

            val searchedPerformanceIncludingEdits = if (editorUiState is EditorViewUiState.Explorer && editedPerformance != null && editedPerformance.stageKey.isNotEmpty()) {
                // A highlight needs a non-empty stageKey. When the edited value differs from
                // lastEditedItem, the grid first receives the searched performance with false.
                // Once the effect updates lastEditedItem, the next recomposition sends the same
                // performance with true.
                if (lastEditedItem == editedPerformance) {
                    // The edited item is already shown, so it gets highlighted
                    SearchedPerformance(editedPerformance, ArtistListType.Grid::class, true)
                } else {
                    // We wait a few ms and then fire off the search again
                    LaunchedEffect(editedPerformance) {
                        // The effect is keyed on editedPerformance, so a newer edit cancels a
                        // pending delay and starts again. Only the latest value ends up in
                        // lastEditedItem.
                        delay(5)
                        // The write to this remembered state triggers the recomposition in which
                        // the equality check above passes.
                        lastEditedItem = editedPerformance
                    }
                    SearchedPerformance(editedPerformance, ArtistListType.Grid::class, false)
                }
            } else {
                festivalDay.searchedPerformance // Default in the event of no edits or on exit
            }

            val includingEdits = festivalDay.copy(
                performanceList = performanceListIncludingEdits,
                searchedPerformance = searchedPerformanceIncludingEdits,
                // Every stage gets a column, so a performance can be made on an empty one.
                stageListForDay = festivalDay.stageList,
            )

            val editMode: EditMode = when (editorUiState) {
                is EditorViewUiState.ErrorLoadingData -> EditMode.EditorExplorer

                is EditorViewUiState.InitialLoading -> EditMode.NotEditing
                is EditorViewUiState.DirectToDraftLineupPublishing -> EditMode.NotEditing
                is EditorViewUiState.DirectToPublishLoading -> EditMode.NotEditing
                is EditorViewUiState.ValidateImport -> EditMode.NotEditing

                is EditorViewUiState.DraftLineup -> EditMode.EditorExplorer

                is EditorViewUiState.Changes -> EditMode.EditorExplorer
                is EditorViewUiState.Editing -> EditMode.Editing(
                    displayPerformance = when (val addType = editorUiState.addPerformanceType) {
                        is AddPerformanceType.AddNext -> null
                        is AddPerformanceType.Edit -> addType.displayPerformance
                        is AddPerformanceType.New -> null
                        is AddPerformanceType.NewFromClick -> null
                        is AddPerformanceType.EditWithDragChanges -> addType.matchingPerformance
                    }
                )

                is EditorViewUiState.Explorer -> EditMode.EditorExplorer
                is EditorViewUiState.Preview -> EditMode.EditorExplorer
            }

            val onGridOrientationChange = remember(viewModel) {
                { newOrientation: Orientation ->
                    viewModel.updateGridOrientation(newOrientation)
                }
            }

            GridScreen(
                false,
                editMode = editMode,
                viewModel = homeViewModel,
                gridViewModel = gridViewModel,
                festivalDay = includingEdits,
                festivalAction = festivalAction,
                onDraggedForDraftEditing = remember { { viewModel.updateDraggedPerformance(isMultiPane = false, it.first, it.second) } },
                onCreatePerformanceFromLongClick = remember(editChangesUiState) {
                    { click: CreatePerformanceFromClick -> if (editChangesUiState == null) viewModel.createPerformanceFromClick(isMultiPane = false, click) }
                },
                isOnlyDragPerformanceId = editChangesUiState?.performanceId,
                onGridOrientationChanged = onGridOrientationChange,
            )
        }

    /**
     * The BoxWithConstraintsScope receiver, available here as this, is passed through to
     * DraftTabWrapper unchanged.
     */
    val draftGridTab: @Composable BoxWithConstraintsScope.() -> Unit = {
        DraftTabWrapper(this, "Grid", draftGridContent)
    }
}
