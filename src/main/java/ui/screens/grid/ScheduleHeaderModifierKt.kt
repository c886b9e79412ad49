@file:JvmName("ScheduleHeaderModifierKt")

package ui.screens.grid

import androidx.compose.ui.Modifier

/**
 * Applies a [ScheduleHeaderModifier] to this [Modifier] chain, using the provided [title] string.
 * @param title The title text to be used in the schedule header.
 * @return A new [Modifier] with the [ScheduleHeaderModifier] appended.
 */
fun Modifier.scheduleHeaderModifier(title: String): Modifier {
    // Parent layouts read the title through parentData on each measurable child.
    return this.then(ScheduleHeaderModifier(title))
}
