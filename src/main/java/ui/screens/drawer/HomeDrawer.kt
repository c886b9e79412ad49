/*
 * Builds the app's side drawer as a column with a fixed event header on top and a scrollable
 * section below it holding the app items, a divider and the organizer login entry. HomeDrawer owns
 * the notification and battery-optimization state. It passes that state to AppMidDrawer and, on
 * non-desktop platforms, to collectHomeDrawerState through a one-time effect. Two small helpers
 * convert between pixels and density-independent units using the current screen density.
 */
package ui.screens.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.navigator.Navigator
import coil3.compose.LocalPlatformContext
import data.account.model.EventReference
import di.BatteryOptimizedChecker
import di.ContentSource
import di.OSPlatform
import di.OpenOSSettings
import kotlinx.coroutines.launch
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.theme.defaultMargin

/**
 * Returns the raw Float rather than a Dp, e.g. 100 px at density 2 gives 50f.
 */
@Composable
fun Int.pxToDp() = with(LocalDensity.current) { this@pxToDp.toDp().value }

/**
 * Converts with the current density, e.g. 16.dp at density 2 gives 32f pixels.
 */
@Composable
fun Dp.toPx() = with(LocalDensity.current) { this@toPx.toPx() }

@ExperimentalResourceApi
@Composable
fun HomeDrawer(
    festivalDay: FestivalDay,
    navigator: Navigator,
    contentSource: ContentSource,
    scaffoldState: ScaffoldState,
    isPreview: Boolean,
    onEventYearChanged: (EventReference) -> Unit
) {
    val platformContext = LocalPlatformContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Resolved from Koin without parameters, while the battery checker below is built with the
    // platform context as its parameter.
    val openOSSettings: OpenOSSettings = koinInject()
    val batteryOptimizedChecker: BatteryOptimizedChecker = koinInject(parameters = {
        parametersOf(
            platformContext,
        )
    })
    // Starts false and is kept by rememberSaveable, so it survives recreation of the saved state
    // until the collector changes it.
    val isNotificationsEnabled = rememberSaveable { mutableStateOf(false) }
    // Queried once when this composable first enters composition; plain remember means it is
    // re-queried only when the drawer is composed anew.
    val isBatteryOptimized = remember { mutableStateOf(batteryOptimizedChecker.isBatteryOptimized())  }

    // On desktop no collector runs, so both flags keep their initial values.
    if (festivalDay.platform !is OSPlatform.Desktop) {
        // The Unit key starts this effect once when the drawer enters composition and cancels it
        // when the drawer leaves, not on every recomposition.
        LaunchedEffect(Unit) {
            collectHomeDrawerState(
                lifecycleOwner,
                openOSSettings,
                platformContext,
                isBatteryOptimized,
                batteryOptimizedChecker,
                isNotificationsEnabled
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(MaterialTheme.customColorsPalette.primaryBackgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sits outside the scrolling column, so the event header stays in place while the items
        // below scroll.
        EventTopDrawer(
            isPreview = isPreview,
            contentSource = contentSource,
            festivalDay = festivalDay,
            scaffoldState = scaffoldState,
            navigator = navigator,
            onEventYearChanged = onEventYearChanged
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
        ) {
            Spacer(modifier = Modifier.height(defaultMargin))

            // Receives the same state holders the collector is given, so the mid drawer reads
            // whatever that collector writes into them.
            AppMidDrawer(
                isPreview = isPreview,
                festivalDay = festivalDay,
                scaffoldState = scaffoldState,
                navigator = navigator,
                isNotificationsEnabled = isNotificationsEnabled,
                isBatteryOptimized = isBatteryOptimized
            )

            Divider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(MaterialTheme.customColorsPalette.settingsDividerColor)
            )

            AdminLoginDrawerItem(isPreview, navigator, scaffoldState )

            Spacer(modifier = Modifier.height(defaultMargin))
        }
    }
}

@Composable
private fun AdminLoginDrawerItem(
    isPreview: Boolean, navigator: Navigator, scaffoldState: ScaffoldState
) {
    val title = "Organizer Log In / Demo"
    // Tied to this item's composition, so a launched login action is cancelled if the item leaves
    // composition.
    val scope = rememberCoroutineScope()
    DrawerItem(
        icon = Icons.AutoMirrored.Filled.Login,
        text = title,
        action = {
            scope.launch {
                // Runs in a coroutine because the click callback itself is not a suspending
                // context.
                adminLoginDrawerAction(scaffoldState, navigator, isPreview)
            }
        }
    )
}
