/*
 * Marks a performance Seen when its performanceId is in the seen list, and NotSeen otherwise.
 */
package ui.elements.artist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector
import data.artist.model.Performance

sealed class SeenState {
    companion object {
        fun getSeenState(performance: Performance, seenList: List<String>): SeenState {
            return if (seenList.contains(performance.performanceId))
                // Each call builds a new Seen carrying the filled check icon. Because Seen is a
                // data class, two Seen values holding the same icon compare equal.
                Seen(Icons.Filled.Check)
            else
                NotSeen
        }
    }

    data class Seen(val icon: ImageVector) : SeenState()
    data object NotSeen : SeenState()
}
