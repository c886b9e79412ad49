/*
 * Passes the MessageGuests account state straight to AccountViewModel.returnToScheduledMessages,
 * adding no logic of its own.
 */
package ui.screens.messageguests

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal fun returnToScheduledMessages(
    accountViewModel: AccountViewModel,
    accountUiState: AccountUiState.MessageGuests
) {
    accountViewModel.returnToScheduledMessages(accountUiState)
}
