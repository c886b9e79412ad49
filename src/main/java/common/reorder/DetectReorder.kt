/*
 * Turns touch gestures into StartDrag messages on the reorder state's channel, either once the
 * pointer passes touch slop or after a long press. Each handler restarts for every new gesture.
 * trySend never suspends, so input handling never waits on the channel.
 */
package common.reorder

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.detectReorder(state: ReorderableState): Modifier {
    return then(
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                // With requireUnconsumed set to false, a press that a child has already consumed
                // can still start a reorder.
                val down = awaitFirstDown(requireUnconsumed = false)

                var drag: PointerInputChange?
                var overSlop = Offset.Zero
                // Repeats until the pointer is cancelled (null) or a slop-crossing change comes
                // back consumed. overSlop keeps the movement beyond slop, so the drag starts from
                // where the finger actually is.
                do {
                    drag = awaitTouchSlopOrCancellation(down.id) { change, over ->
                        change.consume()
                        overSlop = over
                    }
                } while (drag != null && !drag.isConsumed)
                if (drag != null) {
                    state.ch.trySend(StartDrag(down.id, overSlop))
                }
            }
        }
    )
}

fun Modifier.detectReorderAfterLongPress(state: ReorderableState): Modifier {
    return this.then(
        Modifier.pointerInput(Unit) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                // Null means the pointer lifted or was consumed before the long-press timeout, so
                // no drag starts.
                val change = awaitLongPressOrCancellation(down.id)
                if (change != null) {
                    state.ch.trySend(StartDrag(down.id))
                }
            }
        }
    )
}
