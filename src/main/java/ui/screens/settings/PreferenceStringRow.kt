/*
 * Renders a settings row that opens a PreferenceDialog of choices when clicked. Both functions
 * share one pattern: a remembered flag is set true by the row's click handler, and the flag is
 * passed to the dialog along with action.
 */
package ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun PreferenceStringRow(savedSetting: SavedSetting.StringSetting, action: (Int) -> Unit) {
    // remember keeps the flag across recompositions, and it starts false, so no dialog appears
    // until the row is clicked.
    val openDialog = remember { mutableStateOf(false) }

    if (openDialog.value) {
        PreferenceDialog(
            savedSetting.text,
            savedSetting.valueOptions,
            action,
            openDialog
        )
    }

    SettingRow(
        savedSetting.text,
        savedSetting.subText,
        savedSetting.value,
        savedSetting.isDisabled
    ) {
        openDialog.value = true
    }
}

@Composable
fun PreferenceStringPairRow(savedSetting: SavedSetting.StringPairSetting, action: (Int) -> Unit) {
    val openDialog = remember { mutableStateOf(false) }

    if (openDialog.value) {
        PreferenceDialog(
            savedSetting.text,
            savedSetting.valueOptions.map { it.second },
            action,
            openDialog
        )
    }

    SettingRow(
        savedSetting.text,
        savedSetting.subText,
        savedSetting.value,
        savedSetting.isDisabled
    ) {
        openDialog.value = true
    }
}
