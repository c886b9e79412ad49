/*
 * A Voyager screen for an event opened from a notification: it always passes isFromNotification as
 * true and isFromAccounts as false, and fixes the theme instead of taking it as a parameter.
 */
package ui.screens.eventnotificationscreen

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.messageguests.EventLookupData

@ExperimentalResourceApi
class EventNotificationScreenFromNotification(
    private val eventLookupData: EventLookupData,
    private val isForCurrentEvent: Boolean = true,
) : Screen {

    @Composable
    override fun Content() {
        val viewModel = getEventScreenModel(
            eventLookupData = eventLookupData,
            isFromNotification = true,
            isForCurrentEvent = isForCurrentEvent,
        )

        // The theme is fixed here, while EventNotificationScreen takes it as a constructor
        // parameter defaulting to #FFFFFF.
        EventNotificationScreen(
            contentSource = ContentSource.Live,
            viewModel = viewModel,
            isFromAccounts = false,
            activeTheme = "#333333",
        )
    }

}
