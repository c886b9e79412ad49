/*
 * Groups the account, artist and display performance lists into one value.
 */
package models

import data.account.model.Account
import data.artist.model.Artist

data class FestivalData (
    val accountList: List<Account>,
    val artistList : List<Artist>,
    val displayPerformance : List<DisplayPerformance>
)
