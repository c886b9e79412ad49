/*
 * Drives the account and event management screens. Most user actions arrive as a method call that
 * carries the current screen state. The result is published by replacing the value of one state
 * flow, and separate flows carry snackbar errors, the discard-changes prompt and the forced-exit
 * dialog. Repository work runs on the IO dispatcher in screenModelScope and reports back through
 * those flows. Year-data writes read the remote version state, raise the version by one and then
 * write. Each listener start cancels the previous job, and scheduled-message work goes to a sub
 * view model that writes the same flows through callbacks.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.ImageUploader
import common.PUBLISHED_EVENT_VERSION_CODE
import common.R2NetworkError
import common.TimeFormat
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.Directions
import data.account.model.EventReference
import data.account.model.Faq
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.messaging.model.NotificationMessage
import data.publishedevents.PublishedEventRepositoryApi
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import data.user.NetworkException
import data.user.User
import data.user.UserRepositoryApi
import di.AppMode
import di.ContentSource
import di.MultiLogger
import di.StoreLauncher
import di.browseUrl
import extensions.plus
import extensions.replaceAt
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_event_published_no_website_lineup_disabled
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_message_guests_app_not_published_error
import myapplication.shared.generated.resources.error_network_generic_message
import myapplication.shared.generated.resources.error_permission_message
import myapplication.shared.generated.resources.error_preview_live_app_not_published_error
import myapplication.shared.generated.resources.error_purchase_seats_for_additional_users
import myapplication.shared.generated.resources.error_purchase_seats_generic_error
import myapplication.shared.generated.resources.error_unrecoverable_message
import myapplication.shared.generated.resources.error_uploading_image_message
import myapplication.shared.generated.resources.warning_generic_not_available_in_demo_message
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.StringResource
import ui.screens.accountoverview.AccountUiState.*
import ui.screens.accountoverview.AccountUiState.EditSponsor
import ui.screens.accountoverview.AccountUiState.ManageAccountUsers
import ui.screens.accountoverview.ProcessingState.*
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.publishing.payment.PaymentType
import ui.screens.draftSchedule.publishing.payment.SeatPaymentReviewData
import ui.screens.messageguests.EventLookupData
import ui.screens.messageguests.MessageGuestUiState
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

/**
 * Published status comes from two sources. An event id missing from the account's event list
 * counts as not published there, so only the cached settings flag can make it true. That flag is
 * stored under "isPublished" followed by the event id.
 */
fun isEventPublished(
    account: Account,
    eventId: String,
    settings: Settings
): Boolean {
    val isPublished = account.eventList.find { it.eventId == eventId }?.isPublished ?: false
    // Fall back to the locally cached flag when the account does not mark the event as published
    return isPublished || settings.getBoolean("isPublished$eventId", false)
}

/**
 * The ScheduledNotificationsViewModelSource overrides near the end only forward to the
 * scheduled-notifications sub view model.
 */
