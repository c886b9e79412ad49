/*
 * For each account, stores the current time under the given settings key, inserts the account
 * locally, then forwards it downstream.
 */
package data.account

import data.account.model.Account
import kotlinx.coroutines.flow.FlowCollector

internal class AccountRepositoryListenForUpdatesMapCollector(
    private val downstream: FlowCollector<Account>,
    private val repository: AccountRepository,
    private val key: String
) : FlowCollector<Account> {
    override suspend fun emit(value: Account) {
        repository.settings.putLong(key, repository.timeProvider.systemMillis)
        repository.local.insertAccount(value)
        // Forwarding comes last, so downstream sees only accounts already inserted; if either
        // write throws, nothing is emitted.
        downstream.emit(value)
    }
}
