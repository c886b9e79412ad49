/*
 * Keeps the account screen's UI state in one MutableStateFlow and turns edits to a year's FAQ,
 * directions, about text, additional content and event into repository writes. Each method marks
 * the passed-in state object Processing, writes on Dispatchers.IO inside screenModelScope, then
 * replaces the flow value with a new state. The FAQ, directions and about saves first compare
 * against the stored YearData and skip the write when nothing changed, routing it through
 * updateYearData with three callbacks. The additional-content and event methods call the
 * repository directly and re-fetch year data afterwards. Scheduled-notification work goes to a sub
 * view model sharing the same scope and repository.
 */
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

    /**
     * Built at construction with this model's own screenModelScope, so work it launches is
     * cancelled when the screen model is disposed.
     */
    private val scheduledNotificationsViewModel = ScheduledNotificationsSubViewModel(
        screenModelScope,
        accountRepository,
        userAppIdHelper,
        logger,
    )

    /**
     * Every method replaces the whole AccountUiState rather than mutating it; the first value
     * comes from settings and appMode.
     */
    private val _accountUiStateFlow =
        MutableStateFlow<AccountUiState>(initialUiState(settings, appMode))

    fun saveFaq(
        uiState: EditFaq,
        newFaq: List<Faq>,
    ) {
        // Equality is checked on the raw list, before blanks are dropped: a stored [A] and a new
        // [A, blank] differ, so a save runs and writes [A] back.
        if (newFaq == uiState.yearData.faqList) {
            logger.i("saveFaq - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }

        // Set synchronously before the coroutine starts, so the UI sees Processing at once.
        _accountUiStateFlow.value = uiState.copy(processingState = Processing)
        // An entry is dropped if either its question or its answer is blank; a list of only blank
        // entries saves as empty.
        val faqListWithNoBlanks = newFaq.filterNot { it.answer.isBlank() || it.question.isBlank() }
        screenModelScope.launch(Dispatchers.IO) {
            // All three callbacks rebuild from the uiState captured when the method was called,
            // not from the flow's current value.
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
        // Directions is nullable: null against stored directions counts as a change, while null
        // against null aborts.
        if (newDirections == uiState.yearData.directions) {
            logger.i("saveDirections - Nothing Changed, Aborting Save")
            returnToOverview(uiState)
            return
        }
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
        // Only the input is trimmed before comparing, so a stored "Hi" and an input of "  Hi "
        // count as unchanged; the trimmed text is also what gets saved.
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
        // There is no unchanged check here, and Processing is set inside the IO coroutine, so it
        // shows only once the coroutine runs.
        screenModelScope.launch(Dispatchers.IO) {
            _accountUiStateFlow.value = uiState.copy(processingState = Processing)
            // Only TextOnly items with blank text are removed; other content types are kept as
            // given.
            val additionalContentListWithNoBlanks =
                additionalContentList.filterNot { it is TextOnly && it.text.isBlank() }
            val yearDataWithReplacedAdditionalContent = uiState.yearData.copy(
                additionalContentList = additionalContentListWithNoBlanks
            )
            accountRepository
                .updateYearData(uiState.loadedAccount, yearDataWithReplacedAdditionalContent)
                .onSuccess {
                    // The re-fetched data is not used; the new state is built from the locally
                    // edited yearData.
                    accountRepository.fetchYearData(uiState.loadedAccount)
                    _accountUiStateFlow.value = uiState.copy(
                        yearData = yearDataWithReplacedAdditionalContent,
                        processingState = Processed,
                    )
                }.onFailure {
                    // UpdateFailed is set first, then the chained onFailure re-fetches year data.
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                }.onFailure { accountRepository.fetchYearData(uiState.loadedAccount) }
        }
    }


    /**
     * Stores the chosen event reference in the given yearData and, on success, leaves the event
     * screen for an AccountOpened state.
     */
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
                    // canEdit is forced to false, and the opened-once flags and account users come
                    // from this model's current values rather than from uiState.
                    _accountUiStateFlow.value = AccountOpened(
                        loadedAccount = account,
                        accountList = accountList,
                        appMode = appMode,
                        menuOpenedOnce = isMenuOpenedOnce,
                        eventOpenedOnce = isEventOpenedOnce,
                        canEdit = false,
                        accountUserList = accountUsersAndSeats.accountUsers,
                    )
                    // Called after AccountOpened is set, with the same account list passed in.
                    showAccountList(accountList)
                }
                .onFailure {
                    // On failure the event state stays, marked UpdateFailed, and no re-fetch
                    // happens.
                    _accountUiStateFlow.value = uiState.copy(
                        processingState = UpdateFailed(it),
                    )
                }
        }
    }


}
