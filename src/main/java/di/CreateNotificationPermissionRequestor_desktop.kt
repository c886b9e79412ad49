/*
 * Supplies a notification permission requester whose composable does nothing on desktop, so no
 * permission prompt is shown.
 */
package di

import androidx.compose.runtime.Composable
import coil3.PlatformContext

fun createNotificationPermissionRequester(): NotificationPermissionRequester {
return object: NotificationPermissionRequester{
    @Composable
    override fun requestNotificationPermission(context: PlatformContext) {

    }
}
}
