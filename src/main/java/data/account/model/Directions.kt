package data.account.model

import di.JavaSerializable
import kotlinx.serialization.Serializable

/**
 * How to get to an event: free text and an optional address.
 */
@Serializable
data class Directions(
    val text: String?,
    val address: Address?
) : JavaSerializable, FirestoreMapper<DirectionsNetwork> {

    /**
     * City and province/state, for the one-line location under an event's name; blank parts are
     * left out, and no address gives an empty text.
     */
    fun shortLocation() = listOfNotNull(address?.city, address?.provinceState)
        .filter { it.isNotBlank() }
        .joinToString(", ")

    /**
     * True when the text and every part of the address are blank (or absent).
     */
    fun isAllEmpty() = text.isNullOrBlank() && (address == null ||
        listOf(address.streetAddress, address.city, address.provinceState, address.postalZip, address.country)
            .all { it.isBlank() })

    /**
     * A null address stays null. The text is passed on unchanged, including null or blank text.
     */
    override fun mapToFirestore(vararg param: String) = DirectionsNetwork(
        text = text,
        address = address?.mapToFirestore()
    )
}
