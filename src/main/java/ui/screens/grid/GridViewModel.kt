/*
 * Keeps the grid's scroll, zoom and orientation as a stream of GridState snapshots, alongside the
 * favorite and currently-playing toggles and a one-shot first-load jump flag. Starting values come
 * from settings. The screen then reports its size and stage count, which let rows or columns grow
 * to fill the view when all stages fit. Drags, orientation flips and search jumps pass through
 * gridDragged, which bounds offsets by the content overflow and, when startOfDay and
 * earliestPerformance are set, by the first performance. Pinch steps pass through gridZoomed, and
 * zoom is written to settings only by saveAnyZoomChanges.
 */
package ui.screens.grid

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.MinimumGridItemSizeType
import common.analytics.AnalyticsLogger
import common.minutesPerDay
import common.secondsPerHour
import data.account.model.Stage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import models.GridDimensions
import models.GridOrientation
import models.GridOrientation.Landscape
import models.GridOrientation.Portrait
import ui.screens.home.SearchedPerformance
import kotlin.math.roundToInt

/**
 * Compares only the raw numbers and ignores the unit, so both values must share a unit; every call
 * in this file passes sp values.
 */
fun TextUnit.coerceAtLeast(minimum: TextUnit): TextUnit {
    return if (this.value < minimum.value) minimum else this
}

