/*
 * Pushes the battery optimization screen only when the drawer is open, and closes the drawer first
 * unless it is meant to stay open.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.batteryoptimization.BatteryOptimizationScreen

suspend fun closeDrawerAndPushBatteryOptimization(
    scaffoldState: ScaffoldState,
    isKeepDrawerOpen: Boolean,
    navigator: Navigator,
) {

    if (scaffoldState.drawerState.isOpen) {
        // close() suspends until the drawer has finished closing, so the push happens afterwards.
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
        navigator.push(BatteryOptimizationScreen())
    }

}
