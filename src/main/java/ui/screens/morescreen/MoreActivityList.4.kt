/*
 * Provides private composables for the more screen: a labelled checkbox column meant to sit inside
 * a row, and a screen that looks up an additional content entry by list index. The entry is shown
 * only when its title matches and it is scheduled content; otherwise a full-screen message is
 * shown.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.analytics.AnalyticsLogger
import data.account.model.AdditionalContentType
import models.getCustomColorsPalette
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay

@Composable
private fun RowScope.SearchCheckBox(
    isChecked: Boolean,
    text: String,
    colors: CheckboxColors,
    onCheckChanged: (Boolean) -> Unit,
) {
    // Each checkbox takes weight .33f, so three of them in one row split its width evenly.
    Column(
        modifier = Modifier
            .weight(.33f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Checkbox(
            isChecked,
            onCheckChanged,
            modifier = Modifier.size(20.dp),
            colors = colors
        )
        Text(text, color = MaterialTheme.getCustomColorsPalette().toolbarIconColors, fontSize = 13.sp)
    }
}


// Shows the scheduled additional content at the given index if its title matches, otherwise a not-found message.
@Composable
private fun AdditionalContentScreen(
    itemIndex: Int,
    title: String,
    analyticsLogger: AnalyticsLogger, festivalDay: FestivalDay,
) {
    // getOrNull gives null for an index outside the list, such as -1 or the list size, instead of
    // throwing.
    val additionalItem = festivalDay.yearData.additionalContentTypeList.getOrNull(itemIndex)
    // A title mismatch and an entry that is not AdditionalContentScheduled both give null, so
    // either case leads to the not-found message.
    val additionalScheduled = if (additionalItem != null && additionalItem.screenTitle == title)
        additionalItem as? AdditionalContentType.AdditionalContentScheduled else null
    if (additionalScheduled != null) {
        MoreActivityScreenContent(
            festivalDay = festivalDay,
            analyticsLogger = analyticsLogger,
            additionalContent = additionalScheduled,
        )
    } else {
        FullScreenMessage(message = "Contents for $title not found")
    }
}
