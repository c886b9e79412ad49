/*
 * Serializable image URL with integer width and height; it implements no mapper interface.
 */
package data.account.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageWithDimensionsNetwork(
    val url: String,
    val width: Int,
    val height: Int,
)
