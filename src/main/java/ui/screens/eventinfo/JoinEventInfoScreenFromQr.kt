/*
 * Shows event info for an event reached through a QR code. It gets a view model tied to this
 * screen, seeded with a QR-code open type and the notification flag. It then asks for notification
 * permission and draws the shared join content from live data.
 */
package ui.screens.eventinfo

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import coil3.compose.LocalPlatformContext
import di.ContentSource
import di.NotificationPermissionRequester
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Event info screen opened from a QR code.
 */
@ExperimentalResourceApi
data class JoinEventInfoScreenFromQr(
    val accountId: String,
    val eventId: String,
    val isNotificationsEnabled: Boolean,
) : Screen {

    @Composable
    override fun Content() {
        val context = LocalPlatformContext.current
        val viewModel: EventInfoViewModel = getScreenModel {
            // The open type and the flag reach the view model's factory as injection parameters.
            parametersOf(
                EventInfoOpenType.QRCode(accountId, eventId),
                isNotificationsEnabled,
            )
        }

        val requester = koinInject<NotificationPermissionRequester>()
        // This is called directly in composition rather than from an effect.
        requester.requestNotificationPermission(context)

        JoinEventInfoScreenContent(ContentSource.Live, viewModel)
    }
}
