/*
 * Models grid layout in two orientations and turns zoom gestures into fixed steps of 2 along one
 * axis each. Landscape only changes column width, and Portrait only changes row height. Callers
 * pass a gesture's zoom factor to the change methods, then pass the accumulated offsets to
 * getWidthZoomOffset and getRowHeight.
 */
package models

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.TextUnit

@Immutable
sealed class GridOrientation(
    open val axisHeightOrWidth: Int, // landscape margins - portrait rowHeights
    open val columnWidth: Int,
    open val hourHeight: Int,
    open val fontSize: TextUnit
) {
    // Step for adjusting column widths and row heights in the grid based on zoom changes
    private val zoomAdjustment = 2

    /**
     * A factor below 1 narrows and any other factor widens, so a factor of exactly 1 still gives
     * +2 in Landscape.
     */
    fun getZoomWidthChange(zoomChange: Float): Int {
        return if (zoomChange < 1f) {
            when (this) {
                is Landscape -> -zoomAdjustment
                is Portrait  -> 0
            }
        } else {
            when (this) {
                is Landscape -> zoomAdjustment
                is Portrait  -> 0
            }
        }
    }

    /**
     * This mirrors the width rule: Portrait gives -2 for a factor of 0.9 and +2 for 1.0, while
     * Landscape always gives 0.
     */
    fun getZoomHeightChange(zoomChange: Float): Int {
        return if (zoomChange < 1f) {
            when (this) {
                is Landscape -> 0
                is Portrait  -> -zoomAdjustment
            }
        } else {
            when (this) {
                is Landscape -> 0
                is Portrait  -> zoomAdjustment
            }
        }
    }

    /**
     * Only Landscape applies the horizontal offset.
     */
    fun getWidthZoomOffset(zoomX: Int): Int {
        return when (this) {
            is Landscape -> zoomX
            is Portrait  -> 0
        }
    }

    /**
     * Portrait averages hourHeight with the offset using integer division, so (60 + 21) / 2 = 40,
     * and Landscape ignores zoomY.
     */
    fun getRowHeight(zoomY: Int): Int {
        return when (this) {
            is Landscape -> hourHeight
            is Portrait  -> (hourHeight + zoomY) / 2
        }
    }

    data class Landscape(
        override val axisHeightOrWidth: Int,
        override val columnWidth: Int,
        override val hourHeight: Int,
        override val fontSize: TextUnit
    ) : GridOrientation(axisHeightOrWidth, columnWidth, hourHeight, fontSize)

    data class Portrait(
        override val axisHeightOrWidth: Int,
        override val columnWidth: Int,
        override val hourHeight: Int,
        override val fontSize: TextUnit
    ) : GridOrientation(axisHeightOrWidth, columnWidth, hourHeight, fontSize)
}
