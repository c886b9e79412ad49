/*
 * Checks three rules of ArtistCSVExport on one fixed event with two stages and two festival days
 * starting at 12:00: isImportValid against a FestivalDay, and isSame and isNotifiableChange
 * against a DisplayPerformance. The row and the existing performance match field for field, and
 * each test changes row fields with copy to show which differences a rule reacts to.
 */
package data.importexport

import androidx.compose.ui.graphics.Color
import common.TimeFormat
import common.states.FestivalActiveState
import common.states.FestivalNotActiveState
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import data.artist.model.Artist
import data.artist.model.Performance
import di.DesktopOS
import di.OSPlatform
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import models.DisplayPerformance
import ui.elements.artist.AlarmPrompt
import ui.screens.FestivalDay
import unnamed.BottomNavigationScreens
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * The rules a CSV row of the draft schedule is checked against on import: whether it is valid for
 * the festival day, whether it equals the performance it names, and whether its change notifies.
 */
class ArtistCSVExportTest {

    /**
     * Rows name stages by name, not key: "Main" and "Tent" exist, any other non-blank name does
     * not.
     */
    private val mainStage = Stage(key = "S1", name = "Main", order = 0, color = "#46A100")
    private val tentStage = Stage(key = "S2", name = "Tent", order = 1, color = "#9C27B0")
    /**
     * Start of the first festival day; the second date, 12:00 the next day, is where the import
     * checks end that day.
     */
    private val firstDay = LocalDateTime(2025, 7, 4, 12, 0)
    private val zone = TimeZone.of("Europe/Amsterdam")

    private val yearData = YearData(
        appVersion = 1,
        eventId = "E1",
        year = 2025,
        stageList = listOf(mainStage, tentStage),
        dateList = listOf(firstDay, LocalDateTime(2025, 7, 5, 12, 0)),
        tagColorList = emptyList(),
        mapUrl = null,
        directions = null,
        additionalContentTypeList = emptyList(),
        faqList = emptyList(),
        zoneId = zone,
        version = 1,
        about = "",
        sponsorImageUrl = null,
        sponsorClickUrl = null,
        isForcedSingleStageView = false,
    )

    /**
     * selectedDayIndex 0 selects the first day, whose 12:00 start the import tests measure rows
     * against.
     */
    private val festivalDay = FestivalDay(
        account = Account(
            accountId = "A1", ownerId = "U1", accountName = "Test Festival", eventList = emptyList(),
            bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
        ),
        platform = OSPlatform.Desktop(DesktopOS.Other),
        yearData = yearData,
        festivalName = "Test Festival",
        festivalNameDateAppendix = "",
        storeLink = null,
        activeThemeColor = Color.Black,
        isDarkMode = false,
        homeScreen = BottomNavigationScreens.Time,
        isNewDay = false,
        selectedDayIndex = 0,
        timeFormat = TimeFormat.TwentyFour,
        dayNameList = listOf("Friday", "Saturday"),
        startTime = firstDay,
        endTime = LocalDateTime(2025, 7, 5, 12, 0),
        startInstant = firstDay.toInstant(zone),
        stageList = listOf(mainStage, tentStage),
        stageListForDay = listOf(mainStage, tentStage),
        performanceList = emptyList(),
        performanceListUpdates = emptyList(),
        allPerformancesForConflictChecks = emptyList(),
        alarmPrompt = AlarmPrompt.DoNotPrompt,
        searchedPerformance = null,
        isTimeJump = false,
        isFiltering = false,
        festivalActiveState = FestivalActiveState.NotActive(FestivalNotActiveState.BeforeFestival),
        genreListForDay = emptyList(),
        zoneId = zone,
        isQuickSearchEnabled = false,
        currentVersionState = CurrentVersionState(
            source = "draft", eventId = "E1", version = "1", artistVersion = 1,
            lastMessageSent = firstDay, yearDataVersion = 1,
        ),
        hasOpenedDrawer = false,
        hasAlarmsSet = false,
        currentMinuteDuringFestival = 0,
        isShowGridTimes = true,
        isUnreadMessage = false,
        dontShowEmptyProfiles = false,
        isForceOpenDaySelector = false,
        isShowArtistFavorites = false,
        isShowFavoriteRanks = false,
        isSeenRankDialog = false,
        isShowNotificationMessageToolbar = false,
        isPreview = false,
        stageNameFiltered = null,
        timeFiltered = null,
        isShowGridTimeLine = false,
        isNewEventAvailable = null,
        isAutoJumpActivitiesOnOpen = false,
    )

    /**
     * Row and existing performance share this id, so isSame and isNotifiableChange compare a row
     * with its own performance.
     */
    private val performanceId = "PID-48408776-3fd6-40ee-8564-6eb5814067c5"

    /**
     * Equal to existing in every field it carries: genres and social links are comma-separated
     * strings matching the artist's lists entry for entry, and it runs 20:00 to 21:30 on the first
     * day.
     */
    private val row = ArtistCSVExport(
        performanceId = performanceId,
        name = "DJ Example",
        stageName = "Main",
        startTime = LocalDateTime(2025, 7, 4, 20, 0),
        endTime = LocalDateTime(2025, 7, 4, 21, 30),
        description = "Deep house all night",
        genreList = "house,deep house",
        socialList = "https://www.soundcloud.com,https://www.instagram.com",
    )

