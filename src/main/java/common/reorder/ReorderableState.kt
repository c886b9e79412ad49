package common.reorder

import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.channels.Channel

/**
 * A drag asked for by detectReorder (with the movement already past touch slop) or by
 * detectReorderAfterLongPress (no offset).
 */
data class StartDrag(val id: PointerId, val offset: Offset? = null)

/**
 * Drag-to-reorder state of a vertical LazyColumn: the detectReorder modifiers on a row send
 * StartDrag into ch, Modifier.reorderable on the list follows that pointer, and each time the
 * dragged row's middle passes over another row onMove(from, to) is called. offsetByIndex gives
 * the dragged row's offset for Modifier.draggedItem.
 */
class ReorderableState(
    val listState: LazyListState,
    private val onMove: (fromIndex: Int, toIndex: Int) -> Unit,
) {
    /**
     * An unbuffered channel: a StartDrag send suspends until Modifier.reorderable's loop is free
     * to receive it.
     */
    val ch = Channel<StartDrag>()

    var draggedIndex by mutableStateOf<Int?>(null)
        private set
    /**
     * Pixels the dragged row has moved from its laid-out position; it is reset whenever a drag
     * starts or ends.
     */
    private var draggedDelta by mutableFloatStateOf(0f)

    fun offsetByIndex(index: Int): Float? = if (index == draggedIndex) draggedDelta else null

    /**
     * y is in the list's coordinates. It returns false when y falls on no visible row, and then
     * the drag is not followed.
     */
    internal fun onDragStart(y: Float): Boolean {
        val item = listState.layoutInfo.visibleItemsInfo
            .firstOrNull { y.toInt() in it.offset until it.offset + it.size } ?: return false
        draggedIndex = item.index
        draggedDelta = 0f
        return true
    }

    internal fun onDrag(dy: Float) {
        val index = draggedIndex ?: return
        draggedDelta += dy
        val layoutInfo = listState.layoutInfo
        // While the dragged row is scrolled out of the visible items, the delta keeps growing but
        // no move is made.
        val current = layoutInfo.itemInfoByIndex(index) ?: return
        // Example: offset 100, size 50 and delta 30 give a middle of 155.
        val middle = (current.offset + draggedDelta + current.size / 2f).toInt()
        val target = layoutInfo.visibleItemsInfo
            .firstOrNull { it.index != index && middle in it.offset until it.offset + it.size } ?: return
        onMove(index, target.index)
        // The row now sits where the target was; the offset is corrected so it stays under the
        // pointer.
        val newOffset =
            if (target.index > index) target.offset + target.size - current.size else target.offset
        // Example moving down: the row at offset 100 (size 50) passes a row at offset 150 (size
        // 60). The new offset is 150 + 60 − 50 = 160, so the delta drops by 60.
        draggedDelta += current.offset - newOffset
        draggedIndex = target.index
    }

    internal fun onDragEnd() {
        draggedIndex = null
        draggedDelta = 0f
    }
}

/**
 * Put on the LazyColumn whose rows carry detectReorder or detectReorderAfterLongPress.
 */
fun Modifier.reorderable(state: ReorderableState): Modifier = this.then(
    Modifier.pointerInput(state) {
        while (true) {
            // Only one drag is followed at a time; a later StartDrag waits in the channel until
            // this one ends.
            val start = state.ch.receive()
            awaitPointerEventScope {
                // The start is ignored if its pointer is not in the current event, for example
                // when it lifted before the request was received.
                val down = currentEvent.changes.firstOrNull { it.id == start.id }
                if (down != null && state.onDragStart(down.position.y)) {
                    // Applies the movement already made before the handoff, so the row catches up
                    // with the pointer.
                    start.offset?.let { state.onDrag(it.y) }
                    drag(start.id) { change ->
                        state.onDrag(change.positionChange().y)
                        change.consume()
                    }
                    // Runs whether drag ended by a lift or by cancellation, so draggedIndex never
                    // stays set.
                    state.onDragEnd()
                }
            }
        }
    }
)
