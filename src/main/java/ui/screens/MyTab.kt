/*
 * Voyager tabs built on this interface take their options from the bottomScreen each implementer
 * supplies, turning its icon, title resource and index into cached TabOptions.
 */
package ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import org.jetbrains.compose.resources.stringResource
import unnamed.BottomNavigationScreens

interface MyTab : Tab {
    val bottomScreen: BottomNavigationScreens

    override val options: TabOptions
        @Composable
        get() {
            // The icon and title are resolved here because remember's calculation block cannot
            // call composables.
            val icon = rememberVectorPainter(bottomScreen.icon)
            val title = stringResource(bottomScreen.title)

            // The cache is keyed only on bottomScreen, so a new title or icon alone keeps the
            // earlier TabOptions.
            return remember(bottomScreen) {
                TabOptions(
                    index = bottomScreen.voyagerIndex,
                    title = title,
                    icon = icon
                )
            }
        }
}
