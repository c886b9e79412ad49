/*
 * Groups a label's start time with its start and end instants, marked @Immutable for Compose.
 */
package ui.screens.grid

import androidx.compose.runtime.Immutable
import kotlinx.datetime.Instant

@Immutable
data class TimeLabelData(
    val startTime: ImmutableLocalDateTime,
    val startInstant: Instant,
    val endInstant: Instant
)
