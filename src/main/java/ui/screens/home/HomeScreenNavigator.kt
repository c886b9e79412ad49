package ui.screens.home

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import common.randomUUID
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreenNavigator : Screen {

    @Composable
    override fun Content() {
        // Read once here and provided below so nested screens share the system setting.
        val isDarkModeSystem = isSystemInDarkTheme()

        CompositionLocalProvider(
            LocalIsSystemDarkMode provides isDarkModeSystem
        ) {
            // A key of this home's own: the home screen gives its tab navigator the same key, so
            // the tabs share the navigator's HomeViewModel, and a home that replaces another one
            // (opening an event from My Events) neither takes nor disposes the old one's.
            val navigatorKey = remember { randomUUID() }
            Navigator(screen = HomeScreen(navigatorKey = navigatorKey), key = navigatorKey)
        }
    }
}
