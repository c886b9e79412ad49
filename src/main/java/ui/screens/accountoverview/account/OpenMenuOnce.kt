/*
 * Records the opened-account state with menuOpenedOnce before suspending while the drawer opens,
 * so the record is made even if opening is cancelled.
 */
package ui.screens.accountoverview.account

import androidx.compose.material.ScaffoldState
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

suspend fun openMenuOnce(
    accountViewModel: AccountViewModel,
    uiState: AccountUiState.AccountOpened,
    scaffoldState: ScaffoldState
) {
    accountViewModel.menuOpenedOnce(uiState)
    scaffoldState.drawerState.open()
}
