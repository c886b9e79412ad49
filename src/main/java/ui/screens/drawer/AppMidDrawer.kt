/*
 * Builds the middle part of the navigation drawer inside a Column: a search button at the top,
 * then the settings, notification, battery and My Events items, with two equal weighted spacers
 * around that group. Each click runs a helper inside the coroutine scope that AppMidDrawer
 * remembers. The helper gets the scaffold state and the navigator, and in most cases the keep-open
 * flag. Which notification and battery rows show depends on the platform, on whether alarms are
 * set, and on two observable states that this code reads but never writes.
 */
package ui.screens.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.NotificationImportant
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.Navigator
import di.OSPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.battery_optimization_drawer_help
import myapplication.shared.generated.resources.battery_optimization_drawer_warning
import myapplication.shared.generated.resources.drawer_enable_notifications_title
import myapplication.shared.generated.resources.drawer_settings_text
import myapplication.shared.generated.resources.my_events_search_events_button_text
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.theme.defaultMargin

/**
 * The order of the calls below sets the vertical order of the rows in the caller's Column, because
 * this is a ColumnScope extension that emits its children straight into that Column.
 */
@Composable
internal fun ColumnScope.AppMidDrawer(
    isPreview: Boolean,
    festivalDay: FestivalDay,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    isNotificationsEnabled: MutableState<Boolean>,
    isBatteryOptimized: MutableState<Boolean>,
) {

    // The scope lives as long as this composition. The click lambdas are not suspending, so each
    // one starts its helper with scope.launch on this scope.
    val scope = rememberCoroutineScope()
    // This is true only when the day has no performances to check for conflicts. It is worked out
    // again on every recomposition and passed unchanged to the helpers.
    val isKeepDrawerOpen = festivalDay.allPerformancesForConflictChecks.isEmpty()

    // Search Button
    FindAnotherEventButton(
        isKeepDrawerOpen,
        isPreview,
        scaffoldState,
        navigator,
        scope
    )

    // This spacer and the one at the end both use weight 1f, so they share the leftover height
    // equally. For example, 200dp of spare height gives 100dp to each, which centres the item
    // group between the button and the bottom.
    Spacer(Modifier.weight(1f))

    // Settings Button
    SettingsDrawerItem(
        isKeepDrawerOpen,
        scaffoldState,
        navigator,
        scope
    )

    // Notifications disabled item (not shown on desktop)
    NotificationsDisabledDrawerItem(
        isKeepDrawerOpen,
        festivalDay,
        isNotificationsEnabled,
        scaffoldState,
        navigator,
        scope
    )

    // Battery Optimized warning or help item
    BatteryOptimizedOrHelpDrawerItem(
        isKeepDrawerOpen,
        festivalDay,
        isNotificationsEnabled,
        isBatteryOptimized,
        scaffoldState,
        navigator,
        scope
    )

    // My Events is the last item before the bottom spacer, so it sits below any notification or
    // battery row that is shown.
    MyEventsDrawerItem(
        isKeepDrawerOpen,
        isPreview,
        scaffoldState,
        navigator,
        scope
    )

    Spacer(Modifier.weight(1f))
}

/**
 * The button has a fixed height of 48dp and a horizontal margin, with no vertical padding.
 */
@Composable
private fun FindAnotherEventButton(
    isKeepDrawerOpen: Boolean,
    isPreview: Boolean,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    // The background colour is the same for the enabled and disabled states, so the pager
    // background shows in both.
    val searchButtonColor = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    )
    val modifier = Modifier
        .padding(horizontal = defaultMargin, vertical = 0.dp)
        .height(48.dp)
    // The click starts findAnotherEventAction in the shared scope and passes isPreview along with
    // the keep-open flag.
    Button(
        onClick = { scope.launch { findAnotherEventAction(scaffoldState, isPreview, navigator, isKeepDrawerOpen) } },
        modifier = modifier,
        colors = searchButtonColor
    ) {
        Text(
            stringResource(Res.string.my_events_search_events_button_text),
            color = MaterialTheme.customColorsPalette.secondaryTextColor
        )
    }
}

/**
 * The label is a literal string, not a string resource, unlike the other drawer items.
 */
@Composable
private fun MyEventsDrawerItem(
    isKeepDrawerOpen: Boolean,
    isPreview: Boolean,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    DrawerItem(
        Icons.Default.CalendarToday,
        "My Events",
    ) { scope.launch { closeDrawerAndPushMyEvents(scaffoldState, isKeepDrawerOpen, isPreview, navigator) } }
}

