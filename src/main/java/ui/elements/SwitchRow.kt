/*
 * Draws a full-width row with a label and a switch; the overloads take the label as String or
 * StringResource and the value as Boolean or EnabledState, all reducing to the first, which draws.
 * The row holds no state of its own.
 */
package ui.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import common.states.EnabledState
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SwitchRow(
    message: String,
    isChecked: Boolean,
    onChecked: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            text = message,
        )
        // The switch moves only when the caller passes a new isChecked.
        Switch(checked = isChecked, onCheckedChange = onChecked)
    }
}

@Composable
fun SwitchRow(
    message: String,
    enabledState: EnabledState,
    onChecked: (Boolean) -> Unit
) {
    // This passes only the current value, and toggling never writes to enabledState here.
    SwitchRow(message, isChecked = enabledState.value, onChecked = onChecked)
}

@Composable
fun SwitchRow(
    message: StringResource,
    isChecked: Boolean,
    onChecked: (Boolean) -> Unit
) {
    // Resolves the label text during composition before delegating.
    SwitchRow(stringResource(message), isChecked, onChecked)
}

@Composable
fun SwitchRow(
    message: StringResource,
    enabledState: EnabledState,
    onChecked: (Boolean) -> Unit
) {
    SwitchRow(stringResource(message), enabledState.value, onChecked)
}
