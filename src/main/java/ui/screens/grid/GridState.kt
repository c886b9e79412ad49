/*
 * Holds one immutable snapshot of the grid (orientation, scroll offsets, per-axis zoom, opacity
 * for non-favorites, first-visit flags). It also turns the scroll offset into the times shown at
 * the leading and far edges of the view.
 */
package ui.screens.grid

import androidx.compose.runtime.Immutable
import kotlin.math.roundToLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import models.GridOrientation

@Immutable
data class GridState(
    val gridOrientation: GridOrientation,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val zoomX: Int,
    val zoomY: Int,
    val nonFavoriteOpacity: Float,
    val hasClearedRowColumnFilters: Boolean,
    val isFirstGridVisit: Boolean,
    val isFirstGridAdminVisit: Boolean,
) {

    /**
     * Offsets are zero or negative pixels, so negating the seconds moves the result later.
     * Example: portrait hourHeight 120, zoomY 0, offsetY -240 gives -240 / (120 / 3600) = -7200 s,
     * so the result is two hours after startInstant.
     */
    fun getAdjustedNow(startInstant: Instant): Instant {
        // Whatever the name says, the value is pixels per second: a portrait row spans one hour
        // per hourHeight plus zoomY, and a landscape column spans half an hour per columnWidth
        // plus zoomX.
        val secondsPerPixel = when (gridOrientation) {
            is GridOrientation.Portrait -> ((gridOrientation as GridOrientation.Portrait).hourHeight + zoomY) * 24f / 48f / 30f / 60f
            is GridOrientation.Landscape -> ((gridOrientation as GridOrientation.Landscape).columnWidth + zoomX) * 48f / 48f / 30f / 60f
        }

        val startSecond = when (gridOrientation) {
            is GridOrientation.Portrait -> offsetY / secondsPerPixel
            is GridOrientation.Landscape -> offsetX / secondsPerPixel
        }

        return startInstant.plus(startSecond.roundToLong().toDuration(DurationUnit.SECONDS) * -1) // subtracts from time
    }


    /**
     * Same conversion for the far edge. Portrait subtracts the visible height from the offset;
     * landscape subtracts the screen width and adds back one column width.
     */
    fun getAdjustedEnd(startInstant: Instant, viewHeight: Int, screenWidth: Int): Instant {
        val secondsPerPixel = when (gridOrientation) {
            is GridOrientation.Portrait -> ((gridOrientation as GridOrientation.Portrait).hourHeight + zoomY) * 24f / 48f / 30f / 60f
            is GridOrientation.Landscape -> ((gridOrientation as GridOrientation.Landscape).columnWidth + zoomX) * 48f / 48f / 30f / 60f
        }

        val offsetYBottom = offsetY - viewHeight                 // separate expression for Y
        val offsetXEnd = offsetX - screenWidth + gridOrientation.columnWidth            // separate expression for X
        val bottomSecond = when (gridOrientation) {
            is GridOrientation.Portrait -> offsetYBottom / secondsPerPixel
            is GridOrientation.Landscape -> offsetXEnd / secondsPerPixel
        }

        return startInstant.plus(bottomSecond.roundToLong().toDuration(DurationUnit.SECONDS) * -1)
    }

}
