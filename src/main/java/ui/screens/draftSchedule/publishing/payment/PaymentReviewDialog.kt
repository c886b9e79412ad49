/*
 * Shows a dialog where the user reviews ticket prices before paying, and tracks whether payment
 * has been submitted. PaymentReviewDialog owns a pending flag and passes it to
 * PaymentReviewContent. Once the submit action runs, the flag swaps the confirm button for a
 * spinner. PaymentReviewContent parses the two price strings as cents and adds them for the total.
 * It lays out each price row through LineItem. The submit button and its hint appear only when
 * data.isTermsChecked is true.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import extensions.formatFromCentsToDollars
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_review_dialog_cancel_button
import myapplication.shared.generated.resources.payments_review_dialog_early_entry_price
import myapplication.shared.generated.resources.payments_review_dialog_regular_price
import myapplication.shared.generated.resources.payments_review_dialog_submit_action_message
import myapplication.shared.generated.resources.payments_review_dialog_submit_button
import myapplication.shared.generated.resources.payments_review_dialog_submit_pressed_message
import myapplication.shared.generated.resources.payments_review_dialog_terms_accepted
import myapplication.shared.generated.resources.payments_review_dialog_terms_not_accepted
import myapplication.shared.generated.resources.payments_review_dialog_ticket_site
import myapplication.shared.generated.resources.payments_review_dialog_total_price
import org.jetbrains.compose.resources.stringResource
import ui.elements.SimpleTextButton

@Composable
fun PaymentReviewDialog(
    data: PaymentReviewData,
    onDismiss: () -> Unit,
    onConfirmPayment: () -> Unit,
) {
    // Survives recomposition and is only ever set to true here, so once the user submits, the
    // dialog stays in its pending state for as long as it remains composed.
    val isPaymentPending = remember { mutableStateOf(false) }

    // The empty onDismissRequest ignores outside taps and back presses, so the dialog closes only
    // through the caller's handling of the cancel button or the confirm callback.
    AlertDialog(
        onDismissRequest = { /* no-op */ },
        confirmButton = {
            if (isPaymentPending.value) {
                // Keeps a button in the confirm slot but with an empty click, so a second submit
                // cannot be fired while the first is pending.
                TextButton(onClick = { /* no-op */ }) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colors.primary
                    )
                }
            } else if (data.isTermsChecked) {
                // Keyed on onConfirmPayment, so the lambda is rebuilt only when the caller passes
                // a different callback. When terms are unchecked and nothing is pending, neither
                // branch runs and the confirm slot stays empty.
                val onPaymentSubmittedClicked = remember(onConfirmPayment) {
                    {
                        // The caller's callback runs before the flag flips; the flag change then
                        // recomposes this slot into the spinner branch.
                        onConfirmPayment()
                        isPaymentPending.value = true
                    }
                }
                SimpleTextButton(
                    onClick = onPaymentSubmittedClicked,
                    text = Res.string.payments_review_dialog_submit_button
                )
            }
        },
        dismissButton = {
            SimpleTextButton(
                onClick = onDismiss,
                text = stringResource(Res.string.payments_review_dialog_cancel_button)
            )
        },
        title = {
        },
        text = {
            PaymentReviewContent(
                data = data,
                isPaymentPending = isPaymentPending.value
            )
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}

@Composable
fun PaymentReviewContent(
    data: PaymentReviewData,
    isPaymentPending: Boolean,
    modifier: Modifier = Modifier
) {
    // toIntOrNull yields null for blank, non-numeric or out-of-range text, and that counts as 0.
    // For example, "1500" and "250" give a total of 1750, while "abc" and "250" give 250.
    val regularCents = data.regularPrice.toIntOrNull() ?: 0
    val earlyCents = data.earlyEntryPrice.toIntOrNull() ?: 0
    val totalCents = regularCents + earlyCents
    // Turned back into a string so the total goes through the same string-based formatter as the
    // two individual prices.
    val total = totalCents.toString()

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(Res.string.payments_review_dialog_ticket_site, data.websiteUrl),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            style = MaterialTheme.typography.body1
        )

        HorizontalDivider(color = MaterialTheme.customColorsPalette.primaryTextColor.copy(alpha = 0.2f))

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The rows format the original strings, while the total uses the parsed values. A
            // price that fails to parse is therefore still shown in its row but adds nothing to
            // the total.
            LineItem(
                label = stringResource(Res.string.payments_review_dialog_regular_price),
                value = "${data.currency} ${data.regularPrice.formatFromCentsToDollars()}"
            )
            LineItem(
                label = stringResource(Res.string.payments_review_dialog_early_entry_price),
                value = "${data.currency} ${data.earlyEntryPrice.formatFromCentsToDollars()}"
            )
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 4.dp),
                color = MaterialTheme.customColorsPalette.primaryTextColor.copy(alpha = 0.2f)
            )
            LineItem(
                label = stringResource(Res.string.payments_review_dialog_total_price),
                value = "${data.currency} ${total.formatFromCentsToDollars()}"
            )
        }

        // Picks one of two messages, so the user always sees whether terms were accepted even when
        // the submit button is hidden.
        val acceptedTermsMessage =
            if (data.isTermsChecked) stringResource(Res.string.payments_review_dialog_terms_accepted) else stringResource(
                Res.string.payments_review_dialog_terms_not_accepted
            )
        Text(
            text = acceptedTermsMessage,
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )

        // Uses the same condition as the confirm button, so this prompt appears only when a submit
        // button can be shown.
        if (data.isTermsChecked) {
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_action_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }

        // Driven by the flag the dialog passes in, so this text appears after the same click that
        // brings up the spinner.
        if (isPaymentPending) {
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_pressed_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    }
}

@Composable
private fun LineItem(
    label: String,
    value: String
) {
    // SpaceBetween on a full-width row puts the label at the start and the value at the end. Top
    // alignment keeps both aligned if either wraps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
        Text(
            text = value,
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
    }
}
