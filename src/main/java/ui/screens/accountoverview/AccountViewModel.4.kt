package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.artist.ArtistRepositoryApi
import di.AppMode
import di.ContentSource
import di.MultiLogger
import extensions.plus
import extensions.replaceAt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.DateTimeUnit
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_unrecoverable_message
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val profileRepositoryApi: ProfileRepositoryApi,
    private val branch: Branch,
    private val appMode: AppMode,
    private val userManagementRepository: UserManagementRepository,
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val adminAppSettingsRepository: AdminAppSettingsRepository,
    private val logger: MultiLogger
) : ScreenModel, ScheduledNotificationsViewModelSource {
    private val _accountUiStateFlow: MutableStateFlow<AccountUiState> =
        MutableStateFlow(AccountUiState.Loading)
    private val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)

    private var initJob: Job? = null
    private val isProcessingYearData = atomic(false)

    init {
        // Accounts start loading on the IO dispatcher as soon as the model is created. The job is
        // kept in initJob.
        initJob = screenModelScope.launch(Dispatchers.IO) {
            loadUserAccounts()
        }
    }

    private fun updateEvent(uiState: AccountUiState.EditEvent, festival: FestivalCreationData) {
        val yearData = festival.updateYearData(uiState.yearData)
        val oldEventReference = uiState.loadedAccount.eventList.first { it.eventId == yearData.eventId }
        val eventReference = festival.updateEventReference(oldEventReference, uiState.yearData)
        val eventIndex = uiState.loadedAccount.eventList.indexOfFirst { it.eventId == yearData.eventId }
        // Both the earliest and the last event must fall within the festival dates (last day included)
        uiState.lastEvent?.let { lastEvent ->
            uiState.earliestEvent?.let { earliestEvent ->
                val festivalDateRange = yearData.dateList.first()..yearData.dateList.last().plus(24, DateTimeUnit.HOUR)
                // The end of the range is the last festival date plus 24 hours, so an event on the
                // last day still counts as inside. For example, dates 10th to 12th accept events
                // up to the start of the 13th.
                val isLastEventInRange = festivalDateRange.contains(lastEvent)
                val isFirstEventInRange = festivalDateRange.contains(earliestEvent)
                logger.i("isFirstEventInRange: $isFirstEventInRange   isLastEventInRange: $isLastEventInRange")
                // If either the earliest or the last event falls outside the range, the dialog is
                // shown and nothing is saved. The processing state is left unchanged.
                if (!isLastEventInRange || !isFirstEventInRange) {
                    _accountUiStateFlow.value = uiState.copy(showEventDateOverlapDialog = true)
                    return
                }
            }
        }

        if (eventIndex != -1) {
            val updatedAccount = uiState.loadedAccount.copy(eventList = uiState.loadedAccount.eventList.toMutableList().replaceAt(eventIndex, eventReference))
            // The Processing state is set before the coroutine starts, so the UI reflects it
            // straight away.
            _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
            screenModelScope.launch(Dispatchers.IO) {
                // The current version state is read from the Draft source before every write, so
                // the new version is always derived from the remote value and not from local
                // state.
                when (val remoteCurrentVersionStateResult = draftArtistRepositoryApi.getRemoteCurrentVersionState(
                    contentSource = ContentSource.Draft,
                    accountId = uiState.loadedAccount.accountId,
                    scheduledEventId = yearData.eventId,
                )) {
                    is ResultOf.Failure -> {
                        logger.e("updateEvent Error", remoteCurrentVersionStateResult.exception)
                        _errorMessageStateFlow.value =
                            SnackbarMessage(Res.string.error_generic_message)
                        // This reverts to the snapshot taken at call time, with only the
                        // processing flag cleared.
                        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                        return@launch
                    }

                    is ResultOf.Success -> {
                        val remoteCurrentVersionState = remoteCurrentVersionStateResult.result
                        // The next version is the remote version plus one. For example, remote 4
                        // is written as 5. The version state and the year data carry the same
                        // number.
                        val nextVersion = remoteCurrentVersionState.yearDataVersion.plus(1)
                        val nextCurrentVersionState = remoteCurrentVersionState.copy(yearDataVersion = nextVersion)
                        val nextYearData = yearData.copy(dataVersion = nextVersion)

                        // This flag stays true only while the account write and the version-state
                        // update run. Every exit path after this point resets it to false.
                        isProcessingYearData.getAndSet(true)
                        when (val updateEventResult = accountRepo.updateEvent(nextCurrentVersionState, updatedAccount, nextYearData)) {
                            is ResultOf.Failure -> {
                                isProcessingYearData.getAndSet(false)
                                _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                                // This restores the state captured when updateEvent was called, so
                                // any edits made after that moment are not kept.
                                _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                                logger.e("updateEvent Error", updateEventResult.exception)
                                return@launch
                            }

                            is ResultOf.Success -> { /* No op */
                            }
                        }

                        // The local version state is advanced only after the account write
                        // succeeds, so a failed write leaves it at the old version.
                        draftArtistRepositoryApi.updateCurrentVersionState(nextCurrentVersionState)
                        isProcessingYearData.getAndSet(false)

                        // If the account is no longer in the list, everything is reloaded instead
                        // of patching the list.
                        val indexOfAccount = uiState.accountList.indexOfFirst { it.accountId == updatedAccount.accountId }
                        if (indexOfAccount == -1) {
                            loadUserAccounts()
                        } else {
                            val updatedAccountList = uiState.accountList.toMutableList().replaceAt(indexOfAccount, updatedAccount)
                            returnToOverview(
                                uiState.copy(
                                    loadedAccount = updatedAccount,
                                    accountList = updatedAccountList,
                                    currentEventReference = eventReference,
                                    yearData = nextYearData,
                                )
                            )
                        }
                    }
                }
            }
        } else {
            // Event not found
            logger.e("UpdateEvent Error", IllegalStateException("Event Not Found In Account List"))
            // An event that cannot be located is reported as unrecoverable, and the accounts are
            // then reloaded from scratch.
            _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_unrecoverable_message)
            screenModelScope.launch(Dispatchers.IO) {
                loadUserAccounts()
            }
        }
    }

    /**
     * This only switches the screen into add mode. Nothing is persisted here.
     */
    fun addNewAccount(accountManagement: AccountManagement, loadedAccount: Account?) {
        _accountUiStateFlow.value = AccountUiState.AddNewAccount(
            accounts = accountManagement.accountList,
            processingState = ProcessingState.NotProcessing,
            loadedAccount = loadedAccount,
            appMode = appMode,
            accountUsers = accountManagement.accountUsers,
        )
    }

    fun addNewEvent(uiState: AccountUiState.AccountOpened, account: Account, accountList: List<Account>) {
        // This is null when the account has no events yet.
        val lastEvent = account.eventList.lastOrNull()
        screenModelScope.launch(Dispatchers.IO) {
            addNewEventTask(lastEvent, account, accountList)
        }
    }

}
