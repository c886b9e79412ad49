/*
 * Sends an edited account back to the overview, swapping it into the account list by matching
 * account id.
 */
package ui.screens.accountoverview

import data.account.model.Account

import extensions.replaceAt

internal suspend fun AccountViewModel.returnEditedAccountToOverview(
    uiState: AccountUiState.EditAccountFromEvent,
    result: Account
) {
    val index = uiState.accountList.indexOfFirst { it.accountId == result.accountId }
    // With no matching id the list stays as it was, though loadedAccount still takes the result.
    val accountList = if (index != -1) {
        uiState.accountList.toMutableList().replaceAt(
            index,
            result
        )
    } else {
        uiState.accountList
    }
    returnToOverview(
        uiState.copy(
            loadedAccount = result,
            accountList = accountList
        )
    )
}