    /** The performance the row names, as the draft schedule shows it. */
    private val existing: DisplayPerformance = run {
        // Times are taken from the row so both start out equal.
        val performance = Performance(
            performanceId = performanceId,
            accountId = "A1",
            eventId = "E1",
            stageKey = mainStage.key,
            startTime = row.startTime,
            endTime = row.endTime,
        )
        // genreList and socialList are the row's strings split at the commas.
        val artist = Artist(
            artistId = "AID-1",
            eventId = "E1",
            year = 2025,
            version = 3,
            name = "DJ Example",
            description = "Deep house all night",
            imageUrl = null,
            imageWidth = 0,
            imageHeight = 0,
            genreList = listOf("house", "deep house"),
            socialList = listOf("https://www.soundcloud.com", "https://www.instagram.com"),
            performanceList = listOf(performance),
            isLatestChangeNotifiable = false,
        )
        // Favourite, alarm and seen lists are empty; the stage map is keyed by stage key, so the
        // performance's key resolves to Main.
        DisplayPerformance.from(
            yearData = yearData,
            timeFormat = TimeFormat.TwentyFour,
            stageList = yearData.stageList,
            artist = artist,
            performance = performance,
            favoriteList = emptyList(),
            alarmList = emptyList(),
            seenList = emptyList(),
            stageMap = yearData.stageList.associateBy { it.key },
        )
    }

    // isImportValid

    @Test
    fun importValid_aCompleteRowOnAKnownStageInsideTheDay() {
        // The unchanged row is the valid baseline: named, on Main, from 20:00 to 21:30, after the
        // 12:00 day start.
        assertTrue(row.isImportValid(festivalDay))
    }

    @Test
    fun importValid_aRowWithoutStageOrSocialLinks() {
        // A blank stage name and an empty link string both pass, so stage and links are optional.
        assertTrue(row.copy(stageName = " ", socialList = "").isImportValid(festivalDay))
    }

    @Test
    fun importInvalid_withoutAName() {
        assertFalse(row.copy(name = "").isImportValid(festivalDay))
    }

    @Test
    fun importInvalid_onAStageTheEventDoesNotHave() {
        // A stage name the event lacks fails even though the times fit.
        assertFalse(row.copy(stageName = "Beach").isImportValid(festivalDay))
    }

    @Test
    fun importInvalid_whenStartingBeforeTheFestival() {
        // Starting at 10:00 lies before the 12:00 start of the first day.
        assertFalse(
            row.copy(startTime = LocalDateTime(2025, 7, 4, 10, 0), endTime = LocalDateTime(2025, 7, 4, 11, 0))
                .isImportValid(festivalDay)
        )
    }

    @Test
    fun importInvalid_whenEndingBeforeItStarts() {
        // An end at 19:00 precedes the 20:00 start.
        assertFalse(row.copy(endTime = LocalDateTime(2025, 7, 4, 19, 0)).isImportValid(festivalDay))
    }

    @Test
    fun importInvalid_whenRunningPastTheNextDayStart() {
        // Starting at 11:00 on the second date still belongs to the first day, but ending at 13:00
        // passes that day's 12:00 end.
        assertFalse(
            row.copy(startTime = LocalDateTime(2025, 7, 5, 11, 0), endTime = LocalDateTime(2025, 7, 5, 13, 0))
                .isImportValid(festivalDay)
        )
    }

    @Test
    fun importInvalid_whenOneSocialLinkIsNoUrl() {
        // Each comma-separated entry must be a URL; one bad entry fails the whole row.
        assertFalse(row.copy(socialList = "https://www.soundcloud.com,not a link").isImportValid(festivalDay))
    }

    // isSame

    @Test
    fun same_whenOnlyWhitespaceDiffers() {
        // Leading and trailing spaces in the name and stage name are ignored.
        assertTrue(row.copy(name = "  DJ Example ", stageName = "Main ").isSame(existing))
    }

    @Test
    fun same_aMissingDescriptionEqualsAnEmptyOne() {
        val withoutDescription = existing.copy(artistDescription = "")
        // A null description and an empty one both equal the empty artist description.
        assertTrue(row.copy(description = null).isSame(withoutDescription))
        assertTrue(row.copy(description = "").isSame(withoutDescription))
    }

    @Test
    fun notSame_whenATimeGenreOrLinkChanged() {
        // A 22:00 end differs from 21:30; dropping "deep house" or one link also differs, so the
        // lists are compared entry by entry.
        assertFalse(row.copy(endTime = LocalDateTime(2025, 7, 4, 22, 0)).isSame(existing))
        assertFalse(row.copy(genreList = "house").isSame(existing))
        assertFalse(row.copy(socialList = "https://www.soundcloud.com").isSame(existing))
    }

    // isNotifiableChange

    @Test
    fun notifiable_whenTimeStageOrNameChanged() {
        // Each change alone is notifiable: an earlier start, a later end, a move to Tent, a new
        // name.
        assertTrue(row.copy(startTime = LocalDateTime(2025, 7, 4, 19, 0)).isNotifiableChange(existing))
        assertTrue(row.copy(endTime = LocalDateTime(2025, 7, 4, 22, 0)).isNotifiableChange(existing))
        assertTrue(row.copy(stageName = "Tent").isNotifiableChange(existing))
        assertTrue(row.copy(name = "DJ Other").isNotifiableChange(existing))
    }

    @Test
    fun notNotifiable_whenOnlyDescriptionGenresOrLinksChanged() {
        // Description, genres and links may all change at once without making the change
        // notifiable.
        assertFalse(
            row.copy(description = "New text", genreList = "techno", socialList = "")
                .isNotifiableChange(existing)
        )
    }
}
