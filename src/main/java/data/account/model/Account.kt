/*
 * Holds one account's details and the event references it owns, and turns them into two other
 * forms. mapToFirestore builds an AccountNetwork, converting each EventReference with its own
 * mapper and copying the other fields. mapToLocal builds an AccountLocal row, flattening both
 * lists into JSON strings and the boolean into a Long. createBlank in the companion object makes a
 * placeholder account.
 */
package data.account.model

import com.evdevio.database.AccountLocal
import data.LocalMapper
import di.JavaSerializable
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/*
  |------------------------------------------------------------------
  | The account object represents an account and the events it holds
  |-------------------------------------------------------------------
  */
@Serializable
data class Account(
    val accountId: String,
    val ownerId: String, //the user id of the account owner
    val accountName: String,
    val eventList: List<EventReference>,
    val storeUrl: String = "",
    val websiteUrl: String = "",
    val bannerImageUrl: String,
    val iconImageUrl: String,
    val supportEmail: String,
    val socialList: List<String> = listOf(),
    val isCommunityEvent: Boolean
): JavaSerializable, FirestoreMapper<AccountNetwork>, LocalMapper<AccountLocal>{

    /**
     * The vararg param is never read. Only eventList is transformed, element by element, so list
     * order is kept; every other field is passed through unchanged.
     */
    override fun mapToFirestore(vararg param: String): AccountNetwork {
        return AccountNetwork(
            accountId = this.accountId,
            ownerId = this.ownerId,
            accountName = this.accountName,
            eventList = this.eventList.map { it.mapToFirestore() },
            storeUrl = storeUrl,
            websiteUrl = websiteUrl,
            bannerImageUrl = this.bannerImageUrl,
            iconImageUrl = this.iconImageUrl,
            supportEmail = this.supportEmail,
            socialList = this.socialList,
            isCommunityEvent = this.isCommunityEvent
        )
    }

    override fun mapToLocal(vararg param: String): AccountLocal {
        // Encodes the event references as a JSON array string; an empty list becomes "[]".
        val eventListListString = Json.encodeToString(ListSerializer(EventReference.serializer()), this.eventList)
        // Social links are stored the same way, as one JSON array string.
        val socialList = Json.encodeToString(ListSerializer(String.serializer()), this.socialList)
        // The positional "" fills AccountLocal's fifth parameter, which takes no value from
        // Account. isCommunityEvent is stored as 1L when true and 0L when false.
        return AccountLocal(
            accountId = accountId,
            ownerId = ownerId,
            accountName = accountName,
            eventList = eventListListString,
            "",
            storeUrl = storeUrl,
            websiteUrl = websiteUrl,
            bannerImageUrl = bannerImageUrl,
            iconImageUrl = iconImageUrl,
            supportEmail = supportEmail,
            socialList = socialList,
            isCommunityEvent = if(isCommunityEvent) (1).toLong() else (0).toLong()
        )
    }
    companion object{
        /**
         * Every id, URL and the email are empty strings, both lists are empty, and accountName is
         * "Loading...".
         */
        fun createBlank(): Account{
            return Account(
                accountId = "",
                ownerId = "",
                accountName = "Loading...",
                eventList = listOf(),
                storeUrl = "",
                websiteUrl = "",
                bannerImageUrl = "",
                iconImageUrl = "",
                supportEmail = "",
                socialList = listOf(),
                isCommunityEvent = false
            )
        }
    }
}
