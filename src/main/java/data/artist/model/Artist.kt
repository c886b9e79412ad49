package data.artist.model

import com.evdevio.database.ArtistLocal
import data.LocalMapper
import data.account.model.ArtistNetwork
import data.account.model.FirestoreMapper
import di.JavaSerializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Artist's data is kept both locally and in Firestore.
 */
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
    /**
     * Local form stores the three lists as JSON text and the flag as 1 or 0, with sizes widened to
     * Long; readers must decode them the same way, e.g. ["house"] as a string.
     */
    override fun mapToLocal(vararg param: String) = ArtistLocal(
        artistId = artistId,
        eventId = eventId,
        year = year,
        version = version,
        name = name,
        description = description,
        imageUrl = imageUrl,
        genreList = Json.encodeToString(genreList),
        socialList = Json.encodeToString(socialList),
        performanceList = Json.encodeToString(performanceList),
        isLatestChangeNotifiable = if (isLatestChangeNotifiable) 1L else 0L,
        imageWidth = imageWidth.toLong(),
        imageHeight = imageHeight.toLong()
    )

    /**
     * Firestore form drops eventId and year, and turns a null description or imageUrl into an
     * empty string, so reading it back cannot tell null from empty; param is forwarded to each
     * performance's own mapping.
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
