/*
 * Network form of one user's permissions, where every flag defaults to false and every text field
 * to an empty string when absent.
 */
package data.account.model

import kotlinx.serialization.Serializable

@Serializable
data class UserPermissionsNetwork(
    val owner: Boolean = false,
    val admin: Boolean = false,
    val artistEditor: Boolean = false,
    val yearDataEditor: Boolean = false,
    val canMessage: Boolean = false,
    val email: String = "",
    val addedAt: String = "",
    val addedBy: String = ""
)
