package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration

import coil3.PlatformContext

import di.createOpenEmail

suspend fun closeDrawerAndCopyEmail(
    scaffoldState: ScaffoldState,
    context: PlatformContext
) {
    with(scaffoldState.drawerState) {
        if (isOpen) {
            close()
        }
    }
    // The value returned decides whether the snackbar is shown; false means no email client could
    // be opened.
    val decision = createOpenEmail(context)

    /**
     * If the user's device does not have a viable option to open an email client, the email
     * will be copied to the clipboard.
     */
    if (!decision) {
        // This suspends until the snackbar is dismissed or times out, so the function returns only
        // after that.
        scaffoldState.snackbarHostState.showSnackbar(
            message = "\nEmail Copied To Clipboard\n",
            duration = SnackbarDuration.Long
        )
    }
}
