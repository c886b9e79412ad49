/*
 * Renders the guest messaging screen by combining two view models: MessageGuestsViewModel supplies
 * the message state and one-off snackbar messages, while AccountViewModel handles deletion and
 * back navigation. Snackbar text is resolved from a string resource, shown through a remembered
 * host state, and then cleared on the view model. Two remembered flags drive an emergency warning
 * dialog, and the account state's deleteDialog drives a delete confirmation. The scaffold's top
 * bar actions and body are handed to helper functions together with the same state objects.
 */
package ui.screens.messageguests

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import data.messaging.model.NotificationMessageTypes
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_delete
import myapplication.shared.generated.resources.message_emergency_dialog_body
import myapplication.shared.generated.resources.message_emergency_dialog_title
import myapplication.shared.generated.resources.message_guest_delete_dialog_message
import myapplication.shared.generated.resources.message_guest_delete_dialog_title
import myapplication.shared.generated.resources.message_screen_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.BasicThemedScaffold
import ui.elements.OkDialog
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.EventLoadedData
import ui.screens.accountoverview.ProcessingDialog

@Composable
fun MessageGuestsScreenContent(
    accountViewModel: AccountViewModel,
    viewModel: MessageGuestsViewModel,
    accountUiState: AccountUiState.MessageGuests,
    isMultiPane: Boolean,
    eventLookupData: EventLookupData
) {
    val navigator = LocalNavigator.currentOrThrow
    val uiStateFlow by viewModel.messagingEventUiStateFlow.collectAsStateWithLifecycle()
    val showSnackbarMessageFlow by viewModel.showSnackBarMessage.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // A delegated property cannot be smart-cast, so it is copied into a local val to let the
    // is-check below narrow uiState to MessagingAllowed.
    val uiState = uiStateFlow
    val isEmergencyMessage = uiState is MessageGuestUiState.MessagingAllowed &&
            uiState.message.selectedMessageType is NotificationMessageTypes.Emergency
    val showEmergencyDialog = remember {
        mutableStateOf(false)
    }
    val wasEmergencyDialogShown = remember { mutableStateOf(false) }
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val showSnackbarMessageSafe = showSnackbarMessageFlow
    val showSnackbarMessage =
        showSnackbarMessageSafe?.message?.let { stringResource(resource = it) }
    // The effect is keyed on the resolved text, so it restarts only when that text changes. A null
    // key does nothing.
    LaunchedEffect(showSnackbarMessage) {
        if (showSnackbarMessage != null) {
            // showSnackbar suspends until the snackbar goes away, so it runs in the composition
            // scope rather than the effect's own coroutine. That lets clearSnackBar run at once,
            // and the snackbar is not cancelled when clearing changes the effect key.
            scope.launch {
                snackbarHostState.showSnackbar(showSnackbarMessage)
            }
            viewModel.clearSnackBar()

        }
    }
    // Show the emergency warning once when an emergency message type gets selected;
    // any other change resets the "already shown" flag.
    LaunchedEffect(isEmergencyMessage) {
        if (isEmergencyMessage && !wasEmergencyDialogShown.value) {
            // Example: selecting Emergency makes the key true while the flag is false, so the
            // dialog opens. Pressing OK sets the flag, and switching to another type runs the else
            // branch to reset it.
            showEmergencyDialog.value = true
        } else {
            wasEmergencyDialogShown.value = false
        }
    }
    // Cancel and dismiss both call cancelDelete. Confirm passes the current message state and
    // lookup data so the account view model knows which message to delete.
    if (accountUiState.deleteDialog is ProcessingDialog.Show) {
        ProcessingDialog(
            title = stringResource(Res.string.message_guest_delete_dialog_title),
            message = stringResource(Res.string.message_guest_delete_dialog_message),
            confirmMessageHeadline = Res.string.editing_delete,
            processingState = (accountUiState.deleteDialog as ProcessingDialog.Show).processingState,
            onConfirm = {
                accountViewModel.deleteMessageConfirm(
                    messageUiState = uiState,
                    eventLookupData = eventLookupData,
                    eventUiState = accountUiState
                )
            },
            onCancel = {
                accountViewModel.cancelDelete(eventUiState = accountUiState)
            },
            onDismiss = {
                accountViewModel.cancelDelete(eventUiState = accountUiState)
            }
        )
    }
    // OK records the warning as shown before hiding it, so the dialog stays closed while the
    // emergency type remains selected.
    if (showEmergencyDialog.value) {
        OkDialog(
            title = Res.string.message_emergency_dialog_title,
            message = Res.string.message_emergency_dialog_body,
            onOk = {
                wasEmergencyDialogShown.value = true
                showEmergencyDialog.value = false
            }
        )
    }
    // In multi-pane mode the title and navigation handler are null.
    BasicThemedScaffold(
        navigator = navigator,
        topBarTitle = if (isMultiPane) null else Res.string.message_screen_title,
        canNavigateBack = true,
        close = Icons.Filled.Close,
        onNavigationClick = if (isMultiPane) null else {
            {
                // With no message in the account state, pending changes are checked before
                // returning to the overview. Otherwise the screen goes back to the scheduled
                // messages list.
                if (accountUiState.message == null) {
                    accountViewModel.checkForChangesBeforeReturnToOverview(eventLoadedData = accountUiState as EventLoadedData)
                } else {
                    accountViewModel.returnToScheduledMessages(eventUiState = accountUiState)
                }
            }
        },
        snackbarHostState = snackbarHostState,
        actions = {
            messageGuestsTopBarActions(isMultiPane, uiState, accountUiState, viewModel, eventLookupData, accountViewModel, this)
        },
        content = {
            messageGuestsScreenBody(isMultiPane, uiState, accountUiState, viewModel, accountViewModel, it)
        }

    )
}
