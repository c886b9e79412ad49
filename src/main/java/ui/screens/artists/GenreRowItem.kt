/*
 * Draws one genre choice as a checkbox beside its label; the box and the label report taps through
 * one callback, and the caller keeps the checked state.
 */
package ui.screens.artists

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette

@Composable
fun GenreRow(
    genre: String,
    isChecked: Boolean,
    onChecked: (Boolean, String) -> Unit,
    activeThemeColor: Color,
    isDarkMode: Boolean
) {

    // Used for both the checked and unchecked box and for the label, so only the checkmark shows
    // the state.
    val checkBoxColor = MaterialTheme.customColorsPalette.secondaryTextColor
    // Checkmark colour: pager background in dark mode, white otherwise.
    val checkedColor = if(isDarkMode) MaterialTheme.customColorsPalette.pagerBackgroundColor else Color.White

    Row(
        modifier = Modifier.padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Its callback ignores the new value and passes the current isChecked, so tapping a
        // checked row reports true and the caller must flip it.
        Checkbox(
            checked = isChecked,
            onCheckedChange = { onChecked(isChecked, genre) },
            colors = CheckboxDefaults.colors(
                checkedColor = checkBoxColor,
                uncheckedColor = checkBoxColor,
                checkmarkColor = checkedColor
            ),
        )
        // Tapping the label fires the same callback as the box.
        Text(
            text = genre,
            modifier = Modifier.clickable { onChecked(isChecked, genre) },
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = 12.sp
        )
    }
}
