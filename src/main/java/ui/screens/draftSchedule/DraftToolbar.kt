/*
 * Chooses the toolbar for the draft schedule area from the current EditorViewUiState variant.
 * Changes, DraftLineup, Editing and Preview reset the shared search state before they draw.
 * Explorer switches between an editing toolbar and a browsing toolbar by watching the draft view
 * model's edited changes. Preview shows a toolbar only in multi-pane layouts. Loading and redirect
 * states show none.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import common.isMultiPaneUi

import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.DraftEditingToolbar
import ui.screens.draftSchedule.explorer.DraftExplorerEditingToolbar
import ui.screens.draftSchedule.explorer.DraftExplorerToolbar
import ui.screens.draftSchedule.importexport.DraftValidateImportToolbar
import ui.screens.draftSchedule.publishing.DraftChangesToolbar
import ui.screens.draftSchedule.publishing.DraftLineupChangesToolbar
import ui.screens.grid.GridViewModel
import ui.screens.home.HomeViewModel

import unnamed.BottomNavigationScreens

/**
 * Called from composition, so it runs again whenever editorUiState changes. isSearching is owned
 * by the caller and shared with the explorer toolbars, which may set it to true.
 */
@Composable
fun DraftToolbar(
    constraints: BoxWithConstraintsScope,
    editorUiState: EditorViewUiState,
    festivalDay: FestivalDay,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    gridViewModel: GridViewModel,
    scaffoldState: ScaffoldState,
    activeTab: BottomNavigationScreens,
    isSearching: MutableState<Boolean>
) {
    // InitialLoading, DirectToPublishLoading and DirectToDraftLineupPublishing render no toolbar
    // at all.
    when (editorUiState) {
        is EditorViewUiState.InitialLoading -> {}
        is EditorViewUiState.DirectToPublishLoading -> {}

        is EditorViewUiState.ValidateImport -> {
            // Import validation leaves the search state untouched, unlike the changes and editing
            // branches.
            DraftValidateImportToolbar(
                uiState = editorUiState,
                viewModel = draftViewModel,
                festivalDay = festivalDay
            )
        }
        is EditorViewUiState.DraftLineup -> {
            // Runs on each composition of this branch, so a search left open in Explorer is closed
            // and its text emptied before the lineup changes toolbar appears.
            clearSearch(homeViewModel, isSearching)
            DraftLineupChangesToolbar(
                uiState = editorUiState,
                viewModel = draftViewModel,
                festivalDay = festivalDay
            )
        }
        is EditorViewUiState.DirectToDraftLineupPublishing -> {}

        is EditorViewUiState.Changes -> {
            clearSearch(homeViewModel, isSearching)
            DraftChangesToolbar(
                uiState = editorUiState,
                viewModel = draftViewModel,
                festivalDay = festivalDay
            )
        }
        is EditorViewUiState.Explorer -> {
            // Collection follows the lifecycle, and a new changes value recomposes this branch and
            // can swap the toolbar.
            val changes by draftViewModel.editedChanges.collectAsStateWithLifecycle()
            // While an edit is in progress, the editing toolbar replaces the searchable explorer
            // toolbar.
            if (changes.isEditing) {
                DraftExplorerEditingToolbar(
                    editorUiState = editorUiState,
                    changes = changes,
                    draftViewModel = draftViewModel,
                    festivalDay = festivalDay
                )
            } else {
                // This toolbar is searchable, and its import action opens the dialog for the
                // current explorer state.
                DraftExplorerToolbar(
                    constraints = constraints,
                    isSearchable = true,
                    scaffoldState = scaffoldState,
                    festivalDay = festivalDay,
                    homeViewModel = homeViewModel,
                    gridViewModel = gridViewModel,
                    activeTab = activeTab,
                    onImportClicked = {
                        draftViewModel.showImportDialog(editorUiState)
                    },
                    isSearching = isSearching
                )
            }
        }
        is EditorViewUiState.Editing -> {
            clearSearch(homeViewModel, isSearching)
            DraftEditingToolbar(
                constraintsScope = constraints,
                uiState = editorUiState,
                festivalDay = festivalDay,
                viewModel = draftViewModel,
                homeViewModel = homeViewModel
            )
        }
        is EditorViewUiState.Preview -> {
            clearSearch(homeViewModel, isSearching)
            // In a single-pane layout the Preview state draws no toolbar. With multiple panes it
            // reuses the explorer toolbar with search and import disabled.
            if (isMultiPaneUi(constraints)) {
                DraftExplorerToolbar(
                    constraints = constraints,
                    isSearchable = false,
                    scaffoldState = scaffoldState,
                    festivalDay = festivalDay,
                    homeViewModel = homeViewModel,
                    gridViewModel = gridViewModel,
                    activeTab = activeTab,
                    onImportClicked = null,
                    isSearching = isSearching
                )
            }
        }
        is EditorViewUiState.ErrorLoadingData -> {
            // When loading fails, the explorer toolbar stays searchable but offers no import
            // action.
            DraftExplorerToolbar(
                constraints = constraints,
                isSearchable = true,
                scaffoldState = scaffoldState,
                festivalDay = festivalDay,
                homeViewModel = homeViewModel,
                gridViewModel = gridViewModel,
                activeTab = activeTab,
                onImportClicked = null,
                isSearching = isSearching
            )
        }
    }
}

/**
 * Resets the UI flag and the home view model's query together, so a closed search bar never keeps
 * a stale filter.
 */
private fun clearSearch(homeViewModel: HomeViewModel, isSearching: MutableState<Boolean>) {
    isSearching.value = false
    homeViewModel.searchTextChanged("")
}
