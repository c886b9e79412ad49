/*
 * Draws a thin, full-width progress indicator with no progress value, so it animates indefinitely;
 * it uses the theme's toolbar icon colour by default.
 */
package ui.elements

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import models.customColorsPalette

@Composable
fun ProgressBar(color: Color = MaterialTheme.customColorsPalette.toolbarIconColors) {
    // The 2dp height keeps it a slim strip, and zIndex 2 draws it above siblings in the same
    // parent that have a lower z-index.
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth().height(2.dp).zIndex(2f),
        color = color
    )
}
