package ui.screens.batteryoptimization

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import ui.screens.ThemedScreen

/**
 * Full-screen placeholder that shows only a large centred glyph inside the themed scaffold, always
 * using live content.
 */
class BatteryOptimizationScreen : Screen
{
    @Composable
    override fun Content()
    {
        ThemedScreen(ContentSource.Live) {
            // fillMaxSize claims the whole area, then wrapContentHeight centres the single text
            // line vertically within it.
            Text("ðŸ”‹",
                style = MaterialTheme.typography.body1.copy(fontSize = 64.sp),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxSize().wrapContentHeight(Alignment.CenterVertically))
        }
    }
}
