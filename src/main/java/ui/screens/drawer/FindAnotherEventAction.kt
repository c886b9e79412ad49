/*
 * Opens the event search screen, or in preview mode shows a snackbar instead. If the drawer is
 * open, it is closed first unless it is kept open.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.searchevents.SearchEventScreen

suspend fun findAnotherEventAction(
    scaffoldState: ScaffoldState,
    isPreview: Boolean,
    navigator: Navigator,
    isKeepDrawerOpen: Boolean,
) {
    // Unlike the other drawer actions, this one navigates even when the drawer is already closed;
    // the open check covers only the closing step.
    if (scaffoldState.drawerState.isOpen) {
        if (!isKeepDrawerOpen) scaffoldState.drawerState.close()
    }
    try {
        if (!isPreview) {
            navigator.push(SearchEventScreen())
        } else {
            scaffoldState.snackbarHostState.showSnackbar("Unavailable In Preview Mode")
        }
    } catch (e: java.lang.Exception) {
        // Failures while navigating or showing the snackbar are ignored
    }
}
