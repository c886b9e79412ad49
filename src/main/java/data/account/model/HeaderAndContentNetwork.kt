/*
 * Serializable header-and-content pair that maps to the HeaderAndContent variant of
 * AdditionalContentType, copying both strings unchanged.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class HeaderAndContentNetwork(
    val header: String,
    val content: String,
) : DomainMapper<AdditionalContentType.HeaderAndContent> {

    /**
     * Param values are ignored here.
     */
    override fun mapToDomain(vararg param: String): AdditionalContentType.HeaderAndContent {
        return AdditionalContentType.HeaderAndContent(
            header = header,
            content = content,
        )
    }
}
