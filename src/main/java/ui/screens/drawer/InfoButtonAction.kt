/*
 * Closes the drawer unless it is meant to stay open, then opens the account info screen for the
 * named content source. Exceptions from either step are caught and dropped.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import di.ContentSource
import ui.screens.eventinfo.AccountInfoScreen

class InfoButtonAction(
    private val scaffoldState: ScaffoldState,
    private val navigator: Navigator,
    private val contentSource: ContentSource,
    private val isKeepDrawerOpen: Boolean
) {
    suspend operator fun invoke() {
        try {
            val drawerState = scaffoldState.drawerState
            if (drawerState.isOpen && !isKeepDrawerOpen) {
                drawerState.close()
            }
        } catch (e: Exception) {
            // A failure while closing ends the action, and no screen is pushed.
            return
        }

        try {
            navigator.push(
                AccountInfoScreen(
                    contentSource = contentSource.named
                )
            )

        } catch (e: Exception) {
        }
    }
}
