/*
 * Checks AccountRepositoryDemo, built only on an AccountLocalSource over an in-memory database: an
 * added account and its year data are read back from local storage, and unknown ids come back as
 * ResultOf.Failure.
 */
package data.account

import data.StandInFixtures
import di.ContentSource
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** The demo mode's account repository, which keeps everything on this machine. */
class AccountRepositoryDemoTest {

    private val database = StandInFixtures.database()
    private val repository = AccountRepositoryDemo(
        AccountLocalSource(
            database.accountQueries, database.yearDataQueries, database.currentVersionStateQueries,
            StandInFixtures.settings()
        )
    )

    @Test
    fun demoAccount_isKeptLocallyAndReadBack() = runBlocking<Unit> {
        val account = StandInFixtures.newAccount()
        val yearData = StandInFixtures.yearDataFor(account)

        assertEquals(ResultOf.Success(Unit), repository.addNewAccount(account, yearData))

        assertEquals(ResultOf.Success(listOf(account)), repository.getUserAccountList())
        assertEquals(ResultOf.Success(account), repository.getAccount(account.accountId))
        assertEquals(account, repository.getActiveAccount())
        // The state names the Demo source while the call passes ContentSource.Draft; the test
        // expects the stored year data either way.
        val state = StandInFixtures.versionState(ContentSource.Demo.named, yearData.eventId)
        assertEquals(ResultOf.Success(yearData), repository.getYearData(ContentSource.Draft, account.accountId, yearData.eventId, state))
    }

    @Test
    fun unknownDemoEvent_isAFailure() = runBlocking<Unit> {
        val state = StandInFixtures.versionState(ContentSource.Demo.named, "EID-none")
        // Unknown account and event ids give ResultOf.Failure values rather than throwing.
        assertIs<ResultOf.Failure>(repository.getYearData(ContentSource.Draft, "AID-none", "EID-none", state))
        assertIs<ResultOf.Failure>(repository.getAccount("AID-none"))
    }
}
