package standin

import common.TimeProvider
import data.StandInFixtures
import data.StandInFixtures.logger
import data.account.AccountLocalSource
import data.account.AccountRemoteSource
import data.account.AccountRepository
import data.account.ResultOf
import data.account.model.PaymentStatus
import data.festivalexport.FestivalExportRemoteSource
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import di.ContentSource
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.PaymentType
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

/** Paying to publish or for seats: no payment can be taken here, so the event and the seats stay unpaid. */
class CheckoutTest {

    /** The sign-in is kept in the store: later tests start signed out. */
    @AfterTest
    fun signOut() = runBlocking<Unit> { Organisers.users.signOut() }


    private val database = StandInFixtures.database()
    private val settings = StandInFixtures.settings()
    private val accounts = AccountRepository(
        AccountLocalSource(database.accountQueries, database.yearDataQueries, database.currentVersionStateQueries, settings),
        AccountRemoteSource(
            Firebase.auth, StandInFixtures.firestore, logger,
            FestivalExportRemoteSource(Organisers.httpClient, logger, ContentSource.Live.named), Firebase.functions
        ),
        logger, settings, TimeProvider
    )

    @Test
    fun checkoutLinks_sayPaymentIsNotAvailable_andNothingIsPaid() = runBlocking<Unit> {
        val ownerId = Organisers.signIn(Organisers.signUp())
        val account = StandInFixtures.newAccount().copy(ownerId = ownerId)
        val eventId = account.eventList.first().eventId
        accounts.addNewAccount(account, StandInFixtures.yearDataFor(account))
        // a new event starts unpaid
        assertEquals(ResultOf.Success(PaymentStatus(website = false, mobile = false, ownerId = ownerId)), accounts.getEventPaymentStatus(account.accountId, eventId))

        val eventCheckout = accounts.generateInvoice(
            account.accountId, eventId,
            PaymentReviewData(isTermsChecked = true, websiteUrl = "https://tickets.example.org", currency = PaymentType.CAD, regularPrice = "40", earlyEntryPrice = "30")
        )
        val seatCheckout = accounts.generateSeatInvoice(account.accountId, SeatPaymentReviewData(isTermsChecked = true, currency = PaymentType.USD, seats = 3))

        for (checkout in listOf(eventCheckout, seatCheckout)) {
            assertIs<ResultOf.Success<String>>(checkout)
            val page = Organisers.httpClient.get(checkout.result)
            assertEquals(200, page.status.value)
            assertTrue("Payment isn't available" in page.bodyAsText())
        }
        assertEquals(ResultOf.Success(PaymentStatus(website = false, mobile = false, ownerId = ownerId)), accounts.getEventPaymentStatus(account.accountId, eventId))
    }
}
