/*
 * Shares the enclosing navigator with the draft screens, then starts a nested navigator rooted at
 * the draft schedule screen.
 */
package ui.screens.draftSchedule

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior

class DraftSpecialNavigator(
    val directToPublishingType: String,
    val isDemo: Boolean
) : Screen {

    @Composable
    override fun Content() {
        // Captured before the nested Navigator is created, because inside it LocalNavigator refers
        // to the nested navigator instead.
        val navigator = LocalNavigator.current
        // Draft screens read HackyNavigatorForDrafts to reach the outer navigator, for example to
        // leave the whole draft flow.
        CompositionLocalProvider(HackyNavigatorForDrafts provides navigator) {
            // When this navigator is disposed, its nested navigators and their screen steps are
            // disposed with it.
            Navigator(
                screen = DraftScheduleNavigatorScreen(directToPublishingType, isDemo),
                disposeBehavior = NavigatorDisposeBehavior(
                    disposeNestedNavigators = true,
                    disposeSteps = true
                )
            )
        }
    }
}
