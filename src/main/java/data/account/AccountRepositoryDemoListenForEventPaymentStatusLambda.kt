/*
 * Flow body that emits exactly one Failure and then completes, so payment status listening yields
 * an error, never a status.
 */
package data.account

import data.account.model.PaymentStatus
import kotlinx.coroutines.flow.FlowCollector

private class AccountRepositoryDemoListenForEventPaymentStatusLambda :
    suspend (FlowCollector<ResultOf<PaymentStatus>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultOf<PaymentStatus>>) {
        collector.emit(ResultOf.Failure(IllegalStateException("warning:Not Available In Demo")))
    }
}
