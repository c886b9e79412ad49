/*
 * Turns pointer input on a grid item into a click, a long click or a drag. Each press starts a
 * separate job that shares two flags with the event loop, which reads them on every event and on
 * release. Once the pointer has moved past a platform threshold, a drag with no long press gives
 * up the gesture, while a drag after a long press moves the item through offset and onItemDragged.
 * Release resets the offset and the editing state.
 */
package ui.screens.grid

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp
import di.OSPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.max

suspend fun AwaitPointerEventScope.editDragGesture(
    osPlatform: OSPlatform,
    scope: CoroutineScope,
    isDragEditing: Boolean,
    isMultiPane: Boolean,
    itemLongClicked: () -> Unit,
    itemClicked: () -> Unit,
    offset: MutableState<Offset>,
    isDragEditingState: MutableState<Boolean>,
    onItemDragged: (Offset, Offset, Boolean) -> Offset
) {
    // Each pass handles one press, from the first down until release or until an event has no
    // changes.
    while (true) {
        val down = awaitFirstDown()
        var startPosition = down.position
        var lastPosition = down.position
        var totalDrag = 0f
        // At a density of 2, this is 8 px on desktop and 12 px elsewhere.
        val dragThreshold = if (osPlatform is OSPlatform.Desktop) 4.dp.toPx() else 6.dp.toPx()
        val longPressTimeout = 500L

        // The flags are Ref holders so that the launched job and this loop work on the same
        // values.
        val wasLongPress = Ref.BooleanRef()
        val wasDragged = Ref.BooleanRef()

        val longPressJob = scope.launch {
            editDragLongPress(longPressTimeout, wasDragged, wasLongPress, isDragEditingState)
        }

        loop@ while (true) {
            val event = awaitPointerEvent()
            // No pointer change: wait for a new first down
            val pointer = event.changes.firstOrNull() ?: break@loop
            // While already drag editing, the first event after the down cancels the job and
            // returns from the whole function.
            if (isDragEditing) {
                longPressJob.cancel()
                return
            } else {
                if (!pointer.pressed) {
                    longPressJob.cancel()
                    println("Drag Released")
                    println("Was Dragged: ${wasDragged.element}")
                    println("Was Long Press: ${wasLongPress.element}")
                    if (wasDragged.element.not()) {
                        if(wasLongPress.element) {
                            //Do long press action if not multi pane (otherwise it's a normal click)
                            if(isMultiPane.not()) {
                                itemLongClicked()
                            } else {
                                itemClicked()
                            }
                        } else {
                            itemClicked()
                        }
                    }
                    offset.value = Offset.Zero
                    isDragEditingState.value = false
                    onItemDragged(offset.value, offset.value, false)
                    break@loop
                }
                // totalDrag keeps the farthest reach, so moving 3 px and then back to 1 px still
                // counts as 3.
                val currentDrag = (pointer.position - startPosition).getDistance()
                totalDrag = max(totalDrag, currentDrag)
                // Before the threshold, lastPosition tracks the pointer, so the delta below stays
                // zero.
                if (wasDragged.element
                        .not()
                ) {
                    lastPosition = pointer.position
                }

                val dragDeltaStart = pointer.position - lastPosition
                if (totalDrag > dragThreshold) {
                    wasDragged.element = true
                    if (wasDragged.element && wasLongPress.element.not()) {
                        longPressJob.cancel()
                        // Continuing skips the consume call below, which leaves these events
                        // unconsumed.
                        continue
                    }
                }

                if (totalDrag > dragThreshold && wasLongPress.element) {
                    wasDragged.element = true
                    offset.value += dragDeltaStart
                    startPosition = pointer.position
                    // onItemDragged is called only when the pointer has actually moved.
                    if (dragDeltaStart.x != 0f || dragDeltaStart.y != 0f) {
                        offset.value = onItemDragged(offset.value, dragDeltaStart, wasLongPress.element)
                    }
                }

                pointer.consume()
            }
        }
    }
}
