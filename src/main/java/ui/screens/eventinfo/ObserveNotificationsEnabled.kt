package ui.screens.eventinfo

import coil3.PlatformContext
import di.OpenOSSettings

/**
 * Passes the current OS notification setting to the view model.
 */
internal fun observeNotificationsEnabled(
    settings: OpenOSSettings,
    context: PlatformContext,
    viewModel: EventInfoViewModel,
) {
    // The setting arrives through a callback, so the view model changes only when the callback
    // runs.
    settings.isNotificationsEnabled(context) { isNotificationsEnabled ->
        viewModel.onResumed(isNotificationsEnabled)
    }
}
