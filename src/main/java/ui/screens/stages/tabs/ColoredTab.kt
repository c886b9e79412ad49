/*
 * Renders a single tab with a centered label. Its selected look comes only from isSelected, and a
 * click reports the tab's index back to the caller.
 */
package ui.screens.stages.tabs

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import models.customColorsPalette

@Composable
fun ColoredTab(
    tabName: String,
    index: Int,
    isSelected: Boolean,
    onTabClicked: (Int) -> Unit
) {
    Tab(
        selected = isSelected,
        onClick = { onTabClicked(index) },
        modifier = Modifier.fillMaxHeight().padding(start = 8.dp, end = 8.dp),
    ) {
        Text(
            tabName,
            color = MaterialTheme.customColorsPalette.toolbarIconColors,
            textAlign = TextAlign.Center
        )
    }
}
