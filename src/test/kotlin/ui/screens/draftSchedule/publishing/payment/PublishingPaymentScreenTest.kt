/*
 * Renders the payment form, fills its ticket page, CAD currency and price fields, and ticks the
 * agreement boxes. It then checks whether "Create invoice" is enabled and what the submit callback
 * received. Each test must call showForm before fillForm, because showForm both sets the content
 * and reads the localized labels that fillForm searches for. Submissions are gathered in
 * requested, so a test can check both the exact data sent and that nothing was sent.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payment_review_url_too_long_dialog_title
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_currency_label
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_price_label
import org.jetbrains.compose.resources.stringResource
import org.junit.Rule
import org.junit.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * The payment form's rules: the invoice can only be asked for with a valid ticket page, a currency,
 * a price of at least 500 cents and all three agreements; an over-long link shows a dialog instead.
 */
class PublishingPaymentScreenTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Each PaymentReviewData the screen's callback passes is appended here, in order.
     */
    private val requested = mutableListOf<PaymentReviewData>()
    /**
     * Set from string resources inside setContent, so these stay empty until showForm has composed
     * the screen.
     */
    private var currencyLabel = ""
    private var priceLabel = ""
    private var tooLongTitle = ""

    private fun showForm() {
        compose.setContent {
            currencyLabel = stringResource(Res.string.payments_screen_your_event_ticket_currency_label)
            priceLabel = stringResource(Res.string.payments_screen_your_event_ticket_price_label)
            tooLongTitle = stringResource(Res.string.payment_review_url_too_long_dialog_title)
            PublishingPaymentScreen("Harbour Nights", isDemo = false, padding = 16.dp) { requested += it }
        }
        // Waits for the first composition, which is what assigns the three labels.
        compose.waitForIdle()
    }

    private fun fillForm(ticketPage: String, price: String) {
        // Combining hasText with hasSetTextAction picks the editable field, not some other text
        // with the same words; performScrollTo brings it into view before typing.
        compose.onNode(hasText("Ticket page") and hasSetTextAction()).performScrollTo().performTextInput(ticketPage)
        // Opens the currency picker by its label, then chooses "CAD" from the options it shows.
        compose.onNode(hasText(currencyLabel)).performScrollTo().performClick()
        compose.onNodeWithText("CAD").performClick()
        compose.onNode(hasText(priceLabel) and hasSetTextAction()).performScrollTo().performTextInput(price)
    }

    private fun agreeToAll() {
        val boxes = compose.onAllNodes(isToggleable())
        // Clicks the first three toggleable nodes in tree order; this relies on the agreements
        // being the first toggleables on the form.
        repeat(3) { boxes[it].performScrollTo().performClick() }
    }

    @Test
    fun theInvoiceNeedsEveryAgreementAndAValidForm() {
        showForm()
        compose.onNodeWithText("Create invoice").assertIsNotEnabled()
        fillForm("https://tickets.example.org", "500")
        // Valid page, currency and price are not enough while the agreements are unticked.
        compose.onNodeWithText("Create invoice").assertIsNotEnabled()
        agreeToAll()
        compose.onNodeWithText("Create invoice").performScrollTo().assertIsEnabled().performClick()
        // The price arrives as the typed text "500", and the last field is empty.
        assertEquals(
            listOf(PaymentReviewData(true, "https://tickets.example.org", PaymentType.CAD, "500", "")),
            requested
        )
    }

    @Test
    fun aPriceBelowFiveHundredCentsKeepsTheButtonDisabled() {
        showForm()
        // 499 is one below the 500-cent floor; everything else is valid.
        fillForm("https://tickets.example.org", "499")
        agreeToAll()
        compose.onNodeWithText("Create invoice").assertIsNotEnabled()
    }

    @Test
    fun anInvalidLinkKeepsTheButtonDisabled() {
        showForm()
        fillForm("not a link", "500")
        agreeToAll()
        compose.onNodeWithText("Create invoice").assertIsNotEnabled()
    }

    @Test
    fun anOverLongLinkShowsTheDialogInsteadOfTheInvoice() {
        showForm()
        // The link is 28 characters of prefix plus MAX_TICKET_URL_LENGTH letters, so it is 28 over
        // the limit.
        fillForm("https://tickets.example.org/" + "a".repeat(PaymentValidations.MAX_TICKET_URL_LENGTH), "500")
        agreeToAll()
        // The button is clicked without asserting it is enabled; the click must lead to the dialog
        // and not to the callback.
        compose.onNodeWithText("Create invoice").performScrollTo().performClick()
        compose.waitForIdle()
        // Uses onAllNodesWithText so the check passes even if the title appears in more than one
        // node.
        assertTrue(compose.onAllNodesWithText(tooLongTitle).fetchSemanticsNodes().isNotEmpty())
        assertTrue(requested.isEmpty())
    }
}
