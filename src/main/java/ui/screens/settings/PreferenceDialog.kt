/*
 * Shows one setting's options in a dialog without buttons. The caller owns openDialog and composes
 * this dialog only while it is true, so setting it false here is what removes the dialog; the
 * caller also owns the options list that the returned index points into.
 */
package ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import models.customColorsPalette
import ui.theme.defaultMargin

/**
 * Lists the items of one setting; a tap passes the item's index to action and closes the dialog.
 * Dismissing it changes nothing.
 */
@Composable
fun PreferenceDialog(
    title: String,
    items: List<String>,
    action: (Int) -> Unit,
    openDialog: MutableState<Boolean>,
) {
    AlertDialog(
        onDismissRequest = { openDialog.value = false },
        title = {
            Text(title, color = MaterialTheme.customColorsPalette.primaryTextColor)
        },
        text = {
            Column {
                // The index is the item's position in items, so the caller must build items in the
                // same order as its own options. For example, PreferenceIntRow maps [15, 30] to
                // ["15", "30"], and a tap on "30" gives index 1, which is mapped back to 30.
                // Capitalising changes only the shown text.
                items.forEachIndexed { index, item ->
                    Text(
                        item.capitalize(Locale.current),
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // action receives the index before the flag is cleared, so the
                                // choice is handed on while the dialog is still composed.
                                action(index)
                                openDialog.value = false
                            }
                            .padding(defaultMargin)
                    )
                }
            }
        },
        buttons = {},
        backgroundColor = MaterialTheme.customColorsPalette.dialogBackground,
    )
}
