package ui.screens.searchevents

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi

/**
 * Root screen for searching for an event to schedule.
 */
@ExperimentalResourceApi
class SearchEventScreen: Screen {
    @Composable
    override fun Content() {
        val viewModel = getScreenModel<SearchEventViewModel>()
        // The screen always uses live content; other content sources are passed only by direct
        // callers of the SearchEventScreen composable.
        val loader = ContentSource.Live
        SearchEventScreen(loader, viewModel)
    }
}
