/*
 * Serializable user record with an id, an email and a verification flag, which converts itself to
 * a UserNetwork for Firestore.
 */
package data.user

import data.account.model.FirestoreMapper
import di.JavaSerializable
import kotlinx.serialization.Serializable

@Serializable
data class User(
    val userId: String,
    val email: String? = "",
    val isEmailVerified: Boolean = false
) : JavaSerializable, FirestoreMapper<UserNetwork> {

    /**
     * Ignores any param values, copies email even when it is null, and leaves isEmailVerified out.
     */
    override fun mapToFirestore(vararg param: String): UserNetwork {
        return UserNetwork(
            userId = userId,
            userEmail = email
        )
    }
}
