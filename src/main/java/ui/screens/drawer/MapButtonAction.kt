/*
 * Closes the drawer unless it is meant to stay open, then shows the map screen for the year's map
 * URL. Errors in either step are caught and dropped.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.FestivalDay
import ui.screens.mapscreen.MapScreen

class MapButtonAction(
    private val scaffoldState: ScaffoldState,
    private val festivalDay: FestivalDay,
    private val navigator: Navigator,
    private val isKeepDrawerOpen: Boolean
) {
    suspend operator fun invoke() {
        try {
            val drawerState = scaffoldState.drawerState
            if (drawerState.isOpen && !isKeepDrawerOpen) {
                drawerState.close()
            }
        } catch (e: Exception) {
            return
        }

        try {
            // When mapUrl is null nothing is pushed, so the drawer may close without any screen
            // change.
            festivalDay.yearData.mapUrl?.let {
                navigator.push(
                    MapScreen(
                        mapUrl = it
                    )
                )
            }
        } catch (e: Exception) {
        }
    }
}
