package ui.screens.draftSchedule.editing

import androidx.compose.material.ScaffoldState

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/**
 * Dismisses any visible snackbar first, so the new message shows at once instead of queuing behind
 * it; suspends until the new one is dismissed or times out.
 */
suspend fun showSnackbarMessage(
    scaffoldState: ScaffoldState,
    resource: StringResource,
) {
    // Cancel current snackbar if one is already being displayed
    scaffoldState
        .snackbarHostState
        .currentSnackbarData
        ?.dismiss()

    // Launch a new one
    scaffoldState
        .snackbarHostState
        .showSnackbar(
            message = getString(resource),
        )
}
