/*
 * Handles a failure while opening an account, but only when the error message contains
 * PERMISSION_DENIED; any other error does nothing. For an account that was just added, it waits
 * 2.5 seconds and calls openAccount again, raising the shared didJustAddNewAccountRetry counter
 * each time. Once that counter passes 3, it clears didJustAddNewAccount, shows a
 * permission-creation error, waits 2 seconds and signs out. For any other account, it shows a
 * permission-removed error, returns the UI to SignedIn, removes the stored active account and
 * reloads the account list.
 */
package ui.screens.accountoverview

import data.account.model.Account

import kotlinx.coroutines.delay

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_permission_creating_event
import myapplication.shared.generated.resources.error_permission_for_event_removed

internal suspend fun AccountViewModel.handleOpenAccountError(
    e: Throwable,
    account: Account,
    accountList: List<Account>
) {
    if (e.message?.contains("PERMISSION_DENIED") == true) {
        // This is a first time creating this account. Permissions on server not created yet.
        if (didJustAddNewAccount.value) {
            // With the counter at 3, one more retry still happens; at 4, the else branch gives up.
            if (didJustAddNewAccountRetry.value <= 3) {
                logger.i("Permissions Not Set Yet On New Account. Retry in 2.5 seconds. Attempt ${didJustAddNewAccountRetry.value}")
                didJustAddNewAccountRetry.value = didJustAddNewAccountRetry.value + 1
                delay(2500)
                openAccount(account, accountList)
                return
            } else {
                didJustAddNewAccount.value = false
                logger.i("Error Creating Permissions. Max Retries Reached")
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.error_permission_creating_event,
                    account.accountName
                )
                delay(2000)
                // Permissions could not be created for this account, so sign the user out.
                signOut()
                return
            }
        } else {
            // Take user back to the signed-in accounts screen and show error.
            _errorMessageStateFlow.value = SnackbarMessage(
                Res.string.error_permission_for_event_removed,
                account.accountName
            )
            logger.i("Permission to this event has been removed")
            _accountUiStateFlow.value = AccountUiState.SignedIn
            _errorMessageStateFlow.value = SnackbarMessage(
                Res.string.error_permission_for_event_removed,
                account.accountName
            )
            settings.remove("activeManagementAccount")
            delay(2500)
        }
        // Only the permission-removed path reaches this line, because both new-account branches
        // return first.
        loadUserAccounts()
    }
}
