/*
 * Turns a snapshot flow into users-and-seats results by routing each collect through an
 * AccountUserChangesCollector that is given the active user.
 */
package data.account

import data.user.AccountUsersAndSeats
import dev.gitlive.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountUserChangesFlow(
    private val upstream: Flow<DocumentSnapshot>,
    private val activeUser: String
) : Flow<ResultOf<AccountUsersAndSeats>> {

    override suspend fun collect(collector: FlowCollector<ResultOf<AccountUsersAndSeats>>) {
        upstream.collect(
            AccountUserChangesCollector(
                collector,
                activeUser
            )
        )
    }
}
