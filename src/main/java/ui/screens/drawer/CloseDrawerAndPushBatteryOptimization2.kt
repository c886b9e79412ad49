/*
 * Opens the battery optimization screen, but only when the drawer is currently open; a closed
 * drawer leaves navigation untouched.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.batteryoptimization.BatteryOptimizationScreen

suspend fun closeDrawerAndPushBatteryOptimization2(
    scaffoldState: ScaffoldState,
    isKeepDrawerOpen: Boolean,
    navigator: Navigator,
) {
    if (scaffoldState.drawerState.isOpen) {
        // The push waits for the suspending close() call to finish.
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
        navigator.push(BatteryOptimizationScreen())
    }
}
