/*
 * Drives the account and event screens by publishing AccountUiState values, snackbar messages and
 * an exit-due-to-changes signal through state flows. Selecting an event fetches draft year data on
 * the IO dispatcher and moves the state to EventLoaded, or shows an upgrade prompt or a snackbar
 * instead. A later refresh fetches the same event again and either swaps the new data in place or
 * raises the exit dialog. Map editing may first set a processing state before saving, and clearing
 * a map writes the year data without its map reference through callbacks that update progress, log
 * failures and return to the overview.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.russhwolf.settings.Settings
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.artist.ArtistRepositoryApi
import data.user.AccountUsersAndSeats
import data.user.NetworkException
import di.AppMode
import di.ContentSource
import di.MultiLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.error_generic_message
import myapplication.shared.generated.resources.error_network_generic_message
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.scheduledNotifications.ScheduledNotificationsSubViewModel
import ui.screens.scheduledNotifications.ScheduledNotificationsViewModelSource

/**
 * Every handler replaces the whole value of a flow, usually by copying the ui state passed in
 * rather than reading the flow's current value.
 */
@Immutable
class AccountViewModel(
    private val appMode: AppMode,
    private val accountRepo: AccountRepositoryApi,
    private val draftArtistRepositoryApi: ArtistRepositoryApi,
    private val settings: Settings,
    private val scheduledNotificationsViewModel: ScheduledNotificationsSubViewModel,
    private val logger: MultiLogger,
) : ScreenModel, ScheduledNotificationsViewModelSource {
    /**
     * Starts as AccountsLoading for the given app mode until a handler publishes another state.
     */
    private val _accountUiStateFlow: MutableStateFlow<AccountUiState> = MutableStateFlow(
        AccountUiState.AccountsLoading(appMode)
    )
    /**
     * Null means no snackbar is pending; eventSelected sets it when the year data fetch fails.
     */
    private val _errorMessageStateFlow: MutableStateFlow<SnackbarMessage?> = MutableStateFlow(null)
    /**
     * Starts Hidden; only the inline refresh moves it to Dialog, on a failed fetch or changed
     * content.
     */
    private val _exitEventDueToChangesFlow: MutableStateFlow<ExitDueToChangesState> = MutableStateFlow(
        ExitDueToChangesState.Hidden
    )
    /**
     * Starts false for each instance, so the settings flag below is written at most once per view
     * model.
     */
    private var isEventOpenedOnce = false
    /**
     * Starts with zero and an empty user list, which is what an EventLoaded state receives until
     * it is replaced.
     */
    private var accountUsersAndSeats: AccountUsersAndSeats = AccountUsersAndSeats(0, emptyList())
    /**
     * Set to true only when an inline refresh finishes without changes.
     */
    private var isReloadAccountsOnExitAccount = false
    fun eventSelected(
        uiState: AccountUiState.AccountOpened,
        account: Account,
        accountList: List<Account> = listOf(),
        eventReference: EventReference
    ) {
        // Runs on the caller's thread, so the notification job is reset before the coroutine
        // starts.
        scheduledNotificationsViewModel.resetNotificationFlowJob()
        screenModelScope.launch(Dispatchers.IO) {
            //Track if first time opening event
            if (!isEventOpenedOnce) {
                // Persists the first-open flag so it outlives this view model.
                settings.putBoolean("isEventOpenedOnce", true)
                isEventOpenedOnce = true
            }
            // Events with appVersion 1 or 2 load; an event with appVersion 3 or more stops here
            // with the upgrade flag set on the opened state.
            if (eventReference.appVersion > 2) {
                // Event needs a newer app version, so show the upgrade prompt instead of loading it
                _accountUiStateFlow.value = uiState.copy(
                    showUpgradeRequiredError = true
                )
                return@launch
            }
            // Fetches the draft year data for this account and event, passing along the artist
            // repository's current draft version state for that event.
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
                    // Network failures get the network message and are not logged; any other
                    // exception is logged and gets the generic message.
                    if (yearDataResult.exception is NetworkException) {
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_network_generic_message)
                    } else {
                        logger.e("eventSelected error", yearDataResult.exception)
                        _errorMessageStateFlow.value = SnackbarMessage(Res.string.error_generic_message)
                    }
                    // The ui state is left as it was, so the account stays open with only the
                    // snackbar shown.
                    return@launch
                }

                is ResultOf.Success -> {
                    // accountUsersAndSeats starts empty, so an event that loads before the users
                    // do shows no account users.
                    _accountUiStateFlow.value = AccountUiState.EventLoaded(
                        yearData = yearDataResult.result,
                        eventReference = eventReference,
                        loadedAccount = account,
                        accountList = accountList,
                        accountUsers = accountUsersAndSeats.accountUsers,
                        isEventPublished = isEventPublished(
                            account, yearDataResult.result.eventId, settings,
                        ),
                        appMode = appMode,
                    )
                }
            }
        }

    }

    /**
     * Clears the flag on the given state; a state other than AccountOpened cannot be passed here.
     */
    fun dismissUpgradeRequiredError(uiState: AccountUiState.AccountOpened) {
        _accountUiStateFlow.value = uiState.copy(showUpgradeRequiredError = false)
    }


    /**
     * Fetches the event's draft year data again and keeps the user on screen only if nothing
     * changed since the loaded copy.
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
                    // A failed fetch is treated the same as changed content and asks the user to
                    // leave the event.
                    _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                }

                is ResultOf.Success -> {
                    logger.i("Inline Refresh Download Success")
                    // Compare against what we saw while we were working on it.
                    val isDifferent = uiState.isDifferentYearDataForScreenBeingViewed(yearDataResult.result)
                    if (isDifferent) {
                        logger.i("Inline Refresh content CHANGED. Forcing Refresh.")
                        _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                    } else {
                        logger.i("Inline Refresh content is the same. Completing inline refresh.")
                        // Marks that the account list should be reloaded when the account is
                        // exited.
                        isReloadAccountsOnExitAccount = true
                        // Publishes the loaded state with the new year data in place of the old.
                        _accountUiStateFlow.value = uiState.refreshYearData(yearDataResult.result)
                    }
                }
            }
        }
    }


    /**
     * Hides the invalid date dialog and keeps the rest of the edit state as given.
     */
    fun invalidDateDialogDismissed(uiState: AccountUiState.EditEvent) {
        _accountUiStateFlow.value = uiState.copy(
            showInvalidDateDialog = false
        )
    }

    fun saveMap(uiState: AccountUiState.EditMap) {
        // A URL image is saved without the processing state; any other image type shows Processing
        // first.
        if (uiState.updatedMap !is ImageType.URL) {
            // Non-URL images need processing, so show progress
            _accountUiStateFlow.value = uiState.copy(
                processingState = ProcessingState.Processing
            )
        }
        // The save is launched even when no processing state was shown.
        screenModelScope.launch(Dispatchers.IO) {
            //Save map happens in any case
            performSaveMap(uiState)
        }
    }

    /**
     * Saves a copy of the year data with the map image reference set to null; progress goes to the
     * EditMap state, a failure is only logged, and completion returns to the overview with the
     * saved year data.
     */
    private suspend fun clearMap(uiState: AccountUiState.EditMap) {
        // Clear the stored map image reference
        updateYearData(
            loadedAccount = uiState.loadedAccount,
            newYearData = uiState.yearData.copy(
                connectedEffectsMapImageReference = null
            ),
            onShowProcessingUpdate = {
                _accountUiStateFlow.value = uiState.copy(
                    processingState = it
                )
            },
            onFailure = {
                logger.e("saveMap errror", it)
            },
            onReturnToOverview = {
                returnToOverview(uiState.copy(yearData = it))
            }
        )
    }

}
