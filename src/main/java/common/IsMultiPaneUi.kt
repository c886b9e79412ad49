/*
 * Returns true only when the space is wider than 600dp and taller than 500dp; a width of exactly
 * 600dp counts as single-pane.
 */
package common

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.dp

fun isMultiPaneUi(
    constraints: BoxWithConstraintsScope
): Boolean {
    val minWidth = 600.dp
    val minHeight = 500.dp
    return constraints.maxWidth > minWidth && constraints.maxHeight > minHeight
}
