/*
 * Holds three composable lambdas for a settings screen: a body that takes a DarkModeState, a title
 * text and a back-arrow icon. The body gets the current Voyager navigator, obtains a HomeViewModel
 * scoped to that navigator, and collects its festival UI state while the lifecycle is active. It
 * hands that state to LoadFestivalUiState, which calls the content lambda with a FestivalDay that
 * SettingScreenContent then renders along with the same view model, dark mode state and navigator.
 */
package ui.screens.settings

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import common.states.DarkModeState

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

internal object ComposableSingletonsSettingsScreen {

    /**
     * currentOrThrow throws when no Navigator is provided, so this must be composed inside one;
     * the lambda's DarkModeState argument, it, is passed on unchanged.
     */
    val `lambda$704332452`: @Composable (DarkModeState) -> Unit = {
        val navigator = LocalNavigator.currentOrThrow
        val homeViewModel: HomeViewModel = navigator.getNavigatorScreenModel()
        val festivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()

        LoadFestivalUiState(
            homeViewModel = homeViewModel,
            festivalUiState = festivalUiState,
            content = { festivalDay: FestivalDay ->
                SettingScreenContent(
                    homeViewModel = homeViewModel,
                    darkModeState = it,
                    festivalDay = festivalDay,
                    navigator = navigator
                )
            }
        )
    }

    /**
     * Because indication is null, pressing the title shows no ripple or other visual feedback.
     */
    val `lambda$_622395557`: @Composable () -> Unit = {
        val interactSource = MutableInteractionSource()
        Text(
            text = "Settings",
            modifier = Modifier.combinedClickable(
                interactionSource = interactSource,
                indication = null,
                onClick = {},
                onLongClick = {},
            )
        )
    }

    /**
     * The content description is the text accessibility services read for this icon.
     */
    val `lambda$1465334009`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Go back"
        )
    }
}
