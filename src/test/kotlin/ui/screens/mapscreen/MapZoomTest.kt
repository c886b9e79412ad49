/*
 * Checks setOffsetAndZoom on an 800 by 600 screen that shows an 800 by 600 image, with the zoom
 * and offset held in mutable states that are read back after each call. Because the states carry
 * over, one test can chain several zooms and check the bounded result each time.
 */
package ui.screens.mapscreen

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * Zooming the site map, as the keyboard, the zoom buttons and pinches do it.
 */
class MapZoomTest {
    private val screen = IntSize(800, 600)
    private val image = IntSize(800, 600)

    /**
     * Every call uses the same fixed arguments apart from the factor, including the point built by
     * image.toHalvedOffset(), so the tests change only the factor and the state carried between
     * calls.
     */
    private fun zoomBy(zoom: androidx.compose.runtime.MutableState<Float>, offset: androidx.compose.runtime.MutableState<Offset>, factor: Float) =
        setOffsetAndZoom(zoom, offset, Offset.Zero, factor, image.toHalvedOffset(), Offset.Zero, screen, image)

    @Test
    fun zoomStaysBetweenOneAndTenTimes() {
        val zoom = mutableStateOf(1f)
        val offset = mutableStateOf(Offset.Zero)
        // From 1x, a factor of 0.5 would give 0.5, but the asserted zoom stays 1 and the offset
        // stays zero, which shows the lower bound.
        zoomBy(zoom, offset, 0.5f)
        assertEquals(1f, zoom.value)
        assertEquals(Offset.Zero, offset.value)
        zoomBy(zoom, offset, 2f)
        assertEquals(2f, zoom.value)
        // 2 × 20 would be 40; the asserted zoom is 10, the upper bound.
        zoomBy(zoom, offset, 20f)
        assertEquals(10f, zoom.value)
    }

    @Test
    fun zoomingAroundTheCentreKeepsTheCentreInPlace() {
        val zoom = mutableStateOf(1f)
        val offset = mutableStateOf(Offset.Zero)
        zoomBy(zoom, offset, 2f)
        // Content point (400, 300) is still drawn at the screen centre: (p - offset) * 2.
        assertEquals(Offset(200f, 150f), offset.value)
    }
}
