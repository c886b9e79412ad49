package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.window.application
import androidx.compose.ui.window.WindowState

import com.russhwolf.settings.Settings

import java.awt.Window
import java.util.Locale

import kotlinx.coroutines.delay

fun main() {
    val oS = System.getProperty("os.name").lowercase(Locale.ROOT)
    // On Windows, rendering is forced to OpenGL; this must be set before the application starts,
    // since skiko reads it when rendering begins.
    if (oS.contains("win")) {
        System.setProperty("skiko.renderApi", "OPENGL")
    }

    application {
        MyApp()
    }
}

@Composable
fun saveScreenResizing(
    window: Window,
    windowState: WindowState,
    settings: Settings
) {
    // Restarts on every size change, so only the size that holds for the full delay gets written.
    LaunchedEffect(windowState.size) {
        // Wait for resizing to settle before persisting the size
        delay(1500)
        settings.putInt(windowLastHeightKey, window.size.height)
        settings.putInt(windowLastWidthKey, window.size.width)
    }
}

private const val windowLastHeightKey = "windowLastHeightKey"
private const val windowLastWidthKey = "windowLastWidthKey"

private var isHandlingNetworkChange = false
