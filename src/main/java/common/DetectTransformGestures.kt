package common

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.PI
import kotlin.math.abs

/**
 * Pan, zoom and rotation gestures seen on the given pass. Once the movement passes touch slop,
 * each pointer event that moves calls forEventPass with the centroid, the pan, zoom and rotation
 * changes of that event, the first pointer and all of the event's changes; nothing is consumed
 * here, the callback decides. onGestureEnd is called when the last pointer lifts after a reported
 * gesture. The gesture stops early if another handler consumes a change.
 */
suspend fun PointerInputScope.detectTransformGestures(
    pass: PointerEventPass = PointerEventPass.Main,
    forEventPass: (
        centroid: Offset,
        pan: Offset,
        zoom: Float,
        rotation: Float,
        mainPointer: PointerInputChange,
        changes: List<PointerInputChange>
    ) -> Unit,
    onGestureEnd: () -> Unit = {},
) {
    // Each pass of this block is one gesture, from the first down until every pointer is up or a
    // change is consumed.
    awaitEachGesture {
        var zoom = 1f
        var pan = Offset.Zero
        var rotation = 0f
        var pastTouchSlop = false
        var isReported = false
        val touchSlop = viewConfiguration.touchSlop

        // A down already consumed by a child still starts tracking; consumption is checked only on
        // the events that follow.
        awaitFirstDown(requireUnconsumed = false, pass = pass)
        do {
            val event = awaitPointerEvent(pass)
            // Once any change is consumed elsewhere, the gesture ends after this event and nothing
            // more is reported.
            val canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                // Until the slop is crossed, changes accumulate. After that, each event's own
                // change is reported and the totals are no longer used.
                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange
                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    // Zoom turned into pixels of finger travel: zoom 1.1 with a centroid size of
                    // 100 px gives 10 px.
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    // Degrees turned into arc length at the centroid distance: 10° at 100 px is
                    // about 17.5 px.
                    val rotationMotion = abs(rotation * PI.toFloat() * centroidSize / 180f)
                    pastTouchSlop = zoomMotion > touchSlop || rotationMotion > touchSlop ||
                            pan.getDistance() > touchSlop
                }

                // After the slop, an event with no zoom, rotation or pan, such as a pressure-only
                // update, is not reported.
                if (pastTouchSlop && (zoomChange != 1f || rotationChange != 0f || panChange != Offset.Zero)) {
                    isReported = true
                    forEventPass(
                        event.calculateCentroid(useCurrent = false),
                        panChange,
                        zoomChange,
                        rotationChange,
                        event.changes.first(),
                        event.changes
                    )
                }
            }
        } while (!canceled && event.changes.any { it.pressed })
        // Also called when the gesture ends because of a consumed change, as long as something was
        // reported before.
        if (isReported) onGestureEnd()
    }
}
