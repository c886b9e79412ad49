/*
 * Pushes the events screen from an open drawer, closing the drawer first unless it is kept open.
 * In preview mode it shows a snackbar instead of navigating.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.myevents.MyEventScreen

suspend fun closeDrawerAndPushMyEvents(
    scaffoldState: ScaffoldState,
    isKeepDrawerOpen: Boolean,
    isPreview: Boolean,
    navigator: Navigator,
) {
    if (scaffoldState.drawerState.isOpen) {
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
        // showSnackbar suspends until the snackbar is dismissed, so this call returns only after
        // that.
        if (!isPreview) navigator.push(MyEventScreen()) else scaffoldState.snackbarHostState.showSnackbar("Unavailable In Preview Mode")
    }
}
