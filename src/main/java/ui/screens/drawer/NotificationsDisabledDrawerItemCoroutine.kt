/*
 * When the drawer is open, this closes it and then opens the notification permission screen; when
 * the drawer is closed, it does nothing.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.notificationPermission.NotificationPermissionScreen

internal class NotificationsDisabledDrawerItemCoroutine(
    private val scaffoldState: ScaffoldState,
    private val navigator: Navigator,
) {

    suspend operator fun invoke() {
        if (!scaffoldState.drawerState.isOpen) return
        // close() suspends while the drawer animates shut, so the push happens only afterwards.
        scaffoldState.drawerState.close()
        navigator.push(NotificationPermissionScreen())
    }

}
