/*
 * Serializable network form that converts to PaymentStatus, renaming web to website.
 */
package data.account.model

import data.DomainMapper
import kotlinx.serialization.Serializable

@Serializable data class PaymentStatusNetwork(
    val web: Boolean,
    val mobile: Boolean,
    val ownerId: String
): DomainMapper<PaymentStatus> {
    /**
     * Any vararg params are ignored; all three fields copy across unchanged.
     */
    override fun mapToDomain(vararg param: String) = PaymentStatus(web, mobile, ownerId)
}
