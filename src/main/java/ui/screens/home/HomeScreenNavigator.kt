package ui.screens.home

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreenNavigator : Screen {

    @Composable
    override fun Content() {
        // Read once here and provided below so nested screens share the system setting.
        val isDarkModeSystem = isSystemInDarkTheme()

        CompositionLocalProvider(
            localIsSystemDarkMode provides isDarkModeSystem
        ) {
            // Unit.toString() always yields the same string, so every instance gets an identical
            // key.
            Navigator(screen = HomeScreen(navigatorKey = Unit.toString()))
        }
    }
}
