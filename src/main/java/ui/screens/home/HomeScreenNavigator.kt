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
            LocalIsSystemDarkMode provides isDarkModeSystem
        ) {
            // Unit.toString() always yields the same string, so every instance gets an identical
            // key. The home screen gives its tab navigator the same key, so the tabs share the
            // navigator's HomeViewModel.
            val navigatorKey = Unit.toString()
            Navigator(screen = HomeScreen(navigatorKey = navigatorKey), key = navigatorKey)
        }
    }
}
