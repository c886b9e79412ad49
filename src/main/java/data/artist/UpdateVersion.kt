/*
 * Groups a version string with a name and an eventId so that kotlinx.serialization can encode
 * them.
 */
package data.artist

import kotlinx.serialization.Serializable

@Serializable
data class UpdateVersion(
    val version: String,
    val name: String,
    val eventId: String
)
