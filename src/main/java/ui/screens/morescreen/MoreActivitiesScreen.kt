/*
 * Navigation screen that renders MoreActivitiesScreenContent from live content, passing on its
 * name and index.
 */
package ui.screens.morescreen

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.core.screen.Screen

import di.ContentSource

class MoreActivitiesScreen(
    val screenName: String,
    val index: Int
) : Screen {

    @Composable
    override fun Content() {
        // The content source is always Live.
        MoreActivitiesScreenContent(
            contentSource = ContentSource.Live,
            screenName = screenName,
            index = index
        )
    }
}
