/*
 * Builds the pricing section of the publishing payment screen: a header, a ticket page link field,
 * and a wrapping group of pricing fields whose column count follows the available width.
 * PricingInputContent lays out the section and passes the caller's MutableState holders down
 * through PricingInputConstraintsContent to pricingInputFlowItems, so every field works on state
 * the caller owns. The ticket link is checked with ValidUrlType.from on each recomposition. The
 * one-line helpers at the end copy a checkbox result into the Boolean state they are given.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_screen_your_event_header
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.draftSchedule.editing.ValidUrlType
import ui.theme.defaultMargin

/**
 * The caller owns every MutableState passed in, and this composable hands them to the fields and
 * child composables. The same holders must therefore be kept across recompositions, or entered
 * values would be lost.
 */
@Composable
private fun PricingInputContent(
    ticketPage: MutableState<String>,
    textFieldColors: TextFieldColors,
    tooltipState: TooltipState,
    currency: MutableState<String>,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
) {
    Column(
        modifier = Modifier.padding(start = defaultMargin, top = 12.dp, end = defaultMargin, bottom = defaultMargin)
    ) {
        Text(
            text = stringResource(Res.string.payments_screen_your_event_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        SpacerHeight(12.dp)
        // Both the error styling and the tooltip icon depend on the same ValidUrlType check, so
        // they always appear and disappear together. The change handler is remembered per
        // ticketPage holder, so the field gets a new lambda only when a different holder is
        // passed.
        TextField(
            isError = ValidUrlType.from(ticketPage.value) is ValidUrlType.Invalid,
            modifier = Modifier.fillMaxWidth(),
            value = ticketPage.value,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            // The tooltip icon is only shown while the ticket page link is invalid
            trailingIcon = if (ValidUrlType.from(ticketPage.value) is ValidUrlType.Invalid) {
                { pricingInputTooltip(tooltipState) }
            } else null,
            onValueChange = remember(ticketPage) { { text: String -> setTicketPage(ticketPage, text) } },
            label = { Text("Ticket page") },
            placeholder = { Text("https://") },
            singleLine = true,
            colors = textFieldColors
        )
        SpacerHeight(16.dp)
        // BoxWithConstraints measures the incoming width, and its scope is passed on as this so
        // the child can choose a column count.
        BoxWithConstraints {
            PricingInputConstraintsContent(currency, textFieldColors, ticketPrice, earlyEntryPrice, this)
        }
    }
}

/**
 * Takes the measured scope so the layout can switch on width. For example, a maximum width of
 * 600.dp allows three items per row, while 400.dp, or exactly 500.dp, gives one item per row,
 * stacking the fields vertically.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PricingInputConstraintsContent(
    currency: MutableState<String>,
    textFieldColors: TextFieldColors,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
    constraints: BoxWithConstraintsScope,
) {
    // Three columns on wide layouts, one column otherwise
    val maxItemsInFlowRow = if (constraints.maxWidth > 500.dp) 3 else 1

    // Rows are 16.dp apart and items within a row are 8.dp apart.
    FlowRow(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = maxItemsInFlowRow
    ) {
        pricingInputFlowItems(currency, textFieldColors, ticketPrice, earlyEntryPrice)
    }
}

/**
 * Each helper writes the new checked value straight into its state, so composables reading that
 * state recompose with the change.
 */
private fun onSizeLimitCheckedChange(sizeLimitChecked: MutableState<Boolean>, checked: Boolean) { sizeLimitChecked.value = checked }
private fun onPublishingTermsCheckedChange(isPublishingTermsChecked: MutableState<Boolean>, checked: Boolean) { isPublishingTermsChecked.value = checked }
private fun onPaymentTermsCheckedChange(isPaymentTermsChecked: MutableState<Boolean>, checked: Boolean) { isPaymentTermsChecked.value = checked }
