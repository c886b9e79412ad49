/*
 * Shows a confirmation dialog whose buttons give way to a progress spinner while an operation
 * runs, plus a full-screen notice for guests of an unpublished event. The caller owns the
 * ProcessingState and passes it in on each recomposition. While it equals Processing, the OK
 * button becomes a spinner and Cancel disappears, so neither callback can fire again. Outside taps
 * still reach onDismiss in every state.
 */
package ui.screens.messageguests

import androidx.compose.animation.AnimatedContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.dialog_ok
import myapplication.shared.generated.resources.message_guest_not_published_message
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenMessage
import ui.screens.accountoverview.ProcessingState

/**
 * A null title leaves the title slot empty, and the button labels fall back to the shared OK and
 * Cancel string resources.
 */
@Composable
fun ProcessingDialog(
    title: String? = null,
    message: String,
    okButtonText: StringResource = Res.string.dialog_ok,
    cancelButtonText: StringResource = Res.string.dialog_cancel,
    processingState: ProcessingState,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        onDismissRequest = onDismiss,
        confirmButton = {
            AnimatedContent(processingState, label = "AnimatedDialogButton") { procState ->
                if (procState != ProcessingState.Processing) {
                    Button(
                        onClick = onOk,
                    ) {
                        Text(stringResource(okButtonText), color = MaterialTheme.colors.onSurface)
                    }
                } else {
                    CircularProgressIndicator()
                }
            }
        },
        dismissButton = {
            if (processingState != ProcessingState.Processing) {
                Button(
                    onClick = onCancel,
                ) {
                    Text(stringResource(cancelButtonText), color = MaterialTheme.colors.onSurface)
                }
            }
        },
        title = {
            title?.let { Text(it, fontWeight = FontWeight.Bold) }
        },
        text = { Text(message) },
    )
}

/**
 * Fills the screen with the not-published message resource in place of the guest messaging
 * content.
 */
@Composable
private fun NoPublishedEventContent() {
    FullScreenMessage(Res.string.message_guest_not_published_message)
}
