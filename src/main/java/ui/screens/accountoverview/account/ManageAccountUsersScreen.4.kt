package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_save
import myapplication.shared.generated.resources.user_management_add_user_dialog_title
import myapplication.shared.generated.resources.user_management_update_user_dialog_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.AddUserDialogType
import ui.screens.accountoverview.ProcessingState

// Read and write helpers for the add-user dialog's permission checkboxes.
private fun readScheduleEditorChecked(isScheduleEditorChecked: MutableState<Boolean>) =
    isScheduleEditorChecked.value

private fun writeScheduleEditorChecked(
    isScheduleEditorChecked: MutableState<Boolean>,
    checked: Boolean
) {
    isScheduleEditorChecked.value = checked
}

private fun readEventEditorChecked(isEventEditorChecked: MutableState<Boolean>) =
    isEventEditorChecked.value

private fun writeEventEditorChecked(isEventEditorChecked: MutableState<Boolean>, checked: Boolean) {
    isEventEditorChecked.value = checked
}

private fun readMessagingChecked(isMessagingChecked: MutableState<Boolean>) =
    isMessagingChecked.value

private fun writeMessagingChecked(isMessagingChecked: MutableState<Boolean>, checked: Boolean) {
    isMessagingChecked.value = checked
}

/**
 * Shows the dialog's save action. While a request is processing, a spinner replaces the button.
 * Reading each MutableState during composition makes this recompose whenever the e-mail or any
 * checkbox changes, so isEnabled stays current.
 */
@Composable
private fun AddUserDialogActions(
    addUserDialogType: AddUserDialogType.AddNewOrEdit,
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
    userEmail: MutableState<String>,
    isAdminChecked: MutableState<Boolean>,
    isEventEditorChecked: MutableState<Boolean>,
    isScheduleEditorChecked: MutableState<Boolean>,
    isMessagingChecked: MutableState<Boolean>
) {
    // Saving needs an e-mail and at least one granted permission.
    val isEnabled = readUserEmail(userEmail).isNotBlank() &&
            (readIsAdminChecked(isAdminChecked) ||
                    readEventEditorChecked(isEventEditorChecked) ||
                    readScheduleEditorChecked(isScheduleEditorChecked) ||
                    readMessagingChecked(isMessagingChecked))
    // Only the spinner is shown while processing, so Save cannot be pressed again until the state
    // changes.
    if (addUserDialogType.processingState is ProcessingState.Processing) {
        // Same 60.dp width as the button, so the dialog row keeps its size when the two swap.
        Box(
            modifier = Modifier.width(60.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                strokeWidth = 4.dp
            )
        }
    } else {
        // The click handler reads the states again when clicked, not the values captured at
        // composition. The arguments are positional: schedule-editor comes before event-editor,
        // unlike the isEnabled check, and must follow addUserToAccount's parameter order.
        TextButton(
            onClick = {
                viewModel.addUserToAccount(
                    uiState,
                    addUserDialogType,
                    readUserEmail(userEmail),
                    readIsAdminChecked(isAdminChecked),
                    readScheduleEditorChecked(isScheduleEditorChecked),
                    readEventEditorChecked(isEventEditorChecked),
                    readMessagingChecked(isMessagingChecked)
                )
            },
            modifier = Modifier.width(60.dp),
            enabled = isEnabled
        ) {
            // The label colour follows isEnabled, so a disabled Save looks muted as well as not
            // responding.
            Text(text = stringResource(Res.string.editing_save), color = if (isEnabled) {
                MaterialTheme.customColorsPalette.primaryTextColor
            } else {
                MaterialTheme.customColorsPalette.secondaryTextColor
            })
        }
    }
}

/**
 * Closing goes through the view model, which receives the current uiState.
 */
@Composable
private fun AddUserDialogCloseButton(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers
) {
    TextButton(
        onClick = { viewModel.closeManageUserDialog(uiState) }
    ) {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}

@Composable
private fun AddUserDialogTitle(addUserDialogType: AddUserDialogType.AddNewOrEdit) {
    val boldText = FontWeight.Bold
    // A null accountUsers means a new user is being added. Any other value means an existing user
    // is being edited.
    val title =
        if (addUserDialogType.accountUsers == null) {
            stringResource(Res.string.user_management_add_user_dialog_title)
        } else {
            stringResource(Res.string.user_management_update_user_dialog_title)
        }
    Text(
        text = title,
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = 18.sp,
        fontWeight = boldText
    )
}

/**
 * Change handlers for the dialog's fields. Each one only forwards to its write helper.
 */
private fun onUserEmailChange(userEmail: MutableState<String>, email: String) =
    writeUserEmail(userEmail, email)

private fun onIsAdminCheckedChange(isAdminChecked: MutableState<Boolean>, checked: Boolean) =
    writeIsAdminChecked(isAdminChecked, checked)

private fun onEventEditorCheckedChange(
    isEventEditorChecked: MutableState<Boolean>,
    checked: Boolean
) = writeEventEditorChecked(isEventEditorChecked, checked)

private fun onScheduleEditorCheckedChange(
    isScheduleEditorChecked: MutableState<Boolean>,
    checked: Boolean
) = writeScheduleEditorChecked(isScheduleEditorChecked, checked)

private fun onMessagingCheckedChange(isMessagingChecked: MutableState<Boolean>, checked: Boolean) =
    writeMessagingChecked(isMessagingChecked, checked)
