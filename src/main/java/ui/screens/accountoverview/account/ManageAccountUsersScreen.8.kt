/*
 * Builds the scrollable body of a seat-purchase dialog for the loaded account. Top to bottom, it
 * shows a cost line, an account line, a currency and seat input row, an optional USD disclaimer, a
 * terms checkbox, a submit hint and a pressed message. Every piece of mutable state comes from the
 * caller as a MutableState holder, so the caller keeps ownership. The composable hands these
 * holders to purchaseSeatDialog helper functions, and the checkbox's change is routed to
 * onPublishingTermsCheckedChange.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CheckboxColors
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_review_dialog_submit_pressed_message
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_publishing_terms
import myapplication.shared.generated.resources.payments_screen_agreement_terms_and_conditions_pattern
import myapplication.shared.generated.resources.purchase_seats_dialog_submit_action_message
import myapplication.shared.generated.resources.purchase_seats_seat_cost_message
import myapplication.shared.generated.resources.purchase_seats_tied_to_account_message
import myapplication.shared.generated.resources.purchase_seats_usd_disclaimer
import myapplication.shared.generated.resources.purchase_seats_usd_disclaimer_link_pattern
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.elements.TextWithLink
import ui.screens.accountoverview.AccountUiState
import ui.screens.draftSchedule.publishing.payment.PaymentType
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import ui.theme.quarterDefaultMargin

@Composable
private fun purchaseSeatDialogContent(
    uiState: AccountUiState.ManageAccountUsers,
    textFieldColors: TextFieldColors,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
    checkBoxColors: CheckboxColors,
    isPublishingTermsChecked: MutableState<Boolean>,
    isConfirmPressed: MutableState<Boolean>
) {
    // The vertical scroll lets the whole column scroll when it is taller than the dialog's
    // available height.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Text(
            text = stringResource(resource = Res.string.purchase_seats_seat_cost_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
        SpacerHeight(quarterDefaultMargin)

        // The account name from uiState is passed as a format argument into the tied-to-account
        // string resource.
        Text(
            text = stringResource(
                resource = Res.string.purchase_seats_tied_to_account_message,
                uiState.loadedAccount.accountName
            ),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )
        SpacerHeight(defaultMargin)

        // With maxItemsInEachRow set to 2, the flow puts at most two inputs side by side and wraps
        // any further ones onto a new row. Rows are spaced 16dp apart.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            maxItemsInEachRow = 2,
        ) { purchaseSeatDialogFlowContent(textFieldColors, currency, seats, this) }

        // The disclaimer and its spacer are composed only when the currency resolved from the
        // shared state is PaymentType.USD. Any other payment type shows neither.
        if (purchaseSeatDialogCurrency(currency) is PaymentType.USD) {
            SpacerHeight(halfDefaultMargin)
            TextWithLink(
                modifier = Modifier.padding(start = 4.dp),
                bodyText = Res.string.purchase_seats_usd_disclaimer,
                linkTextPattern = Res.string.purchase_seats_usd_disclaimer_link_pattern,
                url = "https://www.bankofcanada.ca/valet/observations/FXCADUSD/json?recent=1",
                normalTextColor = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 14.sp,
            )
        }
        SpacerHeight(defaultMargin)

        // The negative offset shifts the checkbox row 12dp left of the column's start edge.
        Row(
            modifier = Modifier.offset(x = (-12).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = purchaseSeatDialogTermsChecked(isPublishingTermsChecked),
                onCheckedChange = { onPublishingTermsCheckedChange(isPublishingTermsChecked, it) },
                colors = checkBoxColors,
            )
            TextWithLink(
                modifier = Modifier.padding(start = 4.dp),
                bodyText = Res.string.payments_screen_agreement_i_agree_to_publishing_terms,
                linkTextPattern = Res.string.payments_screen_agreement_terms_and_conditions_pattern,
                url = "https://websiteimages.publisher.example/terms-privacy.pdf",
            )
        }

        SpacerHeight(defaultMargin)

        Text(
            text = stringResource(Res.string.purchase_seats_dialog_submit_action_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
        )

        SpacerHeight(defaultMargin)
        // Once confirm has been pressed, the pressed message appears below the submit hint.
        if (purchaseSeatDialogConfirmPressed(isConfirmPressed)) {
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_pressed_message),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
            )
        } else {
            // If confirm has not been pressed, a second defaultMargin spacer fills the space where
            // the pressed message would otherwise go.
            SpacerHeight(defaultMargin)
        }
    }
}
