package ui.screens.batteryoptimization

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import di.BatteryOptimizedChecker

/**
 * Keeps the optimization flag current while the owner's lifecycle is at least STARTED.
 */
internal class BatteryOptimizationWatcher(
    private val lifecycleOwner: LifecycleOwner,
    private val isBatteryOptimized: MutableState<Boolean>,
    private val batteryOptimizedChecker: BatteryOptimizedChecker,
)
{
    /**
     * Suspends until the lifecycle is destroyed; launch it from a coroutine scope tied to that
     * owner.
     */
    suspend operator fun invoke()
    {
        // Every time we reach the screen in a STARTED (or greater) state, re-check the battery optimization status in case it has changed
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            BatteryOptimizedRefresh(isBatteryOptimized, batteryOptimizedChecker)()
        }
    }
}
