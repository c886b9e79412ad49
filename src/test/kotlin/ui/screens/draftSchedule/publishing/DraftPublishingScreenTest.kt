/*
 * Builds a one-day, one-stage festival fixture and a performance flagged as deleted. It renders
 * DraftPublishingScreenContent with a Changes state holding only that performance and taps its
 * edit pencil. It then checks what reached the row callback. The fixture values (dayStart, the
 * stage key and the "account1"/"event1" ids) are reused across YearData, Account,
 * DisplayPerformance and FestivalDay so that all of them describe the same event.
 */
package ui.screens.draftSchedule.publishing

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import common.TimeFormat
import common.states.FestivalActiveState
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import di.OSPlatform
import extensions.toInstantUTC
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import models.DisplayPerformance
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.junit.Rule
import org.junit.Test
import ui.elements.artist.AlarmPrompt
import ui.screens.FestivalDay
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import unnamed.BottomNavigationScreens
import kotlin.test.assertEquals

/**
 * The review of changes: a removed performance's pencil opens it as its row does, which is the way
 * to its Restore.
 */
@OptIn(ExperimentalResourceApi::class)
class DraftPublishingScreenTest {

    /**
     * The Compose test host; each test calls setContent on it once, and the finders below search
     * only the tree set there.
     */
    @get:Rule
    val compose = createComposeRule()

    /**
     * The only stage; its key is both the performance's stage and the key in stageMap, so
     * DisplayPerformance.from can resolve the stage it shows.
     */
    private val main = Stage("S1", "Main", 0, "#ff0000")
    /**
     * Used as the festival's one date, the day's start time and the version state's time; the
     * 20:00–21:00 performance falls inside this day's 12:00–23:59 span.
     */
    private val dayStart = LocalDateTime(2030, 7, 6, 12, 0)
    /**
     * The zone is UTC, so the LocalDateTime values here and the instant built from dayStart with
     * toInstantUTC line up without an offset.
     */
    private val yearData = YearData(
        appVersion = 1, eventId = "event1", year = 2030, stageList = listOf(main),
        dateList = listOf(dayStart), tagColorList = emptyList(), mapUrl = null, directions = null,
        additionalContentTypeList = emptyList(), faqList = emptyList(), zoneId = TimeZone.UTC,
        version = 1, about = "", sponsorImageUrl = null, sponsorClickUrl = null, isForcedSingleStageView = false,
    )
    /**
     * The ids "account1" and "event1" match those given to the performance and the artist below.
     */
    private val account = Account(
        accountId = "account1", ownerId = "owner1", accountName = "Festival", eventList = emptyList(),
        bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
    )
    /**
     * The performance is built with isDeleted = true; favorites, alarms and seen marks are empty,
     * so the row shows nothing beyond the removal itself.
     */
    private val removed = DisplayPerformance.from(
        yearData = yearData, timeFormat = TimeFormat.TwentyFour, stageList = yearData.stageList,
        artist = Artist(
            artistId = "AID-1", eventId = "event1", year = 2030, version = 2, name = "Removed Band",
            description = "", imageUrl = null, imageWidth = 0, imageHeight = 0, genreList = emptyList(),
            socialList = emptyList(), performanceList = emptyList(), isLatestChangeNotifiable = true,
        ),
        performance = Performance("PID-1", "account1", "event1", main.key, LocalDateTime(2030, 7, 6, 20, 0), LocalDateTime(2030, 7, 6, 21, 0), isDeleted = true),
        favoriteList = emptyList(), alarmList = emptyList(), seenList = emptyList(), stageMap = mapOf(main.key to main),
    )
    /**
     * The day's own performanceList and updates are empty, so the changes passed separately to the
     * screen are the only performances on it.
     */
    private val festivalDay = FestivalDay(
        account = account, platform = OSPlatform.IOS, yearData = yearData, festivalName = "Festival",
        festivalNameDateAppendix = "", storeLink = null, activeThemeColor = Color.Red, isDarkMode = false,
        homeScreen = BottomNavigationScreens.Grid, isNewDay = false, selectedDayIndex = 0,
        timeFormat = TimeFormat.TwentyFour, dayNameList = listOf("Saturday"), startTime = dayStart,
        endTime = LocalDateTime(2030, 7, 6, 23, 59), startInstant = dayStart.toInstantUTC(), stageList = yearData.stageList,
        stageListForDay = yearData.stageList, performanceList = emptyList(), performanceListUpdates = emptyList(),
        allPerformancesForConflictChecks = emptyList(), alarmPrompt = AlarmPrompt.DoNotPrompt,
        searchedPerformance = null, isTimeJump = false, isFiltering = false,
        festivalActiveState = FestivalActiveState.Active(0), genreListForDay = emptyList(), zoneId = TimeZone.UTC,
        isQuickSearchEnabled = false, currentVersionState = CurrentVersionState("draft", "event1", "2", 2, dayStart, 1),
        hasOpenedDrawer = true, hasAlarmsSet = false, currentMinuteDuringFestival = 0, isShowGridTimes = true,
        isUnreadMessage = false, dontShowEmptyProfiles = false, isForceOpenDaySelector = false,
        isShowArtistFavorites = false, isShowFavoriteRanks = false, isSeenRankDialog = false,
        isShowNotificationMessageToolbar = false, isPreview = false, stageNameFiltered = null, timeFiltered = null,
        isShowGridTimeLine = false, isNewEventAvailable = null, isAutoJumpActivitiesOnOpen = false,
    )

    @Test
    fun theRemovedPerformancesPencilOpensItAsItsRowDoes() {
        // Collects every performance handed to onRowClicked; a list rather than a flag lets the
        // final check also fail on a second call or a different performance.
        val opened = mutableListOf<DisplayPerformance>()
        // The removed performance is the only entry in the second argument, and the third is
        // empty; no stage or date problems are flagged and publishing is enabled.
        val changes = EditorViewUiState.Changes(
            EditorActionState.NotProcessing, listOf(removed), emptyList(), isStageMissing = false,
            isInvalidPerformanceDate = false, isYearDataChanged = false, isPublishingEnabled = true,
            isPublishingWebEnabled = false,
        )
        compose.setContent {
            // BoxWithConstraints supplies the constraints scope that is passed as `this` to the
            // content.
            BoxWithConstraints {
                DraftPublishingScreenContent(
                    changes, this, rememberLazyListState(), festivalDay, changes.changes, isDemo = false,
                    onRowClicked = { opened += it }, onPublishClicked = {}, onConflictClicked = {},
                    onCreateInvoiceClicked = {}, onCreateInvoiceConfirmed = {}, onCancelCreateInvoice = {},
                )
            }
        }
        // onNodeWithContentDescription fails when no node or more than one node matches, so the
        // single removed row must show exactly one "Edit Record" pencil.
        compose.onNodeWithContentDescription("Edit Record").performClick()
        // Lets the click and any recomposition it causes finish before the callback's list is
        // read.
        compose.waitForIdle()
        // Expects exactly one call, carrying "PID-1".
        assertEquals(listOf("PID-1"), opened.map { it.performanceId })
    }
}
