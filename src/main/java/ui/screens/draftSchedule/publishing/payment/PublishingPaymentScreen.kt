/*
 * Renders the publishing payment form, which collects a ticket page link, a currency and prices,
 * plus three agreements, and then hands a PaymentReviewData to the caller. PublishingPaymentScreen
 * owns every piece of form state as remembered MutableState objects and passes those same objects
 * down to PricingInput and TermsAndConditions. The children write into the states, and the screen
 * reads them back on each recomposition to decide whether the create-invoice button is enabled.
 * The private helpers below split the layout into cards and flow rows and hold no state of their
 * own, apart from the tooltip state remembered in PricingInput.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import di.DesktopVerticalScrollBar
import models.customColorsPalette
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_invalid_url
import myapplication.shared.generated.resources.payment_review_url_too_long_dialog_message
import myapplication.shared.generated.resources.payment_review_url_too_long_dialog_title
import myapplication.shared.generated.resources.payments_screen_agreement_50k_users_message
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_payment_card_terms
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_publishing_terms
import myapplication.shared.generated.resources.payments_screen_agreement_terms_and_conditions_pattern
import myapplication.shared.generated.resources.payments_screen_how_pricing_works_header
import myapplication.shared.generated.resources.payments_screen_how_pricing_works_message_1
import myapplication.shared.generated.resources.payments_screen_how_pricing_works_message_2
import myapplication.shared.generated.resources.payments_screen_how_pricing_works_message_3
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_1
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_2
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_3
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_4
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_5
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_6
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_part_7
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_total_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_1_total_value
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_1
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_2
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_3
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_total_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_total_value
import myapplication.shared.generated.resources.payments_screen_title
import myapplication.shared.generated.resources.payments_screen_your_event_header
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_currency_label
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_early_entry_label
import myapplication.shared.generated.resources.payments_screen_your_event_ticket_price_label
import org.jetbrains.compose.resources.stringResource
import ui.elements.CurrencyTextField
import ui.elements.OkDialog
import ui.elements.OutlinedDropDown
import ui.elements.SpacerHeight
import ui.elements.TextWithLink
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
    // Threshold for the parsed ticket price. The raw text is read with toIntOrNull, so "499"
    // leaves the button disabled and "500" passes. Text that does not parse as an Int, such as
    // "12.50" or an empty field, counts as 0 and also fails.
    val minPriceInCents = 500

    // Declared outside the when, so the dialog state exists in both branches. Only the button's
    // click handler sets it to true, and the dialog's dismiss callback sets it back to false.
    val isShowTicketPageUrlTooLongError = remember { mutableStateOf(false) }
    // The dialog is composed only while the flag is true, so it appears on the recomposition that
    // follows a rejected click.
    if (isShowTicketPageUrlTooLongError.value) {
        OkDialog(
            title = stringResource(Res.string.payment_review_url_too_long_dialog_title),
            message = stringResource(Res.string.payment_review_url_too_long_dialog_message),
            onDismiss = remember { { isShowTicketPageUrlTooLongError.value = false } },
        )
    }

    when {
        // In demo mode only a centred notice is shown. None of the form states in the other branch
        // are created.
        isDemo -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // A hard-coded literal rather than a string resource, so it is not localised like the
            // rest of the screen.
            Text(
                text = "Publishing is not available in the demo.\n\nContact hello@schedulestudio.example if you're interested in using Schedule Studio for your event",
                modifier = Modifier.padding(defaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                textAlign = TextAlign.Center,
            )
        }

        else -> {
            // All three agreement flags start unchecked, and every one must be true for the button
            // to enable. Because they are remembered inside this branch, Compose discards them if
            // isDemo ever becomes true and recreates them as false afterwards.
            val isPublishingTermsChecked  = remember { mutableStateOf(false) }
            val isPaymentTermsChecked = remember { mutableStateOf(false) }
            val sizeLimitChecked = remember { mutableStateOf(false) }

            // The form values are hoisted here so that PricingInput can write them and the button
            // below can read them. The currency starts as NotSet, which is neither CAD nor USD, so
            // the button stays disabled until a currency is picked.
            val ticketPage = remember { mutableStateOf("") }
            val currency = remember { mutableStateOf<PaymentType>(PaymentType.NotSet) }
            val ticketPrice = remember { mutableStateOf("") }
            val earlyEntryPrice = remember { mutableStateOf("") }

            // One scroll state feeds both the column's verticalScroll and
            // DesktopVerticalScrollBar, so the bar tracks the content position.
            val scrollState = rememberScrollState()

            // The content column takes weight(1f), so the scrollbar keeps its own width at the end
            // of the row instead of being pushed off screen.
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
                    // The sections appear in a fixed order: explanation, examples, inputs,
                    // agreements, button.
                    PricingExplanation()
                    SpacerHeight(16.dp)
                    PricingExamples()
                    SpacerHeight(defaultMargin)
                    // The MutableState objects themselves are passed rather than their values, so
                    // edits made inside PricingInput are visible to the enabled check here.
                    PricingInput(ticketPage, currency, ticketPrice, earlyEntryPrice)
                    SpacerHeight(defaultMargin)

                    // The three agreement flags are passed the same way, by state object, so that
                    // the checkbox toggles recompose this screen.
                    TermsAndConditions(
                        accountName = accountName,
                        sizeLimitChecked = sizeLimitChecked,
                        isPublishingTermsChecked = isPublishingTermsChecked,
                        isPaymentTermsChecked = isPaymentTermsChecked,
                    )
                    SpacerHeight(defaultMargin)
                    // Recomputed on every recomposition from the current state values. Example:
                    // all three boxes ticked, USD selected, price "500", ticket page valid and
                    // non-blank gives true. Changing only the price to "499" gives false. The
                    // isNotBlank check rejects a blank link whatever ValidUrlType.from returns for
                    // it.
                    val enabled = isPaymentTermsChecked.value &&
                            isPublishingTermsChecked.value &&
                            sizeLimitChecked.value &&
                            (currency.value is PaymentType.CAD || currency.value is PaymentType.USD) &&
                            (ticketPrice.value.toIntOrNull() ?: 0) >= minPriceInCents &&
                            ValidUrlType.from(ticketPage.value) is ValidUrlType.Valid &&
                            ticketPage.value.isNotBlank()

                    // A fixed height of 56dp and full width, so the button keeps its size whether
                    // it is enabled or disabled.
                    val buttonModifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                    // The click lambda is remembered and rebuilt only when onCreateInvoiceClicked
                    // changes. It still sees current input because it captures the MutableState
                    // objects and reads .value at click time.
                    Button(
                        modifier = buttonModifier,
                        enabled = enabled,
                        onClick = remember(onCreateInvoiceClicked) {
                            {
                                // The URL length is checked only on click, not in enabled. An
                                // over-long but valid link therefore leaves the button enabled,
                                // and clicking shows the dialog instead of calling back. Otherwise
                                // the link and prices are trimmed before being sent, and
                                // isTermsChecked carries only the payment-card flag, since enabled
                                // already required the other two.
                                if (ticketPage.value.length > PaymentValidations.MAX_TICKET_URL_LENGTH) isShowTicketPageUrlTooLongError.value = true
                                else onCreateInvoiceClicked(PaymentReviewData(
                                    isTermsChecked = isPaymentTermsChecked.value,
                                    websiteUrl = ticketPage.value.trim(),
                                    currency = currency.value,
                                    regularPrice = ticketPrice.value.trim(),
                                    earlyEntryPrice = earlyEntryPrice.value.trim(),
                                ))
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                            disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
                        ),
                    ) {
                        // A hard-coded label, unlike the resource-based strings used elsewhere.
                        Text("Create invoice")
                    }
                    SpacerHeight(defaultMargin)
                }
                // Sits outside the scrolling column, so it stays fixed while the content moves.
                DesktopVerticalScrollBar(scrollState)
            }
        }
    }
}

// The composable content of the pricing example: a header, price
// lines and a total, laid out in a box with a row at its top end.
// Spaces are replaced by non-breaking spaces so the lines don't wrap inside.
@Composable
private fun pricingExampleContent(
    exampleFontSize: TextUnit
){

    // The Column and the Row are both children of this one Box. The Row is aligned TopEnd, so the
    // total is drawn in the box's top end over the column's area rather than being laid out after
    // it.
    Box(
        modifier = Modifier
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ){

        // The lines stack in resource order, alternating secondary-coloured text with bold
        // primary-coloured figures.
        Column {

            //an example of how much it costs
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_header).replace(" ", "\u00a0"),
                fontSize = 17.sp,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.Bold
            )

            SpacerHeight(8.dp)

            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_1).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_2).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.ExtraBold
            )
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_3).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_4).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.ExtraBold
            )

            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_5).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.ExtraBold
            )
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_6).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )
            // The last line is fixed at a smaller 13sp italic, independent of exampleFontSize.
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_7).replace(" ", "\u00a0"),
                fontSize = 13.sp,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontStyle = FontStyle.Italic
            )
        }

        // align(TopEnd) is available because this Row is a direct child of the Box above.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 12dp start padding is the only gap kept between the total block and whatever
            // lies to its left.
            Column(
                modifier = Modifier.padding(start = 12.dp)
            ) {
                Text(
                    text = stringResource(Res.string.payments_screen_pricing_example_1_total_header).replace(" ", "\u00a0"),
                    fontSize = exampleFontSize,
                    color = MaterialTheme.customColorsPalette.secondaryTextColor
                )
                // The total figure uses a fixed 20sp in toolbarIconColors so it stands out from
                // the exampleFontSize lines.
                Text(
                    text = stringResource(Res.string.payments_screen_pricing_example_1_total_value).replace(" ", "\u00a0"),
                    fontSize = 20.sp,
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}

// Pricing example 2: the itemized lines on the left and the total pinned to the top end.
// Spaces are swapped for non-breaking spaces so each line stays on one row.
@Composable
private fun pricingExamplesContent(exampleFontSize: TextUnit) {
    // This follows the same overlay layout as pricingExampleContent. The itemised column sits at
    // the top start, and the total column is aligned to the top end of the same Box.
    Box(
        modifier = Modifier.padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Colours here come from getCustomColorsPalette() instead of the customColorsPalette
            // property used elsewhere in the document.
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_header).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )

            SpacerHeight(8.dp)

            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_part_1).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
                fontSize = exampleFontSize
            )

            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_part_2).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
                fontSize = exampleFontSize
            )
            // Only the last itemised line is bold and primary-coloured. The two lines before it
            // use the secondary colour.
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_part_3).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                fontSize = exampleFontSize,
                fontWeight = FontWeight.ExtraBold
            )
        }
        // align(TopEnd) pins the total column to the Box's top end, and the start padding keeps
        // 12dp of space on its left.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .align(Alignment.TopEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_total_header).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().secondaryTextColor,
                fontSize = exampleFontSize
            )
            // This total is FontWeight.Bold, while the first example's total is ExtraBold.
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_total_value).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Declared on FlowRowScope so the cards can use weight and fillMaxRowHeight. Both cards carry the
 * same 0.33f weight, so when they share a row they split the free width equally. fillMaxRowHeight
 * stretches both to the taller card's height.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.pricingExamplesRow(
    exampleFontSize: TextUnit
) {
    // The first card has a 300dp minimum width. When the row cannot fit it beside the second card,
    // FlowRow wraps the second card onto a new row.
    Card(
        modifier = Modifier
            .weight(0.33f)
            .widthIn(min = 300.dp) // minimum width
            .fillMaxRowHeight(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        pricingExampleContent(exampleFontSize = exampleFontSize)
    }

    // The second card has no minimum width. Its narrowest size comes from its non-breaking lines.
    Card(
        modifier = Modifier
            .weight(0.33f)
            .fillMaxRowHeight(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        pricingExamplesContent(exampleFontSize = exampleFontSize)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun pricingInputTooltipBox(
    tooltipState: TooltipState
) {
    // Called only from the ticket page field's trailing icon. The state comes from PricingInput,
    // so it outlives the icon leaving and re-entering composition.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            pricingInputTooltipText()
        },
        state = tooltipState
    ) {
        // The anchor is the info icon, and the tooltip content is the invalid-URL message.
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
    // Only CAD and USD are offered, matching the two currencies that enable the button.
    // displayValue shows the current PaymentType's key, including NotSet's before anything is
    // picked.
    OutlinedDropDown(
        isEnabled = true,
        label = stringResource(resource = Res.string.payments_screen_your_event_ticket_currency_label),
        displayValue = currency.value.key,
        onClick = { selected: PaymentType -> currency.value = selected },
        dropDownContent = {
            listOf(
                "CAD" to PaymentType.CAD,
                "USD" to PaymentType.USD
            )
        },
        modifier = Modifier
            .weight(1f)
            .widthIn(max = 150.dp),
        textFieldColors = textFieldColors
    )

    // The raw text is stored unchanged. The screen later parses it with toIntOrNull for the
    // minimum-price check.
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

    // The early-entry price is never validated by the enabled check. It is only trimmed and sent
    // with the review data.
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

@Composable
private fun PricingInputContent(
    ticketPage: MutableState<String>,
    textFieldColors: TextFieldColors,
    tooltipState: TooltipState,
    currency: MutableState<PaymentType>,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
) {
    // The padding matches the other cards: defaultMargin on the sides and bottom, 12dp on top.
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
        // isError and the trailing icon each call ValidUrlType.from on the current text during
        // every recomposition, so the error styling updates on each keystroke.
        TextField(
            isError = ValidUrlType.from(ticketPage.value) is ValidUrlType.Invalid,
            modifier = Modifier.fillMaxWidth(),
            value = ticketPage.value,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            // The tooltip icon is only shown while the ticket page link is invalid
            trailingIcon = if (ValidUrlType.from(ticketPage.value) is ValidUrlType.Invalid) {
                { pricingInputTooltipBox(tooltipState) }
            } else null,
            onValueChange = remember(ticketPage) { { text: String -> setTicketPage(ticketPage, text) } },
            label = { Text("Ticket page") },
            placeholder = { Text("https://") },
            singleLine = true,
            colors = textFieldColors
        )
        SpacerHeight(16.dp)
        // BoxWithConstraints supplies the incoming maxWidth. Its scope is passed on as a parameter
        // so the flow row can choose its column count.
        BoxWithConstraints {
            PricingInputConstraintsContent(currency, textFieldColors, ticketPrice, earlyEntryPrice, this)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PricingInputConstraintsContent(
    currency: MutableState<PaymentType>,
    textFieldColors: TextFieldColors,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
    constraints: BoxWithConstraintsScope,
) {
    // Three columns on wide layouts, one column otherwise
    val maxItemsInFlowRow = if (constraints.maxWidth > 500.dp) 3 else 1

    FlowRow(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = maxItemsInFlowRow
    ) {
        pricingInputFields(currency, textFieldColors, ticketPrice, earlyEntryPrice)
    }
}

/**
 * These small setters are called from the checkbox and text field callbacks. Each one only writes
 * the new value into the given state.
 */
