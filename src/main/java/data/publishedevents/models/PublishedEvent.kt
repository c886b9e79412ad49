/*
 * Defines the event model and converts it to three other shapes: a local database row, a Firestore
 * network object and navigation parameters. A top-level extension turns the local row back into
 * the model. For the local row, both string lists are stored as JSON array text, dates as ISO-8601
 * text and the community flag as 1L or 0L. mapToLocal and mapToDomain use matching encodings, so a
 * row written by one can be read back by the other. None of the mappers reads its vararg argument.
 */
package data.publishedevents.models

import androidx.compose.runtime.Immutable
import com.evdevio.database.PublishedEventLocal
import data.LocalMapper
import data.account.model.FirestoreMapper
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ui.elements.events.EventRow

/**
 * Both dates go through the ISO-8601 LocalDate serializer. searchList and socialList fall back to
 * empty lists when their keys are missing from decoded input.
 */
@Serializable
@Immutable
data class PublishedEvent(override val accountId: String,
                          override val accountName: String,
                          val accountNameSearchField: String,
                          val searchList: List<String> = emptyList(),
                          override val eventId: String,
                          val ownerId: String,
                          override val imageUrl: String,
                          @Serializable(LocalDateIso8601Serializer::class)
                          override val startDate: LocalDate,
                          @Serializable(LocalDateIso8601Serializer::class)
                          override val endDate: LocalDate,
                          val bannerUrl: String,
                          val versionCode: Long,
                          val about: String,
                          val shortLocation: String,
                          val websiteUrl: String,
                          val socialList: List<String> = emptyList(),
                          val sponsorImageUrl: String?,
                          val sponsorClickUrl: String?,
                          val isCommunityEvent: Boolean) : FirestoreMapper<PublishedEventNetwork>, LocalMapper<PublishedEventLocal>, EventRow {

    /**
     * The local row holds text columns, so each list is flattened with Json. For example,
     * listOf("a", "b") becomes the string ["a","b"]. The Boolean becomes 1L or 0L, which
     * mapToDomain reverses.
     */
    override fun mapToLocal(vararg param: String): PublishedEventLocal {
        val searchString = Json.encodeToString(this.searchList)
        val socialString = Json.encodeToString(this.socialList)
        // Arguments are positional and must keep the PublishedEventLocal constructor order, with
        // the dates before bannerUrl.
        return PublishedEventLocal(accountId,
                accountName,
                this.accountNameSearchField,
                searchString,
                eventId,
                this.ownerId,
                imageUrl,
                startDate.toString(),
                endDate.toString(),
                this.bannerUrl,
                this.versionCode,
                this.about,
                this.shortLocation,
                this.websiteUrl,
                socialString,
                this.sponsorImageUrl,
                this.sponsorClickUrl,
                if (this.isCommunityEvent) 1L else 0L)
    }

    /**
     * The third field is rebuilt as accountName.lowercase() rather than copied from
     * accountNameSearchField, so the network copy always carries the lowercased name. For example,
     * "Dev Fest" becomes "dev fest". The lists stay as lists here.
     */
    override fun mapToFirestore(vararg param: String): PublishedEventNetwork {
        // This positional order differs from mapToLocal: bannerUrl comes before the dates, and
        // socialList comes last. Any change must follow the PublishedEventNetwork constructor.
        return PublishedEventNetwork(accountId,
                accountName,
                accountName.lowercase(),
                this.searchList,
                eventId,
                this.ownerId,
                imageUrl,
                this.bannerUrl,
                startDate.toString(),
                endDate.toString(),
                this.versionCode,
                this.about,
                this.shortLocation,
                this.websiteUrl,
                this.sponsorImageUrl,
                this.sponsorClickUrl,
                this.isCommunityEvent,
                this.socialList)
    }

    /**
     * Map to nav params for into the app navigation
     */
    fun mapToNavigationParams(): PublishedEventNavParams = PublishedEventNavParams(
            accountId,
            accountName,
            this.accountNameSearchField,
            eventId,
            this.ownerId,
            imageUrl,
            startDate.toString(),
            endDate.toString(),
            this.bannerUrl,
            this.versionCode,
            about = this.about,
            shortLocation = this.shortLocation,
            websiteUrl = this.websiteUrl,
            socialList = this.socialList,
            sponsorImageUrl = this.sponsorImageUrl,
            sponsorClickUrl = this.sponsorClickUrl,
            isCommunityEvent = this.isCommunityEvent
    )
}

/**
 * Reverses mapToLocal. The decode and parse calls throw if a stored column does not hold a JSON
 * string array or an ISO date, and nothing here catches that.
 */
internal fun PublishedEventLocal.mapToDomain(): PublishedEvent {
    val socialList = Json.decodeFromString<List<String>>(this.socialList)
    val searchList = Json.decodeFromString<List<String>>(this.searchList)
    // Parses the text that LocalDate.toString() wrote in mapToLocal.
    val startDate = LocalDate.parse(this.startDate)
    val endDate = LocalDate.parse(this.endDate)
    // Only 1L reads as true. Any other stored value, including 0 or 2, gives false.
    return PublishedEvent(
        accountId = accountId,
        accountName = accountName,
        accountNameSearchField = accountNameSearchField,
        searchList = searchList,
        eventId = eventId,
        ownerId = ownerId,
        imageUrl = imageUrl,
        startDate = startDate,
        endDate = endDate,
        bannerUrl = bannerUrl,
        versionCode = versionCode,
        about = about,
        shortLocation = shortLocation,
        websiteUrl = websiteUrl,
        socialList = socialList,
        sponsorImageUrl = sponsorImageUrl,
        sponsorClickUrl = sponsorClickUrl,
        isCommunityEvent = isCommunityEvent == 1L,
    )
}
