/*
 * Invoke sends the held exception as one failure result into the given collector.
 */
package data.account

import data.user.AccountUsersAndSeats
import kotlinx.coroutines.flow.FlowCollector

class AccountUserChangesFailure(private val exception: Exception) {

    suspend fun invoke(collector: FlowCollector<ResultOf<AccountUsersAndSeats>>) = collector.emit(ResultOf.Failure(exception))
}
