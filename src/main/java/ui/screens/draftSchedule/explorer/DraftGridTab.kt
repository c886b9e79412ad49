/*
 * Declares the Voyager tab for the Grid bottom destination, with options built from a remembered
 * grid icon, the title Grid and index 2.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Grid4x4
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import cafe.adriel.voyager.navigator.tab.TabOptions
import ui.screens.MyTab
import unnamed.BottomNavigationScreens

/**
 * Tab shown for the Grid bottom destination: the draft grid through DraftTabWrapper.
 */
object DraftGridTab : MyTab {
    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.Grid

    override val options: TabOptions
        /**
         * The getter is composable because rememberVectorPainter may only be called during
         * composition.
         */
        @Composable
        get() {
            val icon = rememberVectorPainter(Icons.Filled.Grid4x4)

            return TabOptions(
                index = 2u,
                title = "Grid",
                icon = icon
            )
        }

    @Composable
    override fun Content() {
        BoxWithConstraints {
            // Passes the BoxWithConstraintsScope so the shared lambda can read the available size.
            ComposableSingletons.draftGridTab(this)
        }

    }


}
