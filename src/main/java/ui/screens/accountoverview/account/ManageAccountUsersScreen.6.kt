package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.fragment_reels_account_picker_cancel_button
import myapplication.shared.generated.resources.user_management_remove_user_dialog_confirmation_message
import myapplication.shared.generated.resources.user_management_remove_user_dialog_ok_button
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.AddUserDialogType
import ui.screens.accountoverview.ProcessingState
import ui.screens.draftSchedule.publishing.payment.PaymentType

// Inner content of the manage-users dialogs: the remove-user action button or progress
// indicator, the close button, the confirmation message, and the state accessors used
// by the purchase-seat dialog.

@Composable
private fun removeUserDialogAction(dialogType: AddUserDialogType.RemoveUser, viewModel: AccountViewModel,
                                   uiState: AccountUiState.ManageAccountUsers) =
    when (dialogType.processingState) {
        is ProcessingState.Processing -> {
            // The spinner box keeps the same 70dp width as the button it replaces, so the dialog's
            // buttons do not shift while processing.
            Box(modifier = Modifier.width(70.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(32.dp),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    strokeWidth = 4.dp)
            }
        }
        else -> {
            // The click lambda is remembered against viewModel, uiState and dialogType, so it is
            // rebuilt whenever any of them changes and never removes users using a stale state.
            TextButton(
                modifier = Modifier.width(70.dp),
                onClick = remember(viewModel, uiState, dialogType) {
                    {
                        // The users removed are the ones carried by this dialog type, not a
                        // separate selection.
                        viewModel.removeUserFromAccount(
                                uiState = uiState,
                                accountUsers = dialogType.accountUsers)
                    }
                },
                content = { Text(stringResource(Res.string.user_management_remove_user_dialog_ok_button).uppercase()) },
            )
        }
    }

/**
 * The cancel label reuses the account picker's cancel string.
 */
@Composable
private fun removeUserDialogCloseButton(viewModel: AccountViewModel, uiState: AccountUiState.ManageAccountUsers) {
    // Matches the 70dp action width so both dialog buttons line up.
    TextButton(
        modifier = Modifier.width(70.dp),
        onClick = remember(viewModel, uiState) {
            {
                viewModel.closeManageUserDialog(uiState = uiState)
            }
        },
        content = {
            Text(stringResource(Res.string.fragment_reels_account_picker_cancel_button))
        },
    )
}

@Composable
private fun removeUserMessage(dialogType: AddUserDialogType.RemoveUser) {
    Column(modifier = Modifier.width(400.dp), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The user's email fills the placeholder in the confirmation message.
        Text(
            text = stringResource(Res.string.user_management_remove_user_dialog_confirmation_message,
                dialogType.accountUsers.userEmail),
            color = MaterialTheme.customColorsPalette.secondaryTextColor)
    }
}

// Read and write the purchase-seat dialog's held state values
private var MutableState<PaymentType>.currency: PaymentType
    get() = value
    set(value) { this.value = value }
/**
 * Setting this writes the state's value, so composables reading it recompose.
 */
private var MutableState<Int>.seats: Int
    get() = value
    set(value) { this.value = value }
private var MutableState<Boolean>.isPublishingTermsChecked: Boolean
    get() = value
    set(value) { this.value = value }
