/*
 * Moves the pager straight to the given page, without animating.
 */
package ui.screens.time

import androidx.compose.foundation.pager.PagerState

suspend fun timeScreenPageScroll(pagerState: PagerState, item: Int) {

    pagerState.scrollToPage(item)

}