class GridViewModel(val analyticsLogger: AnalyticsLogger, val density: Float, minutesPerRow: Int, val settings: Settings) :
    ScreenModel {
    private var stageCount: Int = 0
    /**
     * Stored as a whole percentage, so the default 70 becomes 0.7 opacity.
     */
    private var gridOpacity = settings.getInt("gridOpacityKey", 70) / 100.0f
    private var isFirstGridVisit = settings.getBoolean("isFirstGridVisit", true)
    private var isFirstGridAdminVisit = settings.getBoolean("isFirstGridAdminVisit", true)
    private var minimumGridSize = settings.getString("minimumGridStageSizeKey", "small")
    private var fontSize = settings.getString("gridFontSizeKey", "small")
    /**
     * The flip flag is saved per active event, keyed by the flag name followed by the event key,
     * so each event remembers its own orientation.
     */
    private var isGridOrientationFlipped = settings.getBoolean(
        "isGridFlipped" + settings.getString("activeEventSelectedKey", ""),
        false
    )
    private var hasClearedRowColumnFilters = settings.getBoolean("hasClearedRowColumnFiltersKey", false)
    /**
     * Set by every applied zoom step and cleared by saveAnyZoomChanges, so many steps lead to a
     * single write.
     */
    private var isGridZoomChangesToSave: Boolean = false

    private var zoneId: TimeZone = TimeZone.UTC
    /**
     * Property initializers run top to bottom, so minimumGridSize and fontSize must be declared
     * above for these lookups to read them. Portrait arguments are axis width 70dp, column width
     * from the size setting, hour height 120dp, then font.
     */
    private var minimumPortraitOrientation = Portrait(
        (70 * density).roundToInt(),
        getMinimumGridItemSize(),
        (120 * density).roundToInt(),
        getMinimumGridFontItemSize()
    )
    /**
     * Landscape arguments are axis height 80dp, a half-hour column width of 80dp, stage row height
     * from the size setting, then font.
     */
    private var minimumLandscapeOrientation =
        Landscape((80 * density).roundToInt(), (80 * density).roundToInt(), getMinimumGridItemSize(), getMinimumGridFontItemSize())
    /**
     * These start at the minimum sizes; setDynamicOrientations replaces them once the view size
     * and stage count are known.
     */
    private var portraitOrientation = minimumPortraitOrientation
    private var landscapeOrientation = minimumLandscapeOrientation

    private val _gridFavoriteFilterLiveData = MutableStateFlow(false)
    val gridFavoriteFilterLiveData: StateFlow<Boolean> = _gridFavoriteFilterLiveData
    private val _gridShowCurrentlyPlayingLiveData = MutableStateFlow(false)
    val gridShowCurrentlyPlayingLiveData: StateFlow<Boolean> = _gridShowCurrentlyPlayingLiveData
    /**
     * Null until a first load asks for a jump, true for one step, then false; see
     * performFirstLoadJump.
     */
    private val _isFirstLoadJump = MutableStateFlow<Boolean?>(null)
    val isFirstLoadJump: StateFlow<Boolean?> = _isFirstLoadJump
    private val _gridStateLiveData = MutableStateFlow(
        GridState(
            gridOrientation = if (isGridOrientationFlipped) landscapeOrientation else portraitOrientation,
            offsetX = 0.0f,
            offsetY = 0.0f,
            zoomX = settings.getInt("zoomX", 0),
            zoomY = settings.getInt("zoomY", 0),
            nonFavoriteOpacity = gridOpacity,
            hasClearedRowColumnFilters = hasClearedRowColumnFilters,
            isFirstGridVisit = isFirstGridVisit,
            isFirstGridAdminVisit = isFirstGridAdminVisit
        )
    )
    val gridStateLiveData: StateFlow<GridState> = _gridStateLiveData

    /**
     * Zoom on each axis stays within plus or minus these pixel amounts, and orientation flips
     * clamp the carried-over zoom to them as well.
     */
    private val maxYZoom = (80 * density).roundToInt()
    private val maxXZoom = (39 * density).roundToInt()

    /**
     * Both stay zero until setGridScreenDimensionsAndStartingOffset runs; with zero sizes,
     * setDynamicOrientations falls back to the minimum orientations.
     */
    private var viewHeight: Int = 0
    private var screenWidth: Int = 0
    /**
     * When both are set and earliestPerformance is later than startOfDay, scrolling cannot reveal
     * the time before it; if either is null, that limit is skipped.
     */
    var startOfDay: Instant? = null
    var earliestPerformance: Instant? = null

    /**
     * Count of time rows or columns in a day; with a 1440-minute day and 30-minute rows this is
     * 48.
     */
    val numberOfHeaders = minutesPerDay / minutesPerRow

    /**
     * Unknown keys fall back to 13sp, which matches none of the four named sizes.
     */
    private fun getMinimumGridFontItemSize() =
        (if (fontSize == MinimumGridItemSizeType.Small.key) {
            12.5f
        } else if (fontSize == MinimumGridItemSizeType.Medium.key) {
            14f
        } else if (fontSize == MinimumGridItemSizeType.Large.key) {
            15f
        } else if (fontSize == MinimumGridItemSizeType.XLarge.key) {
            16f
        } else {
            13f
        }).sp

    /**
     * Pixel size of the minimum stage column or row; unknown keys get the small size, 70dp.
     */
    private fun getMinimumGridItemSize() =
        if (minimumGridSize == MinimumGridItemSizeType.Small.key) {
            (70 * density).roundToInt()
        } else if (minimumGridSize == MinimumGridItemSizeType.Medium.key) {
            (85 * density).roundToInt()
        } else if (minimumGridSize == MinimumGridItemSizeType.Large.key) {
            (100 * density).roundToInt()
        } else if (minimumGridSize == MinimumGridItemSizeType.XLarge.key) {
            (120 * density).roundToInt()
        } else {
            (70 * density).roundToInt()
        }


    /**
     * Landscape content height is one hourHeight row per stage plus a 56dp header. Example: 4
     * stages of 220 px at density 2 give 880 + 112 = 992.
     */
    private fun getMaxGridHeightLandscape() = gridStateLiveData.value.gridOrientation.run {
        GridDimensions(hourHeight * stageCount + (56 * density).roundToInt(), columnWidth)
    }

    /**
     * Portrait content height is the zoomed row height times the day's row count, plus the axis
     * size of the minimum portrait orientation.
     */
    private fun getMaxGridHeightPortrait() = gridStateLiveData.value.gridOrientation.run {
        GridDimensions(
            getRowHeight(gridStateLiveData.value.zoomY) * numberOfHeaders + minimumPortraitOrientation.axisHeightOrWidth,
            hourHeight
        )
    }

    /**
     * Landscape content width is each time column widened by the zoom offset, times the day's
     * column count, plus the axis.
     */
    private fun getMaxGridWidthLandscape() = gridStateLiveData.value.gridOrientation.run {
        GridDimensions(
            (columnWidth + getWidthZoomOffset(gridStateLiveData.value.zoomX)) * numberOfHeaders + axisHeightOrWidth,
            hourHeight
        )
    }

    /**
     * Portrait content width ignores zoom: the axis plus one column per stage.
     */
    private fun getMaxGridWidthPortrait() = gridStateLiveData.value.gridOrientation.run {
        GridDimensions(axisHeightOrWidth + stageCount * columnWidth, columnWidth)
    }

    /**
     * Picks the extent for the current orientation; gridDragged bounds scrolling by the totalSize
     * of this and getMaxGridWidth.
     */
    private fun getMaxGridHeight(): GridDimensions {
        val gridOrientation = gridStateLiveData.value.gridOrientation
        return when (gridOrientation) {
            is Portrait -> getMaxGridHeightPortrait()
            is Landscape -> getMaxGridHeightLandscape()
        }
    }

    private fun getMaxGridWidth(): GridDimensions {
        val gridOrientation = gridStateLiveData.value.gridOrientation
        return when (gridOrientation) {
            is Portrait -> getMaxGridWidthPortrait()
            is Landscape -> getMaxGridWidthLandscape()
        }
    }

    /**
     * Trace: from null, a call with true sets true, and the next call of any kind sets false.
     * After that, calls change nothing, and while the value is null, calls with false leave it
     * null.
     */
    fun performFirstLoadJump(isFirstLoad: Boolean) {
        if (isFirstLoad && _isFirstLoadJump.value == null) {
            _isFirstLoadJump.value = true
        } else if (_isFirstLoadJump.value == true) {
            _isFirstLoadJump.value = false
        }
    }

    /**
     * Every call re-reads the size and font settings, rebuilds the minimum and dynamic
     * orientations, swaps in the orientation of the current kind and clamps the offsets. Set
     * startOfDay and earliestPerformance beforehand if the first-performance limit should apply.
     */
    fun setGridScreenDimensionsAndStartingOffset(height: Int, width: Int, stageCount: Int) {
        viewHeight = height
        screenWidth = width
        this.stageCount = stageCount

        minimumGridSize = settings.getString("minimumGridStageSizeKey", "small")
        fontSize = settings.getString("gridFontSizeKey", "small")
        minimumLandscapeOrientation =
            minimumLandscapeOrientation.copy(hourHeight = getMinimumGridItemSize(), fontSize = getMinimumGridFontItemSize())
        minimumPortraitOrientation =
            minimumPortraitOrientation.copy(columnWidth = getMinimumGridItemSize(), fontSize = getMinimumGridFontItemSize())

        setDynamicOrientations()

        val gridState = _gridStateLiveData.value
        val startOfDay = startOfDay
        val earliestPerformance = earliestPerformance
        // Uses the orientation and zoom read above, before the rebuilt orientation is stored.
        // Example with 3600 seconds per hour: a first performance two hours after start of day,
        // hourHeight 120 and zoomY 0 give -7200 / 3600 * 120 = -240, so offsetY ends at most -240.
        // If that performance comes before start of day, the bound is positive and changes
        // nothing.
        val offsetYMin = if (startOfDay != null && earliestPerformance != null && gridState.gridOrientation is Portrait) {
            val portraitOrientation = gridState.gridOrientation
            ((startOfDay - earliestPerformance).inWholeSeconds / secondsPerHour * (portraitOrientation.hourHeight + gridState.zoomY)).roundToInt()
        } else {
            null
        }

        // Landscape columns are half an hour wide, hence the factor of two; the same two-hour gap
        // with columnWidth 80 and zoomX 0 gives -320.
        val offsetXMin = if (startOfDay != null && earliestPerformance != null && gridState.gridOrientation is Landscape) {
            val landscapeOrientation = gridState.gridOrientation
            ((startOfDay - earliestPerformance).inWholeSeconds / secondsPerHour
                    * (landscapeOrientation.columnWidth + gridState.zoomX)).roundToInt() * 2
        } else {
            null
        }

        _gridStateLiveData.value = _gridStateLiveData.value.copy(
            gridOrientation = when (_gridStateLiveData.value.gridOrientation) {
                is Portrait -> portraitOrientation
                is Landscape -> landscapeOrientation
            },
            offsetX = if (offsetXMin != null) gridStateLiveData.value.offsetX.coerceAtMost(offsetXMin.toFloat()) else gridStateLiveData.value.offsetX,
            offsetY = if (offsetYMin != null) gridStateLiveData.value.offsetY.coerceAtMost(offsetYMin.toFloat()) else gridStateLiveData.value.offsetY
        )
    }

    /**
     * Rows or columns grow to share the space only when every stage fits at its minimum size.
     * Otherwise the minimum orientations stay as they are, which also covers stageCount 0 and
     * avoids dividing by it.
     */
    fun setDynamicOrientations() {
        // One extra minimum-height row is reserved for the time header, so 3 stages at 200 px need
        // at least 800 px of view height.
        landscapeOrientation = if (stageCount == 0 || minimumLandscapeOrientation.hourHeight * stageCount + minimumLandscapeOrientation.hourHeight > viewHeight) {
            minimumLandscapeOrientation
        } else {
            val viewHeightAdjusted = viewHeight - minimumLandscapeOrientation.hourHeight
            // Only reached when stageCount is above zero and stageCount times the minimum height
            // fits.
            val calculatedHeight = viewHeightAdjusted / stageCount
            // Font grows at 70% of the size growth, capped at 1.4 times 12sp and never below the
            // configured minimum. Example: 266 px rows against a 200 px minimum grow 33%, giving
            // 12sp * 1.23, about 14.8sp.
            val percentGrowth = (calculatedHeight.toFloat() / minimumLandscapeOrientation.hourHeight.toFloat() - 1)
            val fontMultiplier = (1 + (percentGrowth * .7).coerceAtLeast(0.0)).coerceAtMost(1.4)
            val calculatedFont = (12.sp) * fontMultiplier
            // Stage row height is capped at 105dp; axis and column width keep their minimum
            // values.
            Landscape(
                minimumLandscapeOrientation.axisHeightOrWidth,
                minimumLandscapeOrientation.columnWidth,
                calculatedHeight.coerceAtMost((105 * density).roundToInt()),
                calculatedFont.coerceAtLeast(getMinimumGridFontItemSize())
            )
        }

        // Portrait applies the same fit rule across the width, reserving the axis width instead of
        // a header row.
        portraitOrientation = if (stageCount == 0 || minimumPortraitOrientation.columnWidth * stageCount + minimumPortraitOrientation.axisHeightOrWidth > screenWidth) {
            minimumPortraitOrientation
        } else {
            val viewWidthAdjusted = screenWidth - minimumPortraitOrientation.axisHeightOrWidth
            // Each stage column gets an equal share of the width left after the axis, capped at
            // 350dp below.
            val calculatedWidth = viewWidthAdjusted / stageCount
            val percentGrowth = (calculatedWidth.toFloat() / minimumLandscapeOrientation.columnWidth.toFloat() - 1)
            val fontMultiplier = (1 + (percentGrowth * .7).coerceAtLeast(0.0)).coerceAtMost(1.4)
            val calculatedFont = (12.sp) * fontMultiplier
            Portrait(
                minimumPortraitOrientation.axisHeightOrWidth,
                calculatedWidth.coerceAtMost(
                    (350 * density).roundToInt()
                ),
                minimumPortraitOrientation.hourHeight,
                calculatedFont.coerceAtLeast(getMinimumGridFontItemSize())
            )
        }
    }

    fun setGridZoneId(zoneId: TimeZone) {
        this.zoneId = zoneId
    }

    /**
     * Analytics records only turning the favorite filter on; either toggle also clears the
     * currently-playing filter, so at most one filter is active.
     */
    fun gridFavoritesClicked() {
        if (!_gridFavoriteFilterLiveData.value) {
            analyticsLogger.logGridFavoriteToggled()
        }

        _gridFavoriteFilterLiveData.value = !gridFavoriteFilterLiveData.value
        _gridShowCurrentlyPlayingLiveData.value = false
    }

    /**
     * Toggling this always clears the favorite filter.
     */
    fun gridShowCurrentlyPlayingClicked() {
        _gridShowCurrentlyPlayingLiveData.value = !gridShowCurrentlyPlayingLiveData.value
        _gridFavoriteFilterLiveData.value = false
    }

    fun clearOtherSelectedActions() {
        _gridShowCurrentlyPlayingLiveData.value = false
        _gridFavoriteFilterLiveData.value = false
    }

    /**
     * Saves the new flip flag for the active event, swaps in the converted state, then drags by
     * zero. The zero drag makes gridDragged clamp the converted offset into the new bounds and
     * apply the first-performance limit.
     */
    fun gridStateToggled() {
        val gridState = gridStateLiveData.value
        val eventId = settings.getString("activeEventSelectedKey", "")
        val newGridState = when (gridState.gridOrientation) {
            is Portrait -> {
                settings.putBoolean("isGridFlipped" + eventId, true)
                getPortraitToLandscapeGridState(gridState)
            }

            is Landscape -> {
                settings.putBoolean("isGridFlipped" + eventId, false)
                getLandscapeToPortraitGridState(gridState)
            }
        }
        _gridStateLiveData.value = newGridState

        analyticsLogger.logGridOrientationToggled(_gridStateLiveData.value.gridOrientation)

        gridDragged(Offset(0.0f, 0.0f))
    }

    /**
     * Counts the half-hour rows scrolled and lays out the same count as landscape columns;
     * vertical zoom becomes horizontal zoom, clamped to maxXZoom. Example: hourHeight 330, zoomY
     * 20, offsetY -1750 give rows of 165 + 10 = 175 px, so -10 rows. Landscape columnWidth 220
     * with zoomX 20 then gives offsetX -2400.
     */
    fun getPortraitToLandscapeGridState(previousGridState: GridState): GridState {
        val newOrientation = landscapeOrientation
        val oldHeight = previousGridState.gridOrientation.hourHeight / 2
        val newWidth = newOrientation.columnWidth
        val zoomX = previousGridState.zoomY.coerceIn(maxXZoom * -1, maxXZoom)
        val previousYRowCountOffset = previousGridState.offsetY / (oldHeight + previousGridState.zoomY / 2)
        val adjustedWidth = newWidth + zoomX
        return GridState(
            gridOrientation = landscapeOrientation,
            offsetX = previousYRowCountOffset * adjustedWidth,
            offsetY = 0f,
            zoomX = zoomX,
            zoomY = 0,
            nonFavoriteOpacity = gridOpacity,
            hasClearedRowColumnFilters = hasClearedRowColumnFilters,
            isFirstGridVisit = isFirstGridVisit,
            isFirstGridAdminVisit = isFirstGridAdminVisit
        )
    }

    /**
     * Columns scrolled, measured at the zoomed column width, become portrait rows of hourHeight /
     * 2 + zoomY / 2 pixels, using integer halves. Horizontal zoom moves to vertical zoom clamped
     * to maxYZoom, and the stage-axis offset resets to zero.
     */
    fun getLandscapeToPortraitGridState(previousGridState: GridState): GridState {
        val newOrientation = portraitOrientation
        val oldWidth = previousGridState.gridOrientation.columnWidth
        val newHeight = newOrientation.hourHeight / 2
        val zoomY = previousGridState.zoomX.coerceIn(maxYZoom * -1, maxYZoom)
        val previousYRowCountOffset = previousGridState.offsetX / (oldWidth + previousGridState.zoomX)
        val adjustedHeight = newHeight + zoomY / 2
        return GridState(
            gridOrientation = newOrientation,
            offsetX = 0f,
            offsetY = previousYRowCountOffset * adjustedHeight,
            zoomX = 0,
            zoomY = zoomY,
            nonFavoriteOpacity = gridOpacity,
            hasClearedRowColumnFilters = hasClearedRowColumnFilters,
            isFirstGridVisit = isFirstGridVisit,
            isFirstGridAdminVisit = isFirstGridAdminVisit
        )
    }

    /**
     * Turns a positive target position into the drag that lands the offset on its negation.
     * Example: offsetX -100 and target 500 give a drag of -400, so offsetX becomes -500 before
     * gridDragged clamps it. Both orientation branches compute the same drag.
     */
    fun jumpToSearchOffset(offsetX: Int, offsetY: Int) {
        val gridState = gridStateLiveData.value
        val gridOffset = Offset(gridState.offsetX.toFloat(), gridState.offsetY.toFloat())

        when (gridState.gridOrientation) {
            is Landscape -> gridDragged(Offset(-offsetX - gridOffset.x, -offsetY - gridOffset.y))
            is Portrait -> gridDragged(Offset(-offsetX - gridOffset.x, -offsetY - gridOffset.y))
        }
    }

    /**
     * Bounds run from minus the content's overflow past the view up to zero. If the content is
     * smaller than the view, the lower bound rises to zero and pins the offset there. Example:
     * 3000 px of content in a 1000 px view allows -2000 to 0.
     */
    private fun gridDragged(dragAmount: Offset) {
        val gridState = gridStateLiveData.value
        var offsetX: Float = gridState.offsetX
        var offsetY: Float = gridState.offsetY
        val maxOffsetX = (getMaxGridWidth().totalSize - screenWidth) * -1f
        val maxOffsetY = (getMaxGridHeight().totalSize - viewHeight) * -1f
        offsetX = (offsetX + dragAmount.x).coerceIn(maxOffsetX.coerceAtMost(0f), 0f)
        offsetY = (offsetY + dragAmount.y).coerceIn(maxOffsetY.coerceAtMost(0f), 0f)

        val startOfDay = startOfDay
        val earliestPerformance = earliestPerformance
        // Same first-performance limit as in setGridScreenDimensionsAndStartingOffset; it is
        // applied after the overflow bounds, so it overrides them.
        val offsetYMin = if (startOfDay != null && earliestPerformance != null &&
            gridStateLiveData.value.gridOrientation is Portrait
        ) {
            ((startOfDay - earliestPerformance).inWholeSeconds / secondsPerHour * (gridState.gridOrientation.hourHeight + gridState.zoomY)).roundToInt()
        } else {
            null
        }

        val offsetXMin = if (startOfDay != null && earliestPerformance != null &&
            gridStateLiveData.value.gridOrientation is Landscape
        ) {
            (((startOfDay - earliestPerformance).inWholeSeconds / secondsPerHour * (gridState.gridOrientation.columnWidth + gridState.zoomX)).roundToInt()) * 2
        } else {
            null
        }

        _gridStateLiveData.value = _gridStateLiveData.value.copy(
            offsetX = if (offsetXMin != null) offsetX.coerceAtMost(offsetXMin.toFloat()) else offsetX,
            offsetY = if (offsetYMin != null) offsetY.coerceAtMost(offsetYMin.toFloat()) else offsetY
        )
    }

    /**
     * Each gesture frame either pans or zooms, so any zoom factor other than exactly 1 discards
     * that frame's pan.
     */
    fun gridTransformed(pan: Offset, zoom: Float) {
        if (zoom == 1f) {
            gridDragged(pan)
        } else {
            gridZoomed(zoom)
        }
    }

    /**
     * Applies one pinch step: checks the limits, adds the orientation's zoom deltas, then rescales
     * the time-axis offset so the same row or column index stays at the leading edge.
     */
    fun gridZoomed(zoomChange: Float) {
        if (zoomChange == 1.0f) return

        val gridState = _gridStateLiveData.value
        var zoomX = gridState.zoomX.coerceAtLeast(-maxXZoom).coerceAtMost(maxXZoom)
        var zoomY = gridState.zoomY.coerceAtLeast(-maxYZoom).coerceAtMost(maxYZoom)
        val zoomXChange = gridState.gridOrientation.getZoomWidthChange(zoomChange)
        val zoomYChange = gridState.gridOrientation.getZoomHeightChange(zoomChange)

        // A step that would push either axis past its limit in the gesture's direction is dropped
        // whole rather than clamped.
        if (isZoomBeyondLimits(zoomChange, zoomX, zoomXChange, zoomY, zoomYChange)) return

        zoomX = (zoomX + zoomXChange).coerceAtLeast(-maxXZoom).coerceAtMost(maxXZoom)
        zoomY = (zoomY + zoomYChange).coerceAtLeast(-maxYZoom).coerceAtMost(maxYZoom)

        // Padding for the 48-row content size used in the bound below: 96 px less when zooming in,
        // 96 px more when zooming out.
        val offset = if (zoomChange > 1f) -96 else 96

        val unadjustedHeightOrWidth = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> gridOrientation.hourHeight
            is Landscape -> gridOrientation.columnWidth
        }

        val previousZoom = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> gridState.zoomY
            is Landscape -> gridState.zoomX
        }

        // Portrait rows are half an hour, so they are half the zoomed hour height; landscape
        // columns are already half an hour wide.
        val previousItemHeightOrWidth = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> (unadjustedHeightOrWidth + previousZoom) / 2
            is Landscape -> unadjustedHeightOrWidth + previousZoom
        }

        val previousRowColumnItemOffset = when (val gridOrientation = gridState.gridOrientation) {
            is Landscape -> (gridState.offsetX / previousItemHeightOrWidth)
            is Portrait -> (gridState.offsetY / previousItemHeightOrWidth)
        }

        val currentZoom = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> zoomY
            is Landscape -> zoomX
        }

        val currentHeightOrWidth = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> (unadjustedHeightOrWidth + currentZoom) / 2
            is Landscape -> unadjustedHeightOrWidth + currentZoom
        }

        // Example: portrait hourHeight 330, zoomY from 0 to 20, offsetY -1650. Old 165 px rows
        // give -10 rows and new 175 px rows give -1750, bounded below by -(175 * 48 - 96 -
        // viewHeight).
        val calculatedCurrentHeightOrWidth = currentHeightOrWidth * 48 + offset
        val currentXorYOffset = currentHeightOrWidth * previousRowColumnItemOffset

        val newOffsetY = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> currentXorYOffset.coerceIn(
                ((calculatedCurrentHeightOrWidth.toFloat() - viewHeight) * -1).coerceAtMost(0f),
                0f
            )

            is Landscape -> gridState.offsetY
        }

        val newOffsetX = when (val gridOrientation = gridState.gridOrientation) {
            is Portrait -> gridState.offsetX
            is Landscape -> currentXorYOffset.coerceIn(
                ((calculatedCurrentHeightOrWidth.toFloat() - screenWidth) * -1).coerceAtMost(0f),
                0f
            )
        }

        isGridZoomChangesToSave = true
        _gridStateLiveData.value =
            gridState.copy(
                offsetX = newOffsetX,
                offsetY = newOffsetY,
                zoomX = zoomX,
                zoomY = zoomY
            )
    }

    /**
     * Clears the flag before launching the write, and the coroutine reads the zoom itself, so it
     * stores whatever zoom is current when it runs on the IO dispatcher.
     */
    fun saveAnyZoomChanges() {
        if (isGridZoomChangesToSave) {
            isGridZoomChangesToSave = false
            screenModelScope.launch(Dispatchers.IO) {
                settings.putInt("zoomX", gridStateLiveData.value.zoomX)
                settings.putInt("zoomY", gridStateLiveData.value.zoomY)
            }
        }
    }

    /**
     * Returns true when either axis would pass its limit while the gesture pushes further that
     * way; moving back toward the range is allowed even from outside it. Example: maxXZoom 78,
     * zoomX -75 and change -5 at direction 0.9 give -80, which is rejected.
     */
    fun isZoomBeyondLimits(zoomDirection: Float, zoomX: Int, zoomXChange: Int, zoomY: Int, zoomYChange: Int): Boolean {
        return (zoomX + zoomXChange < -maxXZoom && zoomDirection < 1.0f)
                || (zoomX + zoomXChange > maxXZoom && zoomDirection > 1.0f)
                || (zoomY + zoomYChange < -maxYZoom && zoomDirection < 1.0f)
                || (zoomY + zoomYChange > maxYZoom && zoomDirection > 1.0f)
    }

    /**
     * Only the first call writes; later calls return early, leaving both the setting and the state
     * flag true.
     */
    fun clearFiltersClickedOnce() {
        if (hasClearedRowColumnFilters) return

        settings.putBoolean("hasClearedRowColumnFiltersKey", true)
        hasClearedRowColumnFilters = true

        _gridStateLiveData.value = _gridStateLiveData.value.copy(hasClearedRowColumnFilters = true)
    }

    override fun onDispose() {

    }

    /**
     * Turns the performance's start time and stage into pixel positions, then jumps one pixel
     * before them. Portrait: 2.5 hours at hourHeight 120 and zoomY 0 give y = 300. Landscape
     * doubles the time position because columns are half an hour: 2.5 hours at width 200 give x =
     * 1000.
     */
    fun handleSearchResult(startTimeInstant: Instant, searchedPerformance: SearchedPerformance, stageList: List<Stage>) {
        val gridStateNonDerived = gridStateLiveData.value
        val stageWidth = gridStateNonDerived.gridOrientation.columnWidth
        val hourHeight = gridStateNonDerived.gridOrientation.hourHeight
        val zoomHeightOffset = gridStateNonDerived.zoomY
        val zoomWidthOffset = gridStateNonDerived.zoomX
        val performanceOffsetSeconds = (searchedPerformance.displayPerformance.startInstant - startTimeInstant).inWholeSeconds
        // A stage missing from stageList gives -1, so the stage position turns negative and
        // gridDragged clamps that axis back to zero.
        val stageOffset = stageList.indexOfFirst { it.key == searchedPerformance.displayPerformance.stageKey }
        when (gridStateNonDerived.gridOrientation) {
            is Portrait -> {
                val performanceY = ((performanceOffsetSeconds / secondsPerHour) * (hourHeight + zoomHeightOffset)).roundToInt()
                val performanceX = stageOffset * stageWidth
                jumpToSearchOffset(performanceX - 1, performanceY - 1)
            }
            is Landscape -> {
                val performanceX = ((performanceOffsetSeconds / secondsPerHour) * (stageWidth + zoomWidthOffset) * 2).roundToInt()
                val performanceY = stageOffset * hourHeight
                jumpToSearchOffset(performanceX - 1, performanceY - 1)
            }
        }
    }

    /**
     * Each help type is persisted and pushed into the state only on its first acknowledgment;
     * repeats do nothing.
     */
    fun gridHelpAcknowledged(firstTimeType: FirstTimeGridHelpType) {
        when (firstTimeType) {
            FirstTimeGridHelpType.Admin -> {
                if (isFirstGridAdminVisit) {
                    isFirstGridAdminVisit = false
                    settings.putBoolean("isFirstGridAdminVisit", false)
                    _gridStateLiveData.value = _gridStateLiveData.value.copy(isFirstGridAdminVisit = false)
                }
            }
            FirstTimeGridHelpType.Guest -> {
                if (isFirstGridVisit) {
                    isFirstGridVisit = false
                    settings.putBoolean("isFirstGridVisit", false)
                    _gridStateLiveData.value = _gridStateLiveData.value.copy(isFirstGridVisit = false)
                }
            }
        }
    }

    /**
     * Only stores the count. Drag bounds read it on the next drag, but row and column sizes change
     * only on the next setDynamicOrientations or setGridScreenDimensionsAndStartingOffset call.
     */
    fun setStageCount(count: Int) {
        stageCount = count
    }
}
