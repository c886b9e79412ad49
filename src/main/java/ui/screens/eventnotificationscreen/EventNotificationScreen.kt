/*
 * A Voyager screen that builds a view model from the event lookup data and the notification and
 * current-event flags, then hands it, with a live content source, to the composable that draws the
 * screen.
 */
package ui.screens.eventnotificationscreen

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.messageguests.EventLookupData

@ExperimentalResourceApi
class EventNotificationScreen(
    private val eventLookupData: EventLookupData,
    private val isFromNotification: Boolean = false,
    private val isForCurrentEvent: Boolean = true,
    private val isFromAccounts: Boolean = false,
    private val activeTheme: String = "#FFFFFF",
) : Screen {

    @Composable
    override fun Content() {

        val viewModel = getEventScreenModel(
            eventLookupData = eventLookupData,
            isFromNotification = isFromNotification,
            isForCurrentEvent = isForCurrentEvent,
        )

        // This call resolves to the composable function of the same name rather than this class,
        // because the class constructor takes no contentSource or viewModel parameter.
        EventNotificationScreen(
            contentSource = ContentSource.Live,
            viewModel = viewModel,
            isFromAccounts = isFromAccounts,
            activeTheme = activeTheme,
        )

    }

}
