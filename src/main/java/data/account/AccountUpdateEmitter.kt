/*
 * Invoke pushes the one held account into the given collector.
 */
package data.account

import data.account.model.Account
import kotlinx.coroutines.flow.FlowCollector

class AccountUpdateEmitter(private val account: Account) {

    suspend fun invoke(collector: FlowCollector<Account>) = collector.emit(account)
}
