/*
 * Defines two fixed zoom steps, each pairing a scale factor just above or below 1 with a Material
 * icon.
 */
package ui.screens.grid

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ZoomInMap
import androidx.compose.material.icons.filled.ZoomOutMap
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The sealed hierarchy limits values to the two objects below, so a when over GridZoom can be
 * exhaustive.
 */
sealed class GridZoom(val value: Float, val icon: ImageVector) {

    data object ZoomIn : GridZoom(1.01f, Icons.Filled.ZoomOutMap)
    data object ZoomOut : GridZoom(0.99f, Icons.Filled.ZoomInMap)
}
