package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import di.DesktopVerticalScrollBar
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payment_review_url_too_long_dialog_message
import myapplication.shared.generated.resources.payment_review_url_too_long_dialog_title
import myapplication.shared.generated.resources.payments_screen_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.screens.draftSchedule.editing.ValidUrlType
import ui.theme.defaultMargin

/**
 * The publishing payment screen. It deals with the layout of the payment form:
 * the demo notice, the url-length dialog, and the review and pricing sections
 * with the create-invoice button.
 */
@Composable
fun PublishingPaymentScreen(
    accountName: String,
    isDemo: Boolean,
    padding: Dp,
    onCreateInvoiceClicked: (data: PaymentReviewData) -> Unit,
) {
    // Prices are entered in the smallest currency unit, so 500 means 5.00 CAD or USD. A price
    // below that, or one that isn't a whole number, keeps the button disabled.
    val minPriceInCents = 500

    // This dialog state lives outside the demo branch and is set only from the button's click
    // handler. Dismissing the dialog clears it and leaves the form input as it was.
    val isShowTicketPageUrlTooLongError = remember { mutableStateOf(false) }
    if (isShowTicketPageUrlTooLongError.value) {
        OkDialog(
            title = stringResource(Res.string.payment_review_url_too_long_dialog_title),
            message = stringResource(Res.string.payment_review_url_too_long_dialog_message),
            onDismiss = remember { { isShowTicketPageUrlTooLongError.value = false } },
        )
    }

    when {
        // In demo mode only the notice is shown. No form state is created and the invoice callback
        // is never reachable.
        isDemo -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "Publishing is not available in the demo.\n\nContact hello@schedulestudio.example if you're interested in using Schedule Studio for your event",
                modifier = Modifier.padding(defaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                textAlign = TextAlign.Center,
            )
        }

        else -> {
            // These states are remembered only inside the non-demo branch, so switching isDemo on
            // and back off resets the whole form.
            val isPublishingTermsChecked  = remember { mutableStateOf(false) }
            val isPaymentTermsChecked = remember { mutableStateOf(false) }
            val sizeLimitChecked = remember { mutableStateOf(false) }

            val ticketPage = remember { mutableStateOf("") }
            // NotSet keeps the button disabled until CAD or USD is chosen.
            val currency = remember { mutableStateOf<PaymentType>(PaymentType.NotSet) }
            val ticketPrice = remember { mutableStateOf("") }
            val earlyEntryPrice = remember { mutableStateOf("") }

            val scrollState = rememberScrollState()

            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Left Column: Your main scrollable content
                Column(
                    modifier = Modifier
                        .padding(horizontal = padding)
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SpacerHeight(defaultMargin)
                    Text(
                        text = stringResource(Res.string.payments_screen_title),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h6,
                    )
                    SpacerHeight(defaultMargin)
                    PricingExplanation()
                    SpacerHeight(16.dp)
                    PricingExamples()
                    SpacerHeight(defaultMargin)
                    PricingInput(ticketPage, currency, ticketPrice, earlyEntryPrice)
                    SpacerHeight(defaultMargin)

                    TermsAndConditions(
                        accountName = accountName,
                        sizeLimitChecked = sizeLimitChecked,
                        isPublishingTermsChecked = isPublishingTermsChecked,
                        isPaymentTermsChecked = isPaymentTermsChecked,
                    )
                    SpacerHeight(defaultMargin)
                    // Every condition must hold. The early entry price is not checked here and is
                    // passed on as typed, only trimmed. A ticket price that fails to parse counts
                    // as 0.
                    val enabled = isPaymentTermsChecked.value &&
                            isPublishingTermsChecked.value &&
                            sizeLimitChecked.value &&
                            (currency.value is PaymentType.CAD || currency.value is PaymentType.USD) &&
                            (ticketPrice.value.toIntOrNull() ?: 0) >= minPriceInCents &&
                            ValidUrlType.from(ticketPage.value) is ValidUrlType.Valid &&
                            ticketPage.value.isNotBlank()

                    val buttonModifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                    Button(
                        modifier = buttonModifier,
                        enabled = enabled,
                        onClick = remember(onCreateInvoiceClicked) {
                            {
                                // The URL length is checked on click rather than in the enabled
                                // flag, so the user gets a dialog explaining the problem instead
                                // of a silently disabled button.
                                if (ticketPage.value.length > PaymentValidations.MAX_TICKET_URL_LENGTH) isShowTicketPageUrlTooLongError.value = true
                                else onCreateInvoiceClicked(PaymentReviewData(
                                    ticketPageUrl = ticketPage.value.trim(),
                                    paymentCurrency = currency.value,
                                    ticketPriceInSmallestUnit = ticketPrice.value.trim(),
                                    ticketPriceEarlyEntryInSmallestUnit = earlyEntryPrice.value.trim(),
                                ))
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                            disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                        ),
                    ) {
                        Text("Create invoice")
                    }
                    SpacerHeight(defaultMargin)
                }
                // The scrollbar shares scrollState with the column, so the two move together.
                DesktopVerticalScrollBar(scrollState)
            }
        }
    }
}
