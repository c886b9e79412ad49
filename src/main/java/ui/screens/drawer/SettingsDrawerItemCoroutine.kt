/*
 * When the drawer is open, this opens the settings screen, first closing the drawer unless
 * isKeepDrawerOpen is true.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.settings.SettingsScreen

internal class SettingsDrawerItemCoroutine(
    private val scaffoldState: ScaffoldState,
    private val isKeepDrawerOpen: Boolean,
    private val navigator: Navigator,
) {

    suspend operator fun invoke() {
        // A closed drawer means no navigation at all, so isKeepDrawerOpen only matters while the
        // drawer is open.
        if (!scaffoldState.drawerState.isOpen) return
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
        navigator.push(SettingsScreen())
    }

}
