package data.account.model

import common.randomUUID
import dev.gitlive.firebase.firestore.Timestamp
import dev.gitlive.firebase.firestore.fromMilliseconds
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.settings.ReOrderable

/**
 * The extra pages of an event (the "More" tab): text sections, a schedule of activities, a web
 * link or an image gallery. Each page has a title and can be reordered.
 */
@Serializable
sealed class AdditionalContentType : ReOrderable {
    /**
     * Also serves as the name shown in the reorder list.
     */
    abstract val screenTitle: String

    // Not part of equals/hashCode/copy
    @Transient
    override val key: String = randomUUID()
    override val name: String get() = screenTitle

    @Serializable
    data class AdditionalContent(
        override val screenTitle: String,
        val imageType: ImageType,
        val additionalContent: List<HeaderAndContent>
    ) : AdditionalContentType(), FirestoreMapper<AdditionalContentTypeNetwork.AdditionalContentNetwork> {

        /**
         * True when the page has no section with a header or content filled in.
         */
        fun isContentEmpty() = additionalContent.all { it.header.isBlank() && it.content.isBlank() }

        // A local image file has no URL until it is uploaded, so only a URL image is sent.
        override fun mapToFirestore(vararg param: String) =
            AdditionalContentTypeNetwork.AdditionalContentNetwork(
                screenTitle = screenTitle,
                imageUrl = (imageType as? ImageType.URL)?.url,
                imageHeight = (imageType as? ImageType.URL)?.height ?: 0,
                imageWidth = (imageType as? ImageType.URL)?.width ?: 0,
                additionalContent = additionalContent.map { it.mapToFirestore() }
            )

        companion object {
            // Starts with one blank section so the editor has a field to type in; isContentEmpty
            // is true for it.
            fun createEmptyEntry() = AdditionalContent("", ImageType.None, listOf(HeaderAndContent()))
        }
    }

    @Serializable
    data class AdditionalContentScheduled(
        override val screenTitle: String,
        val scheduledItems: List<ScheduledItem>
    ) : AdditionalContentType(), FirestoreMapper<AdditionalContentTypeNetwork.AdditionalContentScheduledNetwork> {

        /**
         * param[0] is the event's time zone id, in which the items' times are read.
         */
        override fun mapToFirestore(vararg param: String) =
            AdditionalContentTypeNetwork.AdditionalContentScheduledNetwork(
                screenTitle = screenTitle,
                scheduledItems = scheduledItems.map { it.mapToFirestore(*param) }
            )

        companion object {
            fun createEmptyEntry() = AdditionalContentScheduled("", listOf())
        }
    }

    @Serializable
    data class AdditionalContentWeb(
        override val screenTitle: String,
        val url: String = ""
    ) : AdditionalContentType(), FirestoreMapper<AdditionalContentTypeNetwork.AdditionalContentWebNetwork> {

        override fun mapToFirestore(vararg param: String) =
            AdditionalContentTypeNetwork.AdditionalContentWebNetwork(screenTitle = screenTitle, url = url)
    }

    @Serializable
    data class AdditionalContentGallery(
        override val screenTitle: String,
        val galleryList: List<ImageType>
    ) : AdditionalContentType(), FirestoreMapper<AdditionalContentTypeNetwork.AdditionalContentGalleryNetwork> {

        // Images not yet uploaded (files) and empty entries are left out.
        override fun mapToFirestore(vararg param: String) =
            AdditionalContentTypeNetwork.AdditionalContentGalleryNetwork(
                screenTitle = screenTitle,
                galleryList = galleryList.filterIsInstance<ImageType.URL>()
                    .map { ImageWithDimensionsNetwork(url = it.url, width = it.width, height = it.height) }
            )

        companion object {
            fun createEmptyEntry() = AdditionalContentGallery("", listOf())
        }
    }

    /**
     * One section of a text page.
     */
    @Serializable
    data class HeaderAndContent(
        val header: String = "",
        val content: String = ""
    ) : FirestoreMapper<HeaderAndContentNetwork>, ReOrderable {

        // Sections are reordered in the editor; the key is not part of equals/hashCode/copy
        @Transient
        override val key: String = randomUUID()
        /**
         * The header is what the reorder list shows for a section.
         */
        override val name: String get() = header

        override fun mapToFirestore(vararg param: String) = HeaderAndContentNetwork(header = header, content = content)
    }

    /**
     * One activity of a schedule page, with its times in the event's zone.
     */
    @Serializable
    data class ScheduledItem(
        val title: String,
        val location: String,
        val startTime: LocalDateTime,
        val endTime: LocalDateTime,
        val description: String
    ) : FirestoreMapper<ScheduledItemNetwork> {

        /**
         * param[0] is the event's time zone id.
         */
        override fun mapToFirestore(vararg param: String) = ScheduledItemNetwork(
            title = title,
            location = location,
            startTime = Timestamp.fromMilliseconds(startTime.toInstant(TimeZone.of(param[0])).toEpochMilliseconds()),
            endTime = Timestamp.fromMilliseconds(endTime.toInstant(TimeZone.of(param[0])).toEpochMilliseconds()),
            description = description
        )
    }
}
