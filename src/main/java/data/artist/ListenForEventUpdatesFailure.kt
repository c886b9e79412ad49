/*
 * Wraps an exception as a suspend block that emits one ResultOf.Failure into the collector it is
 * given.
 */
package data.artist

import data.account.ResultOf

import kotlinx.coroutines.flow.FlowCollector

class ListenForEventUpdatesFailure(
    private val exception: Exception,
) : suspend (FlowCollector<ResultOf<CurrentVersionState>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ResultOf<CurrentVersionState>>) {
        // Passes the error on as a value rather than throwing it.
        collector.emit(ResultOf.Failure(exception))
    }
}
