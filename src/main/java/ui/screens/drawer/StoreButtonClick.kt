/*
 * Drawer handler that closes an open drawer unless told to keep it open, logs the store click,
 * then opens the account's store URL.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import common.analytics.AnalyticsLogger
import di.browseUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.screens.FestivalDay

fun storeButtonClick(
  coroutineScope: CoroutineScope,
  scaffoldState: ScaffoldState,
  analyticsLogger: AnalyticsLogger,
  festivalDay: FestivalDay,
  isKeepDrawerOpen: Boolean
) {
  coroutineScope.launch {
    val drawerState = scaffoldState.drawerState
    if (drawerState.isOpen && !isKeepDrawerOpen) {
      drawerState.close()
    }
    // Logged before browsing, so the click is recorded even if opening the URL fails.
    analyticsLogger.logStoreButtonClicked()
    browseUrl(festivalDay.account.storeUrl)
  }
}
