/*
 * Models an image choice as one of three cases: no image, a remote URL with width and height, or
 * in-memory bytes with an extension and size. The companion factories map a null or empty URL to
 * None and otherwise build a URL. The instance methods switch on the case to give dimensions, a
 * loadable source, or a URL that can be cached. Each case also supplies the key and name required
 * by ReOrderable.
 */
package ui.screens.draftSchedule.editing

import common.randomUUID
import kotlinx.serialization.Serializable
import models.DisplayPerformance
import ui.screens.settings.ReOrderable

@Serializable
sealed class ImageType : ReOrderable {

    companion object {
        fun from(displayPerformance: DisplayPerformance?): ImageType = when {
            displayPerformance?.artistImageUrl == null -> None
            // This smart cast holds because the previous branch already caught a null performance.
            displayPerformance.artistImageUrl == "" -> None
            else -> URL(
                url = displayPerformance.artistImageUrl,
                width = displayPerformance.imageWidth,
                height = displayPerformance.imageHeight
            )
        }

        /**
         * Width and height fall back to 0 when no performance is given.
         */
        fun from(
            imageUrl: String?,
            displayPerformance: DisplayPerformance?
        ): ImageType {
            return when {
                imageUrl == null -> None
                imageUrl == "" -> None
                else -> URL(
                    url = imageUrl,
                    width = displayPerformance?.imageWidth ?: 0,
                    height = displayPerformance?.imageHeight ?: 0
                )
            }
        }

        fun from(
            imageUrl: String?,
            width: Int,
            height: Int
        ): ImageType {
            return when {
                imageUrl == null -> None
                imageUrl == "" -> None
                else -> URL(
                    url = imageUrl,
                    width = width,
                    height = height
                )
            }
        }
    }

    fun getImageDimensions(displayPerformance: DisplayPerformance?): Pair<Int, Int> = when (this) {
        is URL -> {
            (displayPerformance?.imageWidth ?: 0) to (displayPerformance?.imageHeight ?: 0)
        }

        is None -> {
            0 to 0
        }

        is File -> {
            this.width to this.height
        }
    }

    /**
     * Returns a String, a ByteArray or null, so callers must check the type.
     */
    fun getImageSource(): Any? = when (this) {
        is URL -> this.url
        is None -> null
        is File -> this.byteArray
    }

    fun toCacheableUrl(): String? {
        return if (this is URL) {
            // URLs ending in "svg" give null, so "a/logo.svg" is never cached.
            url.takeIf { !it.endsWith("svg") }
        } else {
            null
        }
    }

    @Serializable
    data class File(val byteArray: ByteArray, val extension: String, val width: Int, val height: Int) :
        ImageType() {

        /**
         * A fresh random key per instance means two equal File values still differ in key and
         * name.
         */
        override val key = randomUUID()
        override val name = randomUUID()

        // Equality only considers the image content and its extension
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as File

            if (!byteArray.contentEquals(other.byteArray)) return false
            if (extension != other.extension) return false

            return true
        }

        override fun hashCode(): Int {
            // Width and height are left out, which keeps the hash consistent with equals.
            var result = byteArray.contentHashCode()
            result = 31 * result + extension.hashCode()
            return result
        }
    }

    @Serializable
    data object None : ImageType() {
        override val key = randomUUID()
        override val name = randomUUID()
    }

    @Serializable
    data class URL(val url: String, val width: Int, val height: Int) : ImageType() {
        /**
         * Two URL images with the same url but different sizes share one key.
         */
        override val key = url
        override val name = url
    }
}
