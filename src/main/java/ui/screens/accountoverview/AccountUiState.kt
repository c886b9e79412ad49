package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import data.account.model.Account
import data.user.AccountUsers
import di.AppMode

@Immutable
sealed class AccountUiState {
    /** Represents an error screen state. */
    data class ErrorScreen(val exception: Exception) : AccountUiState()

    /** Represents a signed-in state. */
    data object SignedIn : AccountUiState()

    /** Represents a signed-out state. */
    data object SignedOut : AccountUiState()

    /** Represents a state where no account is found. */
    data class NoAccountFound(
        val isShowDemoDialog: Boolean,
        override val appMode: AppMode
    ) : AccountUiState(), AccountManagement {
        /**
         * NoAccountFound satisfies AccountManagement with fixed empty values, so consumers can
         * treat it like other account states without null checks on the lists.
         */
        override val accountList: List<Account> get() = emptyList()
        /**
         * Always null here, unlike AccountOpened where loadedAccount is non-null.
         */
        override val loadedAccount: Account? get() = null
        override val accountUsers: List<AccountUsers> get() = emptyList()
    }

    /** Represents a state where a new account is being added. */
    data class AddNewAccount(
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val loadedAccount: Account?,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedEventData: FestivalCreationData = FestivalCreationData(),
    ) : AccountUiState(), Processable, AccountManagement

    /** Represents a state where an account is opened. */
    @Immutable
    data class AccountOpened(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        val isMenuOpenedOnce: Boolean,
        val isEventOpenedOnce: Boolean,
        override val accountUsers: List<AccountUsers>,
        val isUpdateRequiredForEvent: Boolean = false,
    ) : AccountUiState(), AccountManagement
}
