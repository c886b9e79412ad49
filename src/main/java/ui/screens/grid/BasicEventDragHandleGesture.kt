/*
 * Turns presses on a grid event's drag handle into drag callbacks, and starts waiting for a new
 * press after each one ends. On desktop the drag begins as soon as the handle is pressed. On other
 * platforms a coroutine launched on the given scope starts it after a 500 ms hold, unless the
 * finger has already moved past the threshold. The timer coroutine and the tracking loop share the
 * local wasDragged and wasLongPress flags. dragStartActive and dragHandleOffset tell the caller
 * whether a drag is live and where along the grid axis it began.
 */
package ui.screens.grid

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.dp

import di.OSPlatform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import models.GridOrientation

suspend fun AwaitPointerEventScope.dragHandleGesture(
osPlatform: OSPlatform,
dragStartActive: MutableState<Boolean>,
dragHandleOffset: MutableState<Float>,
orientation: GridOrientation,
scope: CoroutineScope,
onDragHandle: (DragHandle, Offset, Offset) -> Unit,
dragHandle: DragHandle,
) {

    while (true) {
        // With requireUnconsumed = false the handle still reacts when another handler has already
        // consumed the down event.
        val down = awaitFirstDown(requireUnconsumed = false)
        // The threshold is converted to pixels with the current density, so at density 2 the touch
        // threshold is 32 px.
        val dragThreshold: Float = if (osPlatform is OSPlatform.Desktop) {
            4.dp.toPx()
        } else {
            16.dp.toPx()
        }
        var wasLongPress = false
        var wasDragged = false
        val pointerId = down.id
        val longPressTimeout = 500L
        println("Drag Handle Pressed")

        // Handle specific dragging function if desktop.
        if (osPlatform is OSPlatform.Desktop) {
            dragStartActive.value = true
            dragHandleOffset.value = when(orientation) {
                is GridOrientation.Landscape -> down.position.x
                is GridOrientation.Portrait -> down.position.y
            }
        }

        val longPressJob: Job? = if (osPlatform !is OSPlatform.Desktop) {
            scope.launch {
                println("Starting Long Press Timer")
                delay(longPressTimeout)
                // wasDragged is set by the tracking loop below, so a finger that crossed the
                // threshold first ends the timer without starting a drag.
                if (!wasDragged) {
                    println("Long Press Time Handle Detected")
                    wasLongPress = true
                    dragStartActive.value = true
                    dragHandleOffset.value = when(orientation) {
                        is GridOrientation.Landscape -> down.position.x
                        is GridOrientation.Portrait -> down.position.y
                    }
                } else {
                    println("Was Dragged Abort Threshold At Timeout")
                }
            }
        } else null

        // Track the pointer until it is released or lost
        while (true) {
            // The Initial pass sees the event before child handlers, and the consume below hides
            // forwarded moves from them.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            val pointerChange = event.changes.firstOrNull { it.id == pointerId } ?: break

            // Pointer released: stop the drag
            if (!pointerChange.pressed) {
                println("Drag Released Handle")
                longPressJob?.cancel()
                dragStartActive.value = false
                // Stop is sent only when a drag was running, with a unit vector along the axis and
                // a zero position. A touch released before the long press sends nothing.
                if (osPlatform is OSPlatform.Desktop || wasLongPress) {
                    onDragHandle(DragHandle.Stop(dragHandle),
                        when(orientation) {
                            is GridOrientation.Landscape -> Offset(1f, 0f)
                            is GridOrientation.Portrait -> Offset(0f, 1f)
                        }, Offset.Zero)
                }

                dragHandleOffset.value = 0f
                break
            }

            // Distance from the position where the drag started
            val dragAmount = when(orientation) {
                is GridOrientation.Landscape -> pointerChange.position.x - (if (osPlatform !is OSPlatform.Desktop && !wasLongPress) down.position.x else dragHandleOffset.value)
                is GridOrientation.Portrait -> pointerChange.position.y - (if (osPlatform !is OSPlatform.Desktop && !wasLongPress) down.position.y else dragHandleOffset.value)
            }

            // Before the long press fires, moves are checked against the threshold and never
            // forwarded. dragAmount is signed, so with a 16 px threshold a move from y=100 to
            // y=120 cancels the timer, while a move to y=80 does not.
            if (osPlatform !is OSPlatform.Desktop) {
                if (dragAmount > dragThreshold) {
                    wasDragged = true
                    if (wasDragged && !wasLongPress) {
                        println("Was Dragged Abort Threshold Delta Drag - Cancelling Job")
                        longPressJob?.cancel()
                        continue
                    }
                } else {
                    if (!wasLongPress) continue
                    println("THRESHOLD NOT MET")
                }
            }

            onDragHandle(dragHandle,
                when(orientation) {
                    is GridOrientation.Landscape -> Offset(dragAmount, 0f)
                    is GridOrientation.Portrait -> Offset(0f, dragAmount)
                }, pointerChange.position)
            // Moves skipped by continue stay unconsumed, so later handlers can still use them.
            pointerChange.consume()
        }
    }
}
