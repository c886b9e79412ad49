/*
 * Voyager screen that gets an EventNotificationSettingsViewModel from Koin, seeded with this
 * screen's EventLookupData, and renders EventNotificationSettingScreen with live content.
 */
package ui.screens.eventnotificationsettingsscreen

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.core.parameter.ParametersHolder
import ui.screens.messageguests.EventLookupData

@ExperimentalResourceApi
class EventNotificationSettingsScreen(private val eventLookupData: EventLookupData) : Screen {

    @Composable
    override fun Content() {
        val viewModel = getScreenModel<EventNotificationSettingsViewModel> {
            // The lookup data is the only injection parameter, so the view model's Koin definition
            // reads it positionally at index zero.
            ParametersHolder(mutableListOf(eventLookupData))
        }
        EventNotificationSettingScreen(
            contentSource = ContentSource.Live,
            viewModel = viewModel
        )
    }
}
