/*
 * Drives account and event editing for the account overview screen by writing immutable
 * AccountUiState snapshots into an injected state flow, and reports failures through a separate
 * snackbar message flow. Each public action first publishes a Processing state on the caller's
 * thread, then launches repository work on Dispatchers.IO inside screenModelScope. Successful
 * saves rebuild an AccountOpened state from the saved account. If that account is missing from the
 * list, the user's accounts are reloaded instead. Remote draft event updates arrive through one
 * listener job, which is replaced on each call.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.user.AccountUsersAndSeats
import di.AppMode
import di.ContentSource
import di.MultiLogger
import extensions.replaceAt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val appMode: AppMode,
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val logger: MultiLogger,
    private val _accountUiStateFlow: MutableStateFlow<AccountUiState>,
    private val _errorMessageStateFlow: MutableStateFlow<SnackbarMessage>,
    accountUsersAndSeats: AccountUsersAndSeats,
) : ScreenModel, ScheduledNotificationsViewModelSource {

    /**
     * Holds the single remote-update collection. listenForRemoteUpdates cancels it before
     * assigning a new one, so an older stream is stopped when the account or year changes.
     */
    private var eventListenerJob: Job? = null

    /**
     * These flags are copied into each AccountOpened state built by
     * updateOpenedAccountOrReloadList, so a rebuilt screen keeps them.
     */
    private var isMenuOpenedOnce: Boolean = false
    private var isEventOpenedOnce: Boolean = false

    /**
     * Only accountUsers is read in this class, when an AccountOpened state is built.
     */
    private var accountUsersAndSeats = accountUsersAndSeats

    fun listenForRemoteUpdates(accountId: String, yearData: YearData) {
        eventListenerJob?.cancel()
        eventListenerJob =
            screenModelScope.launch(Dispatchers.IO) {
                // The catch operator sits upstream of collection, so errors from the flow go to
                // the handler instead of failing the launched job. collectLatest abandons work on
                // an older emission as soon as a newer one arrives.
                draftArtistRepositoryApi
                    .listenForRemoteEventUpdates(accountId, yearData, ContentSource.Draft)
                    .catch(listenForRemoteUpdatesErrorHandler())
                    .cancellable()
                    .collectLatest(
                        listenForRemoteUpdatesCollector(
                            viewModel = this@AccountViewModel,
                            accountId = accountId,
                            yearData = yearData,
                        )
                    )
            }
    }

    /**
     * Used when editing from the account list. Each ProcessingState update is written as a copy of
     * the EditAccount state. On completion, the saved account replaces its entry in
     * uiState.accountList.
     */
    fun saveAccountDetails(uiState: AccountUiState.EditAccount, accountData: FestivalAccountEditableData) {
        saveAccountDetails(
            loadedAccount = uiState.loadedAccount,
            accountData = accountData,
            onProcessing = { _accountUiStateFlow.value = uiState.copy(it) },
            onComplete = { updateOpenedAccountOrReloadList(it, uiState.accountList) },
        )
    }

    /**
     * Matches the saved account by accountId. For example, a list [A, B, C] with a saved B' gives
     * index 1, a new list [A, B', C], and an opened B'. When no id matches, indexOfFirst returns
     * -1, and the error is logged before the accounts are reloaded.
     */
    private suspend fun updateOpenedAccountOrReloadList(newAccount: Account, accountList: List<Account>) {
        val accountIndex = accountList.indexOfFirst { it.accountId == newAccount.accountId }
        if (accountIndex != -1) {
            // The list is copied first, so the list held by the previous ui state is not modified.
            val newAccountList = accountList.toMutableList().replaceAt(accountIndex, newAccount)
            _accountUiStateFlow.value =
                AccountUiState.AccountOpened(
                    loadedAccount = newAccount,
                    accountList = newAccountList,
                    appMode = appMode,
                    isMenuOpenedOnce = isMenuOpenedOnce,
                    isEventOpenedOnce = isEventOpenedOnce,
                    accountUsers = accountUsersAndSeats.accountUsers,
                )
        } else {
            logger.e(
                "updateAccountListOrReload error",
                (IllegalStateException("Updated Account Not Found In List")),
            )
            loadUserAccounts()
        }
    }

    /**
     * Used when editing from an event. Processing updates keep the EditAccountFromEvent state, and
     * completion is handled by saveAccountDetailsOnComplete.
     */
    fun saveAccountDetails(
        uiState: AccountUiState.EditAccountFromEvent,
        accountData: FestivalAccountEditableData,
    ) {
        saveAccountDetails(
            loadedAccount = uiState.loadedAccount,
            accountData = accountData,
            onProcessing = {
                _accountUiStateFlow.value = uiState.copy(processingState = it)
            },
            onComplete = saveAccountDetailsOnComplete(uiState, this),
        )
    }

    private fun saveAccountDetails(
        loadedAccount: Account,
        accountData: FestivalAccountEditableData,
        onProcessing: suspend (ProcessingState) -> Unit,
        onComplete: suspend (Account) -> Unit,
    ) {
        // Both public overloads funnel into this launch. Because it runs in screenModelScope, the
        // save is cancelled when the screen model is disposed.
        screenModelScope.launch(Dispatchers.IO) {
            saveAccountDetailsWorker(
                onProcessing = onProcessing,
                viewModel = this@AccountViewModel,
                loadedAccount = loadedAccount,
                accountData = accountData,
                onComplete = onComplete,
            )
        }
    }

    fun addFestival(uiState: AccountUiState.AddNewAccount, festival: FestivalCreationData) {
        // Processing is published before the coroutine starts, so the screen shows progress
        // immediately. didJustAddNewAccount is also cleared before the worker runs.
        _accountUiStateFlow.value = uiState.copy(
            processingState = ProcessingState.Processing,
        )
        didJustAddNewAccount.value = false
        screenModelScope.launch(Dispatchers.IO) {
            addFestivalWorker(
                festival = festival,
                viewModel = this@AccountViewModel,
                uiState = uiState,
            )
        }
    }

    fun addEditEvent(
        uiState: AddEditEventType,
        festival: FestivalCreationData,
    ) {
        when (uiState) {
            is AccountUiState.AddNewEvent -> addEvent(uiState, festival)
            is AccountUiState.EditEvent -> updateEvent(uiState, festival)
        }
    }

    private fun addEvent(uiState: AccountUiState.AddNewEvent, festival: FestivalCreationData) {
        _accountUiStateFlow.value = uiState.copy(
            processingState = ProcessingState.Processing,
        )
        // Passing a null lastYearData builds the year data without carrying over a previous year.
        val newYearData = festival.toNewYearData(lastYearData = null)
        val account =
            uiState.loadedAccount
                .eventList
                .toMutableList()
                .also {
                    // The first and last entries of dateList become the event's start and end
                    // dates. This requires a non-empty dateList, because first() and last() throw
                    // NoSuchElementException on an empty list.
                    it.add(
                        EventReference(
                            eventId = newYearData.eventId,
                            startDate = newYearData.dateList.first(),
                            endDate = newYearData.dateList.last(),
                            zoneId = newYearData.zoneId,
                            isDeleted = false,
                            appVersion = newYearData.appVersion,
                        )
                    )
                }
                .let { uiState.loadedAccount.copy(eventList = it) }
        screenModelScope.launch(Dispatchers.IO) {
            // The account with the appended reference is saved together with the new year data.
            val result = accountRepo.addEventToAccount(account, newYearData)
            when (result) {
                is ResultOf.Failure -> {
                    logger.e("addEvent Error", result.exception)
                    _errorMessageStateFlow.value =
                        SnackbarMessage(Res.string.error_generic_message)
                    // On failure, the original AddNewEvent state is restored with NotProcessing,
                    // so the form is shown again without a spinner.
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = ProcessingState.NotProcessing,
                    )
                }
                is ResultOf.Success -> {
                    // On success, the locally built account is placed into the list. It is not
                    // re-read from the repository.
                    updateOpenedAccountOrReloadList(
                        newAccount = account,
                        accountList = uiState.accountList,
                    )
                }
            }
        }
    }

}
