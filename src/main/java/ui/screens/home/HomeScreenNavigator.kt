package ui.screens.home

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import common.randomUUID
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreenNavigator : Screen {

    // A key of this home's own for as long as it stays on the stack: the home screen gives its tab
    // navigator the same key, so the tabs share the navigator's HomeViewModel, and a home that
    // replaces another one (opening an event from My Events) neither takes nor disposes the old one's.
    private val navigatorKey = randomUUID()

    @Composable
    override fun Content() {
        // Read once here and provided below so nested screens share the system setting.
        val isDarkModeSystem = isSystemInDarkTheme()

        CompositionLocalProvider(
            LocalIsSystemDarkMode provides isDarkModeSystem
        ) {
            // As in the preview home, the tab navigator is not disposed when a screen is pushed over
            // the home, since that would dispose the HomeViewModel under the shared key.
            Navigator(
                screen = HomeScreen(navigatorKey = navigatorKey),
                disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false),
                key = navigatorKey,
            )
        }
    }
}
