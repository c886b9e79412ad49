package ui.screens.draftSchedule.publishing.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_1
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_2
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_part_3
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_total_header
import myapplication.shared.generated.resources.payments_screen_pricing_example_2_total_value
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight

// Pricing example 2: the itemized lines on the left and the total pinned to the top end.
// Spaces are swapped for non-breaking spaces so each line stays on one row.
@Composable
private fun pricingExamplesContent(exampleFontSize: TextUnit) {
    Box(
        modifier = Modifier.padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header keeps a fixed 17.sp, so changing exampleFontSize only resizes the body
            // lines.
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
            // The last item line uses the primary color and ExtraBold to set it apart from the two
            // secondary lines above.
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_part_3).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                fontSize = exampleFontSize,
                fontWeight = FontWeight.ExtraBold
            )
        }
        // This column is stacked over the first one inside the Box, not placed beside it, so only
        // the alignment sets its position. A long item line and the total can overlap, because
        // neither column sizes itself to the other.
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
            // The total uses a fixed 20.sp that ignores exampleFontSize, and the toolbar icon
            // color, so it stands out from the items.
            Text(
                stringResource(Res.string.payments_screen_pricing_example_2_total_value).replace(" ","\u00A0"),
                color = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
