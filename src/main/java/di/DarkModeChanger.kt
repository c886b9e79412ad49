/*
 * Declares a composable hook that applies a dark mode flag and theme color for a platform.
 */
package di

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

interface DarkModeChanger {

    @Composable
    fun updateDarkMode(isDarkMode: Boolean, activeThemeColor: Color)
}
