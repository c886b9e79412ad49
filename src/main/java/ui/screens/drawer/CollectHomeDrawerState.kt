/*
 * Refreshes the drawer's notification and battery-optimization flags each time the lifecycle
 * reaches RESUMED, so changes made in system settings show on return; the call suspends until the
 * lifecycle is destroyed.
 */
package ui.screens.drawer

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import coil3.PlatformContext
import di.BatteryOptimizedChecker
import di.OpenOSSettings

suspend fun collectHomeDrawerState(
    lifecycleOwner: LifecycleOwner,
    openOSSettings: OpenOSSettings,
    platformContext: PlatformContext,
    isBatteryOptimized: MutableState<Boolean>,
    batteryOptimizedChecker: BatteryOptimizedChecker,
    isNotificationsEnabled: MutableState<Boolean>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Notification state is delivered through a callback rather than returned.
        openOSSettings.isNotificationsEnabled(
            platformContext = platformContext
        ) {
            isNotificationsEnabled.value = it
        }
        isBatteryOptimized.value = batteryOptimizedChecker.isBatteryOptimized()
    }
}
