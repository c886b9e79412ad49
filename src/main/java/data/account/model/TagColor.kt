/*
 * Serializable tag and color pair; neither field has a default.
 */
package data.account.model

import kotlinx.serialization.Serializable

@Serializable
data class TagColor(
    val tag: String,
    val color: String,
) : FirestoreMapper<TagColorNetwork> {
    /**
     * Copies both into TagColorNetwork, ignoring any param values.
     */
    override fun mapToFirestore(vararg param: String): TagColorNetwork {
        return TagColorNetwork(tag, color)
    }
}
