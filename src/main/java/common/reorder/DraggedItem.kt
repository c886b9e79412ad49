/*
 * Lifts the dragged item above its siblings and shifts it along one axis by offset. A null offset
 * means the item is not dragged, which resets z-order, translation and shadow.
 */
package common.reorder

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

fun Modifier.draggedItem(offset: Float?, orientation: Orientation = Orientation.Vertical): Modifier {
    return this.composed {
        val zIndex = if (offset != null) {
            1f
        } else {
            0f
        }
        Modifier
            .zIndex(zIndex)
            .graphicsLayer {
                // Only the axis that matches orientation is set, and the other translation keeps
                // its default.
                val translation = offset ?: 0f
                if (orientation == Orientation.Vertical) {
                    translationY = translation
                } else {
                    translationX = translation
                }
                shadowElevation = if (offset != null) 8f else 0f
            }
    }
}
