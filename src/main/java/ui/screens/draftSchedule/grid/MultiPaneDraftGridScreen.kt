/*
 * Shows the draft editor's grid in a multi-pane layout by handing GridScreen a copy of the
 * festival day that includes the performance being edited. Edited changes from DraftViewModel are
 * turned into a temporary display performance. That performance replaces or extends the day's
 * performance list and, when it has a stage, becomes the searched performance so the grid
 * decorates it. Drag and long-press callbacks from the grid go back to DraftViewModel, and a local
 * flag tracks whether a drag is in progress. The editor UI state also chooses the EditMode passed
 * to the grid.
 */
package ui.screens.draftSchedule.grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import common.randomUUID

import kotlinx.coroutines.delay

import ui.screens.FestivalDay
import ui.screens.artists.EditMode
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.grid.GridScreen
import ui.screens.grid.GridViewModel
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel
import ui.screens.home.SearchedPerformance

import unnamed.ArtistListType

@Composable
fun MultiPaneDraftGridScreen(
    editorUiState: EditorViewUiState,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    gridViewModel: GridViewModel,
    festivalDay: FestivalDay,
    festivalAction: (FestivalAction) -> Unit,
) {
    // Collected with the lifecycle, so each new value of editedChanges recomposes this screen and
    // rebuilds the edited performance below.
    val editChangesUiState by
    draftViewModel.editedChanges.collectAsStateWithLifecycle()

    // Non-null only when the editor is Editing with an AddPerformanceType.Edit; every other state
    // or add type yields null.
    val editedDisplay = ((editorUiState as? EditorViewUiState.Editing)?.addPerformanceType as? AddPerformanceType.Edit)?.displayPerformance

    // Keyed on editorUiState, so a new id is generated each time the editor state changes and
    // stays stable across recompositions otherwise.
    val randomId = remember(editorUiState) { randomUUID() }

    //Edited Performance is shown by this item
    val lastEditedItem = remember {
        // Seeded once with the same computation as editedPerformance; remember has no key, so
        // afterwards it changes only through the LaunchedEffect below.
        mutableStateOf(editChangesUiState.toTempDisplayPerformanceForGridOnly(
            festivalDay,
            festivalDay.allPerformancesForConflictChecks.firstOrNull { it.performanceId == editedDisplay?.performanceId },
            randomId,
        ))
    }

    // Recomputed on every composition, unlike lastEditedItem, so comparing the two shows whether
    // the edit changed since the last catch-up.
    val editedPerformance = editChangesUiState.toTempDisplayPerformanceForGridOnly(
        festivalDay,
        festivalDay.allPerformancesForConflictChecks.firstOrNull { it.performanceId == editedDisplay?.performanceId },
        randomId,
    )

    // Runs on every recomposition, printing the current edited performance's id and times.
    println("Edited Performance ID: ${editedPerformance?.performanceId} with times ${editedPerformance?.startTime} - ${editedPerformance?.endTime}")

    /**
     * True while a drag in this pane is in progress.
     * */
    val isMultiPaneDragEditing = remember {
        mutableStateOf(false)
    }


    // While a drag is in progress this key stays the constant true, so the list below is not
    // rebuilt mid-drag. On release it becomes editedPerformance again, which forces a rebuild.
    val editedOrDragging = if(isMultiPaneDragEditing.value) true else editedPerformance
    // Recomputed only when one of these keys changes; between changes the same state holder is
    // reused.
    val performanceListWithEditedItem = remember(
        editedOrDragging,
        festivalDay.selectedDayIndex,
        festivalDay.allPerformancesForConflictChecks
    ) {
        val itemWithEdit = when(editorUiState) {
            is EditorViewUiState.Editing -> {
                // indexOfFirst returns -1 when no entry matches. For a list [A, B, C] with B
                // edited, the index is 1, B is removed and the edit is inserted at 1, keeping its
                // column position.
                val indexOfEdit = festivalDay.performanceList.indexOfFirst { it.performanceId == editedPerformance?.performanceId }

                /**
                 * The edited performance replaces its original entry, or is appended if it is new.
                 * */
                val editPerformanceList = festivalDay.performanceList.toMutableList()
                if(indexOfEdit == -1) {
                    editPerformanceList.add(editedPerformance)
                } else {
                    editPerformanceList.removeAt(indexOfEdit)
                    editPerformanceList.add(indexOfEdit, editedPerformance)
                }
                editPerformanceList
            }
            else -> {
                /**
                 * No need to create a new list outside of editing.
                 * */
                festivalDay.performanceList
            }
        }
        // A new state holder is created each time the keys change, so its value always matches the
        // latest key set.
        mutableStateOf(itemWithEdit)
    }

    /**
     * While editing a performance with a stage, a new SearchedPerformance is passed
     * to bring the decoration around the edited item; otherwise the day's search is kept.
     * */
    val searchedPerformanceWithEdit = festivalDay.searchedPerformance
    val searchedPerformance = when(editorUiState) {
        is EditorViewUiState.Editing -> {
            when {
                // A performance with an empty stage key has no column to decorate, so the day's
                // own search is kept.
                editedPerformance.stageKey.isNotEmpty() -> {
                    // A change to the edited performance takes two passes. The first composition
                    // shows it with isSearchComplete false, and after the short delay lastEditedItem
                    // catches up, so the next pass shows it with isSearchComplete true. This re-applies
                    // the decoration whenever the edited item changes.
                    if(lastEditedItem.value == editedPerformance) {
                        SearchedPerformance(
                            displayPerformance = editedPerformance,
                            isSearchComplete = true,
                            artistListType = ArtistListType.Grid::class,
                        )
                    } else {
                        LaunchedEffect(editedPerformance) {
                            delay(5)
                            lastEditedItem.value = editedPerformance
                        }
                        SearchedPerformance(
                            displayPerformance = editedPerformance,
                            isSearchComplete = false,
                            artistListType = ArtistListType.Grid::class,
                        )
                    }
                }
                else -> searchedPerformanceWithEdit
            }
        }
        else -> searchedPerformanceWithEdit
    }


    // Only the list, the search and the stage columns are replaced; every other field comes from
    // festivalDay unchanged.
    val festivalDayWithEditedItem = festivalDay.copy(
        performanceList = performanceListWithEditedItem.value,
        searchedPerformance = searchedPerformance,
        // Every stage gets a column, so a performance can be made on an empty one.
        stageListForDay = festivalDay.stageList,
    )

    // Remembered once, but it reads isMultiPaneDragEditing through the state object, so it always
    // sees the current flag. The flag is read before it is set, so the first MidDragUpdate only
    // starts the drag. For updates Mid, Mid, FinalRelease: the first sets the flag, the second is
    // forwarded, and FinalRelease is forwarded and then clears the flag.
    val onDraggedForDraftEditing = remember {
        { draggedChanges: Pair<DraggedChanges, DragUpdateType> ->
            val isAlreadyDragEditing = isMultiPaneDragEditing.value
            if(draggedChanges.second is DragUpdateType.MidDragUpdate && !isAlreadyDragEditing) {
                isMultiPaneDragEditing.value = true
            }

            if(isAlreadyDragEditing) {
                draftViewModel.updateDraggedPerformance(true, draggedChanges.first, draggedChanges.second)
            }

            if(draggedChanges.second is DragUpdateType.FinalRelease) {
                isMultiPaneDragEditing.value = false
            }
        }
    }
    // Forwards the grid's long-press request to the view model with true, the same first argument
    // the drag path passes.
    val onLongPressToCreatePerformance = remember {
        { createPerformanceFromClick: CreatePerformanceFromClick ->
            draftViewModel.createPerformanceFromClick(true, createPerformanceFromClick)
        }
    }

    // Edit shows the temporary edited performance, and EditWithDragChanges shows its
    // matchingPerformance. AddNext, New and NewFromClick have no existing performance, so they
    // pass null. ValidateImport and both publishing states disable editing, and all other states
    // use EditorExplorer.
    val mode = when (editorUiState) {
        is EditorViewUiState.Changes -> EditMode.EditorExplorer
        is EditorViewUiState.Editing -> {
            when(val type = editorUiState.addPerformanceType) {
                is AddPerformanceType.AddNext -> {
                    EditMode.Editing(
                        displayPerformance = null
                    )
                }
                is AddPerformanceType.Edit -> {
                    EditMode.Editing(
                        displayPerformance = editedPerformance
                    )
                }
                is AddPerformanceType.New -> {
                    EditMode.Editing(
                        displayPerformance = null
                    )
                }
                is AddPerformanceType.NewFromClick -> {
                    EditMode.Editing(
                        displayPerformance = null
                    )
                }
                is AddPerformanceType.EditWithDragChanges -> {
                    EditMode.Editing(
                        displayPerformance = type.matchingPerformance
                    )
                }
            }
        }
        is EditorViewUiState.Explorer -> EditMode.EditorExplorer
        is EditorViewUiState.ValidateImport -> EditMode.NotEditing
        is EditorViewUiState.Preview -> EditMode.EditorExplorer
        is EditorViewUiState.ErrorLoadingData -> EditMode.EditorExplorer
        is EditorViewUiState.DirectToPublishLoading -> EditMode.NotEditing
        is EditorViewUiState.DirectToDraftLineupPublishing -> EditMode.NotEditing
        is EditorViewUiState.DraftLineup -> EditMode.EditorExplorer
        is EditorViewUiState.InitialLoading -> EditMode.EditorExplorer
    }

    // isMultiPane is fixed to true, and the grid receives the modified day rather than festivalDay
    // itself.
    GridScreen(
        isMultiPane = true,
        editMode = mode,
        viewModel = homeViewModel,
        gridViewModel = gridViewModel,
        festivalDay = festivalDayWithEditedItem,
        festivalAction = festivalAction,
        onDraggedForDraftEditing = onDraggedForDraftEditing,
        onCreatePerformanceFromLongClick = onLongPressToCreatePerformance
    )
}
