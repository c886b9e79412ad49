/*
 * Sealed contract for account-screen state; implementers in this package expose account data and
 * app mode.
 */
package ui.screens.accountoverview

import data.account.model.Account
import data.user.AccountUsers

import di.AppMode

sealed interface AccountManagement {

    /**
     * Null when no account is loaded.
     */
    val loadedAccount: data.account.model.Account?

    val accountList: List<Account>

    val appMode: AppMode

    val accountUsers: List<AccountUsers>
}
