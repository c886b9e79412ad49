/*
 * Shows a push-notification toggle with a heading and description, on every platform except
 * desktop unless it is a sponsor preview. The switch reads and writes a caller-owned MutableState,
 * so the caller holds the on/off value. A change is accepted only when notifications are Enabled.
 * Otherwise the value stays put and a snackbar is shown through the given ScaffoldState, launched
 * on a composition-scoped coroutine.
 */
package ui.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.states.EnabledState
import di.OSPlatform
import kotlinx.coroutines.launch
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_info_notification_joining_header_text
import myapplication.shared.generated.resources.account_info_push_notification_switch_community_text
import myapplication.shared.generated.resources.account_info_push_notification_switch_text
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@Composable
fun PushNotificationsSwitch(
    isCommunityEvent: Boolean,
    isPushNotificationsEnabled: EnabledState,
    notificationSwitch: MutableState<Boolean>,
    scaffoldState: ScaffoldState,
    isSponsorPreview: Boolean = false
) {
    val osPlatform = koinInject<OSPlatform>()

    // The scope is cancelled when this composable leaves composition, which also cancels a
    // snackbar launch still in progress.
    val scope = rememberCoroutineScope()

    Column {
        // Hidden on desktop, except in the sponsor preview
        if (osPlatform !is OSPlatform.Desktop || isSponsorPreview) {
            Row {
                // A weight of 1f lets the text take the width left over, which pushes the switch
                // to the row's end.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = stringResource(Res.string.account_info_notification_joining_header_text),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 18.sp
                    )
                    if (isCommunityEvent) {
                        SpacerHeight(4.dp)
                    }
                    // Community events use their own description string; all other events share
                    // the default one.
                    Text(
                        text = if (isCommunityEvent)
                            stringResource(Res.string.account_info_push_notification_switch_community_text)
                        else
                            stringResource(Res.string.account_info_push_notification_switch_text),
                        color = MaterialTheme.customColorsPalette.primaryTextColor
                    )
                }
                // The switch is fully controlled: its checked state changes only when the handler
                // below writes notificationSwitch.
                Switch(
                    checked = notificationSwitch.value,
                    onCheckedChange = {
                        if (isPushNotificationsEnabled is EnabledState.Enabled)
                            notificationSwitch.value = it
                        else
                            scope.launch {
                                // For example, tapping the switch while the EnabledState is
                                // anything but Enabled leaves notificationSwitch.value unchanged
                                // and only shows this snackbar.
                                showDisabledNotificationsSnackbar(scaffoldState)
                            }

                    }
                )
            }
        }
    }
}
