/*
 * Bundles a view model, screen state and user into a no-argument callback that opens the
 * manage-user dialog for that user.
 */
package ui.screens.accountoverview.account

import data.user.AccountUsers
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class ManageAccountUsersOpenDialog(
    private val viewModel: AccountViewModel,
    private val uiState: AccountUiState.ManageAccountUsers,
    private val user: AccountUsers
) : () -> Unit {
    override fun invoke() {
        viewModel.openManageUserDialog(uiState, user)
    }
}
