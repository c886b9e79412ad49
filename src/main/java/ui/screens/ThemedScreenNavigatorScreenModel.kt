package ui.screens

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.Navigator

import ui.screens.home.HomeViewModel

/**
 * Resolves the [HomeViewModel] scoped to this [Navigator].
 */
@Composable
internal fun Navigator.themedHomeViewModel(): HomeViewModel = getNavigatorScreenModel()
