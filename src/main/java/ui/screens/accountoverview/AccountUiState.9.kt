package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers
import di.AppMode

/**
 * Marked immutable so Compose can skip recomposition when an equal state is emitted again.
 */
@Immutable
sealed class AccountUiState {
    data object SignedIn : AccountUiState()
    data object SignedOut : AccountUiState()

    /**
     * Launch state for the live app; besides the shared event data it carries whether the
     * single-stage warning has already been seen.
     */
    data class OpenLiveApp(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isSeenSingleStageWarning: Boolean
    ): AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Always false, so a change of year data never counts as a change for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return false
        }

        /**
         * Always false: this state holds no edits, so nothing is reported as unsaved.
         */
        override fun isUnsavedChanges(): Boolean {
            return false
        }

        companion object {
            /**
             * Copies every shared field from an already loaded event; only the warning flag comes
             * from the caller.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                isSeenSingleStageWarning: Boolean
            ): OpenLiveApp {
                return OpenLiveApp(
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

    /**
     * Launch state for review and publish; unlike OpenLiveApp it has no warning flag, so it holds
     * only the shared event data.
     */
    data class OpenReviewAndPublish(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>
    ): AccountUiState(), AccountLoadedList, EventLoadedData {
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return false
        }

        override fun isUnsavedChanges(): Boolean {
            return false
        }

        companion object {
            /**
             * Builds the state purely from the loaded event, with no extra input.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): OpenReviewAndPublish {
                return OpenReviewAndPublish(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    appMode = eventLoadedData.appMode,
                    accountUsers = eventLoadedData.accountUsers,
                )
            }
        }
    }
}
