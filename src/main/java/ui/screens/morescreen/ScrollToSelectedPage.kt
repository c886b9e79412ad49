/*
 * Selects a page by recording it, jumping the pager there without animation, then resetting that
 * page's list to its top.
 */
package ui.screens.morescreen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

suspend fun scrollToSelectedPage(
    selectedPage: MutableState<Int>,
    page: Int,
    pagerState: PagerState,
    listStates: Map<Int, LazyListState>,
) {
    selectedPage.value = page
    pagerState.scrollToPage(page)
    // Skipped when listStates has no entry for the page.
    listStates[page]?.scrollToItem(0)
}
