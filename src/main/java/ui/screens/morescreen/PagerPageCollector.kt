/*
 * Collects page numbers from a flow and jumps the pager straight to each one, without animation.
 */
package ui.screens.morescreen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.FlowCollector

internal class PagerPageCollector<T>(
    private val pagerState: PagerState
) : FlowCollector<Int> {

    override suspend fun emit(page: Int) {
        pagerState.scrollToPage(page = page)
    }

}
