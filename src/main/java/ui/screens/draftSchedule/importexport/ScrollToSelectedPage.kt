/*
 * Instantly jumps a pager to the given page index, without animation, from a coroutine.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToSelectedPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
