/*
 * Closes the scaffold drawer unless it is meant to stay open, then pushes an FAQ screen built from
 * the festival's year data.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.FestivalDay
import ui.screens.faqscreen.FaqScreen

class FaqButtonAction(
    private val scaffoldState: ScaffoldState,
    private val navigator: Navigator,
    private val festivalDay: FestivalDay,
    private val isKeepDrawerOpen: Boolean
) {
    suspend operator fun invoke() {
        val drawerState = scaffoldState.drawerState
        if (drawerState.isOpen && !isKeepDrawerOpen) {
            // close() suspends while the drawer animates shut, so the push only starts after it
            // returns.
            drawerState.close()
        }
        navigator.push(
            FaqScreen(
                faqList = festivalDay.yearData.faqList
            )
        )
    }
}
