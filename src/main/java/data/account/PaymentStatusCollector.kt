/*
 * Decodes each upstream Firestore snapshot into a PaymentStatus and emits it downstream wrapped as
 * a success.
 */
package data.account

import data.account.model.PaymentStatus
import data.account.model.PaymentStatusNetwork
import dev.gitlive.firebase.firestore.DocumentSnapshot
import dev.gitlive.firebase.firestore.ServerTimestampBehavior
import dev.gitlive.firebase.internal.DecodeSettingsImpl
import dev.gitlive.firebase.internal.buildDecodeSettings
import dev.gitlive.firebase.internal.decode
import kotlinx.coroutines.flow.FlowCollector

class PaymentStatusCollector<T>(private val downstream: FlowCollector<ResultOf.Success<PaymentStatus>>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Nothing here catches errors: a failed cast, decode or mapping throws out of emit and
        // stops the collection.
        val snapShot = value as DocumentSnapshot
        // With NONE, server timestamps still pending locally come back as null.
        val encoded = snapShot.encodedData(ServerTimestampBehavior.NONE)
        val paymentStatus = decode(
            PaymentStatusNetwork.serializer(),
            encoded,
            DecodeSettingsImpl.Builder().buildDecodeSettings()
        ).mapToDomain()
        downstream.emit(ResultOf.Success(paymentStatus))
    }
}
