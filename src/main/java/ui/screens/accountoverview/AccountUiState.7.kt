/*
 * Models the account overview screen's UI as a sealed state hierarchy: two field-less signed-in
 * and signed-out states, plus an event-editing state that carries the loaded account, the original
 * and edited event form data, and year data. EditEvent combines three interfaces. EventLoadedData
 * gives it a default refreshYearData that replaces the year data only when the comparison reports
 * a difference, and otherwise returns the same state. Unsaved changes are found by comparing the
 * edited form data with the original.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.artist.model.Artist
import data.user.AccountUsers
import di.AppMode
import kotlinx.datetime.LocalDateTime
import org.jetbrains.compose.resources.StringResource

@Immutable
sealed class AccountUiState {

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()
    /**
     * updatedEventData defaults to eventData, so a newly built state reports no unsaved changes
     * until the edited copy is replaced.
     */
    data class EditEvent(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val eventData: FestivalCreationData,
        override val title: StringResource,
        override val processingState: ProcessingState,
        override val eventReference: EventReference,
        override val yearData: YearData,
        override val updatedEventData: FestivalCreationData = eventData,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val existingDraftArtistList: List<Artist>,
        val stagesWithArtists: Set<String>,
        val earliestEvent: LocalDateTime?,
        val lastEvent: LocalDateTime?,
        val isChosenDatesInvalid: Boolean
    ) : AccountUiState(),
        AddEditEventType, AccountLoadedList, EventLoadedData {

        /**
         * Only the date list, zone, stage list and tag colour list are compared, so a change in
         * any other YearData field does not trigger a refresh.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return this.yearData.dateList != newYearData.dateList ||
                    this.yearData.zoneId != newYearData.zoneId ||
                    this.yearData.stageList != newYearData.stageList ||
                    this.yearData.tagColorList != newYearData.tagColorList
        }

        override fun isUnsavedChanges(): Boolean {
            return this.updatedEventData != this.eventData
        }

        override fun refreshYearData(newYearData: YearData): AccountUiState {
            // Delegates to the interface default, which checks this instance's type again and
            // handles only EditEvent.
            return super<EventLoadedData>.refreshYearData(newYearData)
        }
    }
}

interface AccountLoadedList {
    val loadedAccount: Account
    val accountList: List<Account>
}

interface EventLoadedData {
    val eventData: FestivalCreationData
    val updatedEventData: FestivalCreationData
    val processingState: ProcessingState
    val title: StringResource
    val appMode: AppMode
    val yearData: YearData
    val eventReference: EventReference
    fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean

    fun isUnsavedChanges(): Boolean

    /**
     * Any implementer other than EditEvent throws IllegalStateException here, so a new state type
     * that uses this default needs its own branch.
     */
    fun refreshYearData(newYearData: YearData): AccountUiState {
        var updatedSelf = this

        return when (updatedSelf) {
            // Only update the year data if the year data needs to be updated for this screen
            is AccountUiState.EditEvent -> {
                if (updatedSelf.isDifferentYearDataForScreenBeingViewed(newYearData)) {
                    // copy changes only yearData, so the user's pending edits in updatedEventData
                    // survive a year data refresh.
                    updatedSelf = updatedSelf.copy(
                        yearData = newYearData
                    )
                }

                updatedSelf
            }

            else -> throw IllegalStateException("Unexpected typed passed to refreshYearData $this")
        }
    }
}

interface AddEditEventType {
    val accountUsers: List<AccountUsers>
}
