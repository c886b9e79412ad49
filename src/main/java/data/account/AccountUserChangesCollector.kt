/*
 * Turns a flow of Firestore document snapshots into ResultOf values for account users and seats.
 * Each snapshot is decoded as PermissionAndSeatsNetwork, its user map becomes AccountUsers
 * entries, and the result is passed on to the wrapped collector. A missing document is sent on as
 * a Failure rather than thrown, so the downstream flow keeps receiving values.
 */
package data.account

import data.account.model.PermissionAndSeatsNetwork
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import data.user.PermissionLevelType

import dev.gitlive.firebase.firestore.DocumentSnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior

import kotlinx.coroutines.flow.FlowCollector

class AccountUserChangesCollector<T : DocumentSnapshot>(
    private val collector: FlowCollector<ResultOf<AccountUsersAndSeats>>,
    private val activeUser: String,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val data = if (value.exists) {
            // With ServerTimestampBehavior.NONE, server timestamps that are still pending read as
            // null.
            val snapshotData = value.data<PermissionAndSeatsNetwork>(ServerTimestampBehavior.NONE)

            // Map keys are unique, so at most one entry is flagged active; none is if activeUser
            // matches no key.
            val users = snapshotData.users.map { userMapEntry ->
                val userId = userMapEntry.key
                val user = userMapEntry.value
                AccountUsers(
                    isActiveUser = activeUser == userId,
                    userId = userId,
                    userEmail = user.email,
                    permissionLevel = PermissionLevelType.from(user)
                )
            }

            ResultOf.Success(
                AccountUsersAndSeats(
                    seats = snapshotData.seats,
                    accountUsers = users
                )
            )
        } else {
            ResultOf.Failure(IllegalStateException("Snapshot did not exist"))
        }
        collector.emit(data)
    }
}
