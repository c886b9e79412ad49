/*
 * Draws one settings entry: a title with a smaller subtitle stacked on the left, and an optional
 * value on the right. A single disabled flag both removes the click handler and dims all three
 * texts to 45% opacity of the palette's secondary text color.
 */
package ui.screens.settings

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import ui.theme.defaultMargin

@Composable
fun SettingRow(
    title: String,
    subtitle: String,
    rightValue: String,
    isDisabled : Boolean,
    clickAction: () -> Unit
) {
    // When disabled, the plain Modifier attaches no click handler, so taps on the row do nothing.
    Row (
        modifier = if (!isDisabled) Modifier.clickable { clickAction() } else Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all width the right value doesn't use, pushing that value
        // to the row's end.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .padding(defaultMargin),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                color = if(!isDisabled)MaterialTheme.customColorsPalette.secondaryTextColor else
                    MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.45f),
                fontSize = 20.sp
            )
            Text(
                subtitle,
                color = if(!isDisabled)MaterialTheme.customColorsPalette.secondaryTextColor else
                    MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.45f),
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 14.sp
            )
        }

        // An empty rightValue omits the box entirely, so the column fills the whole row.
        if (rightValue.isNotEmpty()) {
            Box (
                modifier = Modifier.padding(end = defaultMargin),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the first character is uppercased under the current locale, so "dark" shows
                // as "Dark".
                Text(
                    rightValue.capitalize(Locale.current),
                    color = if(!isDisabled)MaterialTheme.customColorsPalette.secondaryTextColor else
                        MaterialTheme.customColorsPalette.secondaryTextColor.copy(alpha = 0.45f),
                    fontSize = 20.sp
                )
            }
        }
    }
}
