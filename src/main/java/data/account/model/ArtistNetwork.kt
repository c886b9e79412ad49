/*
 * Turns a serialized artist record and its performances into the domain Artist, taking the event
 * id, year and the value passed to performances from the caller.
 */
package data.account.model

import data.DomainMapper
import data.artist.model.Artist
import extensions.mapListToDomain
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a record with missing keys still decodes. mapToDomain needs at
 * least three params or indexing throws, and param[1] must parse as a Long ("7" gives 7L), or
 * toLong throws NumberFormatException.
 */
@Serializable
data class ArtistNetwork(
  val artistId: String = "",
  val version: Int = 1,
  val name: String = "",
  val description: String? = null,
  val imageUrl: String? = null,
  val imageWidth: Int = 0,
  val imageHeight: Int = 0,
  val genreList: List<String> = emptyList(),
  val socialList: List<String> = emptyList(),
  val performanceList: List<PerformanceNetwork> = emptyList(),
  val isLatestChangeNotifiable: Boolean = false,
) : DomainMapper<Artist> {

  // param[0] is the event id, param[1] the year, param[2] is passed on to the performances
  override fun mapToDomain(vararg param: String): Artist =
    Artist(
      artistId = artistId,
      eventId = param[0],
      year = param[1].toLong(),
      version = version,
      name = name,
      description = description,
      imageUrl = imageUrl,
      imageWidth = imageWidth,
      imageHeight = imageHeight,
      genreList = genreList,
      socialList = socialList,
      performanceList = performanceList.mapListToDomain(param[2]),
      isLatestChangeNotifiable = isLatestChangeNotifiable,
    )
}
