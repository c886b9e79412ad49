/*
 * Serializable domain record holding website and mobile boolean flags for one ownerId.
 */
package data.account.model

import kotlinx.serialization.Serializable

@Serializable data class PaymentStatus(
    val website: Boolean,
    val mobile: Boolean,
    val ownerId: String
)
