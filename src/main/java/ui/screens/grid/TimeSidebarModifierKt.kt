@file:JvmName("TimeSidebarModifierKt")

package ui.screens.grid

import androidx.compose.ui.Modifier
import kotlinx.datetime.LocalDateTime

/**
 * Extension function for Modifier to apply a TimeSidebarModifier
 */
fun Modifier.timeSidebarModifier(localTime: LocalDateTime): Modifier {
    // Parent layouts can read this time from parentData to position the child in the sidebar.
    return this.then(TimesidebarModifier(localTime))
}
