/*
 * Draws a 48dp floating action button pinned to the bottom-end corner of the enclosing Box. It
 * shows the pivot-table icon, and its background color is picked for the given festival day.
 */
package ui.screens.grid

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PivotTableChart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import common.getUiColor

import models.customColorsPalette

import ui.screens.FestivalDay

@Composable
fun BoxScope.GridFloatingButton(
    festivalDay: FestivalDay,
    onClick: () -> Unit,
) {
    // zIndex 10 draws the button above other content in the same Box. Padding comes before size,
    // so the 48dp button sits 16dp in from the corner.
    FloatingActionButton(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(
                end = 16.dp,
                bottom = 16.dp
            )
            .zIndex(10f)
            .size(48.dp),
        backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
        onClick = onClick
    ) {
        // With contentDescription set to null, accessibility services announce no label for this
        // icon.
        Icon(
            imageVector = Icons.Filled.PivotTableChart,
            tint = Color.White,
            contentDescription = null
        )
    }
}
