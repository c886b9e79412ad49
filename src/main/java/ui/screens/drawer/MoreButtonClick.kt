/*
 * Drawer handler that, in a new coroutine, closes an open drawer unless asked to keep it open,
 * then pushes the more-list screen onto the navigator.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.screens.morescreen.MoreListScreen

fun moreButtonClick(
  coroutineScope: CoroutineScope,
  scaffoldState: ScaffoldState,
  navigator: Navigator,
  isKeepDrawerOpen: Boolean
) {
  coroutineScope.launch {
    val drawerState = scaffoldState.drawerState
    if (drawerState.isOpen && !isKeepDrawerOpen) {
      // close() suspends until the drawer has closed, so the push happens only afterwards.
      drawerState.close()
    }
    navigator.push(MoreListScreen())
  }
}
