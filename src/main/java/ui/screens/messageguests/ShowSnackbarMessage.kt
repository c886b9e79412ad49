/*
 * Shows the given text as a snackbar and suspends until it is dismissed.
 */
package ui.screens.messageguests

import androidx.compose.material.SnackbarHostState

internal suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    showSnackbarMessage: String
) {
    snackbarHostState.showSnackbar(
        message = showSnackbarMessage
    )
}
