/*
 * Drives the account overview screen by replacing the single AccountUiState held in
 * _accountUiStateFlow, and reports problems by setting a SnackbarMessage in
 * _errorMessageStateFlow. Methods that leave an event screen build the target state from
 * EventLoadedData and pass it to updateUiStateIfNoChangesElsePromptForDiscard, along with a block
 * that applies it. openAccount starts a coroutine that collects the account's user changes, and
 * returnToAccountList cancels the event listener and resets the scheduled notifications flow. The
 * edit methods for about text, directions, FAQ and map copy the current state with one field
 * changed and do not persist anything.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.TimeFormat
import data.account.AccountRepositoryApi
import data.account.model.Account
import data.account.model.Directions
import data.account.model.Faq
import data.user.AccountUsersAndSeats
import di.AppMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_message_guests_app_not_published_error
import myapplication.shared.generated.resources.error_preview_live_app_not_published_error
import org.jetbrains.compose.resources.StringResource
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    internal val appMode: AppMode,
    internal val accountRepo: AccountRepositoryApi,
    internal val settings: Settings,
    private val scheduledNotificationsViewModel: ScheduledNotificationsSubViewModel,
) : ScreenModel, ScheduledNotificationsViewModelSource {
    /**
     * Starts as Loading, and every method replaces the whole value, so the UI always renders
     * exactly one state.
     */
    internal val _accountUiStateFlow = MutableStateFlow<AccountUiState>(
        AccountUiState.Loading
    )

    private var eventListenerJob: Job? = null
    /**
     * Holds the collection started by openAccount, which cancels it before launching a new one so
     * that only one account's user listener runs at a time.
     */
    private var permissionListenerJob: Job? = null
    internal val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)
    /**
     * When true, leaving an event reloads the account list instead of reopening the account, and
     * the flag is reset to false as soon as it is used.
     */
    private var isReloadAccountsOnExitAccount = false
    private var isShowDemoDialog = false
    /**
     * These two flags are copied into every AccountOpened state built here, so they survive moves
     * between the account and the event screens.
     */
    internal var isMenuOpenedOnce = false
    internal var isEventOpenedOnce = false
    /**
     * Reset to zero seats and an empty list on every openAccount, so users from the previously
     * opened account are never shown for the new one.
     */
    internal var accountUsersAndSeats = AccountUsersAndSeats(0, emptyList())

    fun returnToAccountList(uiState: AccountUiState.AccountOpened) {
        // Takes the users from accountUsersAndSeats rather than from uiState, so the list reflects
        // the latest value the listener stored.
        _accountUiStateFlow.value = AccountUiState.AccountListLoaded(
            accountList = uiState.accountList,
            loadedAccount = uiState.loadedAccount,
            appMode = appMode,
            accountUsers = accountUsersAndSeats.accountUsers,
        )
    }

    fun openLiveApp(uiState: EventLoadedData) {
        val isPublished = isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)
        // Defaults to false when the key has never been written, so the warning counts as unseen
        // on a fresh install.
        val isSeenSingleStageWarning = settings.getBoolean(
            key = "isSeenSingleStageWarning",
            defaultValue = false
        )
        // An unpublished event never changes screen, and the snackbar inserts the account name
        // into the message.
        if (isPublished) {
            val result = AccountUiState.OpenLiveApp.fromEventData(uiState, isSeenSingleStageWarning)
            updateUiStateIfNoChangesElsePromptForDiscard(
                uiState = uiState,
                uiStateIfDiscardedOrNoChanges = result
            ) {
                _accountUiStateFlow.value = result
            }
        } else {
            // We cannot open the live app if the app is not published
            _errorMessageStateFlow.value =
                SnackbarMessage(
                    message = Res.string.error_preview_live_app_not_published_error,
                    insertedText = uiState.loadedAccount.accountName
                )
        }
    }

    fun messageGuests(uiState: EventLoadedData) {
        // already showing the guest message screen
        if (uiState is AccountUiState.MessageGuests) return
        // Unlike openLiveApp, this checks the published flag only after the early return, so an
        // open guest message screen is left untouched.
        val isPublished = isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)
        if (isPublished)
            // The state is built and set from a coroutine on Dispatchers.IO, and MutableStateFlow
            // accepts the new value from that thread.
            screenModelScope.launch(Dispatchers.IO) {
                // Uses "12" when no time format has been stored.
                val timeFormat = TimeFormat.getTimeFormat(
                    settings.getString(
                        "timeFormatSettingKey",
                        "12"
                    )
                )
                val result = AccountUiState.MessageGuests.fromEventData(uiState, null, timeFormat)
                updateUiStateIfNoChangesElsePromptForDiscard(
                    uiState = uiState,
                    uiStateIfDiscardedOrNoChanges = result
                ) {
                    _accountUiStateFlow.value = result
                }
            }
        else
            _errorMessageStateFlow.value =
                SnackbarMessage(
                    message = Res.string.error_message_guests_app_not_published_error,
                    insertedText = uiState.loadedAccount.accountName
                )
    }

    override fun openScheduledMessages(uiState: EventLoadedData) {
        // The new state is only used to decide whether to prompt for discard; the actual change is
        // made by scheduledNotificationsViewModel.
        val newState = AccountUiState.ScheduledMessageList.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, newState) {
            scheduledNotificationsViewModel.openScheduledMessages(uiState)
        }
    }

    fun previewDraftApp(uiState: EventLoadedData) {
        val isSeenSingleStageWarning = settings.getBoolean(
            key = "isSeenSingleStageWarning",
            defaultValue = false
        )
        val result = AccountUiState.PreviewDraftApp.fromEventData(uiState, isSeenSingleStageWarning)
        updateUiStateIfNoChangesElsePromptForDiscard(
            uiState = uiState,
            uiStateIfDiscardedOrNoChanges = result
        ) {
           _accountUiStateFlow.value = result
        }
    }

    fun returnToOverview(uiState: EventLoadedData) {
        // Recomputes the published flag from settings on every return, so the overview shows the
        // current publish status.
        _accountUiStateFlow.value = AccountUiState.EventLoaded.fromEventData(uiState, isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings), appMode, accountUsersAndSeats.accountUsers)
    }

    fun editFaq(uiState: EventLoadedData) {
        val result = AccountUiState.EditFaq.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, result) {
            _accountUiStateFlow.value = result
        }
    }

    fun openAccount(uiState: AccountManagement, account: Account) {
        openAccount(account, uiState.accountList)
    }

    fun openAccount(account: Account, accountList: List<Account>) {
        // Persists the chosen account id under "activeManagementAccount" before any loading
        // starts.
        settings.putString("activeManagementAccount", account.accountId)
        // True for the first emission only; it is set false after openAccountCollector returns.
        // Because collectLatest cancels a run still in progress when a new value arrives, a
        // cancelled first run leaves the flag true for the next emission.
        var isFirstLoadForAccount = true
        accountUsersAndSeats = AccountUsersAndSeats(0, emptyList())
        permissionListenerJob?.cancel()
        permissionListenerJob = screenModelScope.launch(Dispatchers.IO) {
            accountRepo.listenForAccountUsersChanges(account)
                .catch{
                    // Any upstream failure goes to openAccountErrorHandler, and after that the
                    // flow ends, so no further user changes are collected for this account.
                    openAccountErrorHandler(account, accountList)
                }
                .collectLatest {
                    openAccountCollector(isFirstLoadForAccount, account, accountList)
                    isFirstLoadForAccount = false
                }
        }
    }

    fun returnToAccountList(uiState: EventLoadedData) {
        // stop the event listener
        eventListenerJob?.cancel()
        // stop scheduled messages list observation
        scheduledNotificationsViewModel.resetNotificationFlowJob()

        // Example: with the flag set, the screen shows SignedIn, waits 2000 ms and then calls
        // loadUserAccounts; with it clear, the account is reopened at once from uiState.
        if (isReloadAccountsOnExitAccount) {
            isReloadAccountsOnExitAccount = false
            screenModelScope.launch(Dispatchers.IO) {
                _accountUiStateFlow.value = AccountUiState.SignedIn
                // wait before reloading the account list
                delay(2000)
                loadUserAccounts()
            }
        } else {
            _accountUiStateFlow.value = AccountUiState.AccountOpened(
                loadedAccount = uiState.loadedAccount,
                accountList = uiState.accountList,
                appMode = appMode,
                isMenuOpenedOnce = isMenuOpenedOnce,
                isEventOpenedOnce = isEventOpenedOnce,
                accountUsers = accountUsersAndSeats.accountUsers
            )
        }
    }

    fun editDirections(uiState: EventLoadedData) {
        val result = AccountUiState.EditDirections.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, result) {
            _accountUiStateFlow.value = result
        }
    }

    fun returnToLoadedAccount(uiState: AccountUiState.AddNewAccount) {
        // With no accounts, NoAccountFound is shown; otherwise the previously loaded account is
        // reopened, falling back to the first account in the list when none was loaded.
        if (uiState.accountList.isEmpty())
            _accountUiStateFlow.value = AccountUiState.NoAccountFound(isShowDemoDialog, appMode)
        else
            _accountUiStateFlow.value = AccountUiState.AccountOpened(
                loadedAccount = uiState.loadedAccount ?: uiState.accountList.first(),
                accountList = uiState.accountList,
                appMode = appMode,
                isMenuOpenedOnce = isMenuOpenedOnce,
                isEventOpenedOnce = isEventOpenedOnce,
                accountUsers = accountUsersAndSeats.accountUsers
            )
    }

    fun editAbout(uiState: EventLoadedData) {
        val result = AccountUiState.EditAbout.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, result) {_accountUiStateFlow.value = result}
    }

    /**
     * Setting null hides the snackbar until the next error is posted.
     */
    fun clearSnackbarMessage() {
        _errorMessageStateFlow.value = null
    }

    fun showError(errorMessage: StringResource) {
        _errorMessageStateFlow.value = SnackbarMessage(errorMessage)
    }

    fun showError(errorMessage: StringResource, insertedText: String) {
        _errorMessageStateFlow.value = SnackbarMessage(errorMessage, insertedText)
    }

    fun firstTimeAdditionalContentDialogSeen(uiState: AccountUiState.EditAdditionalContent) {
        // Stores false so later screens do not show the dialog again, then updates only the
        // current state's flag.
        settings.putBoolean("isShowFirstTimeAdditionalContentDialog", false)
        _accountUiStateFlow.value = uiState.copy(isShowFirstTimeAdditionalContentDialog = false)
    }

    fun aboutTextChanged(uiState: AccountUiState.EditAbout, text: String) {
        // The text is only kept in the UI state; nothing is saved until other code writes it.
        _accountUiStateFlow.value = uiState.copy(aboutText = text)
    }

    fun updateDirections(uiState: AccountUiState.EditDirections, newDirections: Directions) {
        // Each update replaces the whole Directions value rather than merging fields.
        _accountUiStateFlow.value = uiState.copy(directions = newDirections)
    }

    fun updateFaqList(uiState: AccountUiState.EditFaq, updateFaqList: List<Faq>) {
        // The given list replaces the previous FAQ list as a whole, including its order.
        _accountUiStateFlow.value = uiState.copy(faqList = updateFaqList)
    }

    fun updateMap(uiState: AccountUiState.EditMap, imageType: ImageType) {
        // Only the chosen image type changes; the rest of the EditMap state is kept by copy.
        _accountUiStateFlow.value = uiState.copy(imageType = imageType)
    }
}
