package home

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * A [PointerInputEventHandler] that tracks drag gestures and consumes the event when dragging.
 * This prevents the drag event from propagating to other pointer handlers.
 */
object ScheduleUpdateDialogDragHandler : PointerInputEventHandler {

    /**
     * Only onDrag consumes; the start, end and cancel callbacks keep their defaults, so just the
     * movement events are withheld from other handlers.
     */
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDrag = { change, _ ->
                change.consume() // Consume the event when dragging
            }
        )
    }
}
