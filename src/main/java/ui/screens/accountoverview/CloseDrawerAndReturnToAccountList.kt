/*
 * Closes the drawer if it is open, then passes the opened state to the view model to return to the
 * account list.
 */
package ui.screens.accountoverview

import androidx.compose.material.ScaffoldState

suspend fun closeDrawerAndReturnToAccountList(
    scaffoldState: ScaffoldState,
    accountViewModel: AccountViewModel,
    uiState: AccountUiState.AccountOpened,
) {
    with(scaffoldState.drawerState) {
        if (isOpen) {
            close()
        }
    }
    accountViewModel.returnToAccountList(uiState)
}
