package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.messaging.model.NotificationMessage
import data.user.AccountUsers
import di.AppMode

// Screen states of the account overview.
@Immutable
sealed class AccountUiState {

    // ### Initial ##########################################################

    data object SignedIn : AccountUiState()

    /**
     * Initial states carry no account or event data, unlike the main states below.
     */
    data object SignedOut : AccountUiState()

    // ### Main ##################################################################

    data class ScheduledMessageList(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        override val processingState: ProcessingState,
        val notificationList: List<NotificationMessage>,
        val isLastAttemptError: Boolean = false,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData, Processable {

        /**
         * This screen never reports a year-data change as relevant, so a new YearData arriving
         * while it is shown does not count as different.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = false

        /**
         * Nothing on this screen is editable, so leaving it never has unsaved changes to lose.
         */
        override fun isUnsavedChanges() = false

        companion object {
            /**
             * Starts in ProcessingState.Processing with an empty notification list;
             * isLastAttemptError keeps its default of false, so no earlier error carries over.
             */
            fun fromEventData(eventLoadedData: EventLoadedData) = ScheduledMessageList(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
                processingState = ProcessingState.Processing,
                notificationList = emptyList(),
            )
        }
    }

    /**
     * Shown with the event data already loaded, but unlike ScheduledMessageList it is not
     * Processable.
     */
    data class PreviewDraftApp(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isSeenSingleStageWarning: Boolean,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {

        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = false

        override fun isUnsavedChanges() = false

        companion object {
            /**
             * The warning flag is not part of EventLoadedData, so the caller must pass it; every
             * other field is copied from the loaded event data.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                isSeenSingleStageWarning: Boolean
            ) = PreviewDraftApp(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
                isSeenSingleStageWarning = isSeenSingleStageWarning,
            )
        }
    }

}
