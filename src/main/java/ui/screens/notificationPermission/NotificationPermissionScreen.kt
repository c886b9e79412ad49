package ui.screens.notificationPermission

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen

import di.ContentSource

import ui.screens.ThemedScreen

class NotificationPermissionScreen: Screen {
    @Composable
    override fun Content() {
        ThemedScreen(
            contentSource = ContentSource.Live,
        ) {
            // The theme passes its DarkModeState to the singleton lambda, which does the loading
            // and rendering.
            ComposableSingletonsNotificationPermissionScreenKt.lambda112476065(it)
        }
    }

}
