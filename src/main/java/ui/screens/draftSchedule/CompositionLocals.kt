package ui.screens.draftSchedule

import androidx.compose.runtime.compositionLocalOf
import cafe.adriel.voyager.navigator.Navigator

/**
 * The navigator that holds the draft navigator, for draft screens that must leave the draft stack.
 */
val HackyNavigatorForDrafts = compositionLocalOf<Navigator?> { null }
