/*
 * Renders one tappable drawer row: an icon beside up to two lines of centred text, in a full-width
 * row at least 60dp tall. Taps run the given action only while isEnabled is true. The tint
 * parameter colours only the icon; the label always uses the palette's secondary text colour.
 */
package ui.screens.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import models.customColorsPalette

@Composable
fun DrawerItem(
    icon: ImageVector,
    text: String,
    isEnabled: Boolean = true,
    tint: Color = MaterialTheme.customColorsPalette.secondaryTextColor,
    action: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .clickable(enabled = isEnabled) { action() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, "", tint = tint)
        // The label colour is fixed here rather than taken from tint, so a custom tint changes
        // only the icon.
        Text(text, modifier = Modifier.padding(start = 8.dp), color = MaterialTheme.customColorsPalette.secondaryTextColor, textAlign = TextAlign.Center, maxLines = 2)
    }
}
