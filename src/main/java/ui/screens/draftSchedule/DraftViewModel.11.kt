/*
 * Wraps one EditArtistSubViewModel behind the screen model that the draft schedule screens talk
 * to, implementing both PaymentsSubViewModelSource and EditArtistSubViewModelSource. Each
 * interface method hands its arguments straight to that sub view model, which does the editing,
 * swapping, deleting, explorer and saving work. The screen model itself keeps one piece of state,
 * a MutableStateFlow of EditorViewUiState that starts at InitialLoading. Its private callbacks
 * overwrite that flow, one logging which source pushed the update and one marking an import
 * validation as failed.
 */
package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.ScreenModel
import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import di.MultiLogger
import kotlinx.coroutines.flow.MutableStateFlow
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.accountoverview.SnackbarMessage
import ui.screens.draftSchedule.editing.AlterTimeIncrementType
import ui.screens.draftSchedule.editing.EditArtistSubViewModel
import ui.screens.draftSchedule.editing.EditArtistSubViewModelSource
import ui.screens.draftSchedule.editing.ExitEditingType
import ui.screens.draftSchedule.grid.CreatePerformanceFromClick
import ui.screens.draftSchedule.grid.DragUpdateType
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.draftSchedule.publishing.payment.PaymentsSubViewModelSource

/**
 * Holds no editing logic of its own: every override forwards its arguments unchanged, in the order
 * received, to editArtistSubViewModel and returns Unit, so any change in behaviour belongs in the
 * sub view model.
 */
