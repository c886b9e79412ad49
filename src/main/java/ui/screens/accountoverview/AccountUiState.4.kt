/*
 * Models the account screen as a sealed set of UI states: plain signed-in and signed-out markers,
 * plus a sponsor editor carrying the loaded event data. The editor keeps the sponsor image and
 * click URL from when editing began next to the values being edited, and judges unsaved changes
 * against the stored year data.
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
     * The sponsor image and click URL hold the values editing began with, while the updated pair
     * holds the current edits.
     */
    data class EditSponsor(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val sponsorImageUrl: ImageType = ImageType.None,
        val sponsorClickUrl: String? = null,
        val updatedSponsorImageUrl: ImageType,
        val updatedSponsorClickUrl: String? = null,
    ) : AccountUiState(), EventLoadedData, Processable {
        /**
         * Only the two sponsor fields are compared, so an incoming YearData that differs elsewhere
         * does not count as a change for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean =
            yearData.sponsorClickUrl != newYearData.sponsorClickUrl || yearData.sponsorImageUrl != newYearData.sponsorImageUrl

        /**
         * A File image always counts as unsaved, and None counts only if a non-blank URL is
         * stored. For example, URL "a" against a stored "a" with equal click URLs yields false.
         */
        override fun isUnsavedChanges(): Boolean =
            (
                when (updatedSponsorImageUrl) {
                    is ImageType.File -> true
                    is ImageType.None -> !yearData.sponsorImageUrl.isNullOrBlank()
                    is ImageType.URL -> yearData.sponsorImageUrl != updatedSponsorImageUrl.url
                }
            ) ||
                updatedSponsorClickUrl != yearData.sponsorClickUrl

        companion object {
            /**
             * Both the original and updated sponsor fields come from the same arguments, and
             * processing starts as NotProcessing.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                sponsorImageUrl: String?,
                sponsorClickUrl: String?,
            ): EditSponsor =
                EditSponsor(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    appMode = eventLoadedData.appMode,
                    processingState = ProcessingState.NotProcessing,
                    accountUsers = eventLoadedData.accountUsers,
                    sponsorImageUrl = ImageType.from(sponsorImageUrl),
                    sponsorClickUrl = sponsorClickUrl,
                    updatedSponsorImageUrl = ImageType.from(sponsorImageUrl),
                    updatedSponsorClickUrl = sponsorClickUrl,
                )
        }
    }
}
