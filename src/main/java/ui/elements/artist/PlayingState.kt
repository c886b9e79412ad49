/*
 * Classifies a moment as Playing or NotPlaying against a performance's start and end instants.
 */
package ui.elements.artist

import androidx.compose.runtime.Immutable
import kotlinx.datetime.Instant

@Immutable
sealed class PlayingState {
    companion object {
        fun getPlayingState(currentTime: Instant, startTime: Instant, endTime: Instant): PlayingState {
            // The window is half-open. For example, currentTime equal to startTime gives Playing,
            // equal to endTime gives NotPlaying, and an end at or before the start is never
            // Playing.
            return if (
                (currentTime == startTime || currentTime > startTime) &&
                currentTime < endTime
            ) Playing else NotPlaying
        }
    }

    data object Playing : PlayingState()
    data object NotPlaying : PlayingState()
}