private fun onSizeLimitCheckedChange(sizeLimitChecked: MutableState<Boolean>, checked: Boolean) { sizeLimitChecked.value = checked }
private fun onPublishingTermsCheckedChange(isPublishingTermsChecked: MutableState<Boolean>, checked: Boolean) { isPublishingTermsChecked.value = checked }
private fun onPaymentTermsCheckedChange(isPaymentTermsChecked: MutableState<Boolean>, checked: Boolean) { isPaymentTermsChecked.value = checked }
private fun setTicketPage(ticketPage: MutableState<String>, text: String) { ticketPage.value = text }

// Content of the terms-and-conditions section; the checkbox change handlers
// (sizeLimitCheckedChanged, publishingTermsCheckedChanged, paymentTermsCheckedChanged)
// are declared elsewhere in this file.
@Composable
private fun termsAndConditionsContent(
    primaryColor: Color,
    sizeLimitChecked: MutableState<Boolean>,
    checkBoxColors: CheckboxColors,
    accountName: String,
    isPublishingTermsChecked: MutableState<Boolean>,
    isPaymentTermsChecked: MutableState<Boolean>
) {
    // Each checkbox reads its flag from the caller's state and writes back through its matching
    // on...CheckedChange helper, so the parent screen sees every toggle.
    Column(
        modifier = Modifier
            .padding(start = defaultMargin, top = 12.dp, end = defaultMargin, bottom = defaultMargin)
    ) {
        Text(
            text = "Agreements",
            color = primaryColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        SpacerHeight(8.dp)
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This first box backs sizeLimitChecked, one of the three flags the create-invoice
            // button requires.
            Checkbox(
                checked = sizeLimitChecked.value,
                onCheckedChange = {
                    onSizeLimitCheckedChange(
                        sizeLimitChecked,
                        it
                    )
                },
                colors = checkBoxColors
            )
            // accountName is passed as the format argument of the 50k-users message.
            Text(
                text = stringResource(
                    Res.string.payments_screen_agreement_50k_users_message,
                    accountName
                ),
                modifier = Modifier.padding(start = 4.dp),
                color = primaryColor
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = isPublishingTermsChecked.value,
                onCheckedChange = {
                    onPublishingTermsCheckedChange(
                        isPublishingTermsChecked,
                        it
                    )
                },
                colors = checkBoxColors
            )
            // TextWithLink looks for the terms-and-conditions pattern string inside the agreement
            // text and turns that span into a link to the given PDF.
            TextWithLink(
                Modifier.padding(start = 4.dp),
                stringResource = Res.string.payments_screen_agreement_i_agree_to_publishing_terms,
                textToAddLinkTo = Res.string.payments_screen_agreement_terms_and_conditions_pattern,
                linkUrl = "https://websiteimages.publisher.example/terms-privacy.pdf"
            )
        }
        // This row aligns to the top instead of centring. The text's 8dp top padding lines its
        // first line up with the checkbox when the message wraps onto several lines.
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Checkbox(checked = isPaymentTermsChecked.value, onCheckedChange = {
                onPaymentTermsCheckedChange(
                    isPaymentTermsChecked,
                    it
                )
            }, colors = checkBoxColors)
            Text(
                text = stringResource(Res.string.payments_screen_agreement_i_agree_to_payment_card_terms),
                modifier = Modifier.padding(start = 4.dp, top = 8.dp),
                color = primaryColor
            )
        }
    }
}

