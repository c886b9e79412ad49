/*
 * Sends the user to the battery optimization screen when the flag is true, after a pause of 750
 * ms. batteryOptimizedEffect wraps this as a LaunchedEffect block.
 */
package ui.screens.notificationPermission

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.screens.batteryoptimization.BatteryOptimizationScreen

suspend fun CoroutineScope.replaceWithBatteryOptimizationScreen(
    isBatteryOptimized: MutableState<Boolean>,
    navigator: Navigator
) {
    // The flag is read only once per run. A later change has no effect unless the effect is
    // started again.
    if (isBatteryOptimized.value == true) {
        delay(750)
        // Because this is a replace, Back does not return to the current screen.
        navigator.replace(BatteryOptimizationScreen())
    }
}

/**
 * The battery optimization check as a LaunchedEffect block.
 */
fun batteryOptimizedEffect(
    isBatteryOptimized: MutableState<Boolean>,
    navigator: Navigator
): suspend CoroutineScope.() -> Unit = {
    replaceWithBatteryOptimizationScreen(isBatteryOptimized, navigator)
}
