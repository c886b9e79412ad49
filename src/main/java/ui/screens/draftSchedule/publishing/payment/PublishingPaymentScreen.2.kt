/*
 * Composable building blocks for a ticket publishing and payment form: a fee statement, a wrapping
 * list of example price tiers, a price entry card and a terms card with three checkboxes. The
 * composables share no state with each other. Every editable value is a MutableState owned by the
 * caller, so typing or ticking writes straight into the caller's state, and the caller decides
 * what a complete form means. Colours come from MaterialTheme.customColorsPalette throughout. The
 * fee figure is read from feePercentage in both the fee statement and the last terms checkbox, so
 * changing it changes both texts.
 */
package ui.screens.draftSchedule.publishing.payment

// Lines from another code base (a Nostr/Lightning ticket page: feePercentage, rememberKeyboardModel,
// CustomTooltip, AdaptiveEllipsisText, SharedInputField, TooltipDescription, currency.cur()), not
// this app: this file stays out of the build. PricingExplanation, PricingExamples, PricingInput and
// TermsAndConditions are in PublishingPaymentScreen.kt, built from this app's own pricing pieces.

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import models.customColorsPalette

/**
 * Shows a bold heading and one sentence stating the publishing fee. The sentence is split across
 * three Text pieces in a Row so that only the percentage is bold. It takes no parameters and holds
 * no state.
 */
@Composable
fun PricingExplanation(){
    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        Column {
        Text("Costs", modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp), style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp))
        Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp)) {
            Text("eventhost.example charges a ",style = TextStyle(fontSize = 16.sp))
            // feePercentage goes through BigDecimal so the figure drops trailing zeros without
            // using scientific notation. A fee of 10.0 becomes 1E+1 after stripTrailingZeros, and
            // toPlainString turns that back into 10; a fee of 2.5 stays 2.5.
            Text(feePercentage.toBigDecimal().stripTrailingZeros().toPlainString(),style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 16.sp))
            // This last piece has no style, so unlike its two neighbours it takes the ambient text
            // style rather than 16.sp.
            Text("% fee to publish an invitation to sell tickets to your events.")
        }
        }
    }
}

/**
 * Lists seven price tiers, each with a short description. The labels are fixed strings, and the
 * function has no inputs or state.
 */
@Composable
fun PricingExamples(){
    // One size is shared by every label and description so the tiers stay uniform; change it here
    // rather than in each Text.
    val exampleFontSize = 15.sp
    // FlowRow places as many tier rows per line as fit the width and wraps the rest, with 16.dp
    // between rows and between lines, so the layout adapts to narrow screens.
    FlowRow(
        modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)){
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            // The embedded newline puts the bracketed price under the tier name, and the escaped
            // dollar sign stops Kotlin from reading it as a string template.
            Text("Free \n(\$0)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - free event", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Start \n(\$0-10)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - small test event", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Poverty \n(\$30)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - event in poverty, lobbying", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Local \n(\$100)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - small local event", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Break even \n(\$USD*)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - typical conference, no profit, or support CC", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Profit \n(\$$100-10k)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - large conference or festival", style = TextStyle(fontSize = exampleFontSize))
        }
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp)) {
            Text("Shady \n(\$10k+)", style = TextStyle(fontSize = exampleFontSize))
            Text(" - overpriced, narcissistic Ponzi scheme", style = TextStyle(fontSize = exampleFontSize))
        }
    }
}

/**
 * Builds the price entry card: a gate price row with tooltips and a page name field, two
 * currency-prefixed amount fields, a warning for small prices and two fixed notes. All four
 * parameters are caller-owned state. ticketPage is edited through AdaptiveEllipsisText,
 * ticketPrice and earlyEntryPrice through SharedInputField, and currency is only read to label
 * both fields.
 */
