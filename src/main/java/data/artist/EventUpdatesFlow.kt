/*
 * Adapts a flow of stored version states into a flow of success results by routing each collection
 * through an EventUpdatesCollector.
 */
package data.artist

import com.evdevio.database.CurrentVersionStateLocal

import data.account.ResultOf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Wraps each stored version state in a successful result. */
internal class EventUpdatesFlow(private val upstream: Flow<CurrentVersionStateLocal>) :
    Flow<ResultOf.Success<CurrentVersionState>> {
    /**
     * Each collect call starts its own collection of upstream rather than sharing one.
     */
    override suspend fun collect(collector: FlowCollector<ResultOf.Success<CurrentVersionState>>) =
        upstream.collect(EventUpdatesCollector(collector))
}
