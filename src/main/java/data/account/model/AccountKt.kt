package data.account.model

import com.evdevio.database.AccountLocal
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Reads back what Account.mapToLocal stored: the event and social lists are JSON text, missing
 * image urls become empty and isCommunityEvent is true only when stored as 1.
 */
fun AccountLocal.toDomain(): Account {
    // Malformed JSON in eventList or socialList throws from decodeFromString; nothing here catches
    // it. The flag is stored as an integer, and any value other than 1 reads as false.
    return Account(
        accountId = accountId,
        ownerId = ownerId,
        accountName = accountName,
        eventList = Json.decodeFromString(ListSerializer(EventReference.serializer()), eventList),
        storeUrl = storeUrl,
        websiteUrl = websiteUrl,
        bannerImageUrl = bannerImageUrl ?: "",
        iconImageUrl = iconImageUrl ?: "",
        supportEmail = supportEmail,
        socialList = Json.decodeFromString(ListSerializer(String.serializer()), socialList),
        isCommunityEvent = isCommunityEvent == 1L
    )
}
