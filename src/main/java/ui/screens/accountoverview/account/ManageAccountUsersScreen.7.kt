/*
 * Builds the fields and buttons of a seat-purchase dialog. The caller owns the currency, seat
 * count, terms checkbox and confirm flags as MutableState and passes them to these composables.
 * The dropdowns write the chosen values into that state. The confirm button reads them and passes
 * them to the view model to generate an invoice. Cancel only asks the view model to close the
 * dialog.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_review_dialog_cancel_button
import myapplication.shared.generated.resources.payments_review_dialog_submit_button
import myapplication.shared.generated.resources.purchase_seats_currency_selector
import myapplication.shared.generated.resources.purchase_seats_seat_label
import org.jetbrains.compose.resources.stringResource
import ui.elements.OutlinedDropDown
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.draftSchedule.publishing.payment.PaymentType

// Confirm button of the purchase-seat dialog; once pressed it turns into a disabled progress button.
@Composable
private fun purchaseSeatDialogButtons(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
    isConfirmPressed: MutableState<Boolean>,
    isPublishingTermsChecked: MutableState<Boolean>,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
) {
    // While the flag is true, a disabled button with a spinner is shown instead, so the invoice
    // request cannot be sent twice.
    if (isConfirmPressed.value) {
        TextButton(
            onClick = {},
            enabled = false,
        ) {
            CircularProgressIndicator()
        }
    } else {
        TextButton(
            onClick = {
                isConfirmPressed.value = true
                viewModel.generatePurchaseSeatInvoice(
                    uiState,
                    currency.value,
                    seats.value,
                    isPublishingTermsChecked.value,
                )
            },
            modifier = Modifier.width(70.dp),
            enabled = isPublishingTermsChecked.value,
        ) {
            Text(
                text = stringResource(Res.string.payments_review_dialog_submit_button),
                color = if (isPublishingTermsChecked.value) {
                    MaterialTheme.customColorsPalette.primaryTextColor
                } else {
                    MaterialTheme.customColorsPalette.secondaryTextColor
                },
            )
        }
    }
}

/**
 * Dismisses the dialog through the view model without touching the currency or seat state.
 */
@Composable
private fun purchaseSeatDialogCloseButton(
    viewModel: AccountViewModel,
    uiState: AccountUiState.ManageAccountUsers,
) {
    TextButton(
        onClick = { viewModel.closeManageUserDialog(uiState) },
        modifier = Modifier.width(70.dp),
    ) {
        Text(text = stringResource(Res.string.payments_review_dialog_cancel_button))
    }
}

/**
 * Declared on FlowRowScope so that weight can be used. Each dropdown takes an equal share of the
 * row, capped at 150 dp wide.
 */
@Composable
private fun FlowRowScope.purchaseSeatDialogFields(
    textFieldColors: TextFieldColors,
    currency: MutableState<PaymentType>,
    seats: MutableState<Int>,
) {
    OutlinedDropDown(
        fieldModifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        enabled = true,
        label = stringResource(Res.string.purchase_seats_currency_selector),
        itemList = {
            listOf(
                Pair("CAD", PaymentType.CAD),
                Pair("USD", PaymentType.USD),
            )
        },
        textValue = currency.value.key,
        leadingIcon = null,
        textFieldColors = textFieldColors,
        onValueChangedEvent = { currency.value = it },
    )

    // The seat count is shown as text, so a count of 3 displays as "3".
    var writtenValue = seats.value.toString()
    OutlinedDropDown(
        fieldModifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        enabled = true,
        label = stringResource(Res.string.purchase_seats_seat_label),
        itemList = {
            listOf(
                Pair("1", 1),
                Pair("2", 2),
                Pair("3", 3),
                Pair("4", 4),
                Pair("5", 5),
            )
        },
        textValue = writtenValue,
        leadingIcon = null,
        textFieldColors = textFieldColors,
        onValueChangedEvent = { seats.value = it },
    )
}
