/*
 * Voyager screen hosting a nested Navigator under the fixed key DraftKey, starting at
 * DraftScheduleScreen with the same publishing type and demo flag.
 */
package ui.screens.draftSchedule

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior

class DraftScheduleNavigatorScreen(
    val directToPublishingType: String,
    val isDemo: Boolean
) : Screen {
    @Composable
    override fun Content() {

        Navigator(
            key = "DraftKey",
            screen = DraftScheduleScreen(directToPublishingType, isDemo),
            disposeBehavior = NavigatorDisposeBehavior(
                disposeNestedNavigators = false,
                disposeSteps = true
            ),
        )
    }
}
