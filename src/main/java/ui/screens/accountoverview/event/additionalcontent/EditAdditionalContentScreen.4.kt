/*
 * Shows a text button in toolbar colours, labelled with the given name and pushed to the end of
 * its row. It shares one MutableState flag with its caller; this code only ever sets the flag to
 * true, so resetting it is up to whoever owns the state.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import models.customColorsPalette

@Composable
fun ReorderButton(
    reorderName: String,
    openReorderDialog: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted spacer fills all free width, so the button sits at the row's end despite
        // Arrangement.Start; without it the button would sit at the start.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        TextButton(
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground),
            onClick = {
                openReorderDialog.value = true
            }
        ) {
            Text(
                text = reorderName,
                style = MaterialTheme.typography.subtitle2,
                color = MaterialTheme.customColorsPalette.toolbarContent
            )
        }
    }
}
