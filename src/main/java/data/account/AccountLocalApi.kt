/*
 * Local storage for accounts, covering the account list, inserts, updates, the active-account
 * selection, per-event YearData keyed by content source, and version state. The list is observed
 * as a Flow. Setting or clearing the active account and updating version state are plain calls;
 * the rest suspend.
 */
package data.account

import data.account.model.Account
import data.account.model.YearData
import data.artist.CurrentVersionState

import di.ContentSource

import kotlinx.coroutines.flow.Flow

interface AccountLocalApi {
    fun getAccountList(): Flow<List<Account>>
    suspend fun insertAccountList(accountList: List<Account>)
    suspend fun insertAccount(account: Account)
    suspend fun updateAccount(newAccount: Account)
    suspend fun getActiveAccount(): Account?
    fun setActiveAccount(accountId: String)
    suspend fun getActiveAccountId(): String?
    fun clearActiveAccount()
    suspend fun getYearData(contentSource: ContentSource, eventId: String): YearData?
    suspend fun insertYearData(contentSource: ContentSource, yearData: YearData)
    fun updateCurrentVersionState(currentVersionState: CurrentVersionState)


}
