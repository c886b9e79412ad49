/*
 * Shows the localized "notifications disabled" message as a snackbar on the given scaffold.
 */
package ui.elements

import androidx.compose.material.ScaffoldState
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_info_notifications_disabled
import org.jetbrains.compose.resources.getString

/**
 * Suspends until the snackbar is dismissed, so it must be called from a coroutine.
 */
suspend fun showDisabledNotificationsSnackbar(scaffoldState: ScaffoldState) {
    scaffoldState.snackbarHostState.showSnackbar(
        getString(Res.string.account_info_notifications_disabled)
    )
}
