/*
 * Records, in persistent settings and in Compose state, that the ongoing-activities entry was
 * tapped.
 */
package ui.screens.morescreen

import androidx.compose.runtime.MutableState
import com.russhwolf.settings.Settings

fun markOngoingActivitiesTapped(
    settings: Settings,
    didTapOngoingOnce: MutableState<Boolean>
) {
    settings.putBoolean("didTapOngoingActivitiesKey", true)
    didTapOngoingOnce.value = true
}
