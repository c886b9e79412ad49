/*
 * Drives the account screen's state for a Voyager screen model. It reads the signed-in user once
 * at construction and exposes UI state, discard-dialog, snackbar-error and exit-event values as
 * read-only StateFlows backed by private mutable flows. It also hands a scheduled-notifications
 * helper some function values, so that helper can push state and errors into the same flows.
 * Loading starts from loadInitialUserAccounts, which calls loadUserAccounts only while signed in.
 * A failed fetch shows an error screen and then signs out.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import common.ImageUploader
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.artist.ArtistRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.user.AccountUsersAndSeats
import data.user.User
import data.user.UserRepositoryApi
import di.AppMode
import di.MultiLogger
import di.StoreLauncher
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

@Immutable
class AccountViewModel(
    internal val appMode: AppMode,
    private val userRepo: UserRepositoryApi,
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val publishedEventRepository: PublishedEventRepositoryApi,
    private val settings: Settings,
    private val logger: MultiLogger,
    private val imageUploader: ImageUploader,
    private val scheduledNotificationsViewModel: ScheduledNotificationsSubViewModel,
    private val storeLauncher: StoreLauncher,
) : ScreenModel, ScheduledNotificationsViewModelSource {

    /**
     * Read only once; when it is null, init switches the state to SignedOut, and
     * loadInitialUserAccounts then skips loading.
     */
    private val user: User? = userRepo.getSignedInUser()
    private val _accountUiStateFlow = MutableStateFlow<AccountUiState>(AccountUiState.SignedIn)
    val accountUiStateFlow: StateFlow<AccountUiState> = _accountUiStateFlow

    private val _discardChangesDialogStateFlow = MutableStateFlow<AccountUiState?>(null)
    val discardChangesDialogStateFlow: StateFlow<AccountUiState?> = _discardChangesDialogStateFlow

    private val _errorMessageStateFlow = MutableStateFlow<SnackbarMessage?>(null)
    val errorMessageStateFlow: StateFlow<SnackbarMessage?> = _errorMessageStateFlow

    private val isProcessingYearData = atomic(false)

    private val _exitEventDueToChangesFlow =
        MutableStateFlow<ExitDueToChangesState>(ExitDueToChangesState.None)
    val exitEventDueToChangesFlow: StateFlow<ExitDueToChangesState> = _exitEventDueToChangesFlow

    private var eventListenerJob: Job? = null
    private var permissionListenerJob: Job? = null

    private var isShowDemoDialog = false

    private var isMenuOpenedOnce = false
    private var isEventOpenedOnce = false

    private val didJustAddNewAccount = atomic(false)

    private val didJustAddNewAccountRetry = atomic(false)

    private var accountUsersAndSeats: AccountUsersAndSeats = AccountUsersAndSeats(0, emptyList())

    private var isReloadAccountsOnExitAccount = false


    /**
     * These wrappers let the sub-view-model write into this class's flows through plain function
     * values passed to initialize.
     */
    private val onUpdateUiState: (AccountUiState, String) -> Unit =  { s, s2  ->  onUpdateUiStateLambda(s,s2)}
    private val onUpdateErrorUiState: (SnackbarMessage, String) -> Unit =  { s, s2  ->  onUpdateErrorUiStateLambda(s,s2)}
    /**
     * Reads the flow's value on each call, so the caller gets the current state rather than the
     * state at initialization.
     */
    private val getUiState: () -> AccountUiState = { accountUiStateFlow.value }


    init {
        if (user == null) {
            _accountUiStateFlow.value = AccountUiState.SignedOut
        }
        // Outside demo mode both flags are fixed, with the menu counted as already opened and the
        // demo dialog never shown. In demo mode they come from settings with defaults false and
        // true.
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

        // Property initializers and init blocks run in declaration order, so the three lambdas
        // above are already set when they are passed here.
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
        screenModelScope.launch(Dispatchers.IO) {
            if (accountUiStateFlow.value is AccountUiState.SignedIn) {
                // The SignedIn check runs once, before this one-second wait, and is not repeated
                // after it.
                delay(1000)
                isEventOpenedOnce = settings.getBoolean("isEventOpenedOnce", false)
                loadUserAccounts()
            }
        }
    }

    /** Called to load the user accounts
     * */
    suspend fun loadUserAccounts() {
        // Because this is a suspend function, the caller's coroutine and dispatcher run it, and
        // both branches write the flows directly.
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

                // The error screen stays for five seconds. signOut then launches its own
                // coroutine, so this function returns without waiting for the sign-out result.
                delay(5000)
                signOut()

            }

            is ResultOf.Success -> {

                if (result.result.isEmpty()) {
                    // An empty list shows NoAccountFound, carrying the demo-dialog flag and app
                    // mode read in init.
                    _accountUiStateFlow.value = AccountUiState.NoAccountFound(isShowDemoDialog, appMode)

                } else {
                    // Sorting is oldest first by creation time; for example, accounts created at
                    // 900 and 300 seconds are shown as 300, then 900.
                    showAccountList(result.result.sortedBy { it.dateCreatedInSeconds })

                }
                // This runs only after a successful fetch, so a failure leaves the exit state
                // unchanged.
                _exitEventDueToChangesFlow.value = ExitDueToChangesState.None

            }
        }
    }

    /**
     * Signs out the current user.
     */
    fun signOut() {
        // These settings changes happen before the repository call, so they remain cleared even if
        // signing out fails.
        settings.putBoolean("isDemoOpened", false)
        settings.remove("activeAccount")
        screenModelScope.launch(Dispatchers.IO) {
            when (val result = userRepo.signOut()) {
                is ResultOf.Failure -> {
                    _errorMessageStateFlow.value =
                        SnackbarMessage(
                            Res.string.error_generic_message
                        )
                    // On failure only a snackbar and a log entry are produced, and the UI state is
                    // left as it was.
                    logger.e("Sign Out Error", result.exception)
                }

                is ResultOf.Success -> {
                    _accountUiStateFlow.value = AccountUiState.SignedOut
                }
            }


        }
    }


}
