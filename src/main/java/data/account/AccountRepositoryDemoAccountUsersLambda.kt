/*
 * Suspend function object that sends each users-and-seats result into a producer scope's channel.
 */
package data.account

import data.user.AccountUsersAndSeats
import kotlinx.coroutines.channels.ProducerScope

private class AccountRepositoryDemoAccountUsersLambda(
    private val scope: ProducerScope<ResultOf<AccountUsersAndSeats>>
) : suspend (ResultOf<AccountUsersAndSeats>) -> Unit {
    override suspend fun invoke(result: ResultOf<AccountUsersAndSeats>) {
        // send suspends while the channel cannot accept the result.
        scope.channel.send(result)
    }
}
