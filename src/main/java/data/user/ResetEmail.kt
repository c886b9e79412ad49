/*
 * Serializable payload pairing a request type string with an email address.
 */
package data.user

import kotlinx.serialization.Serializable

@Serializable
data class ResetEmail(
    val requestType: String,
    val email: String
)