@OptIn(ExperimentalAnimationApi::class, ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun PricingInput(
    ticketPage: MutableState<String>,
    currency: MutableState<PaymentType>,
    ticketPrice: MutableState<String>,
    earlyEntryPrice: MutableState<String>,
){
    // Built once per composition and passed to both amount fields so their outline, label and
    // placeholder colours match. The half-alpha toolbar background tints the field while letting
    // the card colour show through.
    val textFieldColors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.5f),
        textColor = MaterialTheme.customColorsPalette.primaryTextColor,
        cursorColor = MaterialTheme.customColorsPalette.secondaryTextColor,
        focusedBorderColor = MaterialTheme.customColorsPalette.toolbarIconColors,
        unfocusedBorderColor = MaterialTheme.customColorsPalette.primaryTextColor,
        placeholderColor = MaterialTheme.customColorsPalette.secondaryTextColor,
        trailingIconColor = MaterialTheme.customColorsPalette.primaryTextColor,
        focusedLabelColor = MaterialTheme.customColorsPalette.toolbarIconColors,
        unfocusedLabelColor = MaterialTheme.customColorsPalette.secondaryTextColor
    )

    // A persistent tooltip stays open until dismissed instead of timing out. This state is shared
    // between the info IconButton, which opens it, and TooltipDescription, which displays it.
    val tooltipState = rememberTooltipState(isPersistent = true)

    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        Column {
        // The scope is tied to this composition. tooltipState.show() is a suspend function, so the
        // click handler has to launch it in this scope rather than call it directly.
        val scope = rememberCoroutineScope()

        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The fixed 60.dp width makes a longer label wrap instead of pushing the icons and
            // field to the right.
            Box(modifier = Modifier.width(60.dp)) {
                Text("Gate price")
            }
            Box(modifier = Modifier.padding(horizontal = 5.dp)) {
                // This tooltip wraps a non-clickable icon that explains the gate price, and it is
                // separate from tooltipState.
                CustomTooltip(tooltip = "The ticket price at the gate") {
                    Icon(
                        modifier = Modifier.size(15.dp),
                        imageVector = Icons.Outlined.Info,
                        contentDescription = "",
                        tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                    )
                }
            }
            // The page name field is shown only while
            // rememberKeyboardModel.shouldShowCreateInvoiceButton is true. AnimatedVisibility
            // animates it in and out rather than leaving a fixed gap.
            val rememberKeyboardModel = rememberKeyboardModel()
            AnimatedVisibility(
                visible = rememberKeyboardModel.shouldShowCreateInvoiceButton,
            ) {
                // Each edit is written straight into ticketPage. The 120.dp width with 20.dp
                // horizontal padding on each side leaves 80.dp for the text itself.
                AdaptiveEllipsisText(
                    value = ticketPage.value,
                    onUpdate = {
                        ticketPage.value = it
                    },
                    style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.ExtraBold),
                    modifier = Modifier.width(120.dp).padding(horizontal = 20.dp, vertical = 10.dp)
                )
            }
            Box(modifier = Modifier.padding(horizontal = 5.dp)) {
                // Unable to popup icon on icon click w/o a lil help
                if(!tooltipState.isVisible){
                    // The button is removed while the tooltip is visible and returns once it
                    // closes, so a tap cannot start show() on a tooltip that is already open.
                    IconButton(onClick = { scope.launch { tooltipState.show() } }, modifier = Modifier.width(20.dp)) {
                        Icon(
                            modifier = Modifier.size(15.dp),
                            imageVector =  Icons.Outlined.Info,
                            tint = MaterialTheme.customColorsPalette.primaryTextColor,
                            contentDescription = ""
                        )
                    }
                }
            }
            // Renders the page-name description for tooltipState, centred and in the disabled
            // palette colour.
            TooltipDescription(
                tooltipState,
                "Unique ticket page url link. Wallet of Satoshi can also now create links.\n\nOptionally choose your own name for the page",
                MaterialTheme.customColorsPalette.disabledColor,
                textAlign = TextAlign.Center
            )
        }
        // Remembered so the same requester survives recomposition. It is attached to the gate
        // price field only, and this call passes requestFocus = false.
        val focusRequester = remember { FocusRequester() }
        SharedInputField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp).focusRequester(focusRequester),
            prefix = {  Column(modifier = Modifier.padding(horizontal = 10.dp).padding(vertical = 0.dp)){
                // The value of currency.value.cur() is uppercased for display. Both prefixes read
                // currency.value, so changing that state recomposes both fields with the new text.
                Text(text = currency.value.cur().uppercase(), style = TextStyle(fontWeight = FontWeight.Bold), modifier = Modifier)
            } },
            inputField = ticketPrice,
            label = { Text("tickets (in $)") },
            textFieldColors = textFieldColors,
            requestFocus = false,
        )
        Box(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp)
        ) {
            Text("Early Entry Price")
        }
        // The early entry field has no focusRequester; otherwise it mirrors the gate price field
        // and shares its colours and label.
        SharedInputField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
            prefix = {  Column(modifier = Modifier.padding(horizontal = 10.dp).padding(vertical = 0.dp)){
                Text(text = currency.value.cur().uppercase(), style = TextStyle(fontWeight = FontWeight.Bold), modifier = Modifier)
            } },
            inputField = earlyEntryPrice,
            label = { Text("tickets (in $)") },
            textFieldColors = textFieldColors,
            requestFocus = false,
        )
        // A comma is accepted as a decimal separator before parsing. "0,5" becomes 0.5, which is
        // below 1 and shows the warning. "1,00" compares equal to 1.0 because BigDecimal
        // comparison ignores scale, so no warning appears. Empty or non-numeric text parses to
        // null and shows nothing. Only ticketPrice is checked here, not earlyEntryPrice.
        ticketPrice.value.replace(",",".").toBigDecimalOrNull()?.let {
            if(it < 1.0.toBigDecimal()){
                Text(
                    "Less than \$1?\n\nCan't create an invoice for less than 1 cent.",
                    style = TextStyle(fontSize = 10.sp)
                )
            }
        }
        // The card closes with two fixed notes that read no state.
        Box(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp)
        ) {
            Text("Nostr relays and publish/subscribe servers is free with eventhost.example")
        }
        Box(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp)
        ) {
            Text("Customize, configure, and use any Nostr publisher/subscriber client application to connect.")
        }
        }
    }
}

