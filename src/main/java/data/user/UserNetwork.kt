/*
 * Serializable user record; mapToDomain builds a User from its id and email and ignores any params
 * passed in.
 */
package data.user

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class UserNetwork(
    val userId: String,
    val userEmail: String?="",
): DomainMapper<User> {
    override fun mapToDomain(vararg param: String): User {
        return User(
            userId = userId, email = userEmail
        )
    }
}
