/*
 * Three composables, each filling the space it is given with defaultMargin padding around centred
 * content. The plain and clickable messages use 20 sp text in the secondary colour. The error
 * variant stacks an icon, the message in the primary colour and an optional button.
 */
package ui.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import ui.theme.defaultMargin

/**
 * A centred message filling the space it is given, for empty or unavailable content.
 */
@Composable
fun FullScreenMessage(message: String) {
    Box(
        modifier = Modifier.fillMaxSize().padding(defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = message,
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            color = MaterialTheme.customColorsPalette.secondaryTextColor
        )
    }
}

/**
 * A centred message the user can tap; the whole area calls onClick.
 */
@Composable
fun FullScreenClickableMessage(message: String, onClick: () -> Unit) {
    // clickable comes before padding, so the tap area covers the whole box including the margin.
    Box(
        modifier = Modifier.fillMaxSize().clickable(onClick = onClick).padding(defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = message,
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            color = MaterialTheme.customColorsPalette.secondaryTextColor
        )
    }
}

/**
 * A centred error: an icon over the message and, when both ctaText and onCtaClick are given, a
 * button that calls onCtaClick.
 */
@Composable
fun FullScreenErrorMessage(
    message: String,
    ctaText: String? = null,
    icon: ImageVector = Icons.Filled.ErrorOutline,
    onCtaClick: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier.fillMaxSize().padding(defaultMargin),
        contentAlignment = Alignment.Center
    ) {
        // spacedBy puts defaultMargin between the icon, the message and the button.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(defaultMargin)
        ) {
            // The icon has no content description and is treated as decorative; the message text
            // carries the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(100.dp),
                tint = MaterialTheme.customColorsPalette.primaryTextColor
            )
            Text(
                text = message,
                textAlign = TextAlign.Center,
                fontSize = 20.sp,
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
            // Both values are needed, so text without a callback, or a callback without text,
            // shows no button.
            if (ctaText != null && onCtaClick != null) {
                SimpleTextButton(onCtaClick, ctaText, MaterialTheme.customColorsPalette.linkBlue)
            }
        }
    }
}
