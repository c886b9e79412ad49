/*
 * Models the serialized shapes of additional-content screens as a sealed hierarchy, where each
 * variant converts itself into its matching AdditionalContentType domain object through
 * DomainMapper. kotlinx.serialization chooses the subclass by its @SerialName discriminator, and
 * the gallery variant, lacking one, uses its fully qualified class name. Callers decode first,
 * then call mapToDomain, and only the scheduled variant reads a parameter.
 */
package data.account.model

import data.DomainMapper
import extensions.mapListToDomain
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ui.screens.draftSchedule.editing.ImageType

@Serializable
sealed class AdditionalContentTypeNetwork {

    @Serializable
    @SerialName("AdditionalContentNetwork")
    data class AdditionalContentNetwork(
        val screenTitle: String,
        val imageUrl: String? = null,
        val imageHeight: Int = 0,
        val imageWidth: Int = 0,
        val additionalContent: List<HeaderAndContentNetwork>,
    ) : DomainMapper<AdditionalContentType.AdditionalContent>, AdditionalContentTypeNetwork() {

        /**
         * Width and height default to 0 when absent and are passed to ImageType.from in
         * width-then-height order, the reverse of their declaration order.
         */
        override fun mapToDomain(vararg param: String): AdditionalContentType.AdditionalContent =
            AdditionalContentType.AdditionalContent(
                screenTitle,
                ImageType.from(imageUrl, imageWidth, imageHeight),
                additionalContent.mapListToDomain()
            )
    }

    @Serializable
    @SerialName("AdditionalContentScheduledNetwork")
    data class AdditionalContentScheduledNetwork(
        val screenTitle: String,
        val scheduledItems: List<ScheduledItemNetwork>
    ) : DomainMapper<AdditionalContentType.AdditionalContentScheduled>, AdditionalContentTypeNetwork() {

        /**
         * param[0] must be supplied, or the call throws ArrayIndexOutOfBoundsException; it is
         * forwarded to every item's mapping, and the mapped items are ordered by start time, then
         * end time, then title, so two items starting together put the earlier-ending one first.
         */
        override fun mapToDomain(vararg param: String): AdditionalContentType.AdditionalContentScheduled {
            return AdditionalContentType.AdditionalContentScheduled(
                screenTitle,
                scheduledItems.mapListToDomain(param[0])
                    .sortedWith(
                        compareBy(
                            AdditionalContentType.ScheduledItem::startTime,
                            AdditionalContentType.ScheduledItem::endTime,
                            AdditionalContentType.ScheduledItem::title
                        )
                    )
            )
        }
    }

    @Serializable
    @SerialName("AdditionalContentWebNetwork")
    data class AdditionalContentWebNetwork(
        val screenTitle: String,
        val url: String
    ) : DomainMapper<AdditionalContentType.AdditionalContentWeb>, AdditionalContentTypeNetwork() {

        override fun mapToDomain(vararg param: String): AdditionalContentType.AdditionalContentWeb {
            return AdditionalContentType.AdditionalContentWeb(screenTitle, url)
        }
    }

    @Serializable
    data class AdditionalContentGalleryNetwork(
        val screenTitle: String = "",
        val galleryList: List<ImageWithDimensionsNetwork> = listOf()
    ) : DomainMapper<AdditionalContentType.AdditionalContentGallery>, AdditionalContentTypeNetwork() {

        /**
         * Each image keeps its list position and becomes an ImageType built from its url, width
         * and height.
         */
        override fun mapToDomain(vararg param: String): AdditionalContentType.AdditionalContentGallery {
            return AdditionalContentType.AdditionalContentGallery(
                screenTitle,
                galleryList.map { ImageType.from(it.url, it.width, it.height) }
            )
        }
    }
}
