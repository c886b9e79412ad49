package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.Address
import data.account.model.Directions
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers
import di.AppMode

@Immutable
sealed class AccountUiState {

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()

    data class EditDirections(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedDirections: Directions = yearData.directions ?: Directions("", Address("", "", "", "", ""))
    ) : AccountUiState(), EventLoadedData, Processable {

        override fun isUnsavedChanges() : Boolean {
            // With no saved directions, the blank default is not a change; only typing something
            // makes it unsaved. Otherwise any difference from the saved value counts.
            return if (yearData.directions == null) {
                !updatedDirections.isAllEmpty()
            }
            else {
                updatedDirections != yearData.directions
            }
        }

        /**
         * Only a change to the directions matters to this screen; other year data updates do not
         * count as different.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return yearData.directions != newYearData.directions
        }

        companion object {
            /**
             * A fresh edit screen starts NotProcessing and takes its directions from the loaded
             * year data.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditDirections {
                return EditDirections(
                    eventLoadedData.yearData,
                    eventLoadedData.eventReference,
                    eventLoadedData.loadedAccount,
                    eventLoadedData.accountList,
                    ProcessingState.NotProcessing,
                    eventLoadedData.appMode,
                    eventLoadedData.accountUsers
                )
            }
        }
    }
}
