/*
 * Turns a quick downward drag into a keyboard hide plus an optional callback, judging each gesture
 * by how far down it went and how long it was held.
 */
package extensions

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlin.math.max

internal class KeyboardDismissHandler(
    private val minDistance: Float,
    private val maxTimeMs: Long,
    private val keyboardController: SoftwareKeyboardController?,
    private val onDismissed: (() -> Unit)?
) {
    // Hides the keyboard when a gesture moves down farther than minDistance in less than maxTimeMs.
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.awaitEachGesture {
            // requireUnconsumed = false lets a gesture start even when a child has already
            // consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            var startY = down.position.y
            var maxY = startY
            var startTime = down.uptimeMillis
            var endTime = startTime
            do {
                val event = awaitPointerEvent()
                // Only the first pointer's change is read, and the release event is skipped, so
                // endTime is the last moment the pointer was still pressed.
                if (event.changes[0].pressed) {
                    maxY = max(maxY, event.changes[0].position.y)
                    endTime = event.changes[0].uptimeMillis
                }
            } while (event.changes[0].pressed)

            // maxY never drops below startY, so upward-only moves give 0; for example, a down at
            // 100 with a lowest point of 180 gives 80, which passes a minDistance of 50.
            val distance = maxY - startY
            val duration = endTime - startTime
            if (distance > minDistance && duration < maxTimeMs) {
                keyboardController?.hide()
                onDismissed?.invoke()
            }
        }
    }
}
