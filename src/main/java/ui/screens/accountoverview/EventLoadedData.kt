/*
 * Common shape of every screen state shown while an event is open. It gives AccountViewModel the
 * year data, event reference, account list and users, whichever editor is showing. The view model
 * asks it whether there are unsaved edits before navigating, and whether downloaded year data
 * differs from what is on screen.
 */
package ui.screens.accountoverview

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers

import di.AppMode

sealed interface EventLoadedData {
    val yearData: YearData
    val eventReference: EventReference
    val loadedAccount: Account
    val accountList: List<Account>
    /**
     * True makes the inline refresh raise the forced-exit dialog instead of swapping the data in.
     */
    fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean
    /**
     * True makes in-event navigation park its target behind the discard prompt.
     */
    fun isUnsavedChanges(): Boolean
    val appMode: AppMode
    val accountUsers: List<AccountUsers>

    /**
     * Keeps the screen and its edits and replaces only the year data. The when is exhaustive over
     * the sealed states, so a new implementing state must be added here before it compiles.
     */
    fun refreshYearData(newYearData: YearData): AccountUiState {
        return when (this) {
            is AccountUiState.DraftLineupPublishing -> this.copy(yearData = newYearData)
            is AccountUiState.EditAbout -> this.copy(yearData = newYearData)
            is AccountUiState.EditAccountFromEvent -> this.copy(yearData = newYearData)
            is AccountUiState.EditAdditionalContent -> this.copy(yearData = newYearData)
            is AccountUiState.EditDirections -> this.copy(yearData = newYearData)
            is AccountUiState.EditEvent -> this.copy(yearData = newYearData)
            is AccountUiState.EditFaq -> this.copy(yearData = newYearData)
            is AccountUiState.EditMap -> this.copy(yearData = newYearData)
            is AccountUiState.EditSponsor -> this.copy(yearData = newYearData)
            is AccountUiState.EventLoaded -> this.copy(yearData = newYearData)
            is AccountUiState.EventManagementMenu -> this.copy(yearData = newYearData)
            is AccountUiState.MessageGuests -> this.copy(yearData = newYearData)
            is AccountUiState.OpenLiveApp -> this.copy(yearData = newYearData)
            is AccountUiState.PreviewDraftApp -> this.copy(yearData = newYearData)
            is AccountUiState.ScheduledMessageList -> this.copy(yearData = newYearData)
            is AccountUiState.OpenReviewAndPublish -> this.copy(yearData = newYearData)
            is AccountUiState.OpenDraftSchedule -> this.copy(yearData = newYearData)
        }
    }
}
