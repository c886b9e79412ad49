package ui.elements

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.dialog_ok
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * A dialog with "OK" and "Cancel" buttons.
 *
 * This composable displays a modal dialog with an optional title, a required message,
 * and two buttons: one for confirming the action ("OK") and one for canceling it.
 *
 * @param title The title of the dialog. If `null`, the title is hidden.
 * @param message The message displayed in the dialog.
 * @param okButtonText The `StringResource` identifier for the text on the "OK" button.
 * @param cancelButtonText The `StringResource` identifier for the text on the "Cancel" button.
 * @param onOk The callback to be invoked when the "OK" button is clicked.
 * @param onCancel The callback to be invoked when the "Cancel" button is clicked.
 * @param onDismiss The callback to be invoked when the dialog is dismissed.
 */
@Composable
fun OkCancelDialog(
    title: StringResource? = null,
    message: StringResource,
    okButtonText: StringResource = Res.string.dialog_ok,
    cancelButtonText: StringResource = Res.string.dialog_cancel,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // Resolves the resources to strings and delegates to the String overload; the title is
    // resolved only when non-null, so a null title still hides the title slot.
    OkCancelDialog(
        title = title?.let { stringResource(it) },
        message = stringResource(message),
        okButtonText = okButtonText,
        cancelButtonText = cancelButtonText,
        onOk = onOk,
        onCancel = onCancel,
        onDismiss = onDismiss
    )
}

/**
 * String overload for text that is already resolved; button labels stay StringResource and are
 * resolved by SimpleTextButton.
 */
@Composable
fun OkCancelDialog(
    title: String? = null,
    message: String,
    okButtonText: StringResource = Res.string.dialog_ok,
    cancelButtonText: StringResource = Res.string.dialog_cancel,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // Read once here and reused for the container color; the title and message text read the
    // palette again inside their own composable slots.
    val dialogBackground = MaterialTheme.customColorsPalette.dialogBackground
    // onDismissRequest fires for taps outside the dialog or back presses, separately from the
    // Cancel button, so onCancel and onDismiss are distinct callbacks and a caller wanting both
    // paths handled must pass both.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            SimpleTextButton(text = okButtonText, onClick = onOk)
        },
        dismissButton = {
            SimpleTextButton(text = cancelButtonText, onClick = onCancel)
        },
        title = { title?.let { Text(it, color = MaterialTheme.customColorsPalette.primaryTextColor) } },
        text = { Text(message, color = MaterialTheme.customColorsPalette.primaryTextColor) },
        containerColor = dialogBackground
    )
}
