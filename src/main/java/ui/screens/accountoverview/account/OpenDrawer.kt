/*
 * Suspends until the scaffold's drawer has animated fully open.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.ScaffoldState

suspend fun openDrawer(scaffoldState: ScaffoldState) {
    scaffoldState.drawerState.open()
}
