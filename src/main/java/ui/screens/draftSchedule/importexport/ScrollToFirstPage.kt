/*
 * Instantly jumps a Compose pager to page zero without animation, suspending until done.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.scrollToPage(0)
}
