package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.internal.StabilityInferred
import data.account.model.Account
import data.user.AccountUsers
import di.AppMode
import ui.screens.draftSchedule.editing.ImageType

// Sealed base of the account overview screen states.
@Immutable
sealed class AccountUiState {
    /**
     * Edit-mode state: keeps the opened account's list, mode and users so leaving the editor needs
     * no reload.
     */
    data class EditAccount(
        override val processingState: ProcessingState,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val festivalAccountSpecificData: FestivalAccountEditableData,
        val updatedFestivalAccountSpecificData: FestivalAccountEditableData = festivalAccountSpecificData
    ) : AccountUiState(),
        AccountLoadedList,
        Processable,
        AccountEditing,
        AccountManagement {
        companion object {
            /**
             * Enters editing from an opened account with nothing in progress, seeding the editable
             * data from the loaded account's current fields.
             */
            fun fromUiState(
                accountOpened: AccountOpened
            ): EditAccount {
                return EditAccount(
                    processingState = ProcessingState.NotProcessing,
                    loadedAccount = accountOpened.loadedAccount,
                    accountList = accountOpened.accountList,
                    appMode = accountOpened.appMode,
                    accountUsers = accountOpened.accountUsers,
                    festivalAccountSpecificData = FestivalAccountEditableData(
                        accountOpened.loadedAccount.accountName,
                        accountOpened.loadedAccount.websiteUrl,
                        accountOpened.loadedAccount.storeUrl,
                        accountOpened.loadedAccount.supportEmail,
                        ImageType.from(accountOpened.loadedAccount.bannerImageUrl, null),
                        ImageType.from(accountOpened.loadedAccount.iconImageUrl, null),
                        accountOpened.loadedAccount.socialList
                    )
                )
            }
        }
    }

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()
}
