/*
 * Sorts accounts alphabetically by name, ignoring case, by lowercasing both names and comparing
 * them with compareValues.
 */
package ui.screens.accountoverview

import data.account.model.Account

import java.util.Comparator

import kotlin.comparisons.compareValues

internal class AccountNameComparator<T> : Comparator<Account> {
    override fun compare(account1: Account, account2: Account): Int {
        return compareValues(
            (account1.accountName.lowercase()),
            (account2.accountName.lowercase())
        )
    }
}
