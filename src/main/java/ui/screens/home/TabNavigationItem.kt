package ui.screens.home

import androidx.compose.material.ScaffoldState

/**
 * Shows a fixed message and suspends until the snackbar is dismissed.
 */
private suspend fun showDraftPreviewUnavailableSnackbar(scaffoldState: ScaffoldState) {
    scaffoldState.snackbarHostState.showSnackbar("Unavailable In Draft Preview Mode")
}
