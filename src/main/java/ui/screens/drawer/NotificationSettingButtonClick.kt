/*
 * Drawer handler that opens the event notification settings screen for the current festival day,
 * or shows a snackbar in draft preview mode. Unlike the other drawer handlers, it takes no
 * keep-open flag, so an open drawer is always closed before the branch runs, inside one launched
 * coroutine.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import di.ContentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.screens.FestivalDay
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsScreen
import ui.screens.messageguests.EventLookupData

fun notificationSettingButtonClick(
  coroutineScope: CoroutineScope,
  scaffoldState: ScaffoldState,
  contentSource: ContentSource,
  navigator: Navigator,
  festivalDay: FestivalDay
) {
  coroutineScope.launch {
    // Exceptions from any step are caught and ignored.
    try {
      val drawerState = scaffoldState.drawerState
      if (drawerState.isOpen) {
        drawerState.close()
      }
      val snackbarHostState = scaffoldState.snackbarHostState
      if (contentSource is ContentSource.Draft) {
        // showSnackbar suspends until the snackbar is dismissed, and no screen is pushed in this
        // branch.
        snackbarHostState.showSnackbar("Unavailable In Draft Preview Mode")
      } else {
        navigator.push(
          EventNotificationSettingsScreen(
            EventLookupData(
              name = festivalDay.account.accountName,
              accountId = festivalDay.account.accountId,
              eventId = festivalDay.yearData.eventId,
              zoneId = festivalDay.zoneId.id,
              isPublished = true,
              isCommunityEvent = festivalDay.account.isCommunityEvent
            )
          )
        )
      }
    } catch (exc: Exception) {
      // NO Op
    }
  }
}
