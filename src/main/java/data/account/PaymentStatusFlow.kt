/*
 * Exposes an untyped upstream flow as payment-status successes; each collect wraps the caller's
 * collector in a PaymentStatusCollector.
 */
package data.account

import data.account.model.PaymentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentStatusFlow(private val upstream: Flow<Any?>) : Flow<ResultOf.Success<PaymentStatus>> {

    override suspend fun collect(collector: FlowCollector<ResultOf.Success<PaymentStatus>>) {
        upstream.collect(
            PaymentStatusCollector(
                downstream = collector
            )
        )
    }
}
