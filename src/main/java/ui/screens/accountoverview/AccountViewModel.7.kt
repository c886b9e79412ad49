package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.R2NetworkError
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.TextOnly
import data.account.model.Directions
import data.account.model.EventReference
import data.account.model.Faq
import data.account.model.YearData
import data.user.AccountUsersAndSeats
import di.AppMode
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.screens.accountoverview.AccountUiState.*
import ui.screens.accountoverview.ProcessingState.*
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    private val accountRepository: AccountRepository,
    private val settings: Settings,
    private val appMode: AppMode,
    private val logger: MultiLogger,
    private val userAppIdHelper: UserAppIdHelper,
) : ScreenModel, ScheduledNotificationsViewModelSource {

    private val scheduledNotificationsViewModel = ScheduledNotificationsSubViewModel(
        screenModelScope,
        accountRepository,
        userAppIdHelper,
        logger,
    )

    /**
     * The starting state depends on stored settings and app mode, so it is fixed when the view
     * model is created.
     */
    private val _accountUiStateFlow =
        MutableStateFlow<AccountUiState>(initialUiState(settings, appMode))

    private var eventListenerJob: Job? = null

    /**
     * Carried into every AccountOpened built here, so the one-time menu and event flags survive
     * moving between screens.
     */
    var isMenuOpenedOnce = false
    var isEventOpenedOnce = false

    /**
     * Starts empty; AccountOpened states built before it is filled get an empty user list.
     */
    private var accountUsersAndSeats = AccountUsersAndSeats()

    fun saveFaq(
        uiState: EditFaq,
        newFaq: List<Faq>,
    ) {
        // An identical list returns straight to the overview without a repository call or a
        // Processing state.
        if (newFaq == uiState.yearData.faqList) {
            logger.i("saveFaq - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }

        // Processing is published before the background save starts, so the UI shows progress even
        // while the coroutine is still being scheduled.
        _accountUiStateFlow.value = uiState.copy(processingState = Processing)
        // Entries missing either a question or an answer are dropped before saving, so a
        // half-filled row never reaches the repository. The unchanged check above runs on the
        // unfiltered list.
        val faqListWithNoBlanks = newFaq.filterNot { it.answer.isBlank() || it.question.isBlank() }
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(faqList = faqListWithNoBlanks),
                updateState = {
                    _accountUiStateFlow.value = uiState.copy(
                        yearData = it,
                        processingState = Processed,
                    )
                },
                updateFailed = {
                    _accountUiStateFlow.value = uiState.copy(processingState = UpdateFailed(it))
                },
                rollback = {
                    _accountUiStateFlow.value = uiState.copy(processingState = ProcessingRolledBack)
                }
            )
        }
    }

    fun saveDirections(
        uiState: EditDirections,
        newDirections: Directions?
    ) {
        if (newDirections == uiState.yearData.directions) {
            logger.i("saveDirections - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
        // The rollback callback maps to ProcessingRolledBack, which differs from UpdateFailed; the
        // UI can tell a reverted write from a plain failure.
        _accountUiStateFlow.value = uiState.copy(processingState = Processing)
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(directions = newDirections),
                updateState = {
                    _accountUiStateFlow.value = uiState.copy(
                        yearData = it,
                        processingState = Processed,
                    )
                },
                updateFailed = {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                },
                rollback = {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = ProcessingRolledBack
                    )
                }
            )
        }
    }

    fun saveAbout(
        uiState: EditAbout,
        about: String
    ) {
        // Compares the trimmed text, so edits that only add surrounding whitespace count as
        // unchanged and skip the save.
        if (about.trim() == uiState.yearData.about) {
            logger.i("saveAbout - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
        _accountUiStateFlow.value = uiState.copy(
            processingState = Processing
        )
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(about = about.trim()),
                updateState = {
                    _accountUiStateFlow.value = uiState.copy(
                        yearData = it,
                        processingState = Processed,
                    )
                },
                updateFailed = {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                },
                rollback = {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = ProcessingRolledBack
                    )
                }
            )
        }
    }

    fun saveAdditionalContent(
        uiState: EditAdditionalContent,
        additionalContentList: List<AdditionalContentType>,
    ) {
        // Unlike the other save methods there is no unchanged check here; every call writes to the
        // repository.
        screenModelScope.launch(Dispatchers.IO) {
            _accountUiStateFlow.value = uiState.copy(processingState = Processing)
            val additionalContentListWithNoBlanks =
                additionalContentList.filterNot { it is TextOnly && it.text.isBlank() }
            val yearDataWithReplacedAdditionalContent = uiState.yearData.copy(
                additionalContentList = additionalContentListWithNoBlanks
            )
            accountRepository
                .updateYearData(uiState.loadedAccount, yearDataWithReplacedAdditionalContent)
                .onSuccess {
                    // Refreshes the repository's copy after a successful write, while the UI shows
                    // the locally built year data rather than the fetched one.
                    accountRepository.fetchYearData(uiState.loadedAccount)
                    _accountUiStateFlow.value = uiState.copy(
                        yearData = yearDataWithReplacedAdditionalContent,
                        processingState = Processed,
                    )
                }.onFailure {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                }.onFailure { accountRepository.fetchYearData(uiState.loadedAccount) }
        }
    }

    fun getImageUploadErrorCode(error: Exception): String {
        // Returns an empty string for any error that is not an R2NetworkError, so callers get no
        // code for other failures.
        return if (error is R2NetworkError) ("{" + error.code) else ""
    }

    fun editEvent(
        uiState: EventLoadedData,
        account: Account,
        yearData: YearData,
        eventReference: EventReference,
        accountList: List<Account>,
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            _accountUiStateFlow.value = uiState.copy(processingState = Processing)
            accountRepository
                .updateYearData(account, yearData.copy(event = eventReference))
                .onSuccess {
                    accountRepository.fetchYearData(account)
                    // After an event edit succeeds the account is shown read-only (canEdit =
                    // false), then showAccountList reopens the active account from settings, which
                    // replaces this state.
                    _accountUiStateFlow.value = AccountOpened(
                        loadedAccount = account,
                        accountList = accountList,
                        appMode = appMode,
                        menuOpenedOnce = isMenuOpenedOnce,
                        eventOpenedOnce = isEventOpenedOnce,
                        canEdit = false,
                        accountUserList = accountUsersAndSeats.accountUsers,
                    )
                    showAccountList(accountList)
                }
                .onFailure {
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                }
        }
    }

    fun editAccount(uiState: AccountOpened) {
        _accountUiStateFlow.value = EditAccount.fromUiState(uiState)
    }

    fun editAccount(uiState: EventLoadedData) {
        val newUiState = EditAccountFromEvent.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, newUiState) {
            _accountUiStateFlow.value = newUiState
        }
    }

    fun editMap(uiState: EventLoadedData) {
        val newUiState = EditMap.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, newUiState) {
            _accountUiStateFlow.value = newUiState
        }
    }

    fun editAdditionalContent(uiState: EventLoadedData) {
        // Defaults to true, so the first-time tip shows until the setting is stored as false.
        val showTip =
            settings.getBoolean("isShowFirstTimeAdditionalContentDialog", true)
        val newUiState = EditAdditionalContent.fromEventData(uiState, showTip)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, newUiState) {
            _accountUiStateFlow.value = newUiState
        }
    }

    fun exitAddNewEvent(uiState: AddNewEvent) {
        showAccountList(uiState.accountList)
    }

    fun exitEditAccount(uiState: EditAccount) {
        _accountUiStateFlow.value = AccountOpened(
            loadedAccount = uiState.loadedAccount,
            accountList = uiState.accountList,
            appMode = appMode,
            menuOpenedOnce = isMenuOpenedOnce,
            eventOpenedOnce = isEventOpenedOnce,
            accountUserList = accountUsersAndSeats.accountUsers,
        )
    }

    fun exitManageUsers(uiState: ManageAccountUsers) {
        _accountUiStateFlow.value = AccountOpened(
            loadedAccount = uiState.loadedAccount,
            accountList = uiState.accountList,
            appMode = appMode,
            menuOpenedOnce = isMenuOpenedOnce,
            eventOpenedOnce = isEventOpenedOnce,
            accountUserList = accountUsersAndSeats.accountUsers,
        )
    }

    private val _discardChangesDialogStateFlow = MutableStateFlow<AccountUiState?>(null)

    fun updateUiStateIfNoChangesElsePromptForDiscard(
        uiState: EventLoadedData,
        uiStateIfDiscardedOrNoChanges: AccountUiState,
        onChangeOk: () -> Unit,
    ) {
        // Requesting the screen already shown is a no-op, so neither a discard prompt nor a state
        // reset happens.
        if (uiState::class == uiStateIfDiscardedOrNoChanges::class) {
            logger.i("updateUiStateIfNoChangesElsePromptForDiscard: Same screen - Abort Change")
            return
        }
        // With unsaved edits the target state is parked in the discard dialog flow instead of
        // applied; the caller's onChangeOk runs only when nothing would be lost.
        if (uiState.isUnsavedChanges()) {
            _discardChangesDialogStateFlow.value = uiStateIfDiscardedOrNoChanges
        } else {
            onChangeOk()
        }
    }

    fun showAccountList(accountList: List<Account>) {
        // Cancels the previous account's event listener and notification job first, so updates
        // from the old account cannot overwrite the state of the newly opened one.
        eventListenerJob?.cancel()
        scheduledNotificationsViewModel.resetNotificationFlowJob()
        val activeAccount = settings.getStringOrNull("activeManagementAccount")
        val foundAccount = accountList.find { it.accountId == activeAccount }
        if (foundAccount == null) {
            // Throws NoSuchElementException on an empty list; callers must pass at least one
            // account. Falls back to the first account when the stored active account is absent or
            // no longer in the list.
            openAccount(accountList.first(), accountList)
        } else {
            openAccount(foundAccount, accountList)
        }
    }
}