/**
 * There are three outcomes off desktop. If notifications are off and no alarms are set, it shows a
 * plain drawer item. If notifications are off and alarms are set, it shows a tinted warning block.
 * If notifications are on, it shows nothing.
 */
@Composable
private fun NotificationsDisabledDrawerItem(
    isKeepDrawerOpen: Boolean,
    festivalDay: FestivalDay,
    isNotificationsEnabled: MutableState<Boolean>,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    // On desktop the item is never shown, whatever the notification state.
    if(festivalDay.platform is OSPlatform.Desktop) return

    // Reading isNotificationsEnabled.value during composition makes this item recompose when that
    // state changes.
    if (isNotificationsEnabled.value == false && !festivalDay.hasAlarmsSet) {
        DrawerItem(
            Icons.Default.NotificationsOff,
            stringResource(Res.string.drawer_enable_notifications_title)
        ) {
            scope.launch {
                closeDrawerAndPushNotificationPermission(
                    scaffoldState, isKeepDrawerOpen, navigator
                )
            }
        }

    } else if (isNotificationsEnabled.value == false && festivalDay.hasAlarmsSet){
        // The 16dp padding is on the Column, outside the clickable Row. So the padding and the
        // note text below the Row do not respond to taps.
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .clickable {
                        // The first call returns a function value, and the trailing () invokes it.
                        // Unlike the other items, this path does not receive isKeepDrawerOpen.
                        scope.launch {NotificationsDisabledDrawerItemCoroutine(
                            scaffoldState, navigator
                        )() }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    Icons.Filled.NotificationImportant,
                    "",
                    tint = MaterialTheme.customColorsPalette.conflictColor
                )

                Text(
                    stringResource(Res.string.drawer_enable_notifications_title),
                    modifier = Modifier
                        .padding(start = 8.dp),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    maxLines = 2
                )
            }

            // This smaller note is shown only in the alarms-set branch.
            Text("Currently set alarms will not trigger!",
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = 12.sp)
        }
    }
}

/**
 * Both branches go to the same battery-optimization helper. Only the wording and the icon differ.
 */
@Composable
private fun BatteryOptimizedOrHelpDrawerItem(
    isKeepDrawerOpen: Boolean,
    festivalDay: FestivalDay,
    isNotificationsEnabled: MutableState<Boolean>,
    isBatteryOptimized: MutableState<Boolean>,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    // Nothing is shown off Android, or while notifications are off. In that second case the
    // notifications item above covers the state.
    if(festivalDay.platform is OSPlatform.Android && isNotificationsEnabled.value) {
        if (isBatteryOptimized.value) {
            // clickable comes before padding in the modifier chain, so the tap area includes the
            // defaultMargin padding. defaultMinSize keeps the row at least 60dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 60.dp)
                    .clickable {
                        scope.launch {
                            closeDrawerAndPushBatteryOptimization(
                                scaffoldState, isKeepDrawerOpen, navigator
                            )
                        }
                    }
                    .padding(defaultMargin),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    Icons.Default.Warning,
                    "",
                    tint = MaterialTheme.customColorsPalette.secondaryTextColor,
                )

                Text(
                    stringResource(Res.string.battery_optimization_drawer_warning),
                    modifier = Modifier
                        .padding(start = 8.dp),
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // When battery optimization is off, a neutral help item replaces the warning.
            DrawerItem(
                Icons.AutoMirrored.Filled.Help,
                stringResource(Res.string.battery_optimization_drawer_help)
            ) {
                scope.launch {
                    closeDrawerAndPushBatteryOptimization(
                        scaffoldState, isKeepDrawerOpen, navigator
                    )
                }
            }
        }
    }
}

/**
 * The settings item is shown on every platform and in every state.
 */
@Composable
private fun SettingsDrawerItem(
    isKeepDrawerOpen: Boolean,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    DrawerItem(
        Icons.Default.Settings,
        stringResource(Res.string.drawer_settings_text), ) {
        scope.launch {
            // As in the notifications branch, the helper call returns a function that the trailing
            // () then invokes, inside the launched coroutine.
            SettingsDrawerItemCoroutine(
                scaffoldState, isKeepDrawerOpen, navigator
            )()
        }
    }
}
