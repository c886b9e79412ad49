package data.artist.model

import com.evdevio.database.ArtistLocal
import data.LocalMapper
import data.account.model.ArtistNetwork
import data.account.model.FirestoreMapper
import di.JavaSerializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class Artist(
    val artistId: String,
    val eventId: String,
    val year: Long,
    val version: Int,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val imageWidth: Int,
    val imageHeight: Int,
    val genreList: List<String>,
    val socialList: List<String>,
    val performanceList: List<Performance>,
    val isLatestChangeNotifiable: Boolean
) : JavaSerializable, LocalMapper<ArtistLocal>, FirestoreMapper<ArtistNetwork> {
    override fun mapToLocal(vararg param: String) = ArtistLocal(
        artistId = artistId,
        eventId = eventId,
        year = year,
        version = version.toLong(),
        name = name,
        description = description,
        imageUrl = imageUrl,
        genreList = Json.encodeToString(genreList),
        socialList = Json.encodeToString(socialList),
        performanceList = Json.encodeToString(performanceList),
        isLatestChangeNotifiable = if (isLatestChangeNotifiable) 1L else 0L,
        width = imageWidth.toLong(),
        height = imageHeight.toLong()
    )

    /**
     * eventId and year are not written, null description and imageUrl become empty strings, and
     * param is passed on to every Performance mapping.
     */
    override fun mapToFirestore(vararg param: String) = ArtistNetwork(
        artistId = artistId,
        version = version,
        name = name,
        description = description ?: "",
        imageUrl = imageUrl ?: "",
        imageWidth = imageWidth,
        imageHeight = imageHeight,
        genreList = genreList,
        socialList = socialList,
        performanceList = performanceList.map { it.mapToFirestore(*param) },
        isLatestChangeNotifiable = isLatestChangeNotifiable
    )
}

/**
 * eventId and year come from the arguments, not from the row's own columns.
 */
fun ArtistLocal.toDomain(eventId: String, year: Long): Artist {
    // Json.decodeFromString throws on malformed JSON, and that error reaches the caller.
    val genreList = Json.decodeFromString<MutableList<String>>(genreList)
    val socialList = Json.decodeFromString<MutableList<String>>(socialList)
    val performanceList = Json.decodeFromString<MutableList<Performance>>(performanceList)

    // A null flag is read as true, so a row written before the flag existed, or with any nonzero
    // value, counts as notifiable.
    return Artist(
        artistId = artistId,
        eventId = eventId,
        year = year,
        version = version.toInt(),
        name = name,
        description = description,
        imageUrl = imageUrl,
        imageWidth = try {
            // If this conversion throws, the dimension falls back to 0.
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