class DraftViewModel(
    private val logger: MultiLogger,
    private val editArtistSubViewModel: EditArtistSubViewModel,
) : ScreenModel,
    PaymentsSubViewModelSource,
    EditArtistSubViewModelSource {

    /**
     * Single mutable UI state for the editor; it stays InitialLoading until one of the private
     * callbacks below writes a new value, and being internal it can also be read or set from
     * elsewhere in the module.
     */
    internal val _editorViewUiState = MutableStateFlow<EditorViewUiState>(EditorViewUiState.InitialLoading)

    override fun exitEditing(exitEditingType: ExitEditingType) {
        // Passed by named argument, so a renamed or reordered parameter on the sub view model is
        // caught at compile time.
        editArtistSubViewModel.exitEditing(exitEditingType = exitEditingType)
    }

    /**
     * The caller supplies the Editing snapshot it is showing; the duplicate works from that
     * snapshot, not from _editorViewUiState.
     */
    override fun duplicateSelectedArtist(
        uiState: EditorViewUiState.Editing, festivalDay: FestivalDay, performance: DisplayPerformance
    ) {
        editArtistSubViewModel.duplicateSelectedArtist(uiState, festivalDay, performance)
    }
    /**
     * One of two confirmSwap overloads; Kotlin picks between them at compile time from the static
     * type of swapState (ShowDragSwapConfirmDialog here, ShowSwapConfirmDialog below), so a caller
     * holding only the base EditorActionState must narrow it first.
     */
    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        editArtistSubViewModel.confirmSwap(uiState, swapState)
    }

    override fun previewProfile(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.previewProfile(uiState, displayPerformance)
    }

    override fun exitProfile(uiState: EditorViewUiState.Preview) {
        editArtistSubViewModel.exitProfile(uiState)
    }

    /**
     * isSaving is forwarded as is, and so is the same flag on findArtistToDuplicate below.
     */
    override fun findNextArtistToPlace(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        editArtistSubViewModel.findNextArtistToPlace(uiState, isSaving)
    }

    override fun findArtistToDuplicate(
        uiState: EditorViewUiState.Editing,
        isSaving: Boolean
    ) {
        editArtistSubViewModel.findArtistToDuplicate(uiState, isSaving)
    }

    /**
     * Overload for the non-drag ShowSwapConfirmDialog state; the matching cancel is the first
     * cancelConfirmSwap further down.
     */
    override fun confirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        editArtistSubViewModel.confirmSwap(uiState, swapState)
    }

    override fun onSwapMenuItemClicked(
        uiState: EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.onSwapMenuItemClicked(uiState, displayPerformance)
    }

    /**
     * Takes the ShowPlaceExistingPerformanceConfirmDialog state; cancelConfirmFindNext takes the
     * same state type for the opposite choice.
     */
    override fun confirmSaveAndFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        editArtistSubViewModel.confirmSaveAndFindNext(uiState, findNextState)
    }

    /**
     * Search terms reach the sub view model untrimmed and unchecked, so an empty string is
     * forwarded like any other term; the same holds for the find-next and duplicate search updates
     * below.
     */
    override fun updateSwapSearchTerm(
        uiState: EditorViewUiState.Editing, swapState: EditorActionState.ShowSwapDialog, searchTerm: String
    ) {
        editArtistSubViewModel.updateSwapSearchTerm(uiState, swapState, searchTerm)
    }

    override fun updateFindNextSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceDialog,
        searchTerm: String
    ) {
        editArtistSubViewModel.updateFindNextSearchTerm(uiState, findNextState, searchTerm)
    }

    /**
     * The dialog state parameter is named findNextState but is typed as the duplicate dialog
     * state, and that type is what gets forwarded.
     */
    override fun updateDuplicateSearchTerm(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowDuplicatePerformanceDialog,
        searchTerm: String
    ) {
        editArtistSubViewModel.updateDuplicateSearchTerm(uiState, findNextState, searchTerm)
    }

    override fun showSwapConfirmDialog(clickedPerformance: DisplayPerformance) {
        editArtistSubViewModel.showSwapConfirmDialog(clickedPerformance)
    }

    override fun showFindConfirmDialog(
        festivalDay: FestivalDay, clickedPerformance: DisplayPerformance, isSaving: Boolean
    ) {
        editArtistSubViewModel.showFindConfirmDialog(festivalDay, clickedPerformance, isSaving)
    }

    /**
     * Unlike editDraggedArtist, this takes no DisplayPerformance or isMultiPane, only the day and
     * the drag geometry in draggedChanges.
     */
    override fun editDraggedNewArtist(
        festivalDay: FestivalDay,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        editArtistSubViewModel.editDraggedNewArtist(festivalDay, draggedChanges, dragUpdateType, isSkipDiscardCheck)
    }

    /**
     * All six values pass through in this order, including isSkipDiscardCheck, which the sub view
     * model interprets.
     */
    override fun editDraggedArtist(
        isMultiPane: Boolean,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draggedChanges: DraggedChanges,
        dragUpdateType: DragUpdateType,
        isSkipDiscardCheck: Boolean
    ) {
        editArtistSubViewModel.editDraggedArtist(
            isMultiPane,
            festivalDay,
            displayPerformance,
            draggedChanges,
            dragUpdateType,
            isSkipDiscardCheck
        )
    }

    override fun saveExplorerArtistFromExplorer(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.saveExplorerArtistFromExplorer(festivalDay, uiState, displayPerformance)
    }

    /**
     * The three callbacks are not invoked here; when onProcessing, onError or onSuccess fire, and
     * how many times, is decided entirely by the sub view model.
     */
    override fun updateDraftSchedule(
        currentVersionState: CurrentVersionState,
        account: Account,
        yearData: YearData,
        artist: List<Artist>,
        onProcessing: () -> Unit,
        onError: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        editArtistSubViewModel.updateDraftSchedule(
            currentVersionState,
            account,
            yearData,
            artist,
            onProcessing,
            onError,
            onSuccess
        )
    }

    /**
     * The draftEditedChanges argument goes last both here and in the forwarded call, unlike
     * editNewArtistFromExplorer, where it comes first.
     */
    override fun openThenSaveDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        draftEditedChanges: DraftEditedChanges
    ) {
        editArtistSubViewModel.openThenSaveDraggedArtistFromExplorer(
            uiState,
            festivalDay,
            displayPerformance,
            draftEditedChanges
        )
    }

    override fun enterExplorerEditingModeForId(festivalDay: FestivalDay, performanceId: String) {
        editArtistSubViewModel.enterExplorerEditingModeForId(festivalDay, performanceId)
    }

    override fun editDraggedArtistFromExplorer(
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        isReturnToEditorOnBack: Boolean
    ) {
        editArtistSubViewModel.editDraggedArtistFromExplorer(uiState, festivalDay, displayPerformance, isReturnToEditorOnBack)
    }

    override fun editArtistForNextSlot(
        festivalDay: FestivalDay,
        displayPerformance: DisplayPerformance,
        uiStateChanges: DraftEditedChanges
    ) {
        // uiStateChanges is a DraftEditedChanges passed under a different parameter name;
        // position, not name, carries it through.
        editArtistSubViewModel.editArtistForNextSlot(festivalDay, displayPerformance,  uiStateChanges)
    }

    override fun editNewArtistFromExplorer(
        draftEditedChanges: DraftEditedChanges,
        uiState: EditorViewUiState.Explorer,
        festivalDay: FestivalDay,
    ) {
        editArtistSubViewModel.editNewArtistFromExplorer(draftEditedChanges, uiState, festivalDay)
    }

    /**
     * Accepts the general EditorViewUiState rather than one subtype, so the sub view model
     * receives whichever editor mode is current.
     */
    override fun createPerformanceFromClick(
        isMultiPane: Boolean,
        uiState: EditorViewUiState,
        festivalDay: FestivalDay,
        createPerformanceFromClick: CreatePerformanceFromClick
    ) {
        editArtistSubViewModel.createPerformanceFromClick(
            isMultiPane,
            uiState,
            festivalDay,
            createPerformanceFromClick
        )
    }

    override fun updatePerformanceTimeByIncrement(
        festivalDay: FestivalDay,
        incrementType: AlterTimeIncrementType
    ) {
        editArtistSubViewModel.updatePerformanceTimeByIncrement(festivalDay, incrementType)
    }

    /**
     * amount is an Int forwarded with no range or sign check at this layer.
     */
    override fun updateExplorerTimeChangeDefault(
        festivalDay: FestivalDay,
        uiState: EditorViewUiState.Explorer,
        amount: Int
    ) {
        editArtistSubViewModel.updateExplorerTimeChangeDefault(festivalDay, uiState, amount)
    }

    /**
     * The trailing commas in this and the cancel method below are allowed by Kotlin and change
     * nothing.
     */
    override fun discardSinglePaneExplorerDrag(
        uiState: EditorViewUiState.Explorer,
    ) {
        editArtistSubViewModel.discardSinglePaneExplorerDrag(
            uiState,
        )
    }

    override fun exitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        editArtistSubViewModel.exitExplorerEditing(uiState)
    }

    override fun cancelExitExplorerEditing(uiState: EditorViewUiState.Explorer) {
        editArtistSubViewModel.cancelExitExplorerEditing(
            uiState,
        )
    }

    override fun cancelDelete(uiState:EditorViewUiState.Editing) {
        editArtistSubViewModel.cancelDelete(uiState)
    }

    override fun deleteArtist(
        festivalDay: FestivalDay,
        uiState:EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.deleteArtist(festivalDay, uiState, displayPerformance)
    }

    /**
     * Takes the same three values as deleteArtist, in the same order.
     */
    override fun restoreArtist(festivalDay: FestivalDay, uiState:EditorViewUiState.Editing, displayPerformance: DisplayPerformance) {
            editArtistSubViewModel.restoreArtist(festivalDay, uiState, displayPerformance)
    }

    override fun promptDeleteArtist(
        uiState:EditorViewUiState.Editing,
        displayPerformance: DisplayPerformance
    ) {
        editArtistSubViewModel.promptDeleteArtist(uiState, displayPerformance)
    }

    override fun cancelConfirmFindNext(
        uiState: EditorViewUiState.Editing,
        findNextState: EditorActionState.ShowPlaceExistingPerformanceConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmFindNext(uiState, findNextState)
    }

    override fun cancelExitEditing(uiState: EditorViewUiState.Editing) {
        editArtistSubViewModel.cancelExitEditing(uiState)
    }

    /**
     * Cancel counterpart for ShowSwapConfirmDialog; overload choice again follows the static type
     * of swapState.
     */
    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing, swapState: EditorActionState.ShowSwapConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmSwap(uiState, swapState)
    }

    /**
     * Cancel counterpart for the drag swap dialog.
     */
    override fun cancelConfirmSwap(
        uiState: EditorViewUiState.Editing,
        swapState: EditorActionState.ShowDragSwapConfirmDialog
    ) {
        editArtistSubViewModel.cancelConfirmSwap(uiState, swapState)
    }

    /**
     * Logs the reporting source at info level, then replaces the whole flow value; because
     * StateFlow drops a value equal to the current one, pushing an equal state reaches no
     * collector.
     */
    private fun onUpdateUiStateCallback(uiState: EditorViewUiState, source: String) {
        logger.i("Sub View Model Update From: $source")
        _editorViewUiState.value = uiState
    }

    private fun onErrorUpdateUiStateCallback(uiState: SnackbarMessage, source: String) {
        logger.i("no-op")
    }

    /**
     * Builds the error state from the ValidateImport instance passed in, not from the flow's
     * current value, so the stored state becomes that instance with only actionState set to Error
     * wrapping the exception.
     */
    private fun saveImportErrorCallback(
        uiState: EditorViewUiState.ValidateImport,
        it: java.lang.Exception
    ) {
        _editorViewUiState.value = uiState.copy(
            actionState = ValidatingImportActionState.Error(it)
        )
    }

}
