/*
 * Loads one event of the stored active account, turns its artists, favourites, seen marks and
 * alarms into one sorted performance list, and publishes a FestivalDay built from that list and
 * the user's choices as festivalUiState. loadEvent starts a coroutine that resolves the account
 * and the event. That coroutine then collects a combined flow; each emission rebuilds
 * allPerformances and calls publish, and the first emission also starts the remote event listener.
 * Many public methods, called from the home views, change private fields such as the selected day,
 * search or filters and then call publish again. Selected time, stage, search results and genre
 * filters travel in their own flows and are not part of FestivalDay.
 */
package ui.screens.home

import androidx.compose.material.SnackbarResult
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import coil3.PlatformContext
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import com.russhwolf.settings.Settings
import common.TimeFormat
import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.states.DarkModeState
import common.states.FavoriteState
import common.states.FestivalActiveState
import data.account.AccountRepositoryApi
import data.account.ResultOf
import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.alarms.AlarmRepositoryApi
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.artist.VersionStateChanges
import data.artist.model.Artist
import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import data.messaging.MessagingRepositoryApi
import data.myevents.MyEventRepositoryApi
import data.seen.SeenRepositoryApi
import di.ContentSource
import di.MultiLogger
import di.OSPlatform
import di.ScheduleChangeNotifier
import common.ImageCacher
import home.ScheduleChangeFilter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import models.DisplayPerformance
import ui.elements.artist.AlarmPrompt
import ui.elements.artist.AlarmState
import ui.elements.artist.SeenState
import ui.screens.FestivalDay
import ui.screens.grid.ImmutableLocalDateTime
import ui.screens.settings.SettingsViewModel
import unnamed.AppScreens
import unnamed.ArtistListType
import unnamed.BottomNavigationScreens
import kotlin.reflect.KClass

/**
 * Loads the active event (settings `activeAccount` / `activeEventSelectedKey`) for its
 * ContentSource, keeps it current through the repositories' listeners and publishes the
 * [FestivalDay] every home view reads.
 */
