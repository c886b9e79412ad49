package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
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
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight

// The composable content of the pricing example: a header, price
// lines and a total, laid out in a box with a row at its top end.
// Spaces are replaced by non-breaking spaces so the lines don't wrap inside.
@Composable
private fun pricingExampleContent(
    exampleFontSize: TextUnit
){

    // Box stacks its children, so the total Row is drawn over the Column's top-right area rather
    // than beside it. Nothing reserves horizontal space between the two, so long lines in the
    // Column can run under the total.
    Box(
        modifier = Modifier
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ){

        Column {

            //an example of how much it costs
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_header).replace(" ", "\u00a0"),
                fontSize = 17.sp,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.Bold
            )

            SpacerHeight(8.dp)

            // Only exampleFontSize scales the price lines. The header's 17.sp, part 7's 13.sp and
            // the total value's 20.sp stay fixed.
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_1).replace(" ", "\u00a0"),
                fontSize = exampleFontSize,
                color = MaterialTheme.customColorsPalette.secondaryTextColor
            )
            // Lines alternate between secondary-colour wording and ExtraBold primary-colour
            // figures. Keep that pairing if parts are added or reordered.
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

            // Parts 4 and 5 are both emphasised, each as its own line, with no plain line between
            // them.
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
            // This is a smaller italic footnote at a fixed size, independent of exampleFontSize.
            Text(
                text = stringResource(Res.string.payments_screen_pricing_example_1_part_7).replace(" ", "\u00a0"),
                fontSize = 13.sp,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontStyle = FontStyle.Italic
            )
        }

        // Declared after the Column, so it draws on top where the two overlap. Align it to TopEnd
        // so it starts level with the header.
        Row(
            modifier = Modifier.align(Alignment.TopEnd),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The start padding is the only gap between the total and whatever it overlaps on its
            // left.
            Column(
                modifier = Modifier.padding(start = 12.dp)
            ) {
                Text(
                    text = stringResource(Res.string.payments_screen_pricing_example_1_total_header).replace(" ", "\u00a0"),
                    fontSize = exampleFontSize,
                    color = MaterialTheme.customColorsPalette.secondaryTextColor
                )
                // This is a static string resource, not computed from the parts above. Changing
                // one of them needs a matching edit here.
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
