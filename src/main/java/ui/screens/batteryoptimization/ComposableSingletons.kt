/*
 * Composables for the battery optimization screen: the main one resolves the navigator, lifecycle,
 * platform context and injected services, then keeps a battery-optimization flag current and draws
 * the screen once festival data loads. Three small helpers draw the back icon and the two button
 * labels. The flag is one MutableState that is seeded when first composed and written again on
 * every resume.
 */
package ui.screens.batteryoptimization

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.LocalPlatformContext
import common.states.DarkModeState
import di.BatteryOptimizedChecker
import di.OpenOSSettings
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.battery_optimization_optimization_screen_button
import myapplication.shared.generated.resources.battery_optimization_settings_screen_button
import myapplication.shared.generated.resources.content_description_goback
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

@Composable
internal fun darkModeStateContent(darkModeState: DarkModeState) {
    val navigator = LocalNavigator.currentOrThrow
    val lifecycleOwner = LocalLifecycleOwner.current
    val platformContext = LocalPlatformContext.current
    val openOSSettings: OpenOSSettings = koinInject<OpenOSSettings>()
    // Remembered per platformContext, so the same parameters lambda is reused across
    // recompositions and only changes when the context does; Koin passes it when it builds the
    // checker.
    val platformContextQualifier = remember(platformContext) {
        { parametersOf(platformContext) }
    }
    val batteryOptimizedChecker =
        koinInject<BatteryOptimizedChecker>(qualifier = null, parameters = platformContextQualifier)

    // remember has no key, so the checker is read only the first time this is composed; after
    // that, only the resume loop below writes this state.
    val isBatteryOptimized: MutableState<Boolean> = remember {
        mutableStateOf(batteryOptimizedChecker.isBatteryOptimized())
    }

    val homeViewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
    // Collects only while the lifecycle is at least STARTED, and each new state recomposes this
    // function.
    val festivalUiState by homeViewModel.festivalUiState.collectAsStateWithLifecycle()

    // Re-check the optimization state whenever the screen is resumed
    LaunchedEffect(Unit) {
        // The block runs again each time the owner reaches RESUMED, for example on returning from
        // OS settings; LaunchedEffect(Unit) keeps a single loop for as long as this stays
        // composed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            isBatteryOptimized.value = batteryOptimizedChecker.isBatteryOptimized()
        }
    }

    // Reading isBatteryOptimized.value inside the lambda lets this scope recompose whenever the
    // resume loop writes a new value.
    LoadFestivalUiState(homeViewModel, festivalUiState) { festivalDay: FestivalDay ->
        BatteryOptimizationScreenContent(
            festivalDay,
            navigator,
            openOSSettings,
            batteryOptimizedChecker,
            isBatteryOptimized.value
        )
    }
}


/**
 * The content description comes from a string resource so screen readers announce the action.
 */
@Composable
fun backIcon(): Unit = Icon(
    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription = stringResource(Res.string.content_description_goback)
)

/**
 * RowScope receiver limits use to Row-based content such as a button body.
 */
@Composable
fun RowScope.optimizationButtonText(): Unit = Text(
    text = stringResource(resource = Res.string.battery_optimization_optimization_screen_button),
    color = MaterialTheme.customColorsPalette.primaryTextColor
)

@Composable
fun RowScope.settingsButtonText(): Unit = Text(
    text = stringResource(resource = Res.string.battery_optimization_settings_screen_button),
    color = MaterialTheme.customColorsPalette.primaryTextColor
)
