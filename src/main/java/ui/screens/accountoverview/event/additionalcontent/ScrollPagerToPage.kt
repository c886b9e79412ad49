/*
 * Suspends until the pager jumps to the given page without animating.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
