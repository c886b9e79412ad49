/*
 * Maps a stored artist row to the domain Artist, with event id and year supplied by the caller.
 * Genre, social and performance lists are decoded from JSON strings.
 */
package data.artist.model

import com.evdevio.database.ArtistLocal
import kotlinx.serialization.json.Json

fun ArtistLocal.toDomain(eventId: String, year: Long): Artist {
    val genreList = Json.decodeFromString<MutableList<String>>(genreList)
    val socialList = Json.decodeFromString<MutableList<String>>(socialList)
    val performanceList = Json.decodeFromString<MutableList<Performance>>(performanceList)

    // A null stored flag counts as notifiable; only an explicit 0 turns it off, so 1 or 5 both
    // give true.
    return Artist(
        artistId = artistId,
        eventId = eventId,
        year = year,
        version = version.toInt(),
        name = name,
        description = description,
        imageUrl = imageUrl,
        imageWidth = try {
            // If the conversion throws, the width becomes 0 instead of failing the whole mapping;
            // height does the same.
            width.toInt()
        } catch (ex: Exception) {
            0
        },
        imageHeight = try {
            height.toInt()
        } catch (ex: Exception) {
            0
        },
        genreList = genreList,
        socialList = socialList,
        performanceList = performanceList,
        isLatestChangeNotifiable = isLatestChangeNotifiable.let { it == null || it != 0L }
    )
}
