/*
 * Shows a modal dialog asking what to do with unsaved edits before a drag starts: save then drag,
 * discard, or keep editing. One validity flag chooses both the message and whether the save option
 * appears. Each button only calls its callback, so the caller must carry out the choice and stop
 * showing the dialog.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.customColorsPalette

/**
 * Holds no state of its own. Visibility is fully controlled by the caller, and nothing here closes
 * the dialog after a button is pressed.
 */
@Composable
fun EditingDragDropDiscardDialog(
    isUnsavedContentValid: Boolean,
    unSavedArtistName: String,
    onDiscard: () -> Unit,
    onKeepEditing: () -> Unit,
    onSaveThenOpenDrag: () -> Unit
) {
    // The width stays between 300 and 400 dp, whatever the length of the artist name or message.
    AlertDialog(
        modifier = Modifier
            .widthIn(min = 300.dp, max = 400.dp),
        onDismissRequest = {
            // User MUST choose one of the buttons; left empty
            // to prevent accidental dismissal
        },

        title = {
            Text(
                text = "Unsaved Changes",
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        },

        confirmButton = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Save & Drag - only show if content is valid
                if (isUnsavedContentValid) {
                    // Shown only when the content is valid. With invalid content the user can
                    // choose only Discard or Keep Editing, so invalid data can't be saved from
                    // this dialog.
                    TextButton(onClick = onSaveThenOpenDrag) {
                        Text(
                            text = "Save & Drag",
                            color = MaterialTheme.customColorsPalette.primaryTextColor
                        )
                    }
                }

                // Discard
                TextButton(onClick = onDiscard) {
                    Text(
                        text = "Discard",
                        color = MaterialTheme.customColorsPalette.primaryTextColor
                    )
                }

                // Keep Editing
                TextButton(onClick = onKeepEditing) {
                    Text(
                        text = "Keep Editing",
                        color = MaterialTheme.customColorsPalette.primaryTextColor
                    )
                }
            }
        },

        text = {
            if (isUnsavedContentValid) {
                // The name is inserted as given between backticks. An empty name leaves an empty
                // pair of backticks in the sentence.
                Text(
                    text = "You have unsaved changes on `${unSavedArtistName}`.\nWhat would you like to do?",
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            } else {
                // This text asks no question, since the save choice is hidden in this case.
                Text(
                    text = "You have unsaved changes on `${unSavedArtistName}` but some required fields are missing or invalid.",
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        },

        // Dialog container color from the app palette
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
