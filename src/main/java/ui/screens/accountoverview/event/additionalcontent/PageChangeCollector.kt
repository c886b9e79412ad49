/*
 * A flow collector that prints each emitted page number and then passes it to the supplied
 * callback.
 */
package ui.screens.accountoverview.event.additionalcontent

import kotlinx.coroutines.flow.FlowCollector

class PageChangeCollector(private val onPageChanged: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(page: Int) {
        println("Pager Swiped To Page $page")
        onPageChanged(page)
    }
}
