/*
 * Models the account overview screen as a sealed set of states: signed in, signed out, and editing
 * an account reached from an event. The editing state holds the original editable fields and an
 * updated copy. Unsaved changes are found by comparing those two with data-class equality.
 * Refreshing year data replaces only the year data, so edits in progress are kept.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers

import di.AppMode
import ui.screens.draftSchedule.editing.ImageType

@Immutable
sealed class AccountUiState {

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()

    /**
     * updatedFestivalAccountSpecificData defaults to the original data, so a new state reports no
     * unsaved changes until a copy sets a different value.
     */
    data class EditAccountFromEvent(
        override val processingState: ProcessingState,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        val festivalAccountSpecificData: FestivalAccountEditableData,
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedFestivalAccountSpecificData: FestivalAccountEditableData =
            festivalAccountSpecificData,
    ) : AccountUiState(), AccountLoadedList, Processable, EventLoadedData, AccountEditing {
        /**
         * Returns true whatever the argument, so callers always treat incoming year data as
         * different for this state.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return true
        }

        override fun isUnsavedChanges(): Boolean {
            // Data-class equality compares every field; for example, changing only accountName
            // makes this return true.
            return updatedFestivalAccountSpecificData != festivalAccountSpecificData
        }

        override fun refreshYearData(newYearData: YearData): AccountUiState {
            // The new YearData replaces the stored one; the editing data is kept as it is.
            return copy(yearData = newYearData)
        }

        companion object {
            fun fromEventData(
                eventLoadedData: EventLoadedData,
            ): EditAccountFromEvent {
                val account: Account = eventLoadedData.loadedAccount
                // Copies the account's editable fields, mapping supportEmail to supportAddress and
                // converting both image URLs through ImageType.from with null as the second
                // argument.
                val festivalSpecificData = FestivalAccountEditableData(
                    accountName = eventLoadedData.loadedAccount.accountName,
                    websiteUrl = eventLoadedData.loadedAccount.websiteUrl,
                    storeUrl = eventLoadedData.loadedAccount.storeUrl,
                    supportAddress = eventLoadedData.loadedAccount.supportEmail,
                    bannerImageType = ImageType.from(eventLoadedData.loadedAccount.bannerImageUrl, null),
                    iconImageType = ImageType.from(eventLoadedData.loadedAccount.iconImageUrl, null),
                    socialList = eventLoadedData.loadedAccount.socialList
                )
                // Starts as NotProcessing, and the updated data takes its default, so the new
                // state begins with no unsaved changes.
                return EditAccountFromEvent(
                    processingState = ProcessingState.NotProcessing,
                    loadedAccount = account,
                    accountList = eventLoadedData.accountList,
                    festivalAccountSpecificData = festivalSpecificData,
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    appMode = eventLoadedData.appMode,
                    accountUsers = eventLoadedData.accountUsers
                )
            }
        }
    }

}
