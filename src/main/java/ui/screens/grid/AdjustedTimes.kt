/*
 * Holds a start and end instant pair, marked immutable for Compose.
 */
package ui.screens.grid

import androidx.compose.runtime.Immutable
import kotlinx.datetime.Instant

@Immutable
data class AdjustedTimes(
    val start: Instant,
    val end: Instant,
)
