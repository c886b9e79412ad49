/*
 * Shows the notifications tab of the home screen. It builds an event lookup from the current
 * FestivalDay, gets an event notification view model for that event, and draws its UI state. On
 * every recomposition it keeps the home view model's notification message toolbar in step with the
 * screen: shown while one message is open, hidden while the list is shown. A remembered flag tells
 * a toolbar this tab raised apart from one that was dismissed elsewhere.
 */
package ui.screens.eventnotificationscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import di.KmmBackHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.EventLookupData
import unnamed.BottomNavigationScreens

object NotificationTab : HomeTab() {

    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.Notifications

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    ) {
        // True once this tab has raised the toolbar. festivalDay.isShowNotificationMessageToolbar
        // alone cannot tell a toolbar that is not yet shown from one that has since been closed.
        val isShowingNotificationToolbar = remember { mutableStateOf(false) }

        val scope = rememberCoroutineScope()

        // isPublished is the inverse of isPreview, so a preview day is looked up as unpublished.
        val eventLookupData = EventLookupData(
            name = festivalDay.account.accountName, accountId = festivalDay.account.accountId,
            eventId = festivalDay.yearData.eventId, zoneId = festivalDay.zoneId.id, isPublished = !festivalDay.isPreview,
            isCommunityEvent = festivalDay.account.isCommunityEvent
        )

        Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.customColorsPalette.pagerBackgroundColor), contentAlignment = Alignment.TopStart) {
            val eventNotificationViewModel = getEventScreenModel(eventLookupData, isFromNotification = false, isForCurrentEvent = true)

            val uiStateFlow by eventNotificationViewModel.eventNotificationUiStateFlow.collectAsStateWithLifecycle()
            val uiState = uiStateFlow

            // Keyed on Unit, so listening starts once when this Box enters the composition and is
            // cancelled when it leaves.
            LaunchedEffect(Unit) {
                eventNotificationViewModel.listenForUpdates()
            }

            // Back is only intercepted while a message is open. The toolbar and the flag are
            // cleared before the view model returns to the list.
            KmmBackHandler(isEnabled = uiState is EventNotificationsUiState.ShowMessage) {
                if (uiState is EventNotificationsUiState.ShowMessage) {
                    viewModel.hideNotificationMessageToolbar()
                    isShowingNotificationToolbar.value = false
                    eventNotificationViewModel.returnToMessageList(uiState as EventNotificationsUiState.ShowMessage)
                }
            }

            if (uiState is EventNotificationsUiState.ShowMessageList && !(uiState as EventNotificationsUiState.ShowMessageList).isLoadingMore
                && festivalDay.isUnreadMessage) {
                // Refresh the festival day once the message list has loaded while unread messages remain
                viewModel.updateFestivalDayOrAllArtists()
            }

            // Trace: a message opens with the toolbar hidden and the flag false, so the flag is
            // set and the toolbar is shown. If the toolbar later reads hidden while the flag is
            // still true, it was closed elsewhere. The message then goes back to the list, and the
            // flag is reset in a coroutine launched after this composition.
            if (uiState is EventNotificationsUiState.ShowMessage && !festivalDay.isShowNotificationMessageToolbar) {
                if (isShowingNotificationToolbar.value) {
                    eventNotificationViewModel.returnToMessageList(uiState as EventNotificationsUiState.ShowMessage)
                    scope.launch {
                        isShowingNotificationToolbar.value = false
                    }
                }
                else {
                    isShowingNotificationToolbar.value = true
                    viewModel.showNotificationMessageToolbar()
                }
            }
            else if (uiState is EventNotificationsUiState.ShowMessageList && festivalDay.isShowNotificationMessageToolbar) {
                // The list is showing but the toolbar is still up, so both the flag and the
                // toolbar are cleared.
                isShowingNotificationToolbar.value = false
                viewModel.hideNotificationMessageToolbar()
            }

            EventNotificationScreenContent(viewModel = eventNotificationViewModel, uiState = uiState)

        }
    }
}
