/*
 * Builds the agreements section of a payment screen as a bold heading followed by three rows, each
 * with a checkbox and a label. The caller owns every checkbox's boolean as a MutableState. Each
 * box displays that state's current value and, when toggled, passes the same state and the new
 * value to its change handler, so any update reaches the caller through the shared state. The
 * first label is formatted with the account name, the second pairs prefix text with a link to a
 * terms document, and the third is plain resource text.
 */
package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_screen_agreement_50k_users_message
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_payment_card_terms
import myapplication.shared.generated.resources.payments_screen_agreement_i_agree_to_publishing_terms
import myapplication.shared.generated.resources.payments_screen_agreement_terms_and_conditions_pattern
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.elements.TextWithLink
import ui.theme.defaultMargin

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
    // Start, end and bottom use the shared defaultMargin, but the top is a fixed 12.dp.
    Column(
        modifier = Modifier
            .padding(start = defaultMargin, top = 12.dp, end = defaultMargin, bottom = defaultMargin)
    ) {
        // The heading is a literal string, while every row label comes from a string resource.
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
            // Compose checkboxes hold no state of their own, so this box stays as it is until the
            // handler writes a new value into sizeLimitChecked.
            Checkbox(
                checked = sizeLimitChecked.value,
                onCheckedChange = {
                    sizeLimitCheckedChanged(
                        sizeLimitChecked,
                        it
                    )
                },
                colors = checkBoxColors
            )
            // accountName fills the format argument of this resource string.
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
                    publishingTermsCheckedChanged(
                        isPublishingTermsChecked,
                        it
                    )
                },
                colors = checkBoxColors
            )
            // TextWithLink receives resource ids rather than resolved strings, and the link target
            // is a fixed document address.
            TextWithLink(
                Modifier.padding(start = 4.dp),
                prefixTextResId = Res.string.payments_screen_agreement_i_agree_to_publishing_terms,
                linkTextResId = Res.string.payments_screen_agreement_terms_and_conditions_pattern,
                linkTarget = "https://websiteimages.publisher.example/terms-privacy.pdf"
            )
        }
        // This row aligns to the top rather than the center used above, and the label's 8.dp top
        // padding shifts its text down beside the checkbox.
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // Like the two boxes above, this box shows isPaymentTermsChecked and changes only
            // through its handler.
            Checkbox(checked = isPaymentTermsChecked.value, onCheckedChange = {
                paymentTermsCheckedChanged(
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
