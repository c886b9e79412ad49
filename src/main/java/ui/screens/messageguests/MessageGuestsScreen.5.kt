/*
 * Shows a controlled two-way choice of when guest messages are sent. It holds no state: it reads
 * isScheduled from the caller and reports each tap through onChange, so the caller must store the
 * new value for the selection to move. Tapping a radio button or its labelled row sends the same
 * value.
 */
package ui.screens.messageguests

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.message_guest_send_immediately_toggle_text
import myapplication.shared.generated.resources.message_guest_send_later_toggle_text
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerWidth
import ui.theme.defaultMargin

/**
 * Send-timing toggle: two radio options, "send immediately" and "send later",
 * laid out side by side with a spacer between them.
 */
@Composable
fun SendTimingToggle(isScheduled: Boolean, onChange: (Boolean) -> Unit) {
    // Selected and unselected tints are identical, so the two states differ only by the radio's
    // filled dot.
    val colors = RadioButtonDefaults.colors(
        selectedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        unselectedColor = MaterialTheme.customColorsPalette.primaryTextColor
    )
    // The full width with Center arrangement keeps both options centred as one group.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier.fillMaxWidth()
    ) {
        // A weight of 0.5 with fill = false lets each option take at most half the width without
        // stretching. End pushes this option toward the central spacer.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
            modifier = Modifier.weight(0.5f, fill = false).clickable { onChange(false) }
        ) {
            // Selected exactly when isScheduled is false, so any input shows exactly one option
            // selected.
            RadioButton(selected = !isScheduled, onClick = { onChange(false) }, colors = colors)
            Text(
                text = stringResource(Res.string.message_guest_send_immediately_toggle_text),
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
        SpacerWidth(defaultMargin)
        // Start mirrors the left option, keeping both options against the spacer.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.weight(0.5f, fill = false).clickable { onChange(true) }
        ) {
            // Calls onChange(true) even when the option is already selected, so the caller can get
            // repeated values.
            RadioButton(selected = isScheduled, onClick = { onChange(true) }, colors = colors)
            Text(
                text = stringResource(Res.string.message_guest_send_later_toggle_text),
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    }
}
