/*
 * Renders the form inside the add-or-edit user dialog, a scrollable column of an email field and
 * four permission checkboxes. The caller owns every value as a MutableState, and each read and
 * write goes through a matching helper rather than touching the state directly. Whether
 * addUserDialogType.accountUsers is null decides two things: whether two notice texts appear, and
 * whether the email field can be edited. The admin checkbox gates the other three, because each of
 * their enabled flags and label colours is computed from the admin value on every recomposition.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.user_management_user_must_exist_dialog_message
import myapplication.shared.generated.resources.user_management_user_must_log_in_again_dialog_message
import myapplication.shared.generated.resources.user_management_user_permission_level_admin
import myapplication.shared.generated.resources.user_management_user_permission_level_event_data
import myapplication.shared.generated.resources.user_management_user_permission_level_label
import myapplication.shared.generated.resources.user_management_user_permission_level_messaging
import myapplication.shared.generated.resources.user_management_user_permission_level_schedule
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AddUserDialogType
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

// Body of the add-user dialog's form: the email field and the four permission checkboxes, each
// with its label.
@Composable
private fun AddUserDialogContent(
    addUserDialogType: AddUserDialogType.AddNewOrEdit,
    textColors: TextFieldColors,
    userEmail: MutableState<String>,
    checkBoxColors: CheckboxColors,
    checkBoxTextColor: Color,
    isAdminChecked: MutableState<Boolean>,
    isEventEditorChecked: MutableState<Boolean>,
    isScheduleEditorChecked: MutableState<Boolean>,
    isMessagingChecked: MutableState<Boolean>,
) {
    // The width is fixed at 400.dp, so long notice texts wrap instead of widening the dialog. The
    // vertical scroll keeps the checkboxes reachable when the content is taller than the dialog.
    Column(
        modifier = Modifier
            .width(400.dp)
            .verticalScroll(state = rememberScrollState()),
    ) {

        // A null accountUsers is the only case that shows these notices. Any non-null value, even
        // an empty one, hides them.
        if (addUserDialogType.accountUsers == null) {
            // Shown with the secondary colour so it reads as guidance rather than a form label.
            Text(
                text = stringResource(Res.string.user_management_user_must_exist_dialog_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
            // This second notice sits directly under the first with no spacer between them. Both
            // texts depend on the same null check above.
            Text(
                text = stringResource(Res.string.user_management_user_must_log_in_again_dialog_message),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
            )
        }

        // This repeats the null test from the notice block. When the dialog is given existing
        // accountUsers, the email field below is disabled and only the permissions can change.
        val isNewUser = addUserDialogType.accountUsers == null
        // Typing never writes userEmail directly. Each keystroke is passed to updateUserEmail, and
        // the shown text is whatever readUserEmail returns on the next recomposition.
        TextField(
            value = readUserEmail(userEmail = userEmail),
            onValueChange = { updateUserEmail(userEmail = userEmail, value = it) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = defaultMargin, bottom = defaultMargin),
            enabled = isNewUser,
            label = { Text(text = "User email") },
            placeholder = { Text(text = "Add email here...") },
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done,
            ),
            singleLine = true,
            maxLines = 1,
            colors = textColors,
        )
        // Separates the email field's bottom padding from the permission heading with a further
        // defaultMargin.
        SpacerHeight(height = defaultMargin)
        Text(
            text = stringResource(Res.string.user_management_user_permission_level_label),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )
        // Half the usual gap, so the heading stays visually tied to the checkbox rows under it.
        SpacerHeight(height = halfDefaultMargin)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The admin box is the only one of the four with no enabled condition, so it can
            // always be toggled.
            Checkbox(
                checked = readIsAdminChecked(isAdminChecked = isAdminChecked),
                onCheckedChange = {
                    updateAdminChecked(
                        isAdminChecked = isAdminChecked,
                        value = it,
                    )
                },
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_admin),
                modifier = Modifier.padding(start = 4.dp),
                color = checkBoxTextColor,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Enabled only while the admin value reads false. With admin checked, !true is false,
            // so this box is disabled. Its stored value is left as it is by this code.
            Checkbox(
                checked = readIsEventEditorChecked(isEventEditorChecked = isEventEditorChecked),
                onCheckedChange = { updateEventEditorChecked(isEventEditorChecked = isEventEditorChecked, value = it) },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_event_data),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Gated by the admin value in the same way as the event-data row, so checking admin
            // locks this box too.
            Checkbox(
                checked = readIsScheduleEditorChecked(isScheduleEditorChecked = isScheduleEditorChecked),
                onCheckedChange = {
                    updateScheduleEditorChecked(
                        isScheduleEditorChecked = isScheduleEditorChecked,
                        value = it,
                    )
                },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_schedule),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The last of the three rows gated by admin. All three rows call readIsAdminChecked on
            // their own rather than sharing one read.
            Checkbox(
                checked = readIsMessagingChecked(isMessagingChecked = isMessagingChecked),
                onCheckedChange = { updateMessagingChecked(isMessagingChecked = isMessagingChecked, value = it) },
                enabled = !readIsAdminChecked(isAdminChecked = isAdminChecked),
                colors = checkBoxColors,
            )
            Text(
                text = stringResource(Res.string.user_management_user_permission_level_messaging),
                modifier = Modifier.padding(start = 4.dp),
                color = when (!readIsAdminChecked(isAdminChecked = isAdminChecked)) {
                    true -> checkBoxTextColor
                    false -> MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
    }
}
