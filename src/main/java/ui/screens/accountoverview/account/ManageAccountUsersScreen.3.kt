/*
 * Two private composables show modal alert dialogs for managing account users: one adds or edits a
 * user, the other removes one. The add/edit dialog keeps the email and four permission flags in
 * local state and hands the same state holders to both the body and the confirm button. Whatever
 * the body edits is therefore what the confirm button reads. Neither dialog reacts to outside
 * clicks or the back button.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import models.customColorsPalette
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.AddUserDialogType
import ui.screens.signin.NonBrandedTextFieldColors

/**
 * Builds the add/edit dialog; when addUserDialogType.accountUsers is null, the fields start as an
 * empty email and all flags false.
 */
@Composable
private fun AddUserDialog(uiState: AccountUiState.ManageAccountUsers,
                          addUserDialogType: AddUserDialogType.AddNewOrEdit,
                          viewModel: AccountViewModel
) {
    // remember has no keys, so these values are read from addUserDialogType only on first
    // composition; a later change to that argument does not reset the fields while the dialog
    // stays composed.
    val userEmailState = remember { mutableStateOf(addUserDialogType.accountUsers?.userEmail ?: "") }
    val isAdminCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isAdmin ?: false) }
    val isScheduleEditorCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isScheduleEditor ?: false) }
    // The event-editor box is seeded from the user's isYearDataEditor flag.
    val isEventEditorCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isYearDataEditor ?: false) }
    val isMessagingCheckedState = remember { mutableStateOf<Boolean>(addUserDialogType.accountUsers?.isMessaging ?: false) }
    val textColors = NonBrandedTextFieldColors()
    val checkBoxTextColor = MaterialTheme.customColorsPalette.primaryTextColor
    // Checked and unchecked boxes share the primary text colour, so the state shows only through
    // the checkmark, drawn in the toolbar background colour.
    val checkBoxColors = CheckboxDefaults.colors(
        checkedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        uncheckedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        checkmarkColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledColor = MaterialTheme.customColorsPalette.secondaryTextColor
    )

    // Checking admin clears the individual permission options.
    LaunchedEffect( key1 = isAdminCheckedState.value ) {
        // The effect runs again only when the admin flag changes; unchecking admin leaves the
        // three options false rather than restoring their earlier values.
        if (isAdminCheckedState.value) {
            isScheduleEditorCheckedState.value = false
            isEventEditorCheckedState.value = false
            isMessagingCheckedState.value = false
        }
    }
    // The confirm button and the body get the same MutableState objects, so values typed or ticked
    // in the body are visible to the confirm action without extra wiring.
    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = {
            // Clicks outside the dialog and the back button are ignored.
        },
        confirmButton = {
            AddUserDialogConfirmButton(
                addUserDialogType = addUserDialogType,
                viewModel = viewModel,
                uiState = uiState,
                userEmailState = userEmailState,
                isAdminCheckedState = isAdminCheckedState,
                isEventEditorCheckedState = isEventEditorCheckedState,
                isScheduleEditorCheckedState = isScheduleEditorCheckedState,
                isMessagingCheckedState = isMessagingCheckedState
            )
        },
        dismissButton = {
            AddUserDialogDismissButton(
                viewModel = viewModel,
                uiState = uiState
            )
        },
        title = {
            AddUserDialogTitle(addUserDialogType = addUserDialogType)
        },
        text = {
            AddUserDialogBody(
                addUserDialogType = addUserDialogType,
                textColors = textColors,
                userEmailState = userEmailState,
                checkBoxColors = checkBoxColors,
                checkBoxTextColor = checkBoxTextColor,
                isAdminCheckedState = isAdminCheckedState,
                isEventEditorCheckedState = isEventEditorCheckedState,
                isScheduleEditorCheckedState = isScheduleEditorCheckedState,
                isMessagingCheckedState = isMessagingCheckedState
            )
        }
    )
}

/**
 * Builds the removal dialog, which holds no local state; the confirm button and the text both read
 * the target from addUserDialogType.
 */
@Composable
private fun RemoveUserDialog(uiState: AccountUiState.ManageAccountUsers,
                             addUserDialogType: AddUserDialogType.RemoveUser,
                             viewModel: AccountViewModel
) {

    // Like the add dialog, this one has an empty onDismissRequest, so only its buttons can act on
    // it.
    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = {
            // Clicks outside the dialog and the back button are ignored.
        },
        confirmButton = {
            RemoveUserDialogConfirmButton(
                addUserDialogType = addUserDialogType,
                viewModel = viewModel,
                uiState = uiState
            )
        },
        dismissButton = {
            RemoveUserDialogDismissButton(
                viewModel = viewModel,
                uiState = uiState
            )
        },
        title = {
            RemoveUserDialogTitle()
        },
        text = {
            RemoveUserDialogText(addUserDialogType = addUserDialogType)
        }
    )
}
