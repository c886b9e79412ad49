/*
 * Contract for any type that exposes a list of loaded accounts.
 */
package ui.screens.accountoverview

import data.account.model.Account

interface AccountLoadedList {
    val accountList: List<Account>
}
