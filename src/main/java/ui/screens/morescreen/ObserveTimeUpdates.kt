package ui.screens.morescreen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import common.TimeProvider
import kotlinx.coroutines.delay
import ui.screens.home.HomeViewModel

/**
 * A suspend function that observes time updates on the home screen view model.
 *
 * This function waits for the lifecycle of the associated [lifecycleOwner] to be at least
 * in the STARTED state. Once the lifecycle condition is satisfied, it continuously captures
 * and performs time updates with a frequency of one minute.
 *
 * @param lifecycleOwner The lifecycle owner that dictates when updates should be stopped or resumed.
 * @param homeViewModel The HomeViewModel instance responsible for time trigger updates.
 */
internal suspend fun observeTimeUpdates(
    lifecycleOwner: LifecycleOwner,
    homeViewModel: HomeViewModel
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Updates once right away so the screen is current on every restart, not only after the
        // first minute boundary.
        homeViewModel.triggerTimeUpdate()
        while (true) {
            val currentTime = TimeProvider.getTime().time
            // Sleeps until the next whole minute, e.g. at 12:05:42 it waits 18 seconds, so updates
            // land on minute boundaries.
            val secondsUntilNextMinute = 60L - currentTime.second
            // Leaving STARTED cancels this loop; repeatOnLifecycle restarts the block on the next
            // start.
            delay(secondsUntilNextMinute * 1000)
            homeViewModel.triggerTimeUpdate()
        }
    }
}
