/*
 * Serializable model of a signup reply; all six fields are required strings, expiresIn included.
 */
package data.user

import kotlinx.serialization.Serializable

@Serializable
data class FirebaseSignupResponseNetwork(
    val kind: String,
    val idToken: String,
    val email: String,
    val refreshToken: String,
    val expiresIn: String,
    val localId: String,
)
