/*
 * Draws a vertical scrollbar for a scroll state inside a row, in the theme's toolbar colors, and
 * shows it only when the content can scroll in at least one direction.
 */
package di

import androidx.compose.foundation.LocalScrollbarStyle
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import models.customColorsPalette

@Composable
fun RowScope.DesktopVerticalScrollBar(scrollState: ScrollState) {
    val scrollbarStyle = LocalScrollbarStyle.current
    // When the content fits, the scrollbar is left out so that no empty track takes space; `or` on
    // two Booleans evaluates both sides without short-circuiting.
    if (scrollState.canScrollBackward or scrollState.canScrollForward) {
        val modifier = Modifier.padding(end = 8.dp).width(8.dp).fillMaxHeight()
        val scrollbarModifier = modifier.background(MaterialTheme.customColorsPalette.toolbarBackground)
        VerticalScrollbar(
            adapter = rememberScrollbarAdapter(scrollState),
            modifier = scrollbarModifier,
            reverseLayout = false,
            style = scrollbarStyle.copy(
                unhoverColor = MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.5F),
                hoverColor = MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.5F)
            ),
        )
    }
}
