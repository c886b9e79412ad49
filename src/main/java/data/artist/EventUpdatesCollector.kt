/*
 * Converts each stored version state to its domain form, wraps it in a success result and passes
 * it on.
 */
package data.artist

import com.evdevio.database.CurrentVersionStateLocal

import data.account.ResultOf

import kotlinx.coroutines.flow.FlowCollector

internal class EventUpdatesCollector(
    private val collector: FlowCollector<ResultOf.Success<CurrentVersionState>>
) : FlowCollector<CurrentVersionStateLocal> {
    /**
     * Never produces a failure result, and each input yields exactly one success.
     */
    override suspend fun emit(value: CurrentVersionStateLocal) =
        collector.emit(ResultOf.Success(value.toDomain()))
}
