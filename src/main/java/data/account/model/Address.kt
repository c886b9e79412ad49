package data.account.model

import di.JavaSerializable
import kotlinx.serialization.Serializable

/**
 * Postal address of an event, kept as its five parts; blank parts are left out when it is shown.
 */
@Serializable
data class Address(
    val streetAddress: String,
    val city: String,
    val provinceState: String,
    val postalZip: String,
    val country: String
) : JavaSerializable, FirestoreMapper<AddressNetwork> {

    /**
     * True only when every part is filled, which is what a map search needs.
     */
    fun isFullAddress() = listOf(streetAddress, city, provinceState, postalZip, country).none { it.isBlank() }

    /**
     * Example: "1 Main St", "", "ON", "", "Canada" gives "1 Main St, ON, Canada".
     */
    fun singleLineAddress() = listOf(streetAddress, city, provinceState, postalZip, country)
        .filter { it.isNotBlank() }
        .joinToString(", ")

    /**
     * The param is not used.
     */
    override fun mapToFirestore(vararg param: String) = AddressNetwork(
        streetAddress = streetAddress,
        city = city,
        provinceState = provinceState,
        postalZip = postalZip,
        country = country
    )
}
