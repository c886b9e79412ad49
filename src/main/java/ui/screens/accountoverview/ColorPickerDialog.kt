/*
 * Builds an AlertDialog whose three sliders edit the red, green and blue channels of a colour. A
 * preview box follows every change. The starting colour is parsed from the given hex string. OK
 * passes the mixed colour to onColorSelected without calling onDismiss, so closing after a pick is
 * left to the caller. Cancel and any outside dismissal go to onDismiss.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_cancel
import myapplication.shared.generated.resources.dialog_ok
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Lets the organiser mix a colour for a stage or tag from red, green and blue, starting from its
 * current hex colour; the dialog is titled with the item's name, or the fallback when it has none.
 */
@Composable
fun ColorPickerDialog(
    initialColor: String,
    name: String,
    nameFallback: StringResource,
    onDismiss: () -> Unit,
    onColorSelected: (Color) -> Unit,
) {
    // If colormath cannot parse initialColor and throws, the sliders start from Color.Gray instead
    // of failing the dialog.
    val startColor = try {
        RGB(initialColor).toComposeColor()
    } catch (exception: Exception) {
        Color.Gray
    }
    // The remember blocks have no key, so the channels take startColor only on the first
    // composition. A later change to initialColor does not reset the sliders while the dialog
    // stays composed.
    val red = remember { mutableStateOf(startColor.red) }
    val green = remember { mutableStateOf(startColor.green) }
    val blue = remember { mutableStateOf(startColor.blue) }
    // The colour is rebuilt from the three states on every recomposition, with full alpha. Each
    // channel is a 0..1 float, which matches the Slider's default 0..1 range, so a slider at 0.5
    // gives half intensity.
    val color = Color(red.value, green.value, blue.value)
    val textColor = MaterialTheme.customColorsPalette.primaryTextColor

    AlertDialog(
        onDismissRequest = onDismiss,
        backgroundColor = MaterialTheme.customColorsPalette.dialogBackground,
        title = { Text(name.ifBlank { stringResource(nameFallback) }, color = textColor) },
        text = {
            Column {
                // This preview reads the same color value that OK passes on, so what is shown is
                // what gets selected.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(color)
                )
                // Each slider writes straight into its own state, which recomposes the dialog and
                // refreshes the preview.
                Slider(value = red.value, onValueChange = { red.value = it })
                Slider(value = green.value, onValueChange = { green.value = it })
                Slider(value = blue.value, onValueChange = { blue.value = it })
            }
        },
        confirmButton = {
            TextButton(onClick = { onColorSelected(color) }) {
                Text(stringResource(Res.string.dialog_ok), color = textColor)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(Res.string.dialog_cancel), color = textColor)
            }
        },
    )
}
