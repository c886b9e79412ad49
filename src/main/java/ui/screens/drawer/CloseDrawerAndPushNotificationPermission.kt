/*
 * Pushes the notification permission screen only when the drawer is open, and closes the drawer
 * first unless it is meant to stay open.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.notificationPermission.NotificationPermissionScreen

suspend fun closeDrawerAndPushNotificationPermission(
    scaffoldState: ScaffoldState,
    isKeepDrawerOpen: Boolean,
    navigator: Navigator,
) {

    if (scaffoldState.drawerState.isOpen) {
        // close() suspends, so the screen is pushed after the drawer has closed.
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
        navigator.push(NotificationPermissionScreen())
    }

}
