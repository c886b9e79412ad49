/*
 * A flow collector that turns emitted pager page indices into HomeViewModel stage changes for one
 * festival day.
 */
package ui.screens.stages

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel

class PageChangeCollector(
    private val viewModel: HomeViewModel,
    private val festivalDay: FestivalDay,
    private val selectedStage: State<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Equal values are skipped, so page 2 while stage 2 is already selected calls nothing.
        if (value != selectedStage.value) {
            viewModel.stageChanged(festivalDay, value)
        }
    }
}
