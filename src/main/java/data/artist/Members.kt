/*
 * Holds a list of member strings, which kotlinx.serialization can encode and decode.
 */
package data.artist

import kotlinx.serialization.Serializable

@Serializable
data class Members(
	val members: List<String>
)
