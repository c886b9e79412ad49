/*
 * Captures the view model and screen state so a no-argument call shows the purchase-seat dialog
 * for that state.
 */
package ui.screens.accountoverview.account

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class ManageAccountUsersPurchaseSeat(
    private val viewModel: AccountViewModel,
    private val uiState: AccountUiState.ManageAccountUsers
) : () -> Unit {
    override fun invoke() {
        viewModel.showPurchaseSeatDialog(uiState)
    }
}
