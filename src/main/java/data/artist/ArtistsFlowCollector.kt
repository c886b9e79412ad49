/*
 * Converts each emitted list of stored artists into domain artists and forwards it downstream, one
 * output list per upstream emission.
 */
package data.artist

import com.evdevio.database.ArtistLocal

import data.account.model.YearData
import data.artist.model.Artist
import data.artist.model.toDomain

import kotlinx.coroutines.flow.FlowCollector

internal class ArtistsFlowCollector(
    private val collector: FlowCollector<List<Artist>>,
    private val yearData: YearData
) : FlowCollector<List<ArtistLocal>> {
    /**
     * Every artist in a list gets the same event id and the year converted to Long, and an empty
     * list is forwarded as empty.
     */
    override suspend fun emit(value: List<ArtistLocal>) = collector.emit(
        value.map { it.toDomain(yearData.eventId, yearData.year.toLong()) }
    )
}
