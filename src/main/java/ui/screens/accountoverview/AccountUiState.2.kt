package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.user.AccountUsers
import di.AppMode
import org.jetbrains.compose.resources.StringResource

@Immutable
sealed class AccountUiState {

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()

    /**
     * Defaults to no open dialog. Seats is carried alongside accountUsers and is not derived from
     * the list size.
     */
    @Immutable
    data class ManageAccountUsers(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val seats: Int,
        val addUserDialogType: AddUserDialogType = AddUserDialogType.None,
    ) : AccountUiState(), AccountManagement

    /**
     * Here loadedAccount is nullable, unlike the other states, so an account list can be shown
     * before any account is selected.
     */
    data class AccountListLoaded(
        override val accountList: List<Account>,
        override val loadedAccount: Account?,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, AccountManagement

    /**
     * Adding a new event; the updated data starts out as the original event data.
     */
    data class AddNewEvent(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val eventData: FestivalCreationData,
        override val title: StringResource,
        override val processingState: ProcessingState,
        override val updatedEventData: FestivalCreationData = eventData,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, AddEditEventType, AccountManagement

}
