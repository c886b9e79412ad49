/*
 * Passes automaticThemeUpdateTimer a block that runs HomeViewModel's automatic dark mode update
 * and then increments the shared counter.
 */
package ui.screens

import androidx.compose.runtime.MutableState

import ui.screens.home.HomeViewModel

internal suspend fun runAutomaticDarkModeTimer(
    homeViewModel: HomeViewModel,
    toggleDarkModeCounter: MutableState<Int>,
) {
    automaticThemeUpdateTimer {
        homeViewModel.automaticDarkModeUpdate()
        // The increment follows the update, so a new counter value is only written once the update
        // call has returned.
        toggleDarkModeCounter.value = toggleDarkModeCounter.value + 1
    }
}
