/*
 * Serializable record pairing a seat count with per-key user permission entries.
 */
package data.account.model

import kotlinx.serialization.Serializable

@Serializable
data class PermissionAndSeatsNetwork(
    val seats: Int,
    val users: Map<String, UserPermissionsNetwork>,
)
