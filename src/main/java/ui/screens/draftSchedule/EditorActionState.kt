/*
 * Represents the editor's current action as exactly one value from a closed set: idle, busy, an
 * error message, or one of several dialogs, each holding the data that dialog shows. Because the
 * hierarchy is sealed, a `when` over it can cover every case without an else branch. The
 * data-class variants compare by their fields, so two states holding equal data are equal.
 */
package ui.screens.draftSchedule

import models.DisplayPerformance
import ui.screens.draftSchedule.grid.DraggedChanges
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData

// Sealed class to manage UI states for performance editing actions
sealed class EditorActionState {
    data object NotProcessing : EditorActionState()
    data object Processing : EditorActionState()
    data object ShowFirstTimePublishDialog : EditorActionState()
    data class ShowReviewPaymentDialog (
        val paymentReviewData: PaymentReviewData,
    ) : EditorActionState()

    data class ShowDuplicatePerformanceDialog(
        val searchTerm: String = "",
        val findNextList: List<DisplayPerformance>,
        val isSaving: Boolean,
    ) : EditorActionState()

    data class ShowPlaceExistingPerformanceDialog(
        val searchTerm: String = "",
        val findNextList: List<DisplayPerformance>,
        val isSaving: Boolean
    ) : EditorActionState()

    /**
     * Carries the same searchTerm, findNextList and isSaving fields as
     * ShowPlaceExistingPerformanceDialog, plus the chosen displayPerformance.
     */
    data class ShowPlaceExistingPerformanceConfirmDialog(
        val displayPerformance: DisplayPerformance,
        val searchTerm: String = "",
        val findNextList: List<DisplayPerformance>,
        val isSaving: Boolean
    ) : EditorActionState()

    data class ShowSwapDialog(
        val displayPerformance: DisplayPerformance,
        val searchTerm: String,
        val swapList: List<DisplayPerformance>
    ) : EditorActionState()

    /**
     * Holds the same searchTerm and swapList as ShowSwapDialog, with both the original and the
     * chosen performance.
     */
    data class ShowSwapConfirmDialog(
        val originalPerformance: DisplayPerformance,
        val swapPerformance: DisplayPerformance, // perf to be swapped
        val searchTerm: String,
        val swapList: List<DisplayPerformance>
    ) : EditorActionState()

    /**
     * Unlike ShowSwapConfirmDialog, this variant holds only the two performances, with no search
     * term or list.
     */
    data class ShowDragSwapConfirmDialog(
        val originalPerformance: DisplayPerformance,
        val swapPerformance: DisplayPerformance,
    ) : EditorActionState()

    data class  ShowDeleteDialog(
        val displayPerformance: DisplayPerformance,
    ) : EditorActionState()

    data class ShowSaveConflictDialog(
        val displayPerformance: DisplayPerformance,
        val conflicts: List<DisplayPerformance>,
    ): EditorActionState()

    data object ShowDiscardDialog: EditorActionState()

    data class Error(
        val message: String // Holds the error text
    ) : EditorActionState()

    /**
     * matchingPerformance is nullable, so this state can be built when no matching performance
     * exists.
     */
    data class ShowKeepOrDiscardDragDialog(
        val draggedChanges: DraggedChanges,
        val matchingPerformance: DisplayPerformance?,
    ): EditorActionState()
}
