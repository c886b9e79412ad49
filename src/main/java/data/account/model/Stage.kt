/*
 * Holds one stage's key, name, position and color, serializable and reorderable, and mints new ids
 * as SID- plus a random UUID.
 */
package data.account.model

import androidx.compose.runtime.Stable

import common.randomUUID

import di.JavaSerializable

import kotlinx.serialization.Serializable

import ui.screens.settings.ReOrderable

@Serializable
@Stable
data class Stage(
    override val key: String,
    override val name: String,
    val order: Int,
    val color: String
) : JavaSerializable, FirestoreMapper<StageNetwork>, ReOrderable {
    override fun mapToFirestore(vararg param: String): StageNetwork {
        // Passes the fields positionally, so StageNetwork's parameter order must match key, name,
        // order, color.
        return StageNetwork(
            key, name, order, color
        )
    }

    companion object {
        fun newStageId(): String = "SID-${randomUUID()}"
    }
}
