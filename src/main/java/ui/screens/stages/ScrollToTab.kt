/*
 * Suspends while the pager jumps straight to the given page, with no animation.
 */
package ui.screens.stages

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToTab(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
