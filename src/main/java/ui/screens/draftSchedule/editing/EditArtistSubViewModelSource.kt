/*
 * Declares the operations the draft schedule editor calls on its artist-editing sub-view-model,
 * grouped by the UI state each expects. Field edits take the current DraftEditedChanges snapshot,
 * placement and drag calls are scoped to a FestivalDay, and explorer calls take the Explorer
 * state. Dialog flows for swap, find-next and duplicate come as open, update-search, confirm and
 * cancel members keyed by the matching EditorActionState type. updateDraftSchedule reports its
 * progress only through its three callbacks.
 */
package ui.screens.draftSchedule.editing

import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import kotlinx.datetime.LocalDate
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.EditingFrom
import ui.screens.draftSchedule.EditorActionState.ShowDragSwapConfirmDialog
import ui.screens.draftSchedule.EditorActionState.ShowDuplicatePerformanceDialog
import ui.screens.draftSchedule.EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
import ui.screens.draftSchedule.EditorActionState.ShowPlaceExistingPerformanceDialog
import ui.screens.draftSchedule.EditorActionState.ShowSwapConfirmDialog
import ui.screens.draftSchedule.EditorActionState.ShowSwapDialog
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.EditorViewUiState.Editing
import ui.screens.draftSchedule.EditorViewUiState.Explorer
import ui.screens.draftSchedule.EditorViewUiState.Preview
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges

interface EditArtistSubViewModelSource {
    fun newSocial(uiState: DraftEditedChanges, social: String)
    /**
     * conflicts pairs each DisplayPerformance with a list of other DisplayPerformances; an empty
     * list passes no pairs.
     */
    fun addNextArtist(
        festivalDay: FestivalDay,
        addNext: AddPerformanceType.AddNext,
        editingFrom: EditingFrom,
        conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>
    )

