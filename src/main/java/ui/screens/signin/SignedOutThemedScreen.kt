/*
 * Renders signed-out content under a dark theme. It reads the stored dark-mode setting, defaulting
 * to the Dark key, and then sets dark mode with white on DarkModeChanger. It wraps the content in
 * AppTheme(true).
 */
package ui.screens.signin

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.russhwolf.settings.Settings
import common.TimeProvider
import common.states.DarkModeState
import di.DarkModeChanger
import models.AppTheme
import org.koin.compose.koinInject
import ui.screens.home.LocalIsSystemDarkMode

@Composable
fun SignedOutThemedScreen(
    content: @Composable (Boolean) -> Unit
) {
    val settings: Settings = koinInject()
    val darkModeChanger = koinInject<DarkModeChanger>()
    val isSystemDarkMode = LocalIsSystemDarkMode.current
    val darkModeSetting = settings.getString(
        key = "darkModeKey",
        defaultValue = DarkModeState.Dark.key // Default set to Dark mode
    )

    DarkModeState.getDarkMode(darkModeSetting)
        .isDarkMode(
            isSystemDarkMode = isSystemDarkMode,
            timeProvider = TimeProvider
        )
    // This call sits in the composable body, so it runs again on every recomposition.
    darkModeChanger.updateDarkMode(true, Color.White)
    AppTheme(true){
        // The content lambda always receives true, the same value given to AppTheme.
        content(true)
    }

}
