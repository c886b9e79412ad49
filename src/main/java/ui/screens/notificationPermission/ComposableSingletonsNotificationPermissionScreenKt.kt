/*
 * Supplies the composable lambdas that the notification permission screen uses as fixed content.
 * lambda112476065 reads the navigator-scoped HomeViewModel, collects its festival UI state while
 * the lifecycle allows, and hands that state to LoadFestivalUiState together with
 * lambda1183024257. lambda1183024257 renders NotificationPermissionScreenContent for the loaded
 * FestivalDay. The other two lambdas build a title text and a back-arrow icon from string
 * resources.
 */
package ui.screens.notificationPermission

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import common.states.DarkModeState

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.content_description_goback
import myapplication.shared.generated.resources.drawer_enable_notifications_title

import org.jetbrains.compose.resources.stringResource

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

internal object ComposableSingletonsNotificationPermissionScreenKt {
    /**
     * The DarkModeState argument is never read. The view model comes from the navigator scope, so
     * screens under the same navigator get the same HomeViewModel instance.
     */
    val lambda112476065: @Composable (DarkModeState) -> Unit = { it ->
        val navigator = LocalNavigator.currentOrThrow
        val homeVm = navigator.getNavigatorScreenModel<HomeViewModel>()
        val uiState by homeVm.festivalUiState.collectAsStateWithLifecycle()
        LoadFestivalUiState(homeVm, uiState, lambda1183024257)
    }

    /**
     * lambda112476065 reads this property only when its body runs, not when the object is
     * initialised, so declaring it afterwards does not leave it unset at that point.
     */
    val lambda1183024257: @Composable (FestivalDay) -> Unit = {
        NotificationPermissionScreenContent(it)
    }

    val lambda1859072761: @Composable () -> Unit = {
        Text(stringResource(Res.string.drawer_enable_notifications_title))
    }

    val lambda1976021989: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            stringResource(Res.string.content_description_goback)
        )
    }
}
