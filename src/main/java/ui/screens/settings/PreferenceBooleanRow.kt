/*
 * Renders a boolean setting as a clickable row reading Enabled or Disabled; clicking it shows a
 * dialog of the setting's value options, which receives the caller's action.
 */
package ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

@Composable
fun PreferenceBooleanRow(savedSetting: SavedSetting.BooleanSetting, action: (Int) -> Unit) {
    // Remembered so the flag survives recomposition; starting false hides the dialog until the row
    // is clicked.
    val openDialog = remember { mutableStateOf(false) }
    if (openDialog.value) {
        PreferenceDialog(
            title = savedSetting.text,
            items = savedSetting.valueOptions,
            action = action,
            openDialog = openDialog
        )
    }
    val booleanState = if (savedSetting.value) "Enabled" else "Disabled"
    SettingRow(
        title = savedSetting.text,
        subtitle = savedSetting.subText,
        rightValue = booleanState,
        isDisabled = savedSetting.isDisabled,
        clickAction = {
            openDialog.value = true
        }
    )
}
