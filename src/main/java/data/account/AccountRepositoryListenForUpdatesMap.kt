/*
 * Cold Flow that wraps a source of accounts and routes every emitted account through a collector
 * that timestamps and caches it.
 */
package data.account

import data.account.model.Account
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountRepositoryListenForUpdatesMap(
    private val source: Flow<Account>,
    private val repository: AccountRepository,
    private val key: String
) : Flow<Account> {
    /**
     * Each collection starts a fresh collection of source with its own wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<Account>) {
        source.collect(
            AccountRepositoryListenForUpdatesMapCollector(
                collector,
                repository,
                key
            )
        )
    }
}
