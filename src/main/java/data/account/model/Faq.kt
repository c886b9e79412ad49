/*
 * Holds one question and answer pair with a random key that is regenerated on each construction,
 * and copies both texts into a FaqNetwork for Firestore.
 */
package data.account.model

import common.randomUUID
import di.JavaSerializable
import kotlinx.serialization.Serializable
import ui.screens.settings.ReOrderable

@Serializable
data class Faq(
    val question: String,
    val answer: String
) : ReOrderable, JavaSerializable, FirestoreMapper<FaqNetwork> {

    // Not part of equals/hashCode/copy; still serialized
    override val key: String = randomUUID()
    override val name: String = question

    override fun mapToFirestore(vararg param: String): FaqNetwork =
        FaqNetwork(
            question = question,
            answer = answer
        )

    /**
     * True only when both texts are blank; a single non-blank side makes it non-empty.
     */
    val isEmpty get() = question.isBlank() && answer.isBlank()

}
