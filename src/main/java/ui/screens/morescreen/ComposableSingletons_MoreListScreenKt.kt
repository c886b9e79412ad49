/*
 * Holds four composable lambdas that are built once, in the init block, the first time the object
 * is used. One is a screen body that takes a DarkModeState, one is a back-arrow icon, and two are
 * spacer items for a lazy list. The screen body reads festival state from a HomeViewModel and logs
 * that the screen opened. It then passes LoadFestivalUiState a lambda that takes a FestivalDay and
 * draws MoreListScreenContent.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import di.MultiLogger
import models.customColorsPalette
import org.koin.compose.koinInject
import ui.screens.FestivalDay
import ui.screens.home.FestivalUiState
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState
import ui.theme.defaultMargin

object ComposableSingletons_MoreListScreenKt {
    /**
     * Each field is set only in init. Because of lateinit with a private setter, code in the
     * module can read these fields but cannot replace them.
     */
    internal lateinit var `lambda$370539195`: @Composable (DarkModeState) -> Unit
        private set

    internal lateinit var `lambda$-529738740`: @Composable () -> Unit
        private set

    internal lateinit var `lambda$-829041329`: @Composable LazyItemScope.() -> Unit
        private set

    internal lateinit var `lambda$965428038`: @Composable LazyItemScope.() -> Unit
        private set

    init {
        // The LaunchedEffect is keyed on Unit, so the analytics event and the log line run once
        // each time this enters composition. Later recompositions caused by festivalUiState
        // changes do not run them again.
        `lambda$370539195` = { darkModeState ->
            val navigator = LocalNavigator.currentOrThrow
            // The view model is shared across the navigator rather than bound to this screen
            val homeViewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
            val showStartingScreen: FestivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()
            val analyticsLogger: AnalyticsLogger = koinInject()
            val logger: MultiLogger = koinInject()
            LaunchedEffect(Unit) {
                analyticsLogger.logMoreListOpened()
                logger.i("MoreListScreen Loaded")
            }
            LoadFestivalUiState(homeViewModel, showStartingScreen) { festivalDay: FestivalDay ->
                MoreListScreenContent(festivalDay, analyticsLogger)
            }
        }
        // The 16.dp padding is applied before the 32.dp size, so the icon takes up 64.dp in total
        // with the arrow drawn inside it.
        `lambda$-529738740` = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                "",
                Modifier.padding(16.dp).size(32.dp),
                MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
        // This spacer item and the next one are the same: each adds a vertical gap of height
        // defaultMargin inside a lazy list.
        `lambda$-829041329` = {
            Spacer(Modifier.height(defaultMargin))
        }
        `lambda$965428038` = {
            Spacer(Modifier.height(defaultMargin))
        }
    }
}
