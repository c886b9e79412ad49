/*
 * Publishes a two-day event whose yeardata holds one activity list, waits for HomeViewModel to
 * load it into a FestivalDay, and renders MoreActivityListContent for the second day. Night Walk
 * runs from 23:00 on the first day to 14:00 on the second, so on the second day it is listed under
 * the ongoing header. Sunrise Yoga starts on the second day and is listed under that day's own
 * header. Clicking the ongoing header flips a state that is passed back as isHideOngoingEvents,
 * and the list recomposes without the walk.
 */
package ui.screens.morescreen

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.russhwolf.settings.Settings
import common.TimeFormat
import common.states.DarkModeState
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState
import dev.gitlive.firebase.firestore.FirebaseFirestore
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import org.junit.Rule
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.home.FestivalUiState
import ui.screens.home.HomeViewModel
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test

/**
 * A day of an activity schedule that opens with an activity begun the day before: it is listed
 * under an "ongoing" header, which hides it when tapped.
 */
class MoreActivityOngoingTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: Koin
    /**
     * Random suffixes give each test instance its own account and event ids, so documents from
     * earlier runs are not reused.
     */
    private val accountId = "acc-" + UUID.randomUUID().toString().take(8)
    private val eventId = "ev-" + UUID.randomUUID().toString().take(8)
    private val day1 = LocalDateTime(2031, 7, 11, 12, 0)
    private val day2 = LocalDateTime(2031, 7, 12, 12, 0)

    /**
     * Starts at 23:00 on day1's date and ends at 14:00 on day2's, so it crosses midnight into the
     * selected day.
     */
    private val walk = AdditionalContentType.ScheduledItem(
        "Night Walk", "Forest", LocalDateTime(2031, 7, 11, 23, 0), LocalDateTime(2031, 7, 12, 14, 0), "Lanterns given out"
    )
    private val yoga = AdditionalContentType.ScheduledItem(
        "Sunrise Yoga", "Beach", LocalDateTime(2031, 7, 12, 13, 0), LocalDateTime(2031, 7, 12, 14, 0), "Bring a mat"
    )

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /** The festival day of a published event, as the home model makes it. */
    private fun festivalDay(): FestivalDay = runBlocking {
        // The only event reference is marked published and runs from day1 to day2 in UTC.
        val account = Account(
            accountId = accountId, ownerId = "owner", accountName = "Test Festival",
            eventList = listOf(EventReference(eventId, day1, day2, TimeZone.UTC, isPublished = true)),
            bannerImageUrl = "", iconImageUrl = "", supportEmail = "", isCommunityEvent = false,
        )
        val yearData = YearData(
            appVersion = 1, eventId = eventId, year = 2031, stageList = listOf(Stage("main", "Main Stage", 0, "#E53935")),
            dateList = listOf(day1, day2), tagColorList = emptyList(), mapUrl = null, directions = null,
            additionalContentTypeList = listOf(AdditionalContentType.AdditionalContentScheduled("Activities", listOf(walk, yoga))),
            faqList = emptyList(), zoneId = TimeZone.UTC, version = 1, about = "", sponsorImageUrl = null,
            sponsorClickUrl = null, isForcedSingleStageView = false,
        )
        val live = CurrentVersionState(ContentSource.Live.named, eventId, "1", 0, LocalDateTime(2031, 1, 1, 0, 0), yearDataVersion = 0)
        val store = koin.get<FirebaseFirestore>()
        val event = store.collection("accounts").document(accountId).collection(eventId).document("live")
        // One batch writes the account document, the event's live version state and its yeardata
        // document, so they are committed together.
        val batch = store.batch()
        batch.set(store.collection("accounts").document(accountId), account.mapToFirestore())
        batch.set(event, live.mapToFirestore(account.accountName, false, day2))
        batch.set(event.collection("yeardata").document("yeardata"), yearData.mapToFirestore())
        batch.commit()
        // These settings pick this account and event for the HomeViewModel created next, which is
        // made only after the batch has been committed.
        koin.get<Settings>().putString("activeAccount", accountId)
        koin.get<Settings>().putString("activeEventSelectedKey", eventId)
        val home: HomeViewModel = koin.get { parametersOf(DarkModeState.Dark, ContentSource.Live, false) }
        // Waits for the first Loaded or Error; an Error makes the cast throw, so the test fails
        // instead of going on with no day.
        withTimeout(20_000) {
            (home.festivalUiState.first { it is FestivalUiState.Loaded || it is FestivalUiState.Error } as FestivalUiState.Loaded).festivalDay
        }
    }

    @Test
    fun tappingTheOngoingHeaderHidesWhatBeganTheDayBefore() {
        val festivalDay = festivalDay()
        // Holds the toggle outside the composition; the click lambda flips it and the content
        // reads it, so a click recomposes the list.
        val hide = mutableStateOf(false)
        compose.setContent {
            val listState = rememberLazyListState()
            val scope = rememberCoroutineScope()
            LazyColumn(state = listState) {
                MoreActivityListContent(
                    isShowingAllDays = false, selectedDay = day2, startOfDay = LocalTime(12, 0),
                    festivalDay = festivalDay, lazyListState = listState,
                    onHideOngoingEventsClicked = { hide.value = !hide.value }, isHideOngoingEvents = hide.value,
                    selectedDayName = "Saturday", onClick = {}, didTapOngoingOnce = false, isDarkMode = false,
                    currentTime = Instant.parse("2031-07-12T12:30:00Z"), timeFormat = TimeFormat.TwentyFour, scope = scope,
                    additionalContent = listOf(walk, yoga), festivalDate = LocalDate(2031, 7, 12), isSearching = false,
                    isOngoingEvents = Ref.BooleanRef(), headerSpacing = 12.dp,
                )
            }
        }
        // Before the click both activities show: the walk under the ongoing header, and the yoga
        // under the header built from selectedDayName.
        compose.onNodeWithText("Ongoing From Previous Days").assertExists()
        compose.onNodeWithText("Night Walk").assertExists()
        compose.onNodeWithText("Starts On Saturday").assertExists()
        compose.onNodeWithText("Sunrise Yoga").assertExists()

        // After the click and idle only the walk is gone; the yoga stays because it starts on the
        // selected day.
        compose.onNodeWithText("Ongoing From Previous Days").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Night Walk").assertDoesNotExist()
        compose.onNodeWithText("Sunrise Yoga").assertExists()
    }
}
