package models

import androidx.compose.runtime.Immutable

/**
 * Used as one value so Compose can skip recomposition when it is unchanged.
 */
@Immutable
data class GridDimensions (
    val totalSize: Int, // Total width of the grid (Landscape) or height of the grid (Portrait)
    val itemSize: Int   // Width of the individual columns (Landscape) or the height of individual rows (Portrait)
)
