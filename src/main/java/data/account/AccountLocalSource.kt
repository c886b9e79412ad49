/*
 * Stores account data on the device: accounts, per-event year data and version state go through
 * SQLDelight query objects, while the id of the chosen active account sits in a Settings key-value
 * store. getAccountList exposes the account table as a Flow that re-queries on the IO dispatcher
 * whenever the table changes and maps each row to a domain Account. getActiveAccount joins the two
 * stores by reading the stored id and then looking up that account row, so it only finds an
 * account after setActiveAccount has stored a matching id.
 */
package data.account

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.russhwolf.settings.Settings
import com.evdevio.database.AccountQueries
import com.evdevio.database.CurrentVersionStateQueries
import com.evdevio.database.YearDataQueries
import data.account.model.Account
import data.account.model.YearData
import data.account.model.mapToDomain
import data.account.model.toDomain
import data.artist.CurrentVersionState
import di.ContentSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Settings key shared by setActiveAccount, getActiveAccount, getActiveAccountId and
 * clearActiveAccount; all four must use this same key.
 */
private const val activeAccountKey = "activeAccount"

class AccountLocalSource(
    private val accountQueries: AccountQueries,
    private val yearDataQueries: YearDataQueries,
    private val currentVersionStateQueries: CurrentVersionStateQueries,
    private val settings: Settings
) : AccountLocalApi {
    /**
     * Emits a fresh list each time the account table changes rather than once, until the collector
     * cancels.
     */
    override fun getAccountList(): Flow<List<Account>> {
        return accountQueries.selectAll()
            .asFlow()
            .mapToList(context = Dispatchers.IO)
            .map { it.map { accountLocal -> accountLocal.toDomain() } }
    }

    override suspend fun insertAccountList(accountList: List<Account>) {
        // One transaction around the loop makes the whole list commit together, so a failure
        // midway leaves none of its rows written.
        accountQueries.transaction {
            accountList.forEach {
                accountQueries.insertFullAccount(it.mapToLocal())
            }
        }
    }

    override suspend fun insertAccount(account: Account) {
        accountQueries.transaction {
            accountQueries.insertFullAccount(account.mapToLocal())
        }
    }

    override suspend fun getYearData(contentSource: ContentSource, eventId: String): YearData? {
        // Rows are looked up by the content source's name followed directly by the event id, with
        // no separator.
        return yearDataQueries.select(contentSource.named + eventId)
            .executeAsOneOrNull()
            ?.mapToDomain()
    }

    override suspend fun insertYearData(contentSource: ContentSource, yearData: YearData) {
        yearDataQueries.insert(yearData.mapToLocal(contentSource.named))
    }

    override suspend fun updateAccount(newAccount: Account) {
        // Uses insertFullAccount, the same query as insertAccount, but without wrapping it in a
        // transaction.
        accountQueries.insertFullAccount(newAccount.mapToLocal())
    }

    override suspend fun getActiveAccount(): Account? {
        // Returns null when no account row matches the id held in settings.
        return accountQueries.select(settings.getString(activeAccountKey, ""))
            .executeAsOneOrNull()
            ?.toDomain()
    }

    override fun setActiveAccount(accountId: String) {
        settings.putString(activeAccountKey, accountId)
    }

    override suspend fun getActiveAccountId(): String? {
        // Reads only settings, so it returns the stored id even if no account row exists for it,
        // and null after clearActiveAccount.
        return settings.getStringOrNull(activeAccountKey)
    }

    override fun clearActiveAccount() {
        settings.remove(activeAccountKey)
    }

    override fun updateCurrentVersionState(currentVersionState: CurrentVersionState) {
        println("QQQ account Updating current version state: ${currentVersionState.source} with artist version ${currentVersionState.artistVersion}")
        currentVersionStateQueries.insert(currentVersionState.mapToLocal())
    }
}
