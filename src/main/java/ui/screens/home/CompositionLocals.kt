package ui.screens.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import cafe.adriel.voyager.navigator.Navigator

/**
 * Whether the operating system is in dark mode; provided by the root window and the home navigators.
 */
val LocalIsSystemDarkMode = staticCompositionLocalOf { false }

/**
 * The home scaffold, so tabs can show and dismiss its snackbars; null outside the home screen.
 */
val LocalScaffoldState = compositionLocalOf<ScaffoldState?> { null }

/**
 * The padding the home scaffold's bars take, applied by each tab.
 */
val LocalContentPadding = compositionLocalOf<State<PaddingValues>> { mutableStateOf(PaddingValues()) }

/**
 * The navigator that holds the home navigator, for screens that must leave the home stack.
 */
val hackyNavigatorForHome = compositionLocalOf<Navigator?> { null }
