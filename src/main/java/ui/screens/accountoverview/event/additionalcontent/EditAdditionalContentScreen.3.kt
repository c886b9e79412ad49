package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import models.customColorsPalette
import ui.elements.SpacerHeight
import ui.screens.accountoverview.account.headerFontSize
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

//This will display a clickable empty message when there is no additional screen
@Composable
private fun EmptyAdditionalContent(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    // Both branches attach the same click handler. Only the background colour depends on whether
    // the screen is shown in a multi-pane layout.
    val modifier = if (isMultiPane) {
        Modifier.background(MaterialTheme.customColorsPalette.artistBackgroundColor).clickable { onClick() }
    } else {
        Modifier.background(MaterialTheme.customColorsPalette.pagerBackgroundColor).clickable { onClick() }
    }

    // The text fills the available width and centres itself, so the Start alignment has no visible
    // effect on it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The spacers sit inside the clickable column, so the margins above and below the message
        // also respond to taps.
        SpacerHeight(doubleDefaultMargin)
        Text(
            "No Additional Content\n\nTap Here To Add Content\n\nTo Delete All Previously Created Screens, Tap Save Above",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        SpacerHeight(defaultMargin)
    }
}
