package ui.screens.batteryoptimization

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import ui.screens.ThemedScreen

/**
 * Battery optimisation help inside the themed scaffold, always using live content.
 */
class BatteryOptimizationScreen : Screen
{
    @Composable
    override fun Content()
    {
        ThemedScreen(ContentSource.Live) {
            darkModeStateContent(it)
        }
    }
}
