/*
 * Provides the system dark-mode flag through LocalIsSystemDarkMode to its content block, which
 * constructs a non-demo AccountManagementScreen. The current navigator, which may be null, is
 * logged on each composition.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.home.LocalIsSystemDarkMode

@ExperimentalResourceApi
class AccountNavigator : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        println("xxx I'm an Account Navigator $navigator")
        CompositionLocalProvider(
            LocalIsSystemDarkMode.provides(isSystemInDarkTheme()),
        ) { AccountManagementScreen(isDemo = false) }
    }
}
