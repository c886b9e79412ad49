/*
 * Adapts an untyped upstream flow into Account updates: each collect wraps the caller's collector
 * in an AccountUpdateCollector, which decodes every item and uses the fallback on errors.
 */
package data.account

import data.account.model.Account
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccountUpdatesFlow(
    private val upstream: Flow<Any?>,
    private val remoteSource: AccountRemoteSource,
    private val fallback: Account
) : Flow<Account> {

    override suspend fun collect(collector: FlowCollector<Account>) {
        upstream.collect(
            AccountUpdateCollector(
                downstream = collector,
                remoteSource = remoteSource,
                fallback = fallback
            )
        )
    }
}
