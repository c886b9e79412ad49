/*
 * Builds event lookup data from the message-guests state and shows MessageGuestsScreen with a view
 * model taken from the current navigator. The same lookup data object goes to both the view model
 * and the screen, so they refer to the same event.
 */
package ui.screens.accountoverview.event

import androidx.compose.runtime.Composable

import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestsScreen
import ui.screens.messageguests.MessageGuestsViewModel

/**
 * Shows the message guests screen with the navigator-scoped MessageGuestsViewModel, which is reset
 * whenever the message key changes.
 */
@Composable
fun EventMessageGuestsScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.MessageGuests,
    accountViewModel: AccountViewModel
) {
    // currentOrThrow throws if no navigator is provided above this composable.
    val navigator = LocalNavigator.currentOrThrow
    // The event counts as published here; the zone is the string form of timeZoneId.
    val eventLookupData = EventLookupData(
        name = uiState.loadedAccount.accountName,
        accountId = uiState.loadedAccount.accountId,
        eventId = uiState.eventReference.eventId,
        zoneId = uiState.eventReference.timeZoneId.toString(),
        isPublished = true,
        isCommunityEvent = uiState.loadedAccount.isCommunityEvent
    )
    // The model is scoped to the navigator, so later compositions get this same instance back
    // instead of a fresh one.
    val messageGuestsViewModel = navigator.getNavigatorScreenModel<MessageGuestsViewModel>()
    // This call runs on every recomposition, not only the first, with the key, lookup data and
    // message from the current state.
    messageGuestsViewModel.setFirstMessageAndResetIfNewKey(uiState.key, eventLookupData, uiState.message)
    MessageGuestsScreen(
        uiState = uiState,
        accountViewModel = accountViewModel,
        messageViewModel = messageGuestsViewModel,
        isMultiPane = isMultiPane,
        eventLookupData = eventLookupData
    )
}
