/*
 * Decodes each upstream Firestore snapshot into a domain Account and passes it downstream, one
 * emission per snapshot. A snapshot that fails to decode or map is logged and replaced by the
 * fallback account, so bad data does not end the flow.
 */
package data.account

import data.account.model.Account
import data.account.model.AccountNetwork
import dev.gitlive.firebase.firestore.DocumentSnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior
import dev.gitlive.firebase.internal.DecodeSettingsImpl
import dev.gitlive.firebase.internal.buildDecodeSettings
import dev.gitlive.firebase.internal.decode
import kotlinx.coroutines.flow.FlowCollector

internal class AccountUpdateCollector<T>(
    private val downstream: FlowCollector<Account>,
    private val remoteSource: AccountRemoteSource,
    private val fallback: Account
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast sits outside the try, so a value that is not a DocumentSnapshot throws to the
        // caller instead of yielding the fallback.
        val snapShot = value as DocumentSnapshot
        val account = try {
            with(remoteSource) {
                logger.i("***** ACCOUNT UPDATE FOUND ******")
                val encoded = snapShot.encodedData(ServerTimestampBehavior.NONE)
                decode(
                    AccountNetwork.serializer(),
                    encoded,
                    DecodeSettingsImpl.Builder().buildDecodeSettings()
                ).mapToDomain()
            }
        } catch (exception: Exception) {
            // An undecodable snapshot falls back to the given account
            remoteSource.logger.e("listenForUpdates error", exception)
            fallback
        }
        downstream.emit(account)
    }
}
