/*
 * Contract for a composable that asks for notification permission, given a platform context.
 */
package di

import androidx.compose.runtime.Composable

import coil3.PlatformContext

interface NotificationPermissionRequester {
    @Composable
    fun requestNotificationPermission(platformContext: PlatformContext)
}
