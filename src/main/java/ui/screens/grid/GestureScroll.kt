package ui.screens.grid

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import ui.screens.home.HomeViewModel

/**
 * Suspending extension for AwaitPointerEventScope that awaits scroll events,
 * clears the search on [homeViewModel] and forwards the scroll (with an inverted
 * multiplier) to [gridViewModel].
 * Consumes the event's changes so other handlers don't receive them.
 */
suspend fun AwaitPointerEventScope.handleGridScroll(
    homeViewModel: HomeViewModel,
    gridViewModel: GridViewModel,
) {
    while (true) {
        // Initial pass sees the scroll before child handlers, so the grid gets it first.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull()
        val delta = change?.scrollDelta

        if (delta != null && delta != Offset.Zero) {
            // Scroll delta is inverted and multiplied by ten, e.g. a delta of (0, 1) becomes (0,
            // -10).
            val boostedDelta = delta * -10f
            homeViewModel.clearSearch()
            gridViewModel.gridTransformed(boostedDelta, 1f)
            // Consuming marks every change handled so later passes ignore this scroll.
            event.changes.forEach { it.consume() }
        }
    }
}
