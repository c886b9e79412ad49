/*
 * Address as read from Firestore: every part defaults to empty text, so a document missing a field
 * still decodes, and mapToDomain copies the five parts across unchanged.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class AddressNetwork(
    val streetAddress: String = "",
    val city: String = "",
    val provinceState: String = "",
    val postalZip: String = "",
    val country: String = ""
) : DomainMapper<Address> {

    override fun mapToDomain(vararg param: String) = Address(
        streetAddress = streetAddress,
        city = city,
        provinceState = provinceState,
        postalZip = postalZip,
        country = country
    )
}
