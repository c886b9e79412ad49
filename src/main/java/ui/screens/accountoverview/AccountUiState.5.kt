package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers
import di.AppMode

@Immutable
sealed class AccountUiState {

    data class EditAdditionalContent (
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isShowFirstTimeDialog: Boolean,
        val pagerPage: Int = 0,
        // Starts with a single empty entry when the year has no additional content yet
        val updatedAdditionalContent: List<AdditionalContentType> = if (yearData.additionalContentTypeList.isNotEmpty())
            yearData.additionalContentTypeList else listOf(AdditionalContentType.AdditionalContent.createEmptyEntry())
    ) : AccountUiState(), EventLoadedData, Processable {

        companion object {
            /**
             * Editing always starts not processing, on pager page 0, with the edit list seeded
             * from the year's saved content.
             */
            fun fromEventData(eventLoadedData: EventLoadedData, isShowFirstTimeDialog: Boolean) =
                EditAdditionalContent(
                    eventLoadedData.yearData,
                    eventLoadedData.eventReference,
                    eventLoadedData.loadedAccount,
                    eventLoadedData.accountList,
                    ProcessingState.NotProcessing,
                    eventLoadedData.appMode,
                    eventLoadedData.accountUsers,
                    isShowFirstTimeDialog
                )
        }

        /**
         * Only the additional content list matters here; changes to other parts of the year do not
         * count as a difference for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return yearData.additionalContentTypeList != newYearData.additionalContentTypeList
        }

        /**
         * Both parent types supply refreshYearData, so the EventLoadedData version is picked
         * explicitly.
         */
        override fun refreshYearData(newYearData: YearData) =
            super<EventLoadedData>.refreshYearData(newYearData)

        override fun isUnsavedChanges(): Boolean {
            // A year with no saved content still shows one blank entry; that placeholder alone is
            // not an unsaved change, otherwise leaving an untouched empty screen would prompt to
            // discard.
            return if (yearData.additionalContentTypeList.isEmpty() && isEmptyNewRecord()) {
                false
            } else {
                updatedAdditionalContent != yearData.additionalContentTypeList
            }
        }

        /**
         * Relies on createEmptyEntry returning values that compare equal, so the default
         * placeholder matches a fresh one.
         */
        fun isEmptyNewRecord() = updatedAdditionalContent.size == 1
                && updatedAdditionalContent[0] ==
                AdditionalContentType.AdditionalContent.createEmptyEntry()
    }

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()

}
