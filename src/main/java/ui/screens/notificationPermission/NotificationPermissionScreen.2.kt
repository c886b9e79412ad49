/*
 * Shows a screen asking the user to turn on notifications and reacts to whether they are on. Two
 * Compose state flags drive it: notifications enabled, which starts false, and battery optimized,
 * read from the injected checker. Both go to an effect built by notificationPermissionEffect,
 * together with the settings opener, lifecycle owner, scope, event repository and topic helper.
 * The flags then choose the back handling and the body.
 */
package ui.screens.notificationPermission

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import coil3.compose.LocalPlatformContext
import common.getUiColor
import data.myevents.MyEventRepositoryApi
import di.BatteryOptimizedChecker
import di.KmmBackHandler
import di.OSPlatform
import di.OpenOSSettings
import di.createSubscriptionTopicHelper
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.notifications_disabled_message
import myapplication.shared.generated.resources.notifications_enable_message
import myapplication.shared.generated.resources.notifications_enable_message_ios
import myapplication.shared.generated.resources.notifications_goto_settings
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.elements.FullScreenErrorMessage
import ui.elements.FullScreenMessage
import ui.screens.FestivalDay
import ui.screens.settings.getStatusNavigationColorsModifier

@Composable
fun NotificationPermissionScreenContent(festivalDay: FestivalDay) {
    val navigator = LocalNavigator.currentOrThrow
    val platformContext = LocalPlatformContext.current

    val lifecycleOwner = LocalLifecycleOwner.current
    val openOSSettings = koinInject<OpenOSSettings>()
    val batteryOptimizedChecker = koinInject<BatteryOptimizedChecker> { parametersOf(platformContext) }

    // Starts false, so the first frame shows the disabled message and settings action; the
    // permission effect receives this holder and can change it.
    val isNotificationsEnabled = remember { mutableStateOf(false) }

    val subscriptionTopicHelper = createSubscriptionTopicHelper()

    val eventRepo = koinInject<MyEventRepositoryApi>()
    val scope = rememberCoroutineScope()
    // The checker is asked once, on first composition; recompositions keep the remembered value
    // instead of asking again.
    val isBatteryOptimized = remember { mutableStateOf(batteryOptimizedChecker.isBatteryOptimized()) }

    // Keyed on Unit, the effect starts once when the screen enters composition and is not
    // restarted on recomposition, even though notificationPermissionEffect is called again each
    // time; it is cancelled when the screen leaves.
    LaunchedEffect(Unit, notificationPermissionEffect(lifecycleOwner, openOSSettings, platformContext, isBatteryOptimized, batteryOptimizedChecker, isNotificationsEnabled, scope, eventRepo, subscriptionTopicHelper))

    // Both flags must be true; for example, notifications on with battery optimization false
    // leaves the handler disabled.
    val enableBackButton = isBatteryOptimized.value && isNotificationsEnabled.value

    // The action passed is empty, so while enableBackButton is true any back event routed here
    // does nothing.
    KmmBackHandler(enabled = enableBackButton) {}

    // The title is an empty string, and the back button pops the navigator only while
    // notifications are disabled; once enabled, tapping it does nothing.
    Scaffold(
        modifier = getStatusNavigationColorsModifier(festivalDay),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = "",
                        style = MaterialTheme.typography.h2,
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.customColorsPalette.toolbarTextColor,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { if (!isNotificationsEnabled.value) { navigator.pop() } }) {
                        Icon(
                            Icons.AutoMirrored.Default.ArrowBack,
                            "Back",
                            tint = MaterialTheme.customColorsPalette.toolbarIconColors
                        )
                    }
                },
                backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
                contentColor = MaterialTheme.customColorsPalette.toolbarIconColors,
                elevation = 0.dp
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.primaryBackgroundColor,
        content = {
            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                if (isNotificationsEnabled.value) {
                    // iOS gets its own message resource; every other platform gets the general
                    // one.
                    if (festivalDay.platform is OSPlatform.IOS) {
                        FullScreenMessage(
                            message = stringResource(Res.string.notifications_enable_message_ios)
                        )
                    } else {
                        FullScreenMessage(
                            message = stringResource(Res.string.notifications_enable_message)
                        )
                    }

                    // Because it sits in this branch, the effect starts when notifications become
                    // enabled and is cancelled if the flag goes back to false.
                    LaunchedEffect(Unit, batteryOptimizedEffect(isBatteryOptimized, navigator))

                } else {
                    // The action opens the OS settings with the platform context; nothing here
                    // sets the flag, so a change must come from the permission effect.
                    FullScreenErrorMessage(message = stringResource(Res.string.notifications_disabled_message), actionLabel = stringResource(Res.string.notifications_goto_settings), icon = Icons.Filled.NotificationsOff, action = { openOSSettings.openSettings(platformContext) })
                }
            }
        },
    )
}
