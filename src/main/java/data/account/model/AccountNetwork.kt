/*
 * Decodes an account payload with kotlinx.serialization and turns it into the domain Account
 * through mapToDomain.
 */
package data.account.model

import data.DomainMapper
import extensions.mapListToDomain
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes, giving an empty string,
 * an empty list or false.
 */
@Serializable
data class AccountNetwork(
    val accountId: String = "",
    val ownerId: String = "",
    val accountName: String = "",
    val eventList: List<EventReferenceNetwork> = listOf(),
    val storeUrl: String = "",
    val websiteUrl: String = "",
    val bannerImageUrl: String = "",
    val iconImageUrl: String = "",
    val supportEmail: String = "",
    val socialList: List<String> = listOf(),
    val isCommunityEvent: Boolean = false
): DomainMapper<Account> {
    /**
     * Event references are converted with mapListToDomain, then reordered by startDate from latest
     * to earliest; all other fields are copied unchanged.
     */
    override fun mapToDomain(vararg param: String): Account = Account(
        accountId = accountId,
        ownerId = ownerId,
        accountName = accountName,
        // Newest events first
        eventList = eventList.mapListToDomain().sortedByDescending { it.startDate },
        storeUrl = storeUrl,
        websiteUrl = websiteUrl,
        bannerImageUrl = bannerImageUrl,
        iconImageUrl = iconImageUrl,
        supportEmail = supportEmail,
        socialList = socialList,
        isCommunityEvent = isCommunityEvent
    )
}