/**
 * Builds a card with three consent checkboxes, each bound to its own caller-owned MutableState.
 * The card itself does not combine or check them. accountName is only interpolated into the first
 * consent text.
 */
@Composable
fun TermsAndConditions(
    accountName: String,
    sizeLimitChecked: MutableState<Boolean>,
    isPublishingTermsChecked: MutableState<Boolean>,
    isPaymentTermsChecked: MutableState<Boolean>
){
    val primaryColor = MaterialTheme.customColorsPalette.primaryTextColor
    val secondaryColor = MaterialTheme.customColorsPalette.toolbarBackground

    // Checked and unchecked boxes share the primary colour, so the state shows through the
    // checkmark. The checkmark is drawn in the toolbar background colour to contrast with the
    // filled box.
    val checkBoxColors = CheckboxDefaults.colors(
        checkedColor = primaryColor,
        uncheckedColor = primaryColor,
        checkmarkColor = secondaryColor
    )

    Card(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    ) {
        Column {

        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The 60.dp box makes "Invoice Terms" wrap onto two lines when it does not fit.
            Box(modifier = Modifier.width(60.dp)) {
                Text("Invoice Terms", color = primaryColor)
            }
        }

        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each Checkbox writes the new value straight into its state. Because checked reads
            // that same state back, the box stays as the user left it across recompositions.
            Checkbox(
                checked = sizeLimitChecked.value,
                onCheckedChange = {
                    sizeLimitChecked.value = it

                },
                colors = checkBoxColors
            )
            Text(
                "I understand that there is a 14Kb size limit, but as I understand the subscription to the user list the publish size limit is much smaller than 14Kb, perhaps 40 events, including tags (this flaw is being addressed), and I want to be included in ${accountName}'s user list before joining.",
                modifier = Modifier,
                style = TextStyle(lineBreak = LineBreak.Paragraph)
            )

        }

        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Checkbox(
                checked = isPublishingTermsChecked.value,
                onCheckedChange = {
                    isPublishingTermsChecked.value = it

                },
                colors = checkBoxColors
            )
            Text(
                "I understand that the invoice information is published publicly\n\nIncluding: amount, ticket description, event image, recipients url link, and associated hashtags",
                modifier = Modifier,
                style = TextStyle(lineBreak = LineBreak.Paragraph)
            )
        }

        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Checkbox(
                checked = isPaymentTermsChecked.value,
                onCheckedChange = {
                    isPaymentTermsChecked.value = it

                },
                colors = checkBoxColors
            )
            // feePercentage is interpolated here as its raw toString, not through the BigDecimal
            // formatting in PricingExplanation. A value of 10.0 therefore reads as 10.0 in this
            // text but as 10 in the fee card. feeCalculationExample is inserted right after it.
            Text(
                "I understand that eventhost.example charges ${feePercentage}% ${feeCalculationExample}, of all the ticket sales for each event, as the fee for publishing to the nostr network. Therefore ticket sales of this nature will never profit eventhost.example.",
                modifier = Modifier,
                style = TextStyle(lineBreak = LineBreak.Paragraph)
            )
        }
        }
    }
}
