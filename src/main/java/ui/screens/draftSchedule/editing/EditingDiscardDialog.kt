/*
 * Asks whether unsaved edits should be thrown away and leaves both outcomes to the onConfirm and
 * onCancel callbacks. It also defines FestivalText, which both dialogs use for their labels.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import models.customColorsPalette

@Composable
fun EditingDiscardDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val dialogBackground = MaterialTheme.customColorsPalette.dialogBackground
    // The composable keeps no visibility state of its own, so the caller must stop showing it from
    // within onConfirm or onCancel. Outside taps are ignored.
    AlertDialog(
        onDismissRequest = {
            // Do nothing
        },
        confirmButton = {
            TextButton(onConfirm) {
                FestivalText("OK")
            }
        },
        dismissButton = {
            TextButton(onCancel) {
                FestivalText("Cancel")
            }
        },
        title = {
            FestivalText("Discard changes?")
        },
        text = {
            FestivalText("Your unsaved changes will be lost.")
        },
        containerColor = dialogBackground,
    )
}

/**
 * Dialog text in the palette's primary text colour, which the Material 3 dialog does not give
 * Material 2 text on its own.
 */
@Composable
internal fun FestivalText(text: String) {
    Text(text = text, color = MaterialTheme.customColorsPalette.primaryTextColor)
}
