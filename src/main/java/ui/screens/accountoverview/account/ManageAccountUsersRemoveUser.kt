/*
 * Captures the view model, screen state and one user so a no-argument call opens the
 * remove-from-account step for that user.
 */
package ui.screens.accountoverview.account

import data.user.AccountUsers
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class ManageAccountUsersRemoveUser(
    private val viewModel: AccountViewModel,
    private val uiState: AccountUiState.ManageAccountUsers,
    private val user: AccountUsers
) : () -> Unit {
    override fun invoke() {
        viewModel.openRemoveUserFromAccount(uiState, user)
    }
}
