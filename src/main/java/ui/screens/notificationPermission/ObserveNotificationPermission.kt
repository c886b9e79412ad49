/*
 * Keeps notification and battery-optimization state in step with the device each time the screen
 * returns to the foreground, such as after the user comes back from the OS settings. On every
 * resume it writes the notifications-enabled flag into the shared MutableState. When notifications
 * are on, it fetches the user's events and subscribes to an emergency topic for each one that has
 * not yet ended. It then refreshes the battery-optimized flag. notificationPermissionEffect wraps
 * the observer as a block for LaunchedEffect.
 */
package ui.screens.notificationPermission

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import coil3.PlatformContext
import common.TimeProvider
import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.subscriptiontopics.SubscriptionTopic
import data.subscriptiontopics.SubscriptionTopicType
import di.BatteryOptimizedChecker
import di.OpenOSSettings
import di.SubscriptionTopicHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun observeNotificationPermission(
    lifecycleOwner: LifecycleOwner,
    openOSSettings: OpenOSSettings,
    platformContext: PlatformContext,
    isBatteryOptimized: MutableState<Boolean>,
    batteryOptimizedChecker: BatteryOptimizedChecker,
    isNotificationsEnabled: MutableState<Boolean>,
    scope: CoroutineScope,
    eventRepo: MyEventRepositoryApi,
    subscriptionTopicHelper: SubscriptionTopicHelper?
) {
    // repeatOnLifecycle suspends the caller and reruns this block each time the owner reaches
    // RESUMED, cancelling it when the owner drops below that state.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        openOSSettings.isNotificationsEnabled(platformContext) { isEnabled ->
            isNotificationsEnabled.value = isEnabled
            if (isEnabled) {
                // This uses the passed scope rather than the lifecycle block's own scope, so the
                // fetch and subscriptions are not cancelled when the screen leaves RESUMED.
                scope.launch {
                    // A Failure is ignored silently, so nothing is subscribed and no error is
                    // shown.
                    when (val result = eventRepo.getMyEventList()) {
                        is ResultOf.Failure -> {}
                        is ResultOf.Success -> {
                            // Keeps only events whose end date is on or after the current
                            // local date.
                            result.result.filter { it.endDate >= TimeProvider.localDate }
                                .forEach { event ->
                                    subscriptionTopicHelper?.let {
                                        // With today's date of the 10th, an event ending on the
                                        // 10th gets a topic and one that ended on the 9th does
                                        // not.
                                        val emergencyTopic = SubscriptionTopic(
                                            eventId = event.eventId,
                                            accountId = event.accountId,
                                            topicType = SubscriptionTopicType.Emergency
                                        )
                                        // If the helper is null, events are still fetched but
                                        // nothing is subscribed.
                                        it.subscribeToTopic(emergencyTopic)
                                    }
                                }
                        }
                    }
                }
            }
        }
        // The battery check is read again on every resume, alongside the notification query.
        isBatteryOptimized.value = batteryOptimizedChecker.isBatteryOptimized()
    }
}

/**
 * The permission observer as a LaunchedEffect block.
 */
fun notificationPermissionEffect(
    lifecycleOwner: LifecycleOwner,
    openOSSettings: OpenOSSettings,
    platformContext: PlatformContext,
    isBatteryOptimized: MutableState<Boolean>,
    batteryOptimizedChecker: BatteryOptimizedChecker,
    isNotificationsEnabled: MutableState<Boolean>,
    scope: CoroutineScope,
    eventRepo: MyEventRepositoryApi,
    subscriptionTopicHelper: SubscriptionTopicHelper?
): suspend CoroutineScope.() -> Unit = {
    observeNotificationPermission(lifecycleOwner, openOSSettings, platformContext, isBatteryOptimized, batteryOptimizedChecker, isNotificationsEnabled, scope, eventRepo, subscriptionTopicHelper)
}
