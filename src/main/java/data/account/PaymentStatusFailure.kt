/*
 * Invoke sends the held exception as one payment-status failure into the given collector.
 */
package data.account

import data.account.model.PaymentStatus
import kotlinx.coroutines.flow.FlowCollector

class PaymentStatusFailure(private val exception: Exception) {

    suspend fun invoke(collector: FlowCollector<ResultOf<PaymentStatus>>) =
        collector.emit(ResultOf.Failure(exception))
}