class HomeViewModel(
    darkMode: DarkModeState,
    val contentSource: ContentSource,
    private val osPlatform: OSPlatform,
    private val artistRepository: ArtistRepositoryApi,
    private val alarmRepository: AlarmRepositoryApi,
    private val accountRepository: AccountRepositoryApi,
    private val requestRepository: SeenRepositoryApi,
    private val messagingRepository: MessagingRepositoryApi,
    private val myEventRepository: MyEventRepositoryApi,
    private val timeProvider: TimeProvider,
    private val settings: Settings,
    private val logger: MultiLogger,
    private val scheduleChangeNotifier: ScheduleChangeNotifier,
    private val analyticsLogger: AnalyticsLogger,
    private val scheduleChangeFilter: ScheduleChangeFilter,
    private val imageCacher: ImageCacher,
) : ScreenModel {

    /**
     * Holds the dark mode choice; automaticDarkModeUpdate replaces it from settings, and publish
     * combines it with isSystemDarkMode to set FestivalDay.isDarkMode.
     */
    private val _darkModeFlow = MutableStateFlow(darkMode)
    val darkModeFlow: StateFlow<DarkModeState> = _darkModeFlow
    /**
     * Last system dark mode reported through setIsSystemDarkMode; false until the first report.
     */
    private var isSystemDarkMode = false

    /**
     * Starts as Loading; the load coroutine moves it to Loaded, Error or EventNotFoundError, and
     * changeAccountYearData sets ChangingData while another event loads.
     */
    private val _festivalUiState = MutableStateFlow<FestivalUiState>(FestivalUiState.Loading)
    val festivalUiState: StateFlow<FestivalUiState> = _festivalUiState

    /**
     * Filled by searchTextChanged and emptied on a blank query, a selected result or clearSearch;
     * it lives outside FestivalDay, so typing does not rebuild the day.
     */
    private val _searchResultsStateFlow = MutableStateFlow<List<DisplayPerformance>>(emptyList())
    val searchResultsStateFlow: StateFlow<List<DisplayPerformance>> = _searchResultsStateFlow

    /** Index of the 30-minute slot of the selected day shown by the time view. */
    private val _selectedTime = MutableStateFlow(0)
    val selectedTime: StateFlow<Int> = _selectedTime

    /** Index of the stage tab of the selected day shown by the stage view. */
    private val _selectedStage = MutableStateFlow(0)
    val selectedStage: StateFlow<Int> = _selectedStage

    /** Lowercased genres the artist list is filtered by. */
    private val _filterListFlow = MutableStateFlow<Set<String>>(emptySet())
    val filterListFlow: StateFlow<Set<String>> = _filterListFlow

    // The loaded event
    private var account: Account? = null
    private var yearData: YearData? = null
    /**
     * Blank until loadActiveEvent fetches the event's state; listenForEventUpdates replaces it
     * with each new remote state, and the unread check and schedule acknowledgement read it.
     */
    private var versionState: CurrentVersionState = CurrentVersionState.createBlank(contentSource)
    /**
     * All non-deleted performances of the event, sorted by start and then stage index; per-day
     * lists, search and jumps are all taken from it.
     */
    private var allPerformances: List<DisplayPerformance> = emptyList()
    /**
     * Gates publish and marks the first emission of the performance flow; changeAccountYearData
     * resets it, so the first-load steps run again for the new event.
     */
    private var isPerformancesLoaded = false

    // What the user chose
    private var selectedDayIndex = 0
    private var homeScreen: BottomNavigationScreens = BottomNavigationScreens.Grid
    private var searchedPerformance: SearchedPerformance? = null
    private var showProfile: DisplayPerformance? = null
    /**
     * Set only by dayChanged and true only when that call picked a different day; it stays as it
     * is until the next dayChanged.
     */
    private var isNewDay = false
    /**
     * True only after a jump to the Time view; clearTimeJump resets it.
     */
    private var isTimeJump = false
    private var isFiltering = false
    private var stageNameFiltered: String? = null
    private var timeFiltered: ImmutableLocalDateTime? = null
    /**
     * Set after a favourite is added for a live event before the alarm cutoff; alarmPromptAnswered
     * and removing a favourite put it back to DoNotPrompt.
     */
    private var alarmPrompt: AlarmPrompt = AlarmPrompt.DoNotPrompt
    /**
     * User-facing schedule changes from the last published update; kept until
     * scheduleUpdatesAcknowledged or an event change empties it.
     */
    private var performanceListUpdates: List<DisplayPerformance> = emptyList()
    private var isUnreadMessage = false
    private var isShowNotificationMessageToolbar = false
    private var isForceOpenDaySelector = false
    /**
     * Read from settings once here and saved back by drawerClicked, so the flag survives restarts.
     */
    private var hasOpenedDrawer = settings.getBoolean("hasOpenedDrawer", false)
    /**
     * Read from settings once here and saved back by rankedDialogSeen.
     */
    private var isSeenRankDialog = settings.getBoolean("isSeenRankDialog", false)

    /**
     * The running load; loadEvent cancels it before starting another, which also stops the
     * listeners launched inside it, since they are its child coroutines.
     */
    private var loadJob: Job? = null

    /** Bumped when the settings screen saves, so the performances are built again with its time format and stage order. */
    private val settingsChanged = MutableStateFlow(0)

    /**
     * Loading starts as soon as the model is created, so the screen does not have to request it.
     */
    init {
        loadEvent()
    }

    /**
     * Read from settings on every call, so a changed time format is used by the next build or
     * publish without a reload.
     */
    private fun timeFormat() = TimeFormat.getTimeFormat(settings.getString(TimeFormat.timeFormatSettingKey, ""))

    private fun loadEvent() {
        // Cancelling first keeps two loads from writing the same fields at once, for instance when
        // tryLoadAgain is called while a load is still running.
        loadJob?.cancel()
        loadJob = screenModelScope.launch {
            try {
                loadActiveEvent()
            } catch (e: Exception) {
                // Cancellation is rethrown, so a load cancelled by the next loadEvent is not shown
                // as an error.
                if (e is CancellationException) throw e
                logger.e("Error loading the active event", e)
                _festivalUiState.value = FestivalUiState.Error(null)
            }
        }
    }

    private suspend fun loadActiveEvent(): Unit = coroutineScope {
        // The cached active account is used only when it is the saved one; otherwise the account
        // is fetched, and a failed fetch is logged and treated like a missing account.
        val accountId = settings.getString("activeAccount", "")
        val loadedAccount = accountRepository.getActiveAccount()
            ?.takeIf { it.accountId == accountId }
            ?: when (val remote = accountRepository.getAccount(accountId)) {
                is ResultOf.Success -> remote.result
                is ResultOf.Failure -> {
                    logger.e("Error loading account $accountId", remote.exception)
                    null
                }
            }
        // Without an account there is no event to show, so the state becomes EventNotFoundError
        // and nothing else runs.
        if (loadedAccount == null) {
            _festivalUiState.value = FestivalUiState.EventNotFoundError(404)
            return@coroutineScope
        }
        val savedEventId = settings.getString("activeEventSelectedKey", "")
        // The saved event is kept when it belongs to the account. Otherwise the published event
        // with the latest start date is taken, and only when the account has no published event is
        // the saved id tried as it is.
        val eventId = loadedAccount.eventList.firstOrNull { it.eventId == savedEventId }?.eventId
            ?: loadedAccount.eventList.filter { it.isPublished }.maxByOrNull { it.startDate }?.eventId
            ?: savedEventId
        // Storing the chosen id makes the next load start from this event.
        settings.putString("activeEventSelectedKey", eventId)

        // The year data and the artist flow are read against this state, and the event listener
        // later compares new remote states with it.
        versionState = artistRepository.getCurrentVersionStateRemoteIfNoLocal(contentSource, loadedAccount.accountId, eventId)
        val loadedYearData = when (val result = accountRepository.getYearData(contentSource, loadedAccount.accountId, eventId, versionState)) {
            is ResultOf.Success -> result.result
            is ResultOf.Failure -> {
                logger.e("Error loading event $eventId", result.exception)
                _festivalUiState.value = FestivalUiState.Error(null)
                return@coroutineScope
            }
        }
        // A successful result without data counts as a missing event, not as a load error.
        if (loadedYearData == null) {
            _festivalUiState.value = FestivalUiState.EventNotFoundError(404)
            return@coroutineScope
        }
        // The fields are assigned only once both loads have succeeded; a failed load leaves them
        // as they were.
        account = loadedAccount
        yearData = loadedYearData
        isUnreadMessage = isMessageUnread()
        analyticsLogger.setEventDetails(loadedYearData, loadedAccount, osPlatform)
        analyticsLogger.logLastOpened(loadedYearData, loadedAccount)
        // Opens on the current festival day while the festival is running, else on the first day.
        selectedDayIndex = (FestivalActiveState.getFestivalActiveState(loadedYearData, timeProvider) as? FestivalActiveState.Active)
            ?.dayOfFestival ?: 0

        // Account changes are followed in a child coroutine, so they keep arriving while the
        // collect below suspends this one.
        launch { listenForAccountUpdates(loadedAccount) }

        // An emission from any of the five flows rebuilds the whole performance list;
        // settingsChanged carries no data and only forces that rebuild.
        combine(
            artistRepository.getArtistListFlow(contentSource, versionState, loadedAccount.accountId, loadedYearData),
            artistRepository.getFavoriteListFlow(contentSource),
            requestRepository.getSeenPerformanceListFlow(),
            alarmRepository.getAlarmListFlow(),
            settingsChanged,
        ) { artists, favorites, seen, alarms, _ ->
            when (artists) {
                is ResultOf.Failure -> null
                is ResultOf.Success -> buildPerformances(
                    artists.result,
                    favorites,
                    seen.map { it.performanceId },
                    alarms.map { it.performanceId }
                )
            }
        }.catch { e ->
            logger.e("Error loading performances", e as? Exception ?: Exception(e))
            // An exception from any source is logged, sets Error even if performances were already
            // shown, and ends the combined flow.
            _festivalUiState.value = FestivalUiState.Error(null)
        }.collect { performances ->
            if (performances == null) {
                // A failed artist load is an error only before anything was shown; later failures
                // keep the last list on screen.
                if (!isPerformancesLoaded) _festivalUiState.value = FestivalUiState.Error(null)
                return@collect
            }
            // Taken before isPerformancesLoaded is set, so the block below runs once per loaded
            // event.
            val isFirstLoad = !isPerformancesLoaded
            allPerformances = performances
            isPerformancesLoaded = true
            if (isFirstLoad) {
                // Published changes are compared with the schedule as stored, so the listener starts once it is loaded.
                launch { listenForEventUpdates(loadedAccount, loadedYearData) }
                // The time slot is set only on the first load, so later rebuilds keep the slot the
                // user scrolled to.
                _selectedTime.value = initialTimeSlot()
                // Prefetching runs in the model's scope rather than this load's, once per loaded
                // event.
                imageCacher.preFetchImages(
                    screenModelScope, loadedAccount.accountId, PlatformContext.INSTANCE,
                    performances, loadedYearData.additionalContentTypeList
                )
            }
            // Publishes on every emission, so a favourite, seen or alarm change reaches the views
            // as soon as its flow emits.
            publish()
        }
    }

    private fun buildPerformances(
        artists: List<Artist>,
        favorites: List<FavoritePerformance>,
        seen: List<String>,
        alarms: List<String>,
    ): List<DisplayPerformance> {
        // Reads the field, so a rebuild after listenForEventUpdates swapped the year data uses the
        // new dates and stages.
        val yearData = yearData ?: return emptyList()
        val stageList = orderedStages(yearData)
        val stageMap = stageList.associateBy { it.key }
        // Deleted performances are dropped; the rest are sorted by start instant and then stage
        // index, so two sets starting together follow the stage order.
        val performances = artists.flatMap { artist ->
            artist.performanceList.filter { !it.isDeleted }.map { performance ->
                DisplayPerformance.from(
                    yearData, timeFormat(), stageList, artist, performance,
                    favorites, alarms, seen, stageMap
                )
            }
        }.sortedWith(compareBy({ it.startInstant }, { it.stageIndex }))
        // A favourite conflicts with every other favourite it overlaps in time.
        val favoritesOnly = performances.filter { it.favoriteState is FavoriteState.Favorite }
        // Each favourite gets the other favourites whose time ranges overlap its own. The test is
        // strict, so 20:00–21:00 and 21:00–22:00 do not conflict, and non-favourites are returned
        // unchanged.
        return performances.map { performance ->
            if (performance.favoriteState !is FavoriteState.Favorite) performance
            else performance.copy(conflicts = favoritesOnly.filter {
                it.performanceId != performance.performanceId &&
                    it.startInstant < performance.endInstant && performance.startInstant < it.endInstant
            })
        }
    }

    /** Stages in the order the user set in Settings (`orderedStageKey{eventId}`), else their own order. */
    private fun orderedStages(yearData: YearData): List<Stage> {
        // The setting is a comma-separated list of stage keys, with empty pieces dropped. Stages
        // missing from it sort after the listed ones by their own order, so a setting of b,a with
        // stages a, b and c gives b, a, c.
        val order = settings.getString("orderedStageKey" + yearData.eventId, "").split(",").filter { it.isNotEmpty() }
        return yearData.stageList.sortedWith(compareBy({ order.indexOf(it.key).let { i -> if (i < 0) Int.MAX_VALUE else i } }, { it.order }))
    }

    private suspend fun listenForAccountUpdates(loadedAccount: Account) {
        // Each updated account replaces the field and republishes; a failing listener is logged
        // and stops, which leaves the last account in place.
        accountRepository.listenForUpdates(loadedAccount, contentSource)
            .catch { e -> logger.e("Account listener failed", e as? Exception ?: Exception(e)) }
            .collect { updated ->
                account = updated
                publish()
            }
    }

    private suspend fun listenForEventUpdates(loadedAccount: Account, loadedYearData: YearData) {
        artistRepository.listenForRemoteEventUpdates(loadedAccount.accountId, loadedYearData, contentSource)
            .catch { e -> logger.e("Event listener failed", e as? Exception ?: Exception(e)) }
            .collect { result ->
                if (result !is ResultOf.Success) return@collect
                val newState = result.result
                // Changes are computed against the state held so far, before it is replaced, so
                // each update is compared with the one before it.
                val changes = versionState.getVersionStateChanges(newState)
                versionState = newState
                artistRepository.updateCurrentVersionState(newState)
                // Only a YearData change fetches the year data again; a failed or empty fetch
                // keeps the current one.
                if (VersionStateChanges.YearData in changes) {
                    val remoteYearData = accountRepository.getRemoteYearData(contentSource, loadedAccount.accountId, loadedYearData.eventId, newState)
                    if (remoteYearData is ResultOf.Success && remoteYearData.result != null) yearData = remoteYearData.result
                }
                // Unread status is recomputed only when notifications changed.
                if (VersionStateChanges.Notifications in changes) isUnreadMessage = isMessageUnread()
                // Stores the changed artists locally, which the artist flow then reloads; the changes are compared
                // with the schedule as it was before.
                val stored = allPerformances
                // Uses the year data just fetched when there is one, otherwise the one the load
                // started with.
                val changedArtists = artistRepository.checkForUpdates(stored, contentSource, loadedAccount.accountId, yearData ?: loadedYearData, newState)
                // Only a published change is news for the guests; draft and demo edits stay the organiser's.
                if (changedArtists.isNotEmpty() && contentSource is ContentSource.Live) {
                    // Favourites, alarms and seen marks are read once here as a snapshot for
                    // building the changed performances.
                    val favorites = artistRepository.getFavoriteListFlow(contentSource).first()
                    val alarms = alarmRepository.getAlarmList().map { it.performanceId }
                    val seen = requestRepository.getSeenPerformanceList().map { it.performanceId }
                    // Only the changed artists are turned into performances, and deleted ones are
                    // kept, so the alarm steps below can tell them apart.
                    val updated = changedArtists.flatMap { artist ->
                        artist.performanceList.map { performance ->
                            DisplayPerformance.from(
                                yearData ?: loadedYearData, timeFormat(), orderedStages(yearData ?: loadedYearData), artist, performance,
                                favorites, alarms, seen, orderedStages(yearData ?: loadedYearData).associateBy { it.key }
                            )
                        }
                    }
                    // The guest's alarms follow the published schedule: deleted acts lose theirs, the others ring at the new time.
                    alarmRepository.removeDeletedAlarms(changedArtists.flatMap { it.performanceList }.filter { it.isDeleted && it.performanceId in alarms })
                    // Only performances with an alarm are recalculated. The alarm list was read
                    // before the removals above, so it still names the deleted ones, and the
                    // isDeleted test keeps those out.
                    alarmRepository.recalculateAlarmsFor(updated.filter { !it.isDeleted && it.performanceId in alarms })
                    // Compares the stored list with the updated performances and keeps only the
                    // changes the guest is told about.
                    performanceListUpdates = scheduleChangeFilter.getAndLogUserFacingScheduleChanges(
                        account ?: loadedAccount, yearData ?: loadedYearData, stored, updated, timeFormat()
                    )
                    // A notification is sent only when at least one user-facing change remains.
                    if (performanceListUpdates.isNotEmpty()) {
                        scheduleChangeNotifier.notifyScheduleChanged(loadedAccount.accountName, loadedYearData.eventId, newState.artistVersion.toInt(), true)
                    }
                }
                // Publishes after every successful remote update, even when nothing changed for
                // the guest.
                publish()
            }
    }

    private suspend fun isMessageUnread(): Boolean {
        // With no event loaded there is no unread message.
        val eventId = yearData?.eventId ?: return false
        // With no last-seen time stored for the event, the answer depends only on the year of the
        // last message sent; otherwise a message is unread when it was sent after the last one
        // seen.
        val lastSeen = messagingRepository.getLastMessageSeen(eventId) ?: return versionState.lastMessageSent.year > 1900
        return versionState.lastMessageSent > lastSeen
    }

    /** The published event of this account that starts after the open one, if not yet seen. */
    private fun newEventAvailable(account: Account, yearData: YearData): EventReference? {
        // Null when the open event is not in the account's list. Of several later published events
        // not yet marked seen, the one starting last is offered; closeNewEventDialog and
        // changeAccountYearData mark events seen.
        val current = account.eventList.firstOrNull { it.eventId == yearData.eventId } ?: return null
        return account.eventList
            .filter { it.isPublished && it.startDate > current.startDate && !settings.getBoolean("seen_${it.eventId}", false) }
            .maxByOrNull { it.startDate }
    }

    /**
     * Midnight of the given day from the event's date list. A negative index, as used for all
     * artists, gives the first day, and an index past the list gives midnight today in the event's
     * zone.
     */
    private fun dayStart(yearData: YearData, dayIndex: Int): LocalDateTime =
        yearData.dateList.getOrNull(dayIndex.coerceAtLeast(0))
            ?: LocalDateTime(timeProvider.getTime(yearData.zoneId).date, LocalTime(0, 0))

    private fun performancesOfDay(yearData: YearData, dayIndex: Int): List<DisplayPerformance> {
        // Day index -1 is the all-artists view and gets every performance.
        if (dayIndex < 0) return allPerformances
        // A day is the 24-hour window from its start, converted with UTC like the other day
        // boundaries here; a set starting exactly 24 hours after the start falls into the next
        // day.
        val start = dayStart(yearData, dayIndex).toInstant(TimeZone.UTC)
        val end = start.plus(24, DateTimeUnit.HOUR)
        return allPerformances.filter { it.startInstant >= start && it.startInstant < end }
    }

    private fun dayIndexOf(performance: DisplayPerformance): Int {
        val yearData = yearData ?: return 0
        // The last day whose start is not after the performance; a performance before the first
        // day, or missing year data, gives 0.
        return yearData.dateList.indices.lastOrNull {
            dayStart(yearData, it).toInstant(TimeZone.UTC) <= performance.startInstant
        } ?: 0
    }

    private fun timeSlotOf(performance: DisplayPerformance): Int {
        val yearData = yearData ?: return 0
        val start = dayStart(yearData, dayIndexOf(performance)).toInstant(TimeZone.UTC)
        // Minutes since its day's start, counted in 30-minute slots and clamped to 0..47; a start
        // 14 h 45 min in gives 885 / 30 = slot 29.
        return ((performance.startInstant - start).inWholeMinutes / 30).toInt().coerceIn(0, 47)
    }

    private fun minutesIntoDay(): Long {
        val yearData = yearData ?: return 0
        // Negative before the selected day starts and 1440 or more once it has ended; now is read
        // in the event's zone.
        return (timeProvider.getNowInstant(yearData.zoneId) - dayStart(yearData, selectedDayIndex).toInstant(TimeZone.UTC)).inWholeMinutes
    }

    /** Now, while the day is under way; otherwise the day's first performance. */
    private fun initialTimeSlot(): Int {
        val yearData = yearData ?: return 0
        val minutes = minutesIntoDay()
        // Example: 13:10 into the day is 790 minutes, slot 26. Before or after the day, the slot
        // of the day's first performance is used, or 0 if the day has none.
        return if (minutes in 0 until 24 * 60) (minutes / 30).toInt()
        else performancesOfDay(yearData, selectedDayIndex).firstOrNull()?.let { timeSlotOf(it) } ?: 0
    }

    /** Builds the FestivalDay from the loaded event and the user's choices. */
    private fun publish() {
        // Nothing is published until the first performance list, the account and the year data are
        // all there.
        if (!isPerformancesLoaded) return
        val account = account ?: return
        val yearData = yearData ?: return
        val stageList = orderedStages(yearData)
        // Clamped to the last day, so an index left over from a longer event stays in range; -1
        // for all artists passes through and gives every performance.
        val dayIndex = selectedDayIndex.coerceAtMost(yearData.dateList.lastIndex)
        val performanceList = performancesOfDay(yearData, dayIndex)
        val startTime = dayStart(yearData, dayIndex)
        // Everything the home views read is put into one value, so a view never mixes fields from
        // two publishes.
        val festivalDay = FestivalDay(
            showProfile = showProfile,
            account = account,
            platform = osPlatform,
            yearData = yearData,
            festivalName = account.accountName,
            festivalNameDateAppendix = " ${yearData.year}",
            storeLink = account.storeUrl.ifEmpty { null },
            activeThemeColor = RGB(stageList.firstOrNull()?.color ?: "#ffffff").toComposeColor(),
            isDarkMode = _darkModeFlow.value.isDarkMode(isSystemDarkMode, timeProvider),
            homeScreen = homeScreen,
            isNewDay = isNewDay,
            selectedDayIndex = dayIndex,
            timeFormat = timeFormat(),
            dayNameList = yearData.dateList.map { it.dayOfWeek.name.lowercase().replaceFirstChar { c -> c.uppercase() } },
            startTime = startTime,
            endTime = startTime.toInstant(TimeZone.UTC).plus(24, DateTimeUnit.HOUR).toLocalDateTime(TimeZone.UTC),
            startInstant = startTime.toInstant(TimeZone.UTC),
            stageList = stageList,
            stageListForDay = stageList.filter { stage -> performanceList.any { it.stageKey == stage.key } },
            performanceList = performanceList,
            performanceListUpdates = performanceListUpdates,
            allPerformancesForConflictChecks = allPerformances,
            alarmPrompt = alarmPrompt,
            searchedPerformance = searchedPerformance,
            isTimeJump = isTimeJump,
            isFiltering = isFiltering,
            festivalActiveState = FestivalActiveState.getFestivalActiveState(yearData, timeProvider),
            genreListForDay = performanceList.flatMap { it.genreList }.map { it.lowercase() }.distinct().sorted(),
            zoneId = yearData.zoneId,
            isQuickSearchEnabled = settings.getBoolean(SettingsViewModel.isQuickSearchEnabledKey, true),
            currentVersionState = versionState,
            hasOpenedDrawer = hasOpenedDrawer,
            hasAlarmsSet = allPerformances.any { it.alarmState is AlarmState.Set },
            currentMinuteDuringFestival = minutesIntoDay(),
            isShowGridTimes = settings.getBoolean(SettingsViewModel.isShowGridTimesKey, true),
            isUnreadMessage = isUnreadMessage,
            dontShowEmptyProfiles = false,
            isForceOpenDaySelector = isForceOpenDaySelector,
            isShowArtistFavorites = false,
            isShowFavoriteRanks = true,
            isSeenRankDialog = isSeenRankDialog,
            isShowNotificationMessageToolbar = isShowNotificationMessageToolbar,
            isPreview = contentSource !is ContentSource.Live,
            stageNameFiltered = stageNameFiltered,
            timeFiltered = timeFiltered,
            isShowGridTimeLine = settings.getBoolean(SettingsViewModel.isShowGridTimeLineKey, true),
            isNewEventAvailable = newEventAvailable(account, yearData),
            isAutoJumpActivitiesOnOpen = settings.getBoolean("didTapOngoingActivitiesKey", false),
        )
        _festivalUiState.value = FestivalUiState.Loaded(festivalDay)
    }

    // Dark mode
    fun setIsSystemDarkMode(isSystemDarkMode: Boolean) {
        // Republishes only when the system setting really changes.
        if (this.isSystemDarkMode == isSystemDarkMode) return
        this.isSystemDarkMode = isSystemDarkMode
        publish()
    }

    fun automaticDarkModeUpdate() {
        // Reads the saved dark mode, Dark when none is saved, and republishes so that isDarkMode
        // follows it.
        _darkModeFlow.value = DarkModeState.getDarkMode(settings.getString(DarkModeState.darkModeSettingsKey, DarkModeState.Dark.key))
        publish()
    }

    // Loading
    fun tryLoadAgain() {
        // Shows Loading in place of the error while the new load runs.
        _festivalUiState.value = FestivalUiState.Loading
        loadEvent()
    }

    fun resetActiveAccount() {
        // Only clears the stored choice; nothing is reloaded or published here.
        accountRepository.clearActiveAccount()
        settings.remove("activeEventSelectedKey")
    }

    /** Opens another event of the account (drawer year selector, "new event available" dialog). */
    fun changeAccountYearData(eventReference: EventReference) {
        screenModelScope.launch {
            // The event is taken from the user's own event list when it is there and activated
            // through setActiveEvent; otherwise only its id is saved for the next load.
            val myEvent = (myEventRepository.getMyEventList() as? ResultOf.Success)?.result
                ?.firstOrNull { it.eventId == eventReference.eventId }
            if (myEvent != null) myEventRepository.setActiveEvent(myEvent)
            else settings.putString("activeEventSelectedKey", eventReference.eventId)
            // Marking the event seen keeps the new-event dialog from offering it again.
            settings.putBoolean("seen_${eventReference.eventId}", true)
            // The old event's performances, updates and search are dropped before ChangingData is
            // shown, and the loaded flag is reset so the first-load steps run again.
            allPerformances = emptyList()
            isPerformancesLoaded = false
            performanceListUpdates = emptyList()
            searchedPerformance = null
            _festivalUiState.value = FestivalUiState.ChangingData
            loadEvent()
        }
    }

    fun closeNewEventDialog(eventId: String) {
        // The dialog closes on this publish, because newEventAvailable skips events marked seen.
        settings.putBoolean("seen_$eventId", true)
        publish()
    }

    fun scheduleUpdatesAcknowledged() {
        val account = account ?: return
        val yearData = yearData ?: return
        // Cleared and republished first, so the view drops the changes without waiting for the
        // repository call.
        performanceListUpdates = emptyList()
        publish()
        screenModelScope.launch {
            // The acknowledgement carries the current artist version.
            artistRepository.scheduleChangeAcknowledged(contentSource, account.accountId, yearData, versionState.artistVersion)
        }
    }

    /**
     * Republishes with the current time, which refreshes the festival state and the minute within
     * the day.
     */
    fun triggerTimeUpdate() = publish()

    fun updateFestivalDayOrAllArtists() {
        // Bumping the counter makes the combined flow rebuild every performance with the current
        // time format and stage order.
        settingsChanged.value++
        screenModelScope.launch {
            isUnreadMessage = isMessageUnread()
            publish()
        }
    }

    // Favourites and seen
    fun toggleFavoriteState(
        displayPerformance: DisplayPerformance,
        alarmPrompt: AlarmPrompt = AlarmPrompt.Prompt(displayPerformance)
    ) {
        // Does nothing until an event is loaded.
        val account = account ?: return
        val yearData = yearData ?: return
        screenModelScope.launch {
            // The favourite state the caller passed decides the direction: a favourite is removed
            // along with any alarm on it, otherwise it is added at rank Three.
            if (displayPerformance.favoriteState is FavoriteState.Favorite) {
                artistRepository.removeFavorite(contentSource, displayPerformance)
                if (displayPerformance.alarmState is AlarmState.Set) alarmRepository.removeAlarm(displayPerformance)
                analyticsLogger.logUnfavorite(displayPerformance, yearData, account)
                // No publish follows here; the new prompt value goes out with the next publish.
                this@HomeViewModel.alarmPrompt = AlarmPrompt.DoNotPrompt
            } else {
                artistRepository.addFavorite(contentSource, displayPerformance, FavoriteRank.Three)
                analyticsLogger.logFavorite(displayPerformance, yearData, account)
                // The prompt is offered only for a live event while the performance is before the
                // alarm cutoff.
                this@HomeViewModel.alarmPrompt =
                    if (contentSource is ContentSource.Live && displayPerformance.isBeforeAlarmCutoff(settings, timeProvider)) alarmPrompt else AlarmPrompt.DoNotPrompt
            }
        }
    }

    /** The alarm prompt is shown once; "Add" sets the alarm the prompt offered. */
    fun alarmPromptAnswered(result: SnackbarResult, displayPerformance: DisplayPerformance) {
        // The prompt is cleared whatever the answer, so it shows only once.
        alarmPrompt = AlarmPrompt.DoNotPrompt
        publish()
        if (result == SnackbarResult.ActionPerformed) screenModelScope.launch { alarmRepository.addAlarm(displayPerformance) }
    }

    fun toggleFavoriteState(performanceId: String) {
        // An unknown id does nothing.
        allPerformances.firstOrNull { it.performanceId == performanceId }?.let { toggleFavoriteState(it) }
    }

    fun favoriteLongClicked(displayPerformance: DisplayPerformance) = toggleSeenState(displayPerformance)

    fun toggleSeenState(displayPerformance: DisplayPerformance) {
        screenModelScope.launch {
            // Flips the seen mark the performance carried when the view passed it.
            if (displayPerformance.seenState is SeenState.Seen) requestRepository.removeSeenPerformance(displayPerformance)
            else requestRepository.addSeenPerformance(displayPerformance)
        }
    }

    fun favoriteRankChanged(displayPerformance: DisplayPerformance, rank: Float) {
        val account = account ?: return
        val yearData = yearData ?: return
        screenModelScope.launch {
            // The slider value becomes a rank through FavoriteRank.fromFloat; rank use is logged
            // after the save.
            artistRepository.updateFavoriteRank(contentSource, displayPerformance, FavoriteRank.fromFloat(rank))
            analyticsLogger.logRankUsage(account.accountId, yearData)
        }
    }

    fun rankedDialogSeen() {
        // Saved, so the rank dialog is not shown again after a restart.
        isSeenRankDialog = true
        settings.putBoolean("isSeenRankDialog", true)
        publish()
    }

    /** Undo of a removal puts the favourite back with the rank it had. */
    fun handleUndoResult(result: SnackbarResult, displayPerformance: DisplayPerformance) {
        // Only the undo action puts the favourite back.
        if (result != SnackbarResult.ActionPerformed) return
        // The rank comes from the performance as it was when removed, or Three when it carries
        // none.
        val rank = (displayPerformance.favoriteState as? FavoriteState.Favorite)?.rank ?: FavoriteRank.Three
        screenModelScope.launch { artistRepository.addFavorite(contentSource, displayPerformance, rank) }
    }

    /** Shows the artist's profile when it has one; false lets the caller offer the jump snackbar. */
    fun showProfile(displayPerformance: DisplayPerformance): Boolean {
        // Returns false, leaving the profile closed, when there is no profile or no loaded event.
        if (!displayPerformance.hasProfile()) return false
        val account = account ?: return false
        val yearData = yearData ?: return false
        analyticsLogger.logShowProfile(displayPerformance.artistName, yearData, account)
        showProfile = displayPerformance
        publish()
        return true
    }

    /** The profile shows another performance (or its updated copy); republished only on a change. */
    fun setArtistProfileInfo(displayPerformance: DisplayPerformance) {
        // Ignored when no profile is open or it already shows this performance, which avoids a
        // republish.
        if (showProfile == null || showProfile == displayPerformance) return
        showProfile = displayPerformance
        publish()
    }

    // Days, times, stages
    fun dayChanged(dayIndex: Int) {
        // isNewDay marks a real change; picking the same day again clears it.
        isNewDay = dayIndex != selectedDayIndex
        selectedDayIndex = dayIndex
        // A new day starts on its first stage and on the slot for now or for its first
        // performance.
        _selectedStage.value = 0
        _selectedTime.value = initialTimeSlot()
        publish()
    }

    /**
     * -1 means every performance: performancesOfDay returns the whole list, and day starts fall
     * back to the first day.
     */
    fun dayChangedToAllArtists() = dayChanged(-1)

    fun timeChanged(festivalDay: FestivalDay, time: Int) {
        // Only the flow changes; no FestivalDay is rebuilt, and the passed day is not read.
        _selectedTime.value = time
    }

    fun clearTimeJump() {
        isTimeJump = false
        publish()
    }

    fun stageChanged(festivalDay: FestivalDay, stageIndex: Int) {
        // Only the flow changes; no FestivalDay is rebuilt.
        _selectedStage.value = stageIndex
    }

    fun editStartTimeChanged(festivalDay: LocalDate, startTimeHour: Int, startTimeMinute: Int) {
        val yearData = yearData ?: return
        // The chosen date and time, converted with UTC like the day starts.
        val instant = LocalDateTime(festivalDay, LocalTime(startTimeHour, startTimeMinute)).toInstant(TimeZone.UTC)
        // Picks the last day starting at or before that time, and a time before the first day
        // changes nothing. Example: with days starting at midnight, 01:30 on the second date lands
        // on the second day, slot 90 / 30 = 3.
        val dayIndex = yearData.dateList.indices.lastOrNull { dayStart(yearData, it).toInstant(TimeZone.UTC) <= instant } ?: return
        selectedDayIndex = dayIndex
        _selectedTime.value = ((instant - dayStart(yearData, dayIndex).toInstant(TimeZone.UTC)).inWholeMinutes / 30).toInt().coerceIn(0, 47)
        publish()
    }

    /** Jumps the given view to a performance: its day, time slot and stage. */
    fun jumpTo(festivalDay: FestivalDay, performanceId: String?, navigateTo: BottomNavigationScreens) {
        // Does nothing for an unknown id or before the event is loaded.
        val performance = allPerformances.firstOrNull { it.performanceId == performanceId } ?: return
        val account = account ?: return
        val yearData = yearData ?: return
        // Time and StageList have their own jump events; every other target is logged as a grid
        // jump.
        when (navigateTo) {
            BottomNavigationScreens.Time -> analyticsLogger.logJumpToTime(navigateTo.appScreens, yearData, account)
            BottomNavigationScreens.StageList -> analyticsLogger.logJumpToStage(navigateTo.appScreens, yearData, account)
            else -> analyticsLogger.logJumpToGrid(navigateTo.appScreens, yearData, account)
        }
        homeScreen = navigateTo
        isTimeJump = navigateTo is BottomNavigationScreens.Time
        selectPerformance(performance, listTypeFor(navigateTo.appScreens))
    }

    private fun selectPerformance(performance: DisplayPerformance, type: KClass<out ArtistListType>) {
        val yearData = yearData ?: return
        showProfile = null
        // In the all-artists list with day -1 the day stays -1; any other jump moves to the
        // performance's day.
        if (!(type == ArtistListType.Artist::class && selectedDayIndex == -1)) selectedDayIndex = dayIndexOf(performance)
        _selectedTime.value = timeSlotOf(performance)
        // The stage index counts only stages with performances on the selected day, in the user's
        // order, as stageListForDay does; a stage not found gives 0.
        _selectedStage.value = performancesOfDay(yearData, selectedDayIndex)
            .map { it.stageKey }.distinct()
            .let { keys -> orderedStages(yearData).filter { it.key in keys }.indexOfFirst { it.key == performance.stageKey } }
            .coerceAtLeast(0)
        // The view reports reaching this performance through clearSearchSeeking.
        searchedPerformance = SearchedPerformance(performance, type)
        publish()
    }

    /**
     * The bottom navigation targets; searchResultSelected switches homeScreen only when the
     * current screen is one of them.
     */
    private val bottomScreens = listOf(
        BottomNavigationScreens.Time, BottomNavigationScreens.StageList, BottomNavigationScreens.Grid,
        BottomNavigationScreens.ArtistList, BottomNavigationScreens.MySchedule,
    )

    /**
     * Maps a screen to the list type of the selection; screens without their own type get Grid.
     */
    private fun listTypeFor(screen: AppScreens): KClass<out ArtistListType> = when (screen) {
        AppScreens.Time -> ArtistListType.Time::class
        AppScreens.StageList -> ArtistListType.Stage::class
        AppScreens.ArtistList -> ArtistListType.Artist::class
        AppScreens.MySchedule -> ArtistListType.Favorite::class
        else -> ArtistListType.Grid::class
    }

    fun scrollGridToPosition(festivalDay: FestivalDay, index: Int, nextPrevious: NextPrevious) {
        // Steps by nextPrevious.direction from index within the day's list; a step off either end
        // does nothing.
        festivalDay.performanceList.getOrNull(index + nextPrevious.direction)
            ?.let { selectPerformance(it, ArtistListType.Grid::class) }
    }

    // Search
    fun logSearchOpened() {
        val account = account ?: return
        val yearData = yearData ?: return
        analyticsLogger.logSearchOpened(yearData, account)
    }

    fun searchTextChanged(text: String) {
        // Case-insensitive match of the trimmed text anywhere in the artist name, over all
        // performances rather than the selected day.
        _searchResultsStateFlow.value = if (text.isBlank()) emptyList()
        else allPerformances.filter { it.artistName.contains(text.trim(), ignoreCase = true) }
    }

    fun searchResultSelected(festivalDay: FestivalDay, selectedResult: DisplayPerformance, currentScreen: AppScreens) {
        _searchResultsStateFlow.value = emptyList()
        // The home screen changes only when the current screen is a bottom navigation target.
        bottomScreens.firstOrNull { it.appScreens == currentScreen }?.let { homeScreen = it }
        selectPerformance(selectedResult, listTypeFor(currentScreen))
    }

    /** The view has scrolled to the searched performance. */
    fun clearSearchSeeking() {
        // Without a searched performance this returns before publishing.
        searchedPerformance = searchedPerformance?.copy(isSearchComplete = true) ?: return
        publish()
    }

    fun clearSearch(festivalDay: FestivalDay? = null) {
        _searchResultsStateFlow.value = emptyList()
        // Results are always cleared; publish runs only when a search or a profile was open.
        if (searchedPerformance == null && showProfile == null) return
        searchedPerformance = null
        showProfile = null
        publish()
    }

    // Filters
    fun setIsFiltering(isFiltering: Boolean) {
        this.isFiltering = isFiltering
        // Only turning filtering on is logged.
        if (isFiltering) account?.let { account -> yearData?.let { analyticsLogger.logFilterArtistList(it, account) } }
        publish()
    }

    fun addFilter(genre: String) {
        // Stored lowercased, matching genreListForDay; adding a genre twice keeps one entry.
        _filterListFlow.value = _filterListFlow.value + genre.lowercase()
    }

    fun removeFilter(genre: String) {
        _filterListFlow.value = _filterListFlow.value - genre.lowercase()
    }

    fun setIsStageFiltering(stageName: String?) {
        // Stage and time filters exclude each other: setting one clears the other.
        stageNameFiltered = stageName
        timeFiltered = null
        if (stageName != null) account?.let { account -> yearData?.let { analyticsLogger.logStageFiltered(it, account) } }
        publish()
    }

    fun setIsTimeFiltered(time: ImmutableLocalDateTime?) {
        // Setting a time filter clears the stage filter; only a non-null time is logged.
        timeFiltered = time
        stageNameFiltered = null
        if (time != null) account?.let { account -> yearData?.let { analyticsLogger.logTimeFiltered(it, account) } }
        publish()
    }

    fun clearStageAndTimeFilter() {
        stageNameFiltered = null
        timeFiltered = null
        publish()
    }

    // Top bar and drawer
    fun drawerClicked() {
        // The open is logged every time; the flag is saved and published only the first time.
        analyticsLogger.logHomeDrawerOpened()
        if (hasOpenedDrawer) return
        hasOpenedDrawer = true
        settings.putBoolean("hasOpenedDrawer", true)
        publish()
    }

    fun resetForcedDayOpen() {
        isForceOpenDaySelector = false
        publish()
    }

    fun showNotificationMessageToolbar() {
        // Set here and kept until hideNotificationMessageToolbar clears it.
        isShowNotificationMessageToolbar = true
        publish()
    }

    fun hideNotificationMessageToolbar() {
        isShowNotificationMessageToolbar = false
        publish()
    }
}
