package ui.screens.morescreen

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scrolls the provided LazyListState to the first item of the list.
 *
 * @param lazyListState The state of the LazyList which contains the list data and scrolling position.
 *                      Used to determine and trigger the scroll operation.
 */
internal suspend fun scrollListToTop(
    lazyListState: LazyListState
) {
    // Jumps without animation; the suspend call returns once the list is positioned at the first
    // item.
    lazyListState.scrollToItem(0)
}
