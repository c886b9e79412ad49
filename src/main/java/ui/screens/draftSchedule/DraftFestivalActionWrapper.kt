/*
 * Turns festival grid actions on the draft schedule into draft view model calls, so taps and edits
 * open the artist editor for a performance. The returned handler is built inside remember, and the
 * search action touches the home view model only on single-pane layouts. Several actions fall
 * through to empty branches.
 */
package ui.screens.draftSchedule

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import common.isMultiPaneUi
import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.home.FestivalAction
import ui.screens.home.HomeViewModel

@Composable
internal fun DraftFestivalActionWrapper(
    uiState: EditorViewUiState,
    constraints: BoxWithConstraintsScope,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay
): (FestivalAction) -> Unit {
    // Keyed on festivalDay and uiState only, so the other parameters stay as captured when either
    // key last changed, and the branches below read the uiState seen at that time.
    return remember(festivalDay, uiState) {
        { action ->
            when (action) {
                is FestivalAction.AddEditPerformance -> {
                    when (val addType = action.addType) {
                        is AddPerformanceType.AddNext,
                        is AddPerformanceType.NewFromClick,
                        is AddPerformanceType.EditWithDragChanges,
                                -> {
                            // Nothing done here
                        }
                        is AddPerformanceType.Edit -> {
                            // The draft view model is the EditArtistSubViewModelSource that edits.
                            draftViewModel
                                .editArtist(festivalDay, addType.displayPerformance)
                        }
                        is AddPerformanceType.New -> {
                            // Passes the whole New type, not just a performance.
                            draftViewModel.addNewArtist(festivalDay, addType)
                        }
                    }
                }

                is FestivalAction.SearchPerformanceCompleted -> {
                    // On a multi-pane layout the search seeking state is left in place.
                    if (isMultiPaneUi(constraints).not()) {
                        homeViewModel.clearSearchSeeking()
                    }
                }

                is FestivalAction.ShowJumpSnackbar -> {
                    when (uiState) {
                        is EditorViewUiState.Editing -> {
                            // Reopens the editor only for a different performance: with id A open,
                            // tapping A does nothing and tapping B calls editArtist for B. A null
                            // displayPerformance never equals the tapped id, so the tapped
                            // performance is opened.
                            if (uiState.displayPerformance?.performanceId != action.displayPerformance.performanceId) {
                                draftViewModel
                                    .editArtist(festivalDay, action.displayPerformance)
                            }
                        }
                        is EditorViewUiState.Explorer -> {
                            // Only react when nothing is being edited, the same performance was hit,
                            // or the edited performance is not a "PID-" one
                            if (uiState.draftPerformanceBeingEdited == null ||
                                uiState.draftPerformanceBeingEdited.performanceId == action.displayPerformance.performanceId ||
                                !uiState.draftPerformanceBeingEdited.performanceId.startsWith("PID-")
                            ) {
                                // With a draft being edited, this is reached only when its id
                                // matches the tapped one or lacks the PID- prefix; e.g. editing
                                // PID-3 and tapping PID-5 does nothing.
                                if (uiState.draftPerformanceBeingEdited != null) {
                                    // Passes the whole Explorer state and asks for a return to the
                                    // editor on back.
                                    draftViewModel.editDraggedArtistFromExplorer(
                                        uiState = uiState,
                                        festivalDay = festivalDay,
                                        displayPerformance = action.displayPerformance,
                                        isReturnToEditorOnBack = true
                                    )
                                } else {
                                    draftViewModel
                                        .editArtist(festivalDay, action.displayPerformance)
                                }
                            }
                        }
                        else -> {
                            // Nothing done here
                        }
                    }
                }

                is FestivalAction.ToggleFavorite -> {
                    // Favoriting here opens the editor for the performance instead of toggling a
                    // flag.
                    draftViewModel
                        .editArtist(festivalDay, action.displayPerformance)
                }

                is FestivalAction.ToggleFavoriteById -> {
                    // The action carries only an id, so explorer editing mode is entered by id.
                    draftViewModel.enterExplorerEditingModeForId(
                        festivalDay,
                        action.performanceId
                    )
                }

                is FestivalAction.ToggleSeen,
                is FestivalAction.RowLongClicked -> {
                    // Nothing done here
                }
            }
        }
    }
}
