/*
 * Drawer handler that opens the event notification screen for the current festival day, or shows a
 * snackbar instead when content comes from the draft preview source. All work runs in one launched
 * coroutine: the drawer is closed first unless isKeepDrawerOpen is set, then the content-source
 * check picks the branch.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import com.github.ajalt.colormath.model.RGB
import di.ContentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.screens.FestivalDay
import ui.screens.eventnotificationscreen.EventNotificationScreen
import ui.screens.messageguests.EventLookupData

fun notificationButtonClick(
  coroutineScope: CoroutineScope,
  scaffoldState: ScaffoldState,
  contentSource: ContentSource,
  navigator: Navigator,
  festivalDay: FestivalDay,
  isKeepDrawerOpen: Boolean
) {
  coroutineScope.launch {
    // Any Exception thrown by the drawer, snackbar or push is caught and dropped, so the click
    // then does nothing.
    try {
      val drawerState = scaffoldState.drawerState
      if (drawerState.isOpen && !isKeepDrawerOpen) {
        drawerState.close()
      }
      val snackbarHostState = scaffoldState.snackbarHostState
      if (contentSource is ContentSource.Draft) {
        snackbarHostState.showSnackbar("Unavailable In Draft Preview Mode")
      } else {
        // The lookup data is always marked published, and the theme is passed as a hex string
        // built from only the red, green and blue channels.
        navigator.push(
          EventNotificationScreen(
            EventLookupData(
              name = festivalDay.account.accountName,
              accountId = festivalDay.account.accountId,
              eventId = festivalDay.yearData.eventId,
              zoneId = festivalDay.zoneId.id,
              isPublished = true,
              isCommunityEvent = festivalDay.account.isCommunityEvent
            ),
            activeTheme = RGB(
              festivalDay.activeThemeColor.red,
              festivalDay.activeThemeColor.green,
              festivalDay.activeThemeColor.blue
            ).toHex()
          )
        )
      }
    } catch (exc: Exception) {
      // NO Op
    }
  }
}
