/*
 * Holds a serializable tag and color pair, converting it into a TagColor domain object.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class TagColorNetwork(
    val tag: String = "",
    val color: String = "",
): DomainMapper<TagColor> {
    /**
     * Any passed params are ignored; tag and color are passed positionally.
     */
    override fun mapToDomain(vararg param: String): TagColor = TagColor(
        tag,
        color
    )
}
