/*
 * Shows a modal dialog for reordering a list of items, then saving or discarding the new order.
 * The caller owns both the observable list, which is handed to ReorderScreen, and the visibility
 * flag. Each way of closing sets that flag to false. Only the confirm button passes a copy of the
 * list to onReorderComplete before closing.
 */
package ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import di.KmmBackHandler
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
@Composable
fun <T : ReOrderable> ReOrderableDialog(
    title: String,
    confirmButtonText: String,
    orderedStages: SnapshotStateList<T>,
    openDialog: MutableState<Boolean>,
    onReorderComplete: (List<T>) -> Unit
) {
    // Keyed on openDialog, so the same lambda instance is reused across recompositions unless a
    // different state object is passed in.
    val onDismiss = remember(openDialog) { { openDialog.value = false } }
    // Back presses route to onDismiss, which closes the dialog just as tapping outside it does.
    KmmBackHandler(
        isEnabled = true,
        onBackPressed = onDismiss
    )

    AlertDialog(
        onDismissRequest = { openDialog.value = false },
        title = {
            Text(
                title,
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        },
        text = { ReorderScreen(orderedStages) },
        confirmButton = {
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(onReorderComplete, orderedStages, openDialog) {
                    {
                        // toList makes a new plain list, so the callback gets the order as it
                        // stands at the click, not a live view of the snapshot list.
                        val updatedStages = orderedStages.toList()
                        onReorderComplete(updatedStages)
                        // The flag is cleared only after the callback returns, so if
                        // onReorderComplete throws, the dialog stays open.
                        openDialog.value = false
                    }
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
                )
            ) {
                Text(
                    confirmButtonText,
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        },
        dismissButton = {

            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = { openDialog.value = false },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
                )
            ) {
                // Unlike the title and confirm text, which come from the caller, this label is
                // fixed.
                Text(
                    "Cancel",
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        }, containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