/**
 * How the publishing fee works: a header and three paragraphs.
 */
@Composable
fun PricingExplanation() {
    // A full-width card with the same background and padding as the other sections.
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        Column(modifier = Modifier.padding(start = defaultMargin, top = 12.dp, end = defaultMargin, bottom = defaultMargin)) {
            Text(
                text = stringResource(Res.string.payments_screen_how_pricing_works_header),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // Each message gets an 8dp spacer before it, so the header is also separated from the
            // first paragraph. Adding a paragraph only needs another resource in this list.
            listOf(
                Res.string.payments_screen_how_pricing_works_message_1,
                Res.string.payments_screen_how_pricing_works_message_2,
                Res.string.payments_screen_how_pricing_works_message_3,
            ).forEach { message ->
                SpacerHeight(8.dp)
                Text(text = stringResource(message), color = MaterialTheme.customColorsPalette.secondaryTextColor)
            }
        }
    }
}

/**
 * The two pricing examples side by side, or one under the other when narrow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PricingExamples() {
    // The 16dp spacing applies both between the cards on one row and between rows once they wrap.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // 15sp is passed down to both examples as their body size. Headers and totals keep their
        // own fixed sizes.
        pricingExamplesRow(exampleFontSize = 15.sp)
    }
}

/**
 * The ticket page, currency and prices; all input lives in the caller's states.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PricingInput(
    ticketPage: MutableState<String>,
    currency: MutableState<PaymentType>,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
) {
    // Built once here and shared by the ticket page field and all three pricing inputs, so every
    // field looks the same. The background is the toolbar colour at half alpha.
    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.5f),
        textColor = MaterialTheme.customColorsPalette.primaryTextColor,
        cursorColor = MaterialTheme.customColorsPalette.secondaryTextColor,
        focusedBorderColor = MaterialTheme.customColorsPalette.toolbarIconColors,
        unfocusedBorderColor = MaterialTheme.customColorsPalette.primaryTextColor,
        focusedLabelColor = MaterialTheme.customColorsPalette.toolbarIconColors,
        unfocusedLabelColor = MaterialTheme.customColorsPalette.secondaryTextColor
    )
    // Remembered here rather than inside the trailing icon, so the persistent tooltip state
    // survives the icon leaving composition whenever the link becomes valid.
    val tooltipState = rememberTooltipState(isPersistent = true)
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        PricingInputContent(ticketPage, textFieldColors, tooltipState, currency, ticketPrice, earlyEntryPrice)
    }
}

/**
 * The three agreements the organiser must check before creating the invoice.
 */
