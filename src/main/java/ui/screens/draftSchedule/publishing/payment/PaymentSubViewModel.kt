/*
 * Runs the payment step of publishing an event: it shows a review dialog, asks the account
 * repository for a checkout link, opens that link in the browser, and then listens to the event's
 * payment status until both mobile and web publishing are paid. Paired overloads for the
 * DraftLineup and Changes editor states do the same work, and each reports its result as a copy of
 * the state it was given. Because scope and the state callbacks are lateinit, the host must call
 * initialize before any action here.
 */
package ui.screens.draftSchedule.publishing.payment

import com.russhwolf.settings.Settings

import common.SubViewModel

import data.account.AccountRepositoryApi
import data.account.ResultOf

import di.browseUrl
import di.MultiLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ui.screens.accountoverview.SnackbarMessage
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState

/**
 * eventId and accountId are fixed for each instance, so every invoice, status listener and
 * settings key it creates belongs to that one event and account.
 */
class PaymentSubViewModel(
    val accountRepo: AccountRepositoryApi,
    val logger: MultiLogger,
    val settings: Settings,
    val eventId: String,
    val accountId: String
) : PaymentsSubViewModelSource, SubViewModel<EditorViewUiState> {
    override val source = "PublishingSubViewModel"
    override fun reviewPaymentData(
        uiState: EditorViewUiState.DraftLineup,
        data: PaymentReviewData
    ) {
        // Both review overloads only swap in the review-dialog state carrying data; nothing is
        // sent to the repository until createInvoice runs.
        updateUiState(uiState.copy(editorActionState = EditorActionState.ShowReviewPaymentDialog(data)))
    }

    override fun reviewPaymentData(
        uiState: EditorViewUiState.Changes,
        data: PaymentReviewData
    ) {
        updateUiState(uiState.copy(editorActionState = EditorActionState.ShowReviewPaymentDialog(data)))
    }

    /**
     * The callbacks capture this uiState snapshot, so a later error or success is written as a
     * copy of the state at the moment of the call, not of whatever getUiState would return by
     * then.
     */
    override fun createInvoice(uiState: EditorViewUiState.DraftLineup, data: PaymentReviewData) {
        createInvoice(
            paymentReviewData = data,
            onCreateInvoiceError = {
                updateUiState(uiState.copy(editorActionState = it))
            },
            onListenForChangesError = {
                updateUiState(uiState.copy(editorActionState = it))
            },
            onPaymentSuccess = {
                updateUiState(uiState.copy(editorActionState = EditorActionState.NotProcessing, isPublishingEnabled = true, isPublishingWebEnabled = true))
            }
        )
    }

    override fun createInvoice(uiState: EditorViewUiState.Changes, data: PaymentReviewData) {
        createInvoice(
            paymentReviewData = data,
            onCreateInvoiceError = {
                updateUiState(uiState.copy(editorActionState = it))
            },
            onListenForChangesError = {
                updateUiState(uiState.copy(editorActionState = it))
            },
            onPaymentSuccess = {
                updateUiState(uiState.copy(editorActionState = EditorActionState.NotProcessing, isPublishingEnabled = true, isPublishingWebEnabled = true))
            }
        )
    }

    override fun createInvoice(
        paymentReviewData: PaymentReviewData,
        onCreateInvoiceError: (EditorActionState.Error) -> Unit,
        onListenForChangesError: (EditorActionState.Error) -> Unit,
        onPaymentSuccess: () -> Unit
    ) {
        // scope is lateinit, so calling this before it has been assigned throws
        // UninitializedPropertyAccessException.
        scope.launch {
            val checkoutResult = accountRepo.generateInvoice(accountId, eventId, paymentReviewData)
            when(checkoutResult) {
                is ResultOf.Failure -> {
                    logger.e("Error: ${checkoutResult.exception}")
                    // A null or blank exception message falls back to a fixed text; either way,
                    // the message carries the error: prefix.
                    onCreateInvoiceError(
                        EditorActionState.Error(
                            message = if(checkoutResult.exception.message.isNullOrBlank())
                                "error:Unknown Error Creating Checkout Session"
                            else "error:${checkoutResult.exception.message}"
                        )
                    )
                    return@launch
                }
                is ResultOf.Success -> {
                    browseUrl(checkoutResult.result)

                    // collectLatest keeps this coroutine suspended for as long as the status flow
                    // stays open. A Failure arrives as an emitted value, so it reports an error
                    // without ending collection.
                    accountRepo.listenForEventPaymentStatus(accountId, eventId).collectLatest { result ->
                        logger.i("Listening to Payment Changes")
                        when(result) {
                            is ResultOf.Failure -> {
                                logger.e("Listen for Payment Error", result.exception)
                                onListenForChangesError(
                                    EditorActionState.Error(
                                        message = "error:An error occurred waiting for payment confirmation. Please exit the screen and return to see any changes."
                                    )
                                )
                            }
                            is ResultOf.Success -> {
                                logger.i("Payment Update: ${result.result}")
                                // Success needs both flags: an update with only mobile or only
                                // website paid is logged and ignored. Each later update with both
                                // flags set repeats the writes and the callback.
                                if (result.result.mobile && result.result.website) {
                                    // The keys append the event id, so eventId 42 gives
                                    // publishingEnabled42 and publishingWebEnabled42, and each
                                    // event keeps its own flags.
                                    settings.putBoolean("publishingEnabled$eventId", true)
                                    settings.putBoolean("publishingWebEnabled$eventId", true)
                                    onPaymentSuccess()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling only resets the action state; it does not touch a coroutine already launched by
     * createInvoice.
     */
    override fun cancelCreateInvoice(uiState: EditorViewUiState.Changes) {
        updateUiState(uiState.copy(editorActionState = EditorActionState.NotProcessing))
    }

    override fun cancelCreateInvoice(uiState: EditorViewUiState.DraftLineup) {
        updateUiState(uiState.copy(editorActionState = EditorActionState.NotProcessing))
    }

    //SubViewModel
    override lateinit var uiStateChanged: (EditorViewUiState, source: String) -> Unit
    override lateinit var errorStateChanged: (SnackbarMessage, source: String) -> Unit
    override lateinit var getUiState: () -> EditorViewUiState
    override lateinit var scope: CoroutineScope
    override fun initialize(
        uiStateChanged: (EditorViewUiState, source: String) -> Unit,
        errorStateChanged: (SnackbarMessage, source: String) -> Unit,
        getUiState: () -> EditorViewUiState,
        coroutineScope: CoroutineScope
    ) {
        super<SubViewModel>.initialize(uiStateChanged, errorStateChanged, getUiState, coroutineScope)
    }

    override fun updateUiState(uiState: EditorViewUiState) {
        super<SubViewModel>.updateUiState(uiState)
    }

    override fun updateErrorState(uiState: SnackbarMessage) {
        super<SubViewModel>.updateErrorState(uiState)
    }
}
