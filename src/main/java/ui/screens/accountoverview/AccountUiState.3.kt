package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers
import di.AppMode

/**
 * Sealed class that encapsulates the different UI states of the account overview screens
 *
 */
@Immutable
sealed class AccountUiState {

    /**
     * States that don't override this always report NotProcessing.
     */
    open val processingState: ProcessingState = ProcessingState.NotProcessing

    /**
     * Signed out state
     *
     */
    data object SignedOut : AccountUiState()

    data object SignedIn : AccountUiState()

    fun getEventDataOrNull(): EventLoadedData?{
        /**
         * Null for SignedOut, SignedIn and any other state not carrying event data.
         */
        return this as? EventLoadedData
    }

    fun isEventAccountDataLoaded(): Boolean {
        return this is EventLoadedData
    }

    data class EditAbout(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedAboutText: String = yearData.about
    ) : AccountUiState(), EventLoadedData, Processable {

        /**
         * Unsaved changes exist only while the edited text differs from the stored about text;
         * editing back to the original text counts as no change.
         */
        override fun isUnsavedChanges() = updatedAboutText != yearData.about

        /**
         * Only the about field is compared, so new year data that changes other fields does not
         * count as different for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = newYearData.about != yearData.about

        companion object {
            /**
             * Starts editing with NotProcessing, whatever state the source had; updatedAboutText
             * defaults to the current about text, so no unsaved changes at first.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditAbout {
                return EditAbout(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    accountUsers = eventLoadedData.accountUsers,
                    processingState = ProcessingState.NotProcessing,
                    appMode = eventLoadedData.appMode,
                )
            }
        }
    }

}

interface Processable {
    val processingState: ProcessingState
}
