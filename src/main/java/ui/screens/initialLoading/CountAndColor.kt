/*
 * Pairs an original count and a new count with a display colour.
 */
package ui.screens.initialLoading

import androidx.compose.ui.graphics.Color

internal data class CountAndColor(
    val originalCount: Int,
    val newCount: Int,
    val color: Color
)