    fun updateArtistName(uiState: DraftEditedChanges, name: String)
    fun updateDescription(uiState: DraftEditedChanges, description: String)
    fun updateStageKey(festivalDay: FestivalDay, uiState: DraftEditedChanges, stageKey: String)
    fun startDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, newStartDay: LocalDate)
    /**
     * festivalDay comes last here but first in startDayChanged, so positional callers must keep
     * each member's own order.
     */
    fun startTimeChanged(uiState: DraftEditedChanges, startHour: Int, startMinute: Int, festivalDay: FestivalDay)
    fun endDayChanged(festivalDay: FestivalDay, uiState: DraftEditedChanges, endDay: LocalDate)
    /**
     * The hour and minute parameters reuse the names startHour and startMinute, so named-argument
     * calls must use those names even though they carry the end time.
     */
    fun endTimeChanged(uiState: DraftEditedChanges, startHour: Int, startMinute: Int, festivalDay: FestivalDay)
    fun updateGenreList(uiState: DraftEditedChanges, genreList: String)
    fun imageUpdated(imageType: ImageType)
    fun updateSocial(uiState: DraftEditedChanges, social: String, index: Int)
    fun addNewSocialToList(uiState: DraftEditedChanges)
    fun deleteSocial(uiState: DraftEditedChanges, index: Int)
    fun addNewArtist(festivalDay: FestivalDay, addNew: AddPerformanceType.New)
    /**
     * Callers that omit addNext and isSkipConflicts get null and false. displayPerformance is
     * nullable, so implementations must handle a call with no existing performance.
     */
    fun addArtist(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Editing,
        uiStateChanges: DraftEditedChanges,
        displayPerformance: DisplayPerformance?,
        addNext: AddPerformanceType? = null,
        isSkipConflicts: Boolean = false
    )

    /**
     * This is the only edit member that returns a value; isSkipDiscardCheck defaults to false when
     * omitted.
     */
    fun editArtist(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isSkipDiscardCheck: Boolean = false
    ): Boolean

    /**
     * Unlike editDraggedArtist, isSkipDiscardCheck has no default here, so every caller must pass
     * it.
     */
    fun editDraggedNewArtist(
        festivalDay: FestivalDay,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    )

    fun editDraggedArtist(
        isMultiPane: Boolean,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean = false
    )

    /**
     * Takes both the Explorer state and a DraftEditedChanges snapshot, unlike
     * saveExplorerArtistFromExplorer, which takes only the performance.
     */
    fun openThenSaveDraggedArtistFromExplorer(
        uiState: Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draftEditedChanges: DraftEditedChanges
    )

    fun enterExplorerEditingModeForId(festivalDay: FestivalDay, performanceId: String)
    fun saveExplorerArtistFromExplorer(
        festivalDay: FestivalDay,
        uiState: Explorer,
        displayPerformance: DisplayPerformance,
    )

    fun editDraggedArtistFromExplorer(
        uiState: Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isReturnToEditorOnBack: Boolean,
    )

    fun editNewArtistFromExplorer(
        draftEditedChanges: DraftEditedChanges,
        uiState: Explorer,
        festivalDay: FestivalDay
    )

    /**
     * The change amount comes from AlterTimeIncrementType rather than a number.
     */
    fun updatePerformanceTimeByIncrement(festivalDay: FestivalDay, incrementType: AlterTimeIncrementType)
    /**
     * The only member taking a raw Int amount; its range is not limited by this signature.
     */
    fun updateExplorerTimeChangeDefault(festivalDay: FestivalDay, uiState: Explorer, amount: Int)
    fun discardSinglePaneExplorerDrag(uiState: Explorer)
    fun exitExplorerEditing(uiState: Explorer)
    fun cancelExitExplorerEditing(uiState: Explorer)
    /**
     * Accepts the general EditorViewUiState rather than one subtype, so it can be reached from any
     * editor mode.
     */
    fun createPerformanceFromClick(
        isMultiPane: Boolean,
        uiState: EditorViewUiState,
        festivalDay: FestivalDay,
        createPerformanceFromClick: CreatePerformanceFromClick
    )

    fun editArtistForNextSlot(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        uiStateChanges: DraftEditedChanges
    )

    /**
     * The top-level runUpdateDraftSchedule takes the same arguments; it calls onProcessing first,
     * then exactly one of onError or onSuccess.
     */
    fun updateDraftSchedule(
        currentVersionState: CurrentVersionState,
        account: Account,
        yearData: YearData,
        artist: List<Artist>,
        onProcessing: () -> Unit,
        onError: (Exception) -> Unit,
        onSuccess: () -> Unit
    )

    fun exitEditing(exitEditingType: ExitEditingType)
    /**
     * isSaving is passed through unchanged from the caller; findArtistToDuplicate takes the same
     * pair of arguments.
     */
    fun findNextArtistToPlace(uiState: Editing, isSaving: Boolean)
    fun findArtistToDuplicate(uiState: Editing, isSaving: Boolean)
    fun confirmSaveAndFindNext(
        uiState: Editing,
        findNextState: ShowPlaceExistingPerformanceConfirmDialog
    )

    /**
     * The two confirmSwap overloads differ only in the dialog state type, so the one called is
     * picked by the static type of swapState; cancelConfirmSwap below follows the same pattern.
     */
    fun confirmSwap(uiState: Editing, swapState: ShowSwapConfirmDialog)
    fun confirmSwap(uiState: Editing, swapState: ShowDragSwapConfirmDialog)
    fun onSwapMenuItemClicked(uiState: Editing, displayPerformance: DisplayPerformance)
    fun updateSwapSearchTerm(
        uiState: Editing,
        swapState: ShowSwapDialog,
        searchTerm: String
    )

    fun updateFindNextSearchTerm(
        uiState: Editing,
        findNextState: ShowPlaceExistingPerformanceDialog,
        searchTerm: String
    )

    /**
     * The dialog parameter is named findNextState even though its type is
     * ShowDuplicatePerformanceDialog.
     */
    fun updateDuplicateSearchTerm(
        uiState: Editing,
        findNextState: ShowDuplicatePerformanceDialog,
        searchTerm: String
    )

    fun showSwapConfirmDialog(clickedPerformance: DisplayPerformance)
    /**
     * Like findNextArtistToPlace, this carries the isSaving flag, and it also needs the
     * FestivalDay.
     */
    fun showFindConfirmDialog(festivalDay: FestivalDay, clickedPerformance: DisplayPerformance, isSaving: Boolean)
    fun cancelConfirmSwap(uiState: Editing, swapState: ShowSwapConfirmDialog)
    fun cancelConfirmSwap(uiState: Editing, swapState: ShowDragSwapConfirmDialog)
    fun cancelConfirmFindNext(
        uiState: Editing,
        findNextState: ShowPlaceExistingPerformanceConfirmDialog
    )

    fun cancelExitEditing(uiState: Editing)
    fun restoreArtist(
        festivalDay: FestivalDay,
        uiState: Editing,
        displayPerformance: DisplayPerformance
    )

    /**
     * Forms a set with cancelDelete and deleteArtist; only deleteArtist takes a FestivalDay.
     */
    fun promptDeleteArtist(uiState: Editing, displayPerformance: DisplayPerformance)
    fun cancelDelete(uiState: Editing)
    fun deleteArtist(festivalDay: FestivalDay, uiState: Editing, displayPerformance: DisplayPerformance)
    fun previewProfile(uiState: Editing, displayPerformance: DisplayPerformance)
    /**
     * Takes the Preview state, the counterpart of previewProfile, which takes an Editing state.
     */
    fun exitProfile(uiState: Preview)
    /**
     * uiState comes before festivalDay here, the reverse of deleteArtist and restoreArtist.
     */
    fun duplicateSelectedArtist(uiState: Editing, festivalDay: FestivalDay, performance: DisplayPerformance)
}
