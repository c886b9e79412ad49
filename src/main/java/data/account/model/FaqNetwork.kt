/*
 * Serializable question-and-answer record that maps to the domain Faq by copying both strings
 * unchanged.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable
data class FaqNetwork(
    val question: String,
    val answer: String,
) : DomainMapper<Faq> {

    /**
     * Param values are ignored.
     */
    override fun mapToDomain(vararg param: String): Faq {
        return Faq(
            question = question,
            answer = answer,
        )
    }
}
