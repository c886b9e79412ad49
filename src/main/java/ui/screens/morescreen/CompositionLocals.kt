package ui.screens.morescreen

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Whether times are shown in 12-hour format (the app's default); the root provides the stored setting.
 */
val LocalIs12HourFormat = staticCompositionLocalOf { true }
