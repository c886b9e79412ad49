/*
 * Declares the Voyager tab for the StageList bottom destination, with a remembered house icon, the
 * title Stage and index 1, one position ahead of the Grid tab's index 2.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.House
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import cafe.adriel.voyager.navigator.tab.TabOptions
import ui.screens.MyTab
import unnamed.BottomNavigationScreens

/**
 * Tab shown for the StageList bottom destination: the draft stage list through DraftTabWrapper.
 */
object DraftStageListTab : MyTab {
    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.StageList

    override val options: TabOptions
        /**
         * rememberVectorPainter needs a composition, so this getter is marked composable.
         */
        @Composable
        get() {
            val icon = rememberVectorPainter(Icons.Filled.House)

            return TabOptions(
                index = 1u,
                title = "Stage",
                icon = icon
            )
        }

    @Composable
    override fun Content() {
        BoxWithConstraints {
            // The BoxWithConstraints scope is forwarded, giving the shared lambda the incoming
            // constraints.
            ComposableSingletonsDraftStageListTabKt.`lambda$_456008127$shared`(this)
        }
    }


}