@Immutable
class AccountViewModel(
    internal val appMode: AppMode,
    private val userRepo: UserRepositoryApi,
    internal val accountRepo: AccountRepositoryApi,
    internal val draftArtistRepositoryApi: ArtistRepositoryApi,
    internal val publishedEventRepository: PublishedEventRepositoryApi,
    internal val settings: Settings,
    internal val logger: MultiLogger,
    internal val imageUploader: ImageUploader,
    private val scheduledNotificationsViewModel: ScheduledNotificationsSubViewModel,
    private val storeLauncher: StoreLauncher,
) : ScreenModel, ScheduledNotificationsViewModelSource {

    /**
     * Read once at construction. Null makes init start in SignedOut, and signing out later changes
     * the state flow but not this field.
     */
    internal val user: User? = userRepo.getSignedInUser()
    /**
     * Starts as SignedIn, which loadInitialUserAccounts requires before it loads anything. Every
     * screen change replaces this single value.
     */
    internal val _accountUiStateFlow = MutableStateFlow<AccountUiState>(AccountUiState.SignedIn)
    val accountUiStateFlow: StateFlow<AccountUiState> = _accountUiStateFlow

    /**
     * Null means no discard prompt. A non-null value is the state to switch to if the user
     * confirms the discard; discardUnsavedChanges applies it, and either that method or
     * keepUnsavedChanges clears it.
     */
    private val _discardChangesDialogStateFlow = MutableStateFlow<AccountUiState?>(null)
    val discardChangesDialogStateFlow: StateFlow<AccountUiState?> = _discardChangesDialogStateFlow

    /**
     * Null means no snackbar is pending, and clearSnackbarMessage sets it back to null.
     */
    internal val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)
    val errorMessageStateFlow: StateFlow<SnackbarMessage?> = _errorMessageStateFlow

    /**
     * True only while updateEvent or updateYearData has a remote year-data write in flight. Both
     * set it back to false whether the write returns success or failure.
     */
    internal val isProcessingYearData = atomic(false)

    /**
     * Tells the UI when the open event must be left because the remote content changed. Refresh
     * failures and changed content set Dialog, reloadAccountDueToChangesList sets Processing, and
     * a successful account load sets None again.
     */
    internal val _exitEventDueToChangesFlow =
        MutableStateFlow<ExitDueToChangesState>(ExitDueToChangesState.None)
    val exitEventDueToChangesFlow: StateFlow<ExitDueToChangesState> = _exitEventDueToChangesFlow

    /**
     * Each job is cancelled before its replacement is launched, so at most one remote year-data
     * collector and one account-users collector are live.
     */
    private var eventListenerJob: Job? = null
    private var permissionListenerJob: Job? = null

    /**
     * Used only in demo mode. It is read from settings at init with a default of true and cleared
     * for good by demoDialogSeen; outside demo mode it is always false.
     */
    internal var isShowDemoDialog = false
        private set

    /**
     * Both flags are copied into every AccountOpened built here. Each is written to settings when
     * first set, and isMenuOpenedOnce is read back from settings only in demo mode.
     */
    internal var isMenuOpenedOnce = false
    internal var isEventOpenedOnce = false

    /**
     * Reset to false by addFestival before each new account is created.
     */
    internal val didJustAddNewAccount = atomic(false)

    internal val didJustAddNewAccountRetry = atomic(0)

    /**
     * Cached users and seat count of the open account. openAccount resets it to zero seats and no
     * users so the previous account's users are not carried over. Screens built here copy its user
     * list at the moment they are built.
     */
    internal var accountUsersAndSeats: AccountUsersAndSeats = AccountUsersAndSeats(0, emptyList())

    /**
     * Set by a successful inline refresh. returnToAccountList then clears it and reloads the whole
     * account list instead of reopening the cached account.
     */
    private var isReloadAccountsOnExitAccount = false

    /**
     * These callbacks are handed to the scheduled-notifications sub view model so it writes the
     * same flows as this class, logging the caller's source tag first. getUiState lets it read the
     * current screen state.
     */
    private val onUpdateUiState: (AccountUiState, String) -> Unit = { uiState, source ->
        logger.i("Sub View Model Update From: $source")
        _accountUiStateFlow.value = uiState
    }

    private val onUpdateErrorUiState: (SnackbarMessage, String) -> Unit = { uiState, source ->
        logger.i("Sub View Model Update Error From: $source")
        _errorMessageStateFlow.value = uiState
    }
    private val getUiState: () -> AccountUiState = { accountUiStateFlow.value }

    /**
     * In demo mode the one-time menu hint and demo dialog flags are read from settings. Any other
     * mode treats the menu as already opened and never shows the demo dialog. The sub view model
     * is initialised last, once the flows and callbacks above exist.
     */
    init {
        if (user == null) {
            _accountUiStateFlow.value = AccountUiState.SignedOut
        }
        isMenuOpenedOnce = if (appMode is AppMode.Demo) {
            settings.getBoolean("isAccountMenuOpenedOnce", false)
        } else {
            true
        }
        isShowDemoDialog = if (appMode is AppMode.Demo) {
            settings.getBoolean("isShownDemoDialog", true)
        } else {
            false
        }

        scheduledNotificationsViewModel.initialize(
            onUpdateUiState,
            onUpdateErrorUiState,
            getUiState,
            screenModelScope
        )
    }

    /** Called to load the initial user accounts
     * */
    fun loadInitialUserAccounts() {
        // Does nothing unless the state is still SignedIn, so a user missing at construction never
        // triggers a load. The one-second delay runs before the event-opened flag is read and the
        // list is fetched.
        screenModelScope.launch(Dispatchers.IO) {
            if (accountUiStateFlow.value is AccountUiState.SignedIn) {
                delay(1000)
                isEventOpenedOnce = settings.getBoolean("isEventOpenedOnce", false)
                loadUserAccounts()
            }
        }
    }

    /** Called to load the user accounts
     * */
    suspend fun loadUserAccounts() {
        // On failure the error screen stays for five seconds and then signOut runs, so a failed
        // fetch ends signed out unless signOut itself fails. On success an empty list shows
        // NoAccountFound, otherwise the sorted list goes to showAccountList. Either way the
        // forced-exit state is reset to None.
        when (val result = accountRepo.getUserAccountList()) {
            is ResultOf.Failure -> {
                logger.i("Account Fetch Error")
                _errorMessageStateFlow.value =
                    SnackbarMessage(
                        Res.string.error_generic_message
                    )

                _accountUiStateFlow.value =
                    AccountUiState.ErrorScreen(
                        result.exception
                    )

                delay(5000)
                signOut()

            }

            is ResultOf.Success -> {

                if (result.result.isEmpty()) {
                    _accountUiStateFlow.value = AccountUiState.NoAccountFound(isShowDemoDialog, appMode)

                } else {
                    // Accounts are ordered by name, ignoring case.
                    showAccountList(result.result.sortedWith(AccountNameComparator<Account>()))

                }
                _exitEventDueToChangesFlow.value = ExitDueToChangesState.None

            }
        }
    }

    /**
     * Signs out the current user.
     */
    fun signOut() {
        // Local settings are cleared before the remote sign-out, so the demo flag and active
        // account are gone even if the sign-out fails. Only a successful sign-out moves the screen
        // to SignedOut.
        settings.putBoolean("isDemoOpened", false)
        settings.remove("activeAccount")
        screenModelScope.launch(Dispatchers.IO) {
            when (val result = userRepo.signOut()) {
                is ResultOf.Failure -> {
                    _errorMessageStateFlow.value =
                        SnackbarMessage(
                            Res.string.error_generic_message
                        )
                    logger.e("Sign Out Error", result.exception)
                }

                is ResultOf.Success -> {
                    _accountUiStateFlow.value = AccountUiState.SignedOut
                }
            }

        }
    }

    /**
     * Replaces any running listener with one on this event's draft content. Flow errors go to
     * handleRemoteUpdateError. collectLatest cancels the handling of an update still in progress
     * when a newer one arrives.
     */
    fun listenForRemoteUpdates(accountId: String, yearData: YearData) {
        eventListenerJob?.cancel()
        eventListenerJob =
            screenModelScope.launch(Dispatchers.IO) {
                draftArtistRepositoryApi
                    .listenForRemoteEventUpdates(accountId, yearData, ContentSource.Draft)
                    .catch { handleRemoteUpdateError(it) }
                    .cancellable()
                    .collectLatest { onRemoteYearDataUpdate(accountId, yearData, it) }
            }
    }

    /**
     * Saves from the account editor opened at account level. onProcessing mirrors progress into
     * the editor state. On completion the saved account replaces its entry in the cached list.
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
     * Matches by accountId. Example: with the list [A, B], an edited B reopens B with the list [A,
     * B'] without a network call. An id that is not in the list is logged and the full account
     * list is fetched again.
     */
    private suspend fun updateOpenedAccountOrReloadList(newAccount: Account, accountList: List<Account>) {
        val accountIndex = accountList.indexOfFirst { it.accountId == newAccount.accountId }
        if (accountIndex != -1) {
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
     * Same save, reached from inside an event. On completion the saved account goes to
     * returnEditedAccountToOverview instead of the account screen.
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
            onComplete = { returnEditedAccountToOverview(uiState, it) },
        )
    }

    /**
     * Shared launcher for both save paths. The named-argument call resolves to an
     * updateAccountDetails taking onProcessing, account, accountData and onComplete, not to this
     * class's form-update overloads that take a state and data.
     */
    private fun saveAccountDetails(
        loadedAccount: Account,
        accountData: FestivalAccountEditableData,
        onProcessing: suspend (ProcessingState) -> Unit,
        onComplete: suspend (Account) -> Unit,
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            updateAccountDetails(
                onProcessing = onProcessing,
                account = loadedAccount,
                accountData = accountData,
                onComplete = onComplete,
            )
        }
    }

    /**
     * Processing is published before the coroutine starts so the form shows progress at once, and
     * didJustAddNewAccount is reset for this attempt.
     */
    fun addFestival(uiState: AccountUiState.AddNewAccount, festival: FestivalCreationData) {
        _accountUiStateFlow.value = uiState.copy(
            processingState = ProcessingState.Processing,
        )
        didJustAddNewAccount.value = false
        screenModelScope.launch(Dispatchers.IO) {
            // Positional, so the worker extension (festival first) is called, not this member.
            addFestival(festival, uiState)
        }
    }

    /**
     * The when handles AddNewEvent and EditEvent and needs no else branch.
     */
    fun addEditEvent(
        uiState: AddEditEventType,
        festival: FestivalCreationData,
    ) {
        when (uiState) {
            is AccountUiState.AddNewEvent -> addEvent(uiState, festival)
            is AccountUiState.EditEvent -> updateEvent(uiState, festival)
        }
    }

    /**
     * The new EventReference is appended to a copy of the account's event list. The repository
     * gets that account together with the new year data. On success the account screen reopens
     * with the updated account; on failure the form stays, with processing switched off.
     */
    private fun addEvent(uiState: AccountUiState.AddNewEvent, festival: FestivalCreationData) {
        _accountUiStateFlow.value = uiState.copy(
            processingState = ProcessingState.Processing,
        )
        // Its first and last dates become the event's start and end.
        // first() and last() throw NoSuchElementException if dateList is empty.
        val newYearData = festival.toNewYearData()
        val account =
            uiState.loadedAccount
                .eventList
                .toMutableList()
                .also {
                    it.add(
                        EventReference(
                            eventId = newYearData.eventId,
                            startDate = newYearData.dateList.first(),
                            endDate = newYearData.dateList.last(),
                            timeZoneId = newYearData.zoneId,
                            isPublished = false,
                            appVersion = newYearData.appVersion,
                        )
                    )
                }
                .let { uiState.loadedAccount.copy(eventList = it) }
        screenModelScope.launch(Dispatchers.IO) {
            val result = accountRepo.addEventToAccount(account, newYearData)
            when (result) {
                is ResultOf.Failure -> {
                    logger.e("addEvent Error", result.exception)
                    _errorMessageStateFlow.value =
                        SnackbarMessage(Res.string.error_generic_message)
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = ProcessingState.NotProcessing,
                    )
                }
                is ResultOf.Success -> {
                    updateOpenedAccountOrReloadList(
                        newAccount = account,
                        accountList = uiState.accountList,
                    )
                }
            }
        }
    }

    /**
     * Builds the edited year data and event reference, rejects dates that would leave events
     * outside the festival, and only then writes. The write stamps the remote version plus one on
     * both the year data and the version state. The local version state is updated only after the
     * repository reports success.
     */
    private fun updateEvent(uiState: AccountUiState.EditEvent, festival: FestivalCreationData) {
        val yearData = festival.updateYearData(uiState.yearData)
        val oldEventReference = uiState.loadedAccount.eventList.first { it.eventId == yearData.eventId }
        val eventReference = festival.updateEventReference(oldEventReference, uiState.yearData)
        val eventIndex = uiState.loadedAccount.eventList.indexOfFirst { it.eventId == yearData.eventId }
        // Both the earliest and the last event must fall within the festival dates (last day included)
        uiState.lastEvent?.let { lastEvent ->
            uiState.earliestEvent?.let { earliestEvent ->
                val festivalDateRange = yearData.dateList.first()..yearData.dateList.last().plus(24, DateTimeUnit.HOUR)
                val isLastEventInRange = festivalDateRange.contains(lastEvent)
                val isFirstEventInRange = festivalDateRange.contains(earliestEvent)
                logger.i("isFirstEventInRange: $isFirstEventInRange   isLastEventInRange: $isLastEventInRange")
                if (!isLastEventInRange || !isFirstEventInRange) {
                    _accountUiStateFlow.value = uiState.copy(isChosenDatesInvalid = true)
                    return
                }
            }
        }

        // The event reference is replaced at its existing index, so the order of the account's
        // event list is preserved.
        if (eventIndex != -1) {
            val updatedAccount = uiState.loadedAccount.copy(eventList = uiState.loadedAccount.eventList.toMutableList().replaceAt(eventIndex, eventReference))
            _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
            screenModelScope.launch(Dispatchers.IO) {
                // The version state is read from the remote side, not the cache, so the next
                // version follows the latest remote write.
                when (val remoteCurrentVersionStateResult = draftArtistRepositoryApi.getRemoteCurrentVersionState(
                    contentSource = ContentSource.Draft,
                    accountId = uiState.loadedAccount.accountId,
                    eventId = yearData.eventId,
                )) {
                    is ResultOf.Failure -> {
                        logger.e("updateEvent Error", remoteCurrentVersionStateResult.exception)
                        _errorMessageStateFlow.value =
                            SnackbarMessage(Res.string.error_generic_message)
                        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                        return@launch
                    }

                    is ResultOf.Success -> {
                        val remoteCurrentVersionState = remoteCurrentVersionStateResult.result
                        // Example: a remote yearDataVersion of 12 gives 13 to both the edited year
                        // data and the new version state.
                        val nextVersion = remoteCurrentVersionState.yearDataVersion.plus(1)
                        val nextCurrentVersionState = remoteCurrentVersionState.copy(yearDataVersion = nextVersion)
                        val nextYearData = yearData.copy(version = nextVersion)

                        isProcessingYearData.getAndSet(true)
                        when (val updateEventResult = accountRepo.updateEvent(nextCurrentVersionState, updatedAccount, nextYearData)) {
                            is ResultOf.Failure -> {
                                isProcessingYearData.getAndSet(false)
                                _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                                _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                                logger.e("updateEvent Error", updateEventResult.exception)
                                return@launch
                            }

                            is ResultOf.Success -> { /* No op */
                            }
                        }

                        // Runs only after the repository write succeeded, so the cached version
                        // state never runs ahead of what was stored.
                        draftArtistRepositoryApi.updateCurrentVersionState(nextCurrentVersionState)
                        isProcessingYearData.getAndSet(false)

                        // An account missing from the cached list triggers a full reload.
                        // Otherwise the overview reopens with the updated account, the new
                        // reference and the versioned year data.
                        val indexOfAccount = uiState.accountList.indexOfFirst { it.accountId == updatedAccount.accountId }
                        if (indexOfAccount == -1) {
                            loadUserAccounts()
                        } else {
                            val updatedAccountList = uiState.accountList.toMutableList().replaceAt(indexOfAccount, updatedAccount)
                            returnToOverview(
                                uiState.copy(
                                    loadedAccount = updatedAccount,
                                    accountList = updatedAccountList,
                                    eventReference = eventReference,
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
            _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_unrecoverable_message)
            screenModelScope.launch(Dispatchers.IO) {
                loadUserAccounts()
            }
        }
    }

    /**
     * Opens the new-account form with processing off. It remembers the open account, which may be
     * null, so returnToLoadedAccount can go back to it.
     */
    fun addNewAccount(accountManagement: AccountManagement, loadedAccount: Account?) {
        _accountUiStateFlow.value = AccountUiState.AddNewAccount(
            accountList = accountManagement.accountList,
            processingState = ProcessingState.NotProcessing,
            loadedAccount = loadedAccount,
            appMode = appMode,
            accountUsers = accountManagement.accountUsers,
        )
    }

    /**
     * Only the account's last event, or null when it has none, is passed to the worker.
     */
    fun addNewEvent(uiState: AccountUiState.AccountOpened, account: Account, accountList: List<Account>) {
        val lastEvent = account.eventList.lastOrNull()
        screenModelScope.launch(Dispatchers.IO) {
            addNewEvent(lastEvent, account, accountList)
        }
    }

    /**
     * The steps run in this order: stop the scheduled-message observation, record the first event
     * opening, refuse events from a newer app version, fetch the draft year data with the cached
     * version state, then show EventLoaded. A failure only raises a snackbar and leaves the
     * account screen as it is.
     */
    fun eventSelected(
        uiState: AccountUiState.AccountOpened,
        account: Account,
        accountList: List<Account> = listOf(),
        eventReference: EventReference
    ) {
        scheduledNotificationsViewModel.resetNotificationFlowJob()
        screenModelScope.launch(Dispatchers.IO) {
            //Track if first time opening event
            if (!isEventOpenedOnce) {
                settings.putBoolean("isEventOpenedOnce", true)
                isEventOpenedOnce = true
            }
            // Example: if PUBLISHED_EVENT_VERSION_CODE were 5, an event with appVersion 6 would
            // only set isUpdateRequiredForEvent, while 5 or lower would go on to load.
            if (eventReference.appVersion > PUBLISHED_EVENT_VERSION_CODE) {
                // Event needs a newer app version, so show the upgrade prompt instead of loading it
                _accountUiStateFlow.value = uiState.copy(
                    isUpdateRequiredForEvent = true
                )
                return@launch
            }
            when (val yearDataResult = accountRepo.getRemoteYearData(
                ContentSource.Draft,
                account.accountId,
                eventReference.eventId,
                draftArtistRepositoryApi.getCurrentVersionState(
                    ContentSource.Draft,
                    eventReference.eventId
                )
            )) {
                is ResultOf.Failure -> {
                    // Network failures show the network message without logging. Any other failure
                    // is logged.
                    if (yearDataResult.exception is NetworkException) {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_network_generic_message)
                    } else {
                        logger.e("eventSelected error", yearDataResult.exception)
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                    }
                    return@launch
                }

                is ResultOf.Success -> {
                    val yearData = yearDataResult.result
                    // A successful call can still return no year data. That case is treated as an
                    // error and nothing opens.
                    if (yearData == null) {
                        logger.e("eventSelected error - no year data for ${eventReference.eventId}")
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                        return@launch
                    }
                    _accountUiStateFlow.value = AccountUiState.EventLoaded(
                        yearData = yearData,
                        eventReference = eventReference,
                        loadedAccount = account,
                        accountList = accountList,
                        accountUsers = accountUsersAndSeats.accountUsers,
                        isEventPublished = isEventPublished(
                            account, yearData.eventId, settings,
                        ),
                        appMode = appMode,
                    )
                }
            }
        }

    }

    fun dismissUpgradeRequiredError(uiState: AccountUiState.AccountOpened) {
        _accountUiStateFlow.value = uiState.copy(isUpdateRequiredForEvent = false)
    }

    /**
     * Re-downloads the draft year data of the open event. A failed download, missing data, or data
     * that differs from the viewed screen raises the forced-exit dialog. Identical data is swapped
     * into the current screen state, and the account list is marked for reload when the account is
     * left.
     */
    fun refreshEventYearDataAndCheckForChanges(uiState: EventLoadedData) {
        screenModelScope.launch(Dispatchers.IO) {
            logger.i("Attempting to Refresh Year Data For Inline Update")
            when (val yearDataResult = accountRepo.getRemoteYearData(
                ContentSource.Draft,
                uiState.loadedAccount.accountId,
                uiState.yearData.eventId,
                draftArtistRepositoryApi.getCurrentVersionState(
                    ContentSource.Draft, uiState.yearData.eventId
                )
            )) {
                is ResultOf.Failure -> {
                    logger.i("Inline Refresh Failed - Converting to Forced Refresh.")
                    _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                }

                is ResultOf.Success -> {
                    logger.i("Inline Refresh Download Success")
                    // Compare against what we saw while we were working on it.
                    // Year data that is gone counts as changed.
                    val newYearData = yearDataResult.result
                    val isDifferent = newYearData == null || uiState.isDifferentYearDataForScreenBeingViewed(newYearData)
                    if (isDifferent || newYearData == null) {
                        logger.i("Inline Refresh content CHANGED. Forcing Refresh.")
                        _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                    } else {
                        logger.i("Inline Refresh content is the same. Completing inline refresh.")
                        isReloadAccountsOnExitAccount = true
                        _accountUiStateFlow.value = uiState.refreshYearData(newYearData)
                    }
                }
            }
        }
    }

    /**
     * Clears the flag so the dates dialog closes, leaving the edited data in the form.
     */
    fun invalidDateDialogDismissed(uiState: AccountUiState.EditEvent) {
        _accountUiStateFlow.value = uiState.copy(
            isChosenDatesInvalid = false
        )
    }

    fun saveMap(uiState: AccountUiState.EditMap) {
        if (uiState.updatedMap !is ImageType.URL) {
            // Non-URL images need processing, so show progress
            _accountUiStateFlow.value = uiState.copy(
                processingState = ProcessingState.Processing
            )
        }
        screenModelScope.launch(Dispatchers.IO) {
            //Save map happens in any case
            performSaveMap(uiState)
        }
    }

    /**
     * Writes the year data with mapUrl set to null through updateYearData. Errors are only logged
     * here, because updateYearData itself shows the snackbar and resets processing.
     */
    internal suspend fun clearMap(uiState: AccountUiState.EditMap) {
        // Clear the stored map image reference
        updateYearData(
            account = uiState.loadedAccount,
            yearData = uiState.yearData.copy(
                mapUrl = null
            ),
            onProcessingChanged = {
                _accountUiStateFlow.value = uiState.copy(
                    processingState = it
                )
            },
            onError = {
                logger.e("saveMap errror", it)
            },
            onComplete = {
                returnToOverview(uiState.copy(yearData = it))
            }
        )
    }

    /**
     * The image is uploaded first, then the returned URL is stored in the year data. An upload
     * failure returns before any year-data write, with processing off and the upload error code
     * inserted into the message.
     */
    internal suspend fun uploadMap(uiState: AccountUiState.EditMap, newMap: ImageType.File) {
        val accountId = uiState.loadedAccount.accountId
        val eventId = uiState.yearData.eventId
        val newMapUrlResult = imageUploader.uploadImage(newMap, accountId, eventId)
        when (newMapUrlResult) {
            is ResultOf.Failure -> {
                logger.e("saveMap upload image error", newMapUrlResult.exception)
                _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.error_uploading_image_message,
                    getImageUploadErrorCode(newMapUrlResult.exception)
                )
                return
            }
            is ResultOf.Success -> {
                val imageUrl = newMapUrlResult.result
                updateYearData(
                    account = uiState.loadedAccount,
                    yearData = uiState.yearData.copy(mapUrl = imageUrl),
                    onProcessingChanged = { _accountUiStateFlow.value = uiState.copy(processingState = it) },
                    onError = { logger.e("saveMap errror", it) }
                ) { returnToOverview(uiState.copy(yearData = it)) }
            }
        }
    }

    /**
     * Shared write path for year-data edits. Example: a remote yearDataVersion of 7 stores the
     * year data and the version state both as version 8. A failed version read shows the generic
     * error and resets processing without calling onError. A failed write calls onError, picks the
     * permission message when the exception text contains "PERMISSION_DENIED:", and resets
     * processing. On success only onComplete runs.
     */
    internal suspend fun updateYearData(
        account: Account,
        yearData: YearData,
        onProcessingChanged: suspend (ProcessingState) -> Unit,
        onError: suspend (Exception) -> Unit,
        onComplete: suspend (YearData) -> Unit
    ) {
        when (val versionsState = draftArtistRepositoryApi.getRemoteCurrentVersionState(
                ContentSource.Draft, account.accountId, yearData.eventId)) {
            is ResultOf.Failure -> {
                _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                onProcessingChanged(ProcessingState.NotProcessing)
                return
            }
            is ResultOf.Success -> {
                val newVersion = versionsState.result.yearDataVersion + 1
                isProcessingYearData.getAndSet(true)
                val updatedYearData = yearData.copy(version = newVersion)
                val result =
                        accountRepo.updateYearData(ContentSource.Draft, account, updatedYearData, versionsState.result.copy(yearDataVersion = newVersion))
                isProcessingYearData.getAndSet(false)
                if (result is ResultOf.Success) {
                    onComplete(yearData)
                } else if (result is ResultOf.Failure) {
                    onError(result.exception)
                    if (result.exception.message?.contains("PERMISSION_DENIED:") == true) {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_permission_message)
                    } else {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                    }
                    onProcessingChanged(ProcessingState.NotProcessing)
                    return
                }
            }
        }
    }

    /**
     * The equality check uses the list as edited, before blanks are removed. Example: the entries
     * ("When?", "Friday") and ("", "x") are saved as the first entry only.
     */
    fun saveFaq(
        uiState: EditFaq,
        newFaq: List<Faq>,
    ) {
        // An identical list returns straight to the overview without a repository call.
        if (newFaq == uiState.yearData.faqList) {
            logger.i("saveFaq - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
        // Entries missing either a question or an answer are dropped before saving.
        val faqListWithNoBlanks = newFaq.filterNot { it.answer.isBlank() || it.question.isBlank() }
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(faqList = faqListWithNoBlanks),
                { saveFaqProcessingUpdate(uiState, it) },
                { saveFaqError(it) },
                { saveFaqSuccess(uiState, it) },
            )
        }
    }

    /**
     * A null value counts as a change and clears the directions. An unchanged value returns to the
     * overview without a write.
     */
    fun saveDirections(
        uiState: EditDirections,
        newDirections: Directions?
    ) {
        if (newDirections == uiState.yearData.directions) {
            logger.i("saveDirections - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(directions = newDirections),
                { saveDirectionsProcessingUpdate(uiState, it) },
                { saveDirectionsError(it) },
                { saveDirectionsSuccess(uiState, it) },
            )
        }
    }

    /**
     * The comparison and the save both use the trimmed text, so whitespace-only edits at the ends
     * cause no write. The handler objects are built once and serve both the immediate Processing
     * update and the callbacks.
     */
    fun saveAbout(
        uiState: EditAbout,
        updatedAbout: String
    ) {
        if (updatedAbout.trim() == uiState.yearData.about) {
            logger.i("saveAbout - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
        val onProcessing = SaveAboutProcessingHandler(this, uiState)
        val onError = SaveAboutErrorHandler(this)
        onProcessing(ProcessingState.Processing)
        screenModelScope.launch(Dispatchers.IO) {
            updateYearData(
                uiState.loadedAccount,
                uiState.yearData.copy(about = updatedAbout.trim()),
                { onProcessing(it) },
                { onError(it) },
                { returnAboutToOverview(uiState, it) },
            )
        }
    }

    fun saveAdditionalContent(
        uiState: EditAdditionalContent,
        additionalContentList: List<AdditionalContentType>,
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            saveAdditionalContent(additionalContentList, uiState)
        }
    }

    /**
     * Only an R2NetworkError adds a code to the snackbar text; any other exception adds no code.
     */
    fun getImageUploadErrorCode(error: Exception): String {
        return if (error is R2NetworkError) ("{" + error.code) else ""
    }

    /**
     * At account level there is no event form to lose, so the editor opens directly. The
     * event-level overload goes through the discard check.
     */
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

    /**
     * The first-time tip shows until firstTimeAdditionalContentDialogSeen stores false under the
     * same key.
     */
    fun editAdditionalContent(uiState: EventLoadedData) {
        val showTip =
            settings.getBoolean("isShowFirstTimeAdditionalContentDialog", true)
        val newUiState = EditAdditionalContent.fromEventData(uiState, showTip)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, newUiState) {
            _accountUiStateFlow.value = newUiState
        }
    }

    /**
     * Reopens the remembered active account, or the first one, through showAccountList.
     */
    fun exitAddNewEvent(uiState: AddNewEvent) {
        showAccountList(uiState.accountList)
    }

    /**
     * Leaves the editor without saving by rebuilding AccountOpened from the state's account and
     * list. exitManageUsers does the same.
     */
    fun exitEditAccount(uiState: EditAccount) {
        _accountUiStateFlow.value = AccountOpened(
            loadedAccount = uiState.loadedAccount,
            accountList = uiState.accountList,
            appMode = appMode,
            isMenuOpenedOnce = isMenuOpenedOnce,
            isEventOpenedOnce = isEventOpenedOnce,
            accountUsers = accountUsersAndSeats.accountUsers,
        )
    }

    fun exitManageUsers(uiState: ManageAccountUsers) {
        _accountUiStateFlow.value = AccountOpened(
            loadedAccount = uiState.loadedAccount,
            accountList = uiState.accountList,
            appMode = appMode,
            isMenuOpenedOnce = isMenuOpenedOnce,
            isEventOpenedOnce = isEventOpenedOnce,
            accountUsers = accountUsersAndSeats.accountUsers,
        )
    }

    /**
     * Every in-event navigation passes through this check. A target of the same class as the
     * current screen is ignored, so reselecting the current section does nothing. With unsaved
     * changes the target is parked in the discard flow and onChangeOk does not run. If the user
     * then discards, discardUnsavedChanges applies the target itself, so it repeats the special
     * handling of scheduled messages and the draft schedule.
     */
    fun updateUiStateIfNoChangesElsePromptForDiscard(
        uiState: EventLoadedData,
        uiStateIfDiscardedOrNoChanges: AccountUiState,
        onChangeOk: () -> Unit,
    ) {
        if (uiState::class == uiStateIfDiscardedOrNoChanges::class) {
            logger.i("updateUiStateIfNoChangesElsePromptForDiscard: Same screen - Abort Change")
            return
        }
        if (uiState.isUnsavedChanges()) {
            _discardChangesDialogStateFlow.value = uiStateIfDiscardedOrNoChanges
        } else {
            onChangeOk()
        }
    }

    /**
     * Requires a non-empty list, since the fallback uses first(). Example: with accounts [A, B]
     * and "activeManagementAccount" holding B's id, B opens. With no stored id, or an id matching
     * no account, A opens.
     */
    fun showAccountList(accountList: List<Account>) {
        eventListenerJob?.cancel()
        scheduledNotificationsViewModel.resetNotificationFlowJob()
        val activeAccount = settings.getStringOrNull("activeManagementAccount")
        val foundAccount = accountList.find { it.accountId == activeAccount }
        if (foundAccount == null) {
            openAccount(accountList.first(), accountList)
        } else {
            openAccount(foundAccount, accountList)
        }
    }

    /**
     * Shows the account picker while keeping the open account, and uses the cached users rather
     * than the state's.
     */
    fun returnToAccountList(uiState: AccountUiState.AccountOpened) {
        _accountUiStateFlow.value = AccountUiState.AccountListLoaded(
            accountList = uiState.accountList,
            loadedAccount = uiState.loadedAccount,
            appMode = appMode,
            accountUsers = accountUsersAndSeats.accountUsers,
        )
    }

    /**
     * The single-stage warning flag is read from settings on every call. The preview's
     * hasSeenSingleStageWarning writes the same key, so a warning seen there counts here too. An
     * unpublished event only gets a snackbar naming the account.
     */
    fun openLiveApp(uiState: EventLoadedData) {
        val isPublished = isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)
        val isSeenSingleStageWarning = settings.getBoolean(
            key = "isSeenSingleStageWarning",
            defaultValue = false
        )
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
                    code = uiState.loadedAccount.accountName
                )
        }
    }

    /**
     * The time format is read inside the coroutine, with "12" as the default when the setting is
     * absent. An unpublished event only gets a snackbar naming the account.
     */
    fun messageGuests(uiState: EventLoadedData) {
        // already showing the guest message screen
        if (uiState is AccountUiState.MessageGuests) return
        val isPublished = isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings)
        if (isPublished)
            screenModelScope.launch(Dispatchers.IO) {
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
                    code = uiState.loadedAccount.accountName
                )
    }

    /**
     * newState serves only as the class check and the discard target. When no prompt is needed,
     * the sub view model opens the list and sets the state itself.
     */
    override fun openScheduledMessages(uiState: EventLoadedData) {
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

    /**
     * Recomputes published status and copies the currently cached users, so the overview picks up
     * changes made while the editor was open.
     */
    fun returnToOverview(uiState: EventLoadedData) {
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

    /**
     * Persists the choice for showAccountList, clears the cached users, and replaces the
     * account-users listener with one for this account. The BooleanRef starts true and is shared
     * through the result handler by every emission of this one subscription; each call creates a
     * new flag. Listener errors go to handleOpenAccountError with the same account and list.
     */
    fun openAccount(account: Account, accountList: List<Account>) {
        settings.putString("activeManagementAccount", account.accountId)
        val isFirstLoadForAccount = Ref.BooleanRef().apply { element = true }
        accountUsersAndSeats = AccountUsersAndSeats(0, emptyList())
        permissionListenerJob?.cancel()
        permissionListenerJob = screenModelScope.launch(Dispatchers.IO) {
            accountRepo.listenForAccountUsersChanges(account)
                .catch{
                    handleOpenAccountError(it, account, accountList)
                }
                .collectLatest(OpenAccountResultHandler(this@AccountViewModel, isFirstLoadForAccount, account, accountList)::invoke)
        }
    }

    /**
     * Both event-bound listeners stop first. After a successful inline refresh, SignedIn is shown,
     * then after two seconds loadUserAccounts runs. Otherwise the account screen reopens from the
     * cached state.
     */
    fun returnToAccountList(uiState: EventLoadedData) {
        // stop the event listener
        eventListenerJob?.cancel()
        // stop scheduled messages list observation
        scheduledNotificationsViewModel.resetNotificationFlowJob()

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

    /**
     * An empty list returns to NoAccountFound. Otherwise the remembered account, or the first one,
     * reopens.
     */
    fun returnToLoadedAccount(uiState: AccountUiState.AddNewAccount) {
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

    fun clearSnackbarMessage() {
        _errorMessageStateFlow.value = null
    }

    fun showError(errorMessage: StringResource) {
        _errorMessageStateFlow.value = SnackbarMessage(errorMessage)
    }

    /**
     * The inserted text goes into the message, as the account name does for the publishing errors.
     */
    fun showError(errorMessage: StringResource, insertedText: String) {
        _errorMessageStateFlow.value = SnackbarMessage(errorMessage, insertedText)
    }

    fun firstTimeAdditionalContentDialogSeen(uiState: AccountUiState.EditAdditionalContent) {
        settings.putBoolean("isShowFirstTimeAdditionalContentDialog", false)
        _accountUiStateFlow.value = uiState.copy(isShowFirstTimeDialog = false)
    }

    /**
     * This and the update methods that follow only copy the edit into the state; nothing is stored
     * until the matching save method runs.
     */
    fun aboutTextChanged(uiState: AccountUiState.EditAbout, text: String) {
        _accountUiStateFlow.value = uiState.copy(updatedAboutText = text)
    }

    fun updateDirections(uiState: AccountUiState.EditDirections, newDirections: Directions) {
        _accountUiStateFlow.value = uiState.copy(updatedDirections = newDirections)
    }

    fun updateFaqList(uiState: AccountUiState.EditFaq, updateFaqList: List<Faq>) {
        // An emptied list is replaced by one blank entry, so the editor always has a row. saveFaq
        // drops blank entries again.
        _accountUiStateFlow.value = uiState.copy(updatedFaqList = updateFaqList.ifEmpty { listOf(Faq("", "")) })
    }

    fun updateMap(uiState: AccountUiState.EditMap, imageType: ImageType) {
        _accountUiStateFlow.value = uiState.copy(updatedMap = imageType)
    }

    // Start Form Data Methods
    fun updateEventData(uiState: AddEditEventType, festivalCreationData: FestivalCreationData) {
        _accountUiStateFlow.value = when (uiState) {
            is AccountUiState.AddNewEvent -> uiState.copy(updatedEventData = festivalCreationData)
            is AccountUiState.EditEvent -> uiState.copy(updatedEventData = festivalCreationData)
        }
    }

    fun updateAdditionalContent(
        uiState: AccountUiState.EditAdditionalContent,
        updatedAdditionalContentList: List<AdditionalContentType>
    ) {
        _accountUiStateFlow.value =
            uiState.copy(updatedAdditionalContent = updatedAdditionalContentList)
    }

    /**
     * Ignored unless the current state is EditAdditionalContent, since it reads the flow rather
     * than taking a state argument.
     */
    fun updateAdditionalPage(page: Int) {
        (_accountUiStateFlow.value as? AccountUiState.EditAdditionalContent)?.also {
            _accountUiStateFlow.value = it.copy(pagerPage = page)
        }
    }

    fun updateNewAccountData(
        uiState: AccountUiState.AddNewAccount,
        festivalCreationData: FestivalCreationData
    ) {
        _accountUiStateFlow.value = uiState.copy(updatedEventData = festivalCreationData)
    }

    fun updateAccountDetails(
        uiState: AccountUiState.EditAccount,
        data: FestivalAccountEditableData
    ) {
        _accountUiStateFlow.value = uiState.copy(
            updatedFestivalAccountSpecificData = data
        )
    }

    fun updateAccountDetails(
        uiState: AccountUiState.EditAccountFromEvent,
        data: FestivalAccountEditableData
    ) {
        _accountUiStateFlow.value = uiState.copy(
            updatedFestivalAccountSpecificData = data
        )
    }

    /**
     * Clears the in-memory flag too, so later NoAccountFound states built here no longer show the
     * dialog.
     */
    fun demoDialogSeen(uiState: AccountUiState.NoAccountFound) {
        isShowDemoDialog = false
        settings.putBoolean("isShownDemoDialog", false)
        _accountUiStateFlow.value = uiState.copy(isShowDemoDialog = false)
    }

    /**
     * Updates the field as well as settings, because every later AccountOpened copies
     * isMenuOpenedOnce from it.
     */
    fun menuOpenedOnce(uiState: AccountUiState.AccountOpened) {
        settings.putBoolean("isAccountMenuOpenedOnce", true)
        isMenuOpenedOnce = true
        _accountUiStateFlow.value = uiState.copy(isMenuOpenedOnce = true)
    }

    /**
     * Both overloads write one settings key, so the warning seen in the draft preview or in the
     * live app counts for both.
     */
    fun hasSeenSingleStageWarning(uiState: AccountUiState.PreviewDraftApp) {
        settings.putBoolean("isSeenSingleStageWarning", true)
        _accountUiStateFlow.value = uiState.copy(isSeenSingleStageWarning = true)
    }

    fun hasSeenSingleStageWarning(uiState: AccountUiState.OpenLiveApp) {
        settings.putBoolean("isSeenSingleStageWarning", true)
        _accountUiStateFlow.value = uiState.copy(isSeenSingleStageWarning = true)
    }

    /**
     * Users and seats come from the cached accountUsersAndSeats, not from the incoming state.
     */
    fun openManageUsers(uiState: AccountUiState.AccountOpened) {
        _accountUiStateFlow.value = AccountUiState.ManageAccountUsers(
            loadedAccount = uiState.loadedAccount,
            accountList = uiState.accountList,
            appMode = uiState.appMode,
            accountUsers = accountUsersAndSeats.accountUsers,
            seats = accountUsersAndSeats.seats
        )
    }

    /**
     * The dialog shows Processing while the request runs and keeps its user on failure. A 300 ms
     * delay runs before either outcome is shown. Only an exact match of the seat-limit message
     * picks the purchase-seats text; any other failure names the email. Success closes the dialog
     * and copies whatever users accountUsersAndSeats holds at that moment.
     */
    fun addUserToAccount(
        uiState: AccountUiState.ManageAccountUsers,
        addUserDialogType: AddUserDialogType.AddNewOrEdit,
        userEmail: String,
        adminChecked: Boolean,
        scheduleEditorChecked: Boolean,
        eventEditorChecked: Boolean,
        isMessagingChecked: Boolean
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            logger.i(message = "Adding user to account")
            _accountUiStateFlow.value = uiState.copy(
                addUserDialogType = AddUserDialogType.AddNewOrEdit(
                    accountUsers = addUserDialogType.accountUsers,
                    processingState = ProcessingState.Processing
                )
            )
            when (val result = accountRepo.addUserToAccount(
                uiState.loadedAccount.accountId,
                userEmail,
                adminChecked,
                scheduleEditorChecked,
                eventEditorChecked,
                isMessagingChecked
            )) {
                is ResultOf.Failure -> {
                    delay(300)
                    _accountUiStateFlow.value = uiState.copy(
                        addUserDialogType = AddUserDialogType.AddNewOrEdit(
                            accountUsers = addUserDialogType.accountUsers,
                            processingState = ProcessingState.NotProcessing
                        )
                    )
                    if (result.exception.message == "Please purchase extra seats to add more users.") {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_purchase_seats_for_additional_users)
                    } else {
                        _errorMessageStateFlow.value = SnackbarMessage(
                            Res.string.error_purchase_seats_generic_error,
                            userEmail
                        )
                    }
                    logger.e("Error adding user to account")
                }

                is ResultOf.Success -> {
                    delay(300)
                    logger.i(message = "User add to account")
                    _accountUiStateFlow.value = uiState.copy(
                        addUserDialogType = AddUserDialogType.None,
                        accountUsers = accountUsersAndSeats.accountUsers
                    )
                }
            }
        }
    }

    fun closeManageUserDialog(uiState: AccountUiState.ManageAccountUsers) {
        _accountUiStateFlow.value = uiState.copy(addUserDialogType = AddUserDialogType.None)
    }

    /**
     * A null user opens the dialog to add someone, while a given user opens it to edit that user.
     */
    fun openManageUserDialog(
        uiState: AccountUiState.ManageAccountUsers,
        accountUser: AccountUsers? = null
    ) {
        _accountUiStateFlow.value =
            uiState.copy(addUserDialogType = AddUserDialogType.AddNewOrEdit(accountUser))
    }

    /**
     * Only opens the confirmation; removal runs in removeUserFromAccount.
     */
    fun openRemoveUserFromAccount(uiState: AccountUiState.ManageAccountUsers, value: AccountUsers) {
        _accountUiStateFlow.value = uiState.copy(addUserDialogType = AddUserDialogType.RemoveUser(value))
    }

    /**
     * Works like addUserToAccount. Processing shows during the call, then a 300 ms delay. On
     * failure the dialog stays with processing off and a generic error. On success the dialog
     * closes with the cached users.
     */
    fun removeUserFromAccount(uiState: AccountUiState.ManageAccountUsers, accountUsers: AccountUsers) {
        screenModelScope.launch(Dispatchers.IO) {
            logger.i(message = "Adding user to account")
            _accountUiStateFlow.value = uiState.copy(
                addUserDialogType = AddUserDialogType.RemoveUser(
                    accountUsers = accountUsers,
                    processingState = ProcessingState.Processing
                )
            )
            when (val result = accountRepo.removeUserFromAccount(
                uiState.loadedAccount.accountId,
                accountUsers
            )) {
                is ResultOf.Failure -> {
                    delay(300)
                    _accountUiStateFlow.value = uiState.copy(
                        addUserDialogType = AddUserDialogType.RemoveUser(
                            accountUsers = accountUsers,
                            processingState = ProcessingState.NotProcessing
                        )
                    )
                    _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                    logger.e("Error removing user from account")
                }

                is ResultOf.Success -> {
                    delay(300)
                    logger.i(message = "User add to account")
                    _accountUiStateFlow.value = uiState.copy(
                        addUserDialogType = AddUserDialogType.None,
                        accountUsers = accountUsersAndSeats.accountUsers
                    )
                }
            }
        }
    }

    /**
     * After this the job is no longer active, so eventLoadedScreenResumed starts a new listener.
     */
    fun cancelYearDataListener() {
        eventListenerJob?.cancel()
    }

    /** Starts listening for remote updates unless a listener is already active. */
    fun eventLoadedScreenResumed(
        accountId: String,
        yearData: YearData
    ) {
        // A cancelled or completed job reports inactive, so either case starts a new listener.
        if (eventListenerJob?.isActive == true) {
            return
        } else {
            listenForRemoteUpdates(accountId = accountId, yearData = yearData)
        }
    }

    /**
     * Processing shows during the one-second wait. loadUserAccounts then sets the state back to
     * None on success.
     */
    fun reloadAccountDueToChangesList() {
        screenModelScope.launch(Dispatchers.IO) {
            _exitEventDueToChangesFlow.value = ExitDueToChangesState.Processing
            delay(1000)
            loadUserAccounts()
        }
    }

    /**
     * Help is entered from the Dialog state and returns to it, so closing help shows the changes
     * dialog again.
     */
    fun showMultiUserHelpDialog() {
        _exitEventDueToChangesFlow.value = ExitDueToChangesState.ShowHelp
    }

    fun exitMultiUserHelpDialog() {
        _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
    }

    /**
     * Only opens the seat purchase dialog; generatePurchaseSeatInvoice does the work.
     */
    fun showPurchaseSeatDialog(
        uiState: ManageAccountUsers
    ) {
        _accountUiStateFlow.value = uiState.copy(addUserDialogType = AddUserDialogType.PurchaseSeat)
    }

    /**
     * On success the returned URL opens in the browser and the dialog stays open. The demo
     * restriction is recognised by its exact message: the warning shows, then after two seconds
     * the dialog closes. Other failures are logged and leave the dialog open.
     */
    fun generatePurchaseSeatInvoice(
        uiState: ManageAccountUsers,
        currency: PaymentType,
        seats: Int,
        isTermsChecked: Boolean
    ) {
        screenModelScope.launch(Dispatchers.IO) {
            val accountId = uiState.loadedAccount.accountId
            val data = SeatPaymentReviewData(
                isTermsChecked = isTermsChecked,
                currency = currency,
                seats = seats
            )
            when (val result = accountRepo.generateSeatInvoice(accountId, data)) {
                is ResultOf.Failure -> {
                    val ex = result.exception
                    if (ex.message == "warning:Not Available In Demo") {
                        _errorMessageStateFlow.value = SnackbarMessage(
                            Res.string.warning_generic_not_available_in_demo_message
                        )
                        delay(2000)
                        _accountUiStateFlow.value =
                            uiState.copy(addUserDialogType = AddUserDialogType.None)
                    } else {
                        logger.e("Error generating invoice", ex)
                        _errorMessageStateFlow.value = SnackbarMessage(
                            Res.string.error_generic_message
                        )
                    }
                }

                is ResultOf.Success -> {
                    browseUrl(result.result)
                }
            }
        }
    }

    /**
     * The sponsor editor starts from the image and click URLs stored in the year data.
     */
    fun editSponsors(uiState: EventLoadedData) {
        val newUiState = EditSponsor.fromEventData(
            eventLoadedData = uiState,
            sponsorImageUrl = uiState.yearData.sponsorImageUrl,
            sponsorClickUrl = uiState.yearData.sponsorClickUrl
        )
        updateUiStateIfNoChangesElsePromptForDiscard(
            uiState = uiState,
            uiStateIfDiscardedOrNoChanges = newUiState,
            onChangeOk = {
                _accountUiStateFlow.value = newUiState
            }
        )
    }

    fun updateSponsorInfo(uiState: EditSponsor, imageType: ImageType, clickUrl: String?) {
        _accountUiStateFlow.value = uiState.copy(updatedSponsorImageUrl = imageType, updatedSponsorClickUrl = clickUrl)
    }

    /**
     * Processing is published before launch. The worker picks clear, upload or link-only save from
     * the image type.
     */
    fun saveSponsorContent(uiState: EditSponsor) {
        _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.Processing)
        screenModelScope.launch(Dispatchers.IO) {
            performSaveSponsorContent(uiState)
        }
    }

    /**
     * Removes the image but writes the given click URL, so the link can change in the same save.
     * onError resets processing, as updateYearData also does after it.
     */
    internal suspend fun clearSponsorImage(uiState: EditSponsor, sponsorClickUrl: String?) {
        updateYearData(
            account = uiState.loadedAccount,
            yearData = uiState.yearData.copy(sponsorImageUrl = null, sponsorClickUrl = sponsorClickUrl),
            onProcessingChanged = { state ->
                _accountUiStateFlow.value = uiState.copy(processingState = state)
            },
            onError = { error ->
                _accountUiStateFlow.value =
                    uiState.copy(processingState = ProcessingState.NotProcessing)
                logger.e("clearSponsorImage error", error)
            },
            onComplete = { yearData -> returnToOverview(uiState.copy(yearData = yearData)) }
        )
    }

    /**
     * The upload must succeed before any year-data write. The returned URL and the click URL are
     * then saved together.
     */
    internal suspend fun uploadSponsorImage(
        uiState: AccountUiState.EditSponsor,
        sponsorImage: ImageType.File,
        sponsorClickUrl: String?,
    ) {
        val imageUrlResult =
            imageUploader.uploadImage(
                sponsorImage,
                uiState.loadedAccount.accountId,
                uiState.yearData.eventId,
            )

        when (imageUrlResult) {
            is ResultOf.Failure -> {
                logger.e("uploadSponsorImage upload image error", imageUrlResult.exception)
                _accountUiStateFlow.value =
                    uiState.copy(
                        processingState = ProcessingState.NotProcessing,
                    )
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.error_uploading_image_message,
                    getImageUploadErrorCode(imageUrlResult.exception),
                )
            }
            is ResultOf.Success -> {
                updateYearData(
                    account = uiState.loadedAccount,
                    yearData =
                    uiState.yearData.copy(
                        sponsorImageUrl = imageUrlResult.result,
                        sponsorClickUrl = sponsorClickUrl,
                    ),
                    onProcessingChanged = {
                        _accountUiStateFlow.value = uiState.copy(processingState = it)
                    },
                    onError = { exception ->
                        _errorMessageStateFlow.value =
                            SnackbarMessage(Res.string.error_generic_message)
                        logger.e("uploadSponsorImage error", exception)
                    },
                    onComplete = {
                        returnToOverview(uiState.copy(yearData = it))
                    },
                )
            }
        }
    }

    /**
     * Same check as the top-level function, using this model's settings.
     */
    fun isEventPublished(
        account: Account,
        eventId: String,
    ) = isEventPublished(account, eventId, settings)

    /**
     * Closes the prompt and stays on the current screen with its edits.
     */
    fun keepUnsavedChanges() {
        _discardChangesDialogStateFlow.value = null
    }

    /**
     * Applies the target parked by the discard check. Scheduled messages go through the sub view
     * model, as in openScheduledMessages. The draft schedule first stops the year-data listener,
     * as in openDraftSchedule.
     */
    fun discardUnsavedChanges(uiState: AccountUiState) {
        _discardChangesDialogStateFlow.value = null
        when (uiState) {
            is AccountUiState.ScheduledMessageList -> {
                scheduledNotificationsViewModel.openScheduledMessages(uiState)
            }
            else -> {
                if (uiState is AccountUiState.OpenDraftSchedule) {
                    cancelYearDataListener()
                }
                _accountUiStateFlow.value = uiState
            }
        }
    }

    /**
     * From EventLoaded itself, the class check makes this call do nothing.
     */
    fun checkForChangesBeforeReturnToOverview(uiState: EventLoadedData) {
        val backUiState = AccountUiState.EventLoaded.fromEventData(uiState, isEventPublished(uiState.loadedAccount, uiState.yearData.eventId, settings), appMode, accountUsersAndSeats.accountUsers)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            _accountUiStateFlow.value = backUiState
        }
    }

    fun openReviewAndPublish(uiState: EventLoadedData) {
        val backUiState = AccountUiState.OpenReviewAndPublish.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            _accountUiStateFlow.value = backUiState
        }
    }

    /**
     * Only unpublished events can open the lineup publishing screen; a published event gets a
     * snackbar naming the account.
     */
    fun openDraftLineupPublishing(uiState: EventLoadedData) {
        if (isEventPublished(uiState.loadedAccount, uiState.yearData.eventId)) {
            showError(Res.string.error_event_published_no_website_lineup_disabled, uiState.loadedAccount.accountName)
        } else {
            val backUiState = AccountUiState.DraftLineupPublishing.fromEventData(uiState)
            updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
                _accountUiStateFlow.value = backUiState
            }
        }
    }

    /**
     * The listener is cancelled before the schedule screen opens. On the discard path,
     * discardUnsavedChanges does the same.
     */
    fun openDraftSchedule(uiState: EventLoadedData) {
        val backUiState = AccountUiState.OpenDraftSchedule.fromEventData(uiState)
        updateUiStateIfNoChangesElsePromptForDiscard(uiState, backUiState) {
            cancelYearDataListener()
            _accountUiStateFlow.value = backUiState
        }
    }

    fun openStorePage() {
        storeLauncher.openToStore()
    }

    override fun resetNotificationFlowJob() {
        scheduledNotificationsViewModel.resetNotificationFlowJob()
    }

    override fun tryLoadingScheduledMessagesAgain(uiState: EventLoadedData) {
        scheduledNotificationsViewModel.tryLoadingScheduledMessagesAgain(uiState)
    }

    override fun returnToScheduledMessages(uiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.returnToScheduledMessages(uiState)
    }

    override fun editMessage(
        uiState: AccountUiState.ScheduledMessageList,
        message: NotificationMessage,
    ) {
        scheduledNotificationsViewModel.editMessage(uiState, message)
    }

    override fun deleteMessage(accountUiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.deleteMessage(accountUiState)
    }

    override fun cancelDelete(accountUiState: AccountUiState.MessageGuests) {
        scheduledNotificationsViewModel.cancelDelete(accountUiState)
    }

    override fun deleteMessageConfirm(
        uiState: MessageGuestUiState,
        eventLookupData: EventLookupData,
        accountUiState: AccountUiState.MessageGuests,
    ) {
        scheduledNotificationsViewModel.deleteMessageConfirm(uiState, eventLookupData, accountUiState)
    }

    // State updates coming from sub view models, logged with their source
}
