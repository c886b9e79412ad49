/*
 * Closes the drawer if it is open, then asks the view model to add a new account.
 */
package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState

suspend fun closeDrawerAndAddNewAccount(
    scaffoldState: ScaffoldState,
    accountViewModel: AccountViewModel,
    uiState: AccountUiState.AccountOpened,
) {
    with(scaffoldState.drawerState) {
        if (isOpen) {
            close()
        }
    }
    // Runs only after any close() call has resumed.
    accountViewModel.addNewAccount(uiState, uiState.loadedAccount)
}
