/*
 * Serializable stage record, each field defaulted, converted into the domain Stage.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class StageNetwork(
    val key: String = "",
    val name: String = "",
    val order: Int = 0,
    val color: String = ""
) : DomainMapper<Stage> {

    /**
     * Any param values are ignored.
     */
    override fun mapToDomain(vararg param: String): Stage {
        return Stage(key, name, order, color)
    }
}
