/*
 * Records the dragged handle, its position and the time text shown.
 */
package ui.screens.grid

import androidx.compose.ui.geometry.Offset

data class DragInfo(val handle: DragHandle, val position: Offset, val displayedTime: String)
