/*
 * Declares the payment actions an editor offers. Reviewing, cancelling and creating an invoice are
 * each overloaded for the DraftLineup and Changes states of EditorViewUiState, so the caller's
 * state type picks the overload at compile time.
 */
package ui.screens.draftSchedule.publishing.payment

import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

interface PaymentsSubViewModelSource {

    fun reviewPaymentData(
        uiState: EditorViewUiState.DraftLineup,
        data: PaymentReviewData,
    )

    fun reviewPaymentData(
        uiState: EditorViewUiState.Changes,
        data: PaymentReviewData,
    )

    fun cancelCreateInvoice(uiState: EditorViewUiState.DraftLineup)

    fun cancelCreateInvoice(uiState: EditorViewUiState.Changes)

    fun createInvoice(
        uiState: EditorViewUiState.DraftLineup,
        data: PaymentReviewData
    )

    fun createInvoice(
        uiState: EditorViewUiState.Changes,
        data: PaymentReviewData
    )

    /**
     * Unlike the overloads above, this takes no UI state and reports outcomes through callbacks:
     * separate error paths for invoice creation and for listening for changes, plus success.
     */
    fun createInvoice(
        paymentReviewData: PaymentReviewData,
        onCreateInvoiceError: (error: EditorActionState.Error) -> Unit,
        onListenForChangesError: (error: EditorActionState.Error) -> Unit,
        onPaymentSuccess: () -> Unit
    )
}
