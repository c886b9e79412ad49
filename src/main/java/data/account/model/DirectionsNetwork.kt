/*
 * Serializable network form of directions; it maps to a domain Directions by copying the text and
 * mapping any address.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class DirectionsNetwork(
    val text: String?,
    val address: AddressNetwork?
) : DomainMapper<Directions> {

    override fun mapToDomain(vararg param: String): Directions = Directions(
        text = text,
        address = address?.mapToDomain()
    )
}