@Composable
fun TermsAndConditions(
    accountName: String,
    sizeLimitChecked: MutableState<Boolean>,
    isPublishingTermsChecked: MutableState<Boolean>,
    isPaymentTermsChecked: MutableState<Boolean>
) {
    // The checkbox outline uses the primary text colour whether checked or not. The checkmark uses
    // the toolbar background so it contrasts with the filled box.
    val primaryColor = MaterialTheme.customColorsPalette.primaryTextColor
    val checkBoxColors = CheckboxDefaults.colors(
        checkedColor = primaryColor,
        uncheckedColor = primaryColor,
        checkmarkColor = MaterialTheme.customColorsPalette.toolbarBackground
    )
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        termsAndConditionsContent(primaryColor, sizeLimitChecked, checkBoxColors, accountName, isPublishingTermsChecked, isPaymentTermsChecked)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun androidx.compose.material3.TooltipScope.pricingInputTooltipText() {
    // Declared on TooltipScope because PlainTooltip can only be called from that scope, which
    // TooltipBox supplies to its tooltip lambda.
    PlainTooltip { Text(stringResource(Res.string.editing_invalid_url)) }
}

@Composable
private fun pricingInputTooltipAnchor() {
    // The icon is tinted with conflictColor. Its contentDescription repeats the invalid-URL
    // message for accessibility.
    Icon(
        imageVector = Icons.Outlined.Info,
        contentDescription = stringResource(Res.string.editing_invalid_url),
        tint = MaterialTheme.customColorsPalette.conflictColor
    )
}
