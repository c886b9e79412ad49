/*
 * Wraps a single version string as an object that kotlinx.serialization can encode.
 */
package data.artist

import kotlinx.serialization.Serializable

@Serializable
data class Version(
    val version: String
)
