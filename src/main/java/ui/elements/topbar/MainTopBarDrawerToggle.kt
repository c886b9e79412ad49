/*
 * Tells the view model a drawer click happened, then opens the scaffold drawer if closed,
 * otherwise closes it, suspending during the animation.
 */
package ui.elements.topbar

import androidx.compose.material.ScaffoldState
import ui.screens.home.HomeViewModel

suspend fun mainTopBarDrawerToggle(
    viewModel: HomeViewModel,
    scaffoldState: ScaffoldState
) {
    viewModel.drawerClicked()
    scaffoldState.drawerState.apply { if (isClosed) open() else close() }
}
