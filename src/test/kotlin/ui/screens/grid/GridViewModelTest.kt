/*
 * Checks that grid zoom and orientation persist through the settings that a GridViewModel from
 * Koin reads and writes. These settings are the Java user preferences root, which outlasts the
 * test process. For that reason start clears the zoom keys and stop removes every key the tests
 * touch. Zoom writes run as coroutines in the screen model scope, so settle joins the jobs an
 * action launches before a new view model reads the result.
 */
package ui.screens.grid

import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.PreferencesSettings
import di.TestKoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import models.GridOrientation
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import java.util.UUID
import java.util.prefs.Preferences
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/**
 * The grid's zoom and orientation settings, on the view model the grid tab gets from Koin (its
 * definition reads the settings root, as createSettings gives it).
 */
class GridViewModelTest {
    private lateinit var koin: Koin
    /**
     * The random suffix keeps this run's flip key, isGridFlipped plus the event key, apart from
     * keys left by other runs.
     */
    private val eventId = "grid-" + UUID.randomUUID().toString().take(8)
    /**
     * Lazy, so the preferences root is first opened in start, after Koin has started.
     */
    private val settings by lazy { PreferencesSettings(Preferences.userRoot()) }

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        settings.putString("activeEventSelectedKey", eventId)
        settings.remove("zoomX")
        settings.remove("zoomY")
    }

    @AfterTest
    fun stop() {
        listOf("zoomX", "zoomY", "isGridFlipped$eventId", "activeEventSelectedKey").forEach { settings.remove(it) }
        TestKoin.stop()
    }

    /** As GridTab gets it (density 1), laid out on an 800 × 1200 px grid with three stages. */
    private fun gridViewModel(): GridViewModel =
        koin.get<GridViewModel> { parametersOf(1f) }
            .apply { setGridScreenDimensionsAndStartingOffset(height = 800, width = 1200, stageCount = 3) }

    /** Waits for the jobs [action] launches (the write of the zoom), not for other screen models' collectors in the shared scope. */
    private fun GridViewModel.settle(action: GridViewModel.() -> Unit) {
        // Takes a snapshot of the jobs already running, so the subtraction after action leaves
        // only the ones it started.
        val before = screenModelScope.coroutineContext.job.children.toSet()
        action()
        runBlocking { withTimeout(10_000) { (screenModelScope.coroutineContext.job.children.toSet() - before).forEach { it.join() } } }
    }

    @Test
    fun zoomIsSavedForTheNextGrid() {
        val vm = gridViewModel()
        assertIs<GridOrientation.Portrait>(vm.gridStateLiveData.value.gridOrientation)
        vm.gridZoomed(GridZoom.ZoomIn.value)
        val zoomed = vm.gridStateLiveData.value.zoomY
        assertTrue(zoomed > 0)
        vm.settle { saveAnyZoomChanges() }
        // A fresh view model reads the saved zoom; without settle it could read the value from
        // before the write.
        assertEquals(zoomed, gridViewModel().gridStateLiveData.value.zoomY)
    }

    @Test
    fun zoomStopsAtItsLimitAndZoomsBackOut() {
        val vm = gridViewModel()
        // After a hundred zoom-in steps zoomY must sit in 1 to 80, and one more step must leave it
        // unchanged.
        repeat(100) { vm.gridZoomed(GridZoom.ZoomIn.value) }
        val max = vm.gridStateLiveData.value.zoomY
        assertTrue(max in 1..80)
        vm.gridZoomed(GridZoom.ZoomIn.value)
        assertEquals(max, vm.gridStateLiveData.value.zoomY)
        vm.gridZoomed(GridZoom.ZoomOut.value)
        assertTrue(vm.gridStateLiveData.value.zoomY < max)
    }

    @Test
    fun aFlippedGridStaysFlippedForItsEventOnly() {
        val vm = gridViewModel()
        vm.gridStateToggled()
        assertIs<GridOrientation.Landscape>(vm.gridStateLiveData.value.gridOrientation)
        assertIs<GridOrientation.Landscape>(gridViewModel().gridStateLiveData.value.gridOrientation)

        // Another event key has no flip entry of its own, so its grid opens in portrait.
        settings.putString("activeEventSelectedKey", "$eventId-other")
        assertIs<GridOrientation.Portrait>(gridViewModel().gridStateLiveData.value.gridOrientation)

        settings.putString("activeEventSelectedKey", eventId)
        // Toggling again, back on the first event, stores portrait for it.
        vm.gridStateToggled()
        assertIs<GridOrientation.Portrait>(gridViewModel().gridStateLiveData.value.gridOrientation)
    }
}
