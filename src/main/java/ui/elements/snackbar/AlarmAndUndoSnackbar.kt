/*
 * Shows a Material Snackbar for the given SnackbarData, at a fixed 80 dp height and colored from
 * the custom palette.
 */
package ui.elements.snackbar

import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import models.customColorsPalette

@Composable
fun AlarmAndUndSnackbar(
    snackbarData: SnackbarData
) {
    // zIndex 100 and 100 dp elevation draw the bar above its sibling composables. The message and
    // action text share the primary text color on the navigation-bar background.
    Snackbar(
        modifier =
            Modifier
                .height(80.dp)
                .zIndex(100f),
        snackbarData = snackbarData,
        backgroundColor = MaterialTheme.customColorsPalette.navigationBarBackground,
        contentColor = MaterialTheme.customColorsPalette.primaryTextColor,
        actionColor = MaterialTheme.customColorsPalette.primaryTextColor,
        elevation = 100.dp
    )
}
