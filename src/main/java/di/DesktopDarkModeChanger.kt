/*
 * Desktop version of the dark mode hook; it does nothing, so calling it during composition has no
 * effect.
 */
package di

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class DesktopDarkModeChanger : DarkModeChanger {

    @Composable
    override fun updateDarkMode(isDarkMode: Boolean, activeThemeColor: Color) {
        // No implementation needed for Desktop
    }
}
