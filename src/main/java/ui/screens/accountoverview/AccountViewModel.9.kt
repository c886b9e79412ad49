package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.AdditionalContentType
import data.user.AccountUsers
import data.user.AccountUsersAndSeats
import di.MultiLogger
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.deleted_account_sync_error
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_purchase_seats_for_additional_users
import myapplication.shared.generated.resources.error_purchase_seats_generic_error
import myapplication.shared.generated.resources.sync_error
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

/**
 * Holds the account screen's state in two flows: the UI state starts at CheckAutoLogIn and moves
 * through Loading, AccountOpened, NoAccountFound, AddNewEvent or Restart, while the error flow
 * carries snackbar messages; the account, settings and Google sign-in handlers are only reached
 * through these methods.
 */
@Immutable
class AccountViewModel(
    private val settingRepo: SettingsRepositoryApi,
    private val songRepo: SongReposity,
    private val accountRepo: AccountRepositoryApi,
    private val settings: Settings,
    private val googleSignInHandler: GoogleSignInHandler,
    private val logger: MultiLogger,
    private val localRepository: LocalRepository,
    private val liveSetRepository: LiveSetRepository,
) : ScreenModel, ScheduledNotificationsViewModelSource {

    /**
     * Created here and never cancelled in this class, so work launched by openLogoutDialog and
     * dataEditChanges runs apart from screenModelScope.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Starts as null, and it stays null until a failure path sets a message; as a StateFlow it
     * keeps only the latest value, so a second error set before collection replaces the first.
     */
    private val _errorMessageStateFlow =
        MutableStateFlow<SnackbarMessage?>(null)
    val errorMessageStateFlow: Flow<SnackbarMessage?> = _errorMessageStateFlow
    var accountUsersAndSeats: AccountUsersAndSeats = AccountUsersAndSeats()
    /**
     * First source of the festival for logout checks, offline saving and reSyncRequired; while it
     * is null, logout leaves the UI state as it was.
     */
    private var args: AccountOverviewScreenArgs? = null
    val hasCheckedAutoLogin = mutableStateOf(false)
    private val _accountUiStateFlow =
        MutableStateFlow<AccountUiState>(AccountUiState.CheckAutoLogIn)
    val accountUiStateFlow: Flow<AccountUiState> = _accountUiStateFlow
    /**
     * Evaluated once at construction, so it reflects isFirstLogin at that moment, not later
     * logins.
     */
    var demoState: AccountUiState = AccountUiState.NoAccountFound(settingRepo.isFirstLogin())
    private var liveAlbums: Albums? = null
    private var liveAlbumsList: List<Albums>? = null
    private var latestAlbumUpdateTime: Long = 0
    private var latestSecretAlbumUpdateTime: Long = 0
    var draftAlbums: Albums? = null
    private var draftAlbumsList: List<Albums>? = null
    private var secretLiveAlbumsList: List<Albums>? = null
    private var secretLiveAlbums: Albums? = null
    private var releaseDate: String? = null

    @OptIn(ExperimentalResourceApi::class)
    fun openLogoutDialog(appMode: AppMode?, existingState: AccountUiState) {
        mainScope.launch {
            // The dialog is told whether data would be lost: true if there are unsynced changes or
            // this festival has account songs. The festival comes from the screen args first, then
            // from the stored created account. If both are null, no account songs are counted.
            _accountUiStateFlow.value = AccountUiState.LogOutRequested(
                (settingRepo.numberOfUnsyncedChanges() > 0 || (((args?.argFestival
                        ?: settingRepo.retrieveCreatedAccount()?.account?.asFestival()) as? Festival)?.let {
                    songRepo.getNumAccountSongs(it)
                } ?: 0) > 0), existingState as? AccountUiState.AccountOpened, appMode
            )
        }
    }


    /**
     * Clears the token key, created account, JWT and then all settings before touching the UI;
     * NoAccountFound with first login false is posted only when args exist, and the album cache
     * and Google session are cleared last.
     */
    fun logout(logOutRequested: AccountUiState.LogOutRequested) {
        settings.remove("TOKEN_PREF")
        settingRepo.clearCreatedAccount()
        settingRepo.clearAccountJwt()
        settingRepo.clear()
        args?.let {
            _accountUiStateFlow.value = AccountUiState.NoAccountFound(
                false,
                accountAndArgsEvent = AccountAndArgsEvent(it.argNewEvent)
            )
        }
        songRepo.clearAlbumTimeCache()
        googleSignInHandler.logout()
    }

    var isShowDemoDialog = false
        private set

    /**
     * Auto login is judged only by whether the TOKEN_PREF key exists, not by its value; logout
     * removes that key.
     */
    fun isAutoLoggedIn(): Boolean {
        val isJwtStored = settings.hasKey("TOKEN_PREF")
        return isJwtStored
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    suspend fun getMyAccount(accountAndArgsEvent: AccountAndArgsEvent? = null) {
        if (accountAndArgsEvent?.argNewEvent == null) {
            _accountUiStateFlow.value =
                accountRepo.fetchAccountAsSanctuary()?.let {
                    AccountUiState.AccountOpened(it, false)
                } ?: AccountUiState.NoAccountFound(settingRepo.isFirstLogin())
        } else {
            _accountUiStateFlow.value = AccountUiState.AddNewEvent(listOf(), accountId = accountAndArgsEvent.argNewEvent)

        }

    }
    

    /**
     * When the flag is true, CREATED_ACCOUNT is marked as updated first. Online with a stored JWT
     * it syncs at once; online without one it syncs only after a successful auto login; offline it
     * saves locally. With no JWT and auto login off, nothing happens.
     */
    fun dataEditChanges(dataEditAccount: Boolean) {
        mainScope.launch {
            if (dataEditAccount) {
                settingRepo.checkUpdateProperty("CREATED_ACCOUNT", true)
            }
            if (isNetworkAvailable()) {
                if (FestivalGlobals.accountJwt.isEmpty()) {
                    if (settingRepo.isAutoLogInEnabled()) {
                        // The login endpoint depends on FestivalGlobals.isDev.
                        val url =
                            if (FestivalGlobals.isDev) DevWebservices.LOGIN_URL else WebServices.LOGIN_URL
                        val request = LogInRequest(
                            settingRepo.getText(PrefKeys.LOGIN_EMAIL),
                            settingRepo.getText(PrefKeys.LOGIN_PASS)
                        )
                        when (val result =
                            accountRepo.login(
                                LogInRequest(settingRepo.getText(PrefKeys.LOGIN_EMAIL)!!, settingRepo.getInt(LOGIN_PASS).toString()),
                                url,
                                request
                            )) {

                            is ResultOf.Failure -> {
                            }

                            is ResultOf.Success -> {
                                sync()
                            }
                        }

                    }
                } else {
                    sync()
                }
            } else {
                dataEditChangesOffline()
            }
        }
    }

    /**
     * The festival comes from the screen args, else from the stored created account; only account
     * ids 4082 or -1 are saved locally, and any other id, or no festival, shows the sync error.
     */
    private suspend fun dataEditChangesOffline() {
        val festival = args?.argFestival ?: settingRepo.retrieveCreatedAccount()?.account
        if (festival != null) {
            if (festival.accountId == 4082 || festival.accountId == -1) {
                localRepository.storeFestival(festival.asFestival())
                getMyAccount()
                // After saving, the account is reloaded and a timestamp is posted so that
                // observers of accountUpdate refresh.
                FestivalGlobals.accountUpdate.postValue(Calendar.getInstance().timeInMillis)
            } else {
                _errorMessageStateFlow.value = SnackbarMessage(Res.string.sync_error)
            }
        } else {
            _errorMessageStateFlow.value = SnackbarMessage(Res.string.sync_error)
        }
    }

    /**
     * Shows Loading, then uses the given result or asks the repository to sync; both outcomes end
     * in getLiveMode, so the screen always leaves Loading. The last sync time is stored only on
     * success with networkConditionsMet true, and a failure shows no message.
     */
    private suspend fun sync(networkConditionsMet: Boolean = true, result: ResultOf<String>? = null) {
        _accountUiStateFlow.value = AccountUiState.Loading
        when (val baseResult = result ?: accountRepo.sync(networkConditionsMet = networkConditionsMet)) {

            is ResultOf.Failure -> {
                getLiveMode()
            }

            is ResultOf.Success -> {
                if (networkConditionsMet) {
                    settingRepo.setLastSyncTime(Calendar.getInstance().timeInMillis)
                }
                // Ensure we fetch my account after the data has been synced
                getLiveMode()
            }
        }
    }


    @OptIn(DelicateCoroutinesApi::class)
    private suspend fun getLiveMode() {
        _accountUiStateFlow.value = (AccountUiState.Loading)
        getMyAccount()
        FestivalGlobals.accountUpdate.postValue(Calendar.getInstance().timeInMillis)
    }

    /**
     * Shows Loading, then asks the repository to delete the account by its id.
     */
    suspend fun deleteAccount(uiState: AccountUiState.AccountOpened) {
        _accountUiStateFlow.value = (AccountUiState.Loading)
        when (val result = accountRepo.deleteAccount(uiState.loadedAccount.accountId)) {
            is ResultOf.Failure -> {
                // logout may post NoAccountFound when args exist; the assignment below overwrites
                // it, so the user stays on the opened account with dataSynced from reSyncRequired.
                logout(AccountUiState.LogOutRequested(false, uiState, null))
                _errorMessageStateFlow.value = SnackbarMessage(
                    Res.string.deleted_account_sync_error
                )
                _accountUiStateFlow.value = uiState.copy(
                    dataSynced = reSyncRequired(),
                )
            }

            is ResultOf.Success -> {
                // Settings are reset before logout, and stored festivals are cleared before
                // Restart is posted, so Restart is the final state.
                settingRepo.reset()
                logout(AccountUiState.LogOutRequested(false, uiState, null))
                localRepository.clearStoredFestivals()
                _accountUiStateFlow.value = AccountUiState.Restart
            }
        }
    }

    /**
     * True when the screen args carry a festival or this is the first login.
     */
    private fun reSyncRequired() =
        args?.argFestival != null || settingRepo.isFirstLogin()

    /**
     * Returns null without a network call for promoted accounts or ids below
     * Constants.newFestAccountId; a null account is treated as id -1. A failed fetch also gives
     * null through successOrNull.
     */
    suspend fun fetchEditableData(account: Festival?): FestivalAccountEditableData? {
        if (account?.promoted == true || (account?.accountId ?: -1) < Constants.newFestAccountId)
            return null
        return accountRepo.fetchAccountEditableData(account?.accountId ?: -1)
            .successOrNull()
    }


}

/**
 * Modes for adding or editing a band; only EditBand carries the Artist being edited.
 */
sealed class AddEditBandType {
    data object AddBand : AddEditBandType()
    data object PickFromListOrAdd : AddEditBandType()
    /**
     * A plain class rather than a data class, so two EditBand values are equal only when they are
     * the same instance.
     */
    class EditBand(val artist: Artist) : AddEditBandType()

}
