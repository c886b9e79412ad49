/*
 * Builds parts of the publishing payment screen in Compose: a row of two pricing example cards, a
 * tooltip around the pricing input hint, and the currency, ticket price and early entry price
 * inputs. The input helpers write each edit straight into MutableState holders passed in by the
 * caller, so the caller owns that state and reads the values back from it. The helpers that extend
 * FlowRowScope must be called inside a FlowRow.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_currency_label
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_early_entry_label
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_price_label
import org.jetbrains.compose.resources.stringResource

import ui.elements.CurrencyTextField
import ui.elements.OutlinedDropDown

/**
 * Both cards carry the same 0.33f weight, so they split the row's free space evenly. Only the
 * first card has a 300dp minimum width, which can push items onto a new line in a narrow FlowRow.
 * fillMaxRowHeight stretches each card to the height of the tallest item in its row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.pricingExamplesRow(
    exampleFontSize: Long
) {
    Card(
        modifier = Modifier
            .weight(0.33f)
            .widthIn(min = 300.dp) // minimum width
            .fillMaxRowHeight(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        pricingExamplesFirstCard(exampleFontSize = exampleFontSize)
    }

    Card(
        modifier = Modifier
            .weight(0.33f)
            .fillMaxRowHeight(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        pricingExamplesSecondCard(exampleFontSize = exampleFontSize)
    }
}

/**
 * The caller's TooltipState decides when the tooltip is shown. The plain tooltip position provider
 * places the tooltip text next to the anchor drawn as the box content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun pricingInputTooltipBox(
    tooltipState: TooltipState
) {
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            pricingInputTooltipText()
        },
        state = tooltipState
    ) {
        pricingInputTooltipAnchor()
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.pricingInputFields(
    currency: MutableState<PaymentType>,
    textFieldColors: TextFieldColors,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>
) {
    // The hint shows the key of the selected currency. Picking an option replaces currency.value,
    // which recomposes this field. Each option pairs a display label with a PaymentType, and only
    // CAD and USD are offered.
    OutlinedDropDown(
        enabled = true,
        hintText = stringResource(resource = Res.string.payments_screen_your_event_ticket_currency_label),
        hint = currency.value.key,
        onClick = null,
        onSelected = { selected -> currency.value = selected },
        options = {
            listOf(
                "CAD" to PaymentType.CAD,
                "USD" to PaymentType.USD
            )
        },
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        colors = textFieldColors
    )

    // The price is stored as the raw typed String, with no parsing or validation here. Weight 1f
    // shares the row space, capped at 150dp per field.
    CurrencyTextField(
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        label = stringResource(resource = Res.string.payments_screen_your_event_ticket_price_label),
        value = ticketPrice.value,
        textFieldColors = textFieldColors,
        onValueChange = {
            ticketPrice.value = it
        }
    )

    // Same layout and handling as the ticket price, but edits go to earlyEntryPrice.
    CurrencyTextField(
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        label = stringResource(resource = Res.string.payments_screen_your_event_ticket_early_entry_label),
        value = earlyEntryPrice.value,
        textFieldColors = textFieldColors,
        onValueChange = {
            earlyEntryPrice.value = it
        }
    )
}
