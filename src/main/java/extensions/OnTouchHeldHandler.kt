/*
 * Repeats a callback while a pointer stays down. Each gesture launches a polling loop in the
 * supplied scope and cancels it once the pointer lifts or the gesture is cancelled.
 */
package extensions

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class OnTouchHeldHandler(
    private val scope: CoroutineScope,
    private val onTouchHeld: () -> Unit,
    private val pollDelay: Long
) {
    // Calls onTouchHeld every pollDelay ms until the pointer is lifted or the gesture is cancelled.
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.awaitEachGesture {
            val initialDown = awaitFirstDown(requireUnconsumed = false)
            // The loop runs in the outside scope, not the gesture's, so it keeps firing while this
            // coroutine suspends in waitForUpOrCancellation.
            val initialTouchHeldJob = scope.launch {
                while (initialDown.pressed) {
                    onTouchHeld()
                    // onTouchHeld fires at once on the down, then once per pollDelay; with 100 ms
                    // and a 350 ms hold it runs at about 0, 100, 200 and 300 ms.
                    delay(pollDelay)
                }
            }
            // Cancelling in finally also stops the loop when the gesture coroutine itself is
            // cancelled.
            try {
                waitForUpOrCancellation()
            } finally {
                initialTouchHeldJob.cancel()
            }
        }
    }
}
