/*
 * Suspends while the scaffold's drawer closes, so callers need a coroutine scope.
 */
package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState

/**
 * Closes the Drawer
 */
suspend fun closeDrawer(
    scaffoldState: ScaffoldState
) {
    with(scaffoldState.drawerState) {
        close()
    }
}
