/*
 * Declares how to get a ringtone display name from a nullable URI and how to draw a settings row
 * that reports the chosen value.
 */
package di

import androidx.compose.runtime.Composable
import ui.screens.settings.SavedSetting

interface RingToneProvider {

    fun getRingToneName(uri: String?): String

    @Composable
    fun PreferenceRingtoneRow(
        row: SavedSetting.UriSetting,
        onSelected: (String) -> Unit,
    )

}
