/*
 * Runs the sign-in flow inside a nested Voyager Navigator whose root screen is SignInScreen.
 */
package ui.screens.signin

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior

/**
 * Hosts the sign-in screen in its own navigator.
 */
class SignInScreenNavigator : Screen {
    @Composable
    override fun Content() {
        // Disposing nested navigators and steps frees the sign-in screens and their state when
        // this navigator is disposed.
        Navigator(
            SignInScreen(),
            disposeBehavior = NavigatorDisposeBehavior(
                disposeNestedNavigators = true,
                disposeSteps = true
            )
        )
    }
}
