/*
 * Renders a modal alert dialog whose buttons follow the caller's ProcessingState. While
 * processing, a spinner takes the confirm button's place. Otherwise an OK button calls onOk. The
 * cancel button appears only in NotProcessing. The caller owns the state and the three callbacks,
 * and the dialog only renders and forwards taps.
 */
package ui.screens.messageguests

import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.getCustomColorsPalette
import org.jetbrains.compose.resources.StringResource
import ui.elements.SimpleTextButton
import ui.screens.accountoverview.ProcessingState

@Composable
fun ProcessingDialog(
    title: String? = null,
    message: String,
    okButtonText: StringResource,
    cancelButtonText: StringResource,
    processingState: ProcessingState,
    onOk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismiss is wired whatever the processingState is, so an outside tap or a back press still
    // reaches the caller while processing.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            if (title != null) {
                // A null title leaves the title slot empty rather than showing blank text.
                Text(title, color = MaterialTheme.getCustomColorsPalette().primaryTextColor)
            }
        },
        text = {
            Text(message, color = MaterialTheme.getCustomColorsPalette().primaryTextColor)
        },
        confirmButton = {
            // While processing, the confirm button is replaced by a spinner
            if (processingState is ProcessingState.Processing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                    strokeWidth = 2.dp
                )
            } else {
                // This branch runs for every state other than Processing, so OK stays tappable
                // once processing ends.
                SimpleTextButton(onOk, okButtonText)
            }
        },
        dismissButton = {
            // Cancelling is only offered when nothing is being processed
            if (processingState is ProcessingState.NotProcessing) {
                // Any state besides NotProcessing hides this button, leaving only the spinner or
                // OK.
                SimpleTextButton(onCancel, cancelButtonText)
            }
        }
    )
}
