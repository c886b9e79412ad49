/*
 * Shows a non-empty message in the scaffold's snackbar and waits until it is dismissed or times
 * out, then clears it in the view model. Empty text does nothing.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.ScaffoldState
import ui.screens.accountoverview.AccountViewModel

suspend fun showSnackBarMessage(
    snackBarMessage: String,
    scaffoldState: ScaffoldState,
    accountViewModel: AccountViewModel
) {
    if (snackBarMessage.isNotEmpty()) {
        scaffoldState.snackbarHostState.showSnackbar(snackBarMessage)
        accountViewModel.clearSnackbarMessage()
    }
}
