package ui.screens.accountoverview.account

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

/**
 * Click handler for adding a user; it passes the state but no user.
 */
internal class ManageAccountUsersOpenNewDialog(
    private val viewModel: AccountViewModel,
    private val uiState: AccountUiState.ManageAccountUsers
) : () -> Unit {
    override fun invoke() {
        // No user given: the dialog opens for a new user
        viewModel.openManageUserDialog(uiState)
    }
}
