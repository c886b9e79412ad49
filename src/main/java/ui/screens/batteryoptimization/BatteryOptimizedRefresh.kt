/*
 * Reads the battery-optimisation status once from the checker and writes it into the shared
 * Compose state, so any composable reading that state recomposes.
 */
package ui.screens.batteryoptimization

import androidx.compose.runtime.MutableState
import di.BatteryOptimizedChecker

internal class BatteryOptimizedRefresh(
    private val isBatteryOptimized: MutableState<Boolean>,
    private val batteryOptimizedChecker: BatteryOptimizedChecker,
)
{
    suspend operator fun invoke()
    {
        isBatteryOptimized.value = batteryOptimizedChecker.isBatteryOptimized()
    }
}
