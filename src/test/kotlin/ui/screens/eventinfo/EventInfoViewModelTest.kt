/*
 * Each test starts a fresh Koin and publishes events through StandInPublishedEvents. It then asks
 * Koin for an EventInfoViewModel, built from an open type and a notifications flag, and reads its
 * state flow. Opening from a search result yields Loaded at once, so those tests read `.value`
 * directly. A QR code carries only ids, so that test waits on the flow instead. The join test then
 * follows the result into three repositories: the event list, settings and subscription topics.
 */
package ui.screens.eventinfo

import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import data.myevents.model.MyEvent
import data.subscriptiontopics.SubscriptionTopic
import data.subscriptiontopics.SubscriptionTopicType
import data.subscriptiontopics.SubscriptionTopicsRepositoryApi
import di.TestKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.searchevents.StandInPublishedEvents
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class EventInfoViewModelTest {
    private lateinit var koin: Koin

    /**
     * Runs before each test, so every view model and repository comes from a new container.
     */
    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    /**
     * Stops the container so the next test's start gets a fresh one.
     */
    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * The parameters must follow the order the view model's definition reads them in: open type
     * first, then the notifications flag.
     */
    private fun viewModel(openType: EventInfoOpenType, isNotificationsEnabled: Boolean = false) =
        koin.get<EventInfoViewModel> { parametersOf(openType, isNotificationsEnabled) }

    @Test
    fun openingAnEventJoinsItAndMakesItTheActiveEvent() = runBlocking {
        // publish returns the published events; destructuring takes the first.
        val (event) = StandInPublishedEvents.publish(StandInPublishedEvents.event("join1", "Join Fest", listOf("join")))
        // Opened from the search as JoinEventInfoScreen does, through its navigation parameters.
        val viewModel = viewModel(EventInfoOpenType.SearchResult(event.mapToNavigationParams().mapToPublishedEvent()))
        val loaded = viewModel.getEventInfoUiStateFlow().value
        assertIs<EventInfoUiState.Loaded>(loaded)
        assertEquals(event.eventId, loaded.publishedEvent.eventId)

        viewModel.openEventClicked(loaded.publishedEvent, isNotificationsSubscribed = false)
        // Opening completes asynchronously; first suspends until the state becomes Selected, and
        // withTimeout fails the test after 10 seconds.
        withTimeout(10_000) { viewModel.getEventInfoUiStateFlow().first { it is EventInfoUiState.Selected } }

        // assertIs returns the cast value, so the list is read straight from the Success result.
        val myEvents = assertIs<ResultOf.Success<List<MyEvent>>>(koin.get<MyEventRepositoryApi>().getMyEventList()).result
        assertTrue(myEvents.any { it.eventId == event.eventId })
        // The default of false means a missing key fails the check.
        assertTrue(koin.get<Settings>().getBoolean("seen_${event.eventId}", false))
        // Without notifications only the emergency topic is kept for the event.
        val topics = assertIs<ResultOf.Success<List<SubscriptionTopic>>>(
            koin.get<SubscriptionTopicsRepositoryApi>().getSubscriptionList(event.eventId)
        ).result
        assertEquals(listOf(SubscriptionTopicType.Emergency), topics.map { it.topicType })
    }

    @Test
    fun anEventMadeByANewerVersionAsksForAnUpgrade() = runBlocking {
        // The two events differ only in versionCode, 2 against 3.
        val (current, newer) = StandInPublishedEvents.publish(
            StandInPublishedEvents.event("version2", "Current Fest", listOf("current"), versionCode = 2),
            StandInPublishedEvents.event("version3", "Newer Fest", listOf("newer"), versionCode = 3),
        )
        // The version-2 event loads normally, while the version-3 one gives UpgradeRequired
        // carrying the same event.
        assertIs<EventInfoUiState.Loaded>(viewModel(EventInfoOpenType.SearchResult(current)).getEventInfoUiStateFlow().value)
        val upgrade = viewModel(EventInfoOpenType.SearchResult(newer)).getEventInfoUiStateFlow().value
        assertIs<EventInfoUiState.UpgradeRequired>(upgrade)
        assertEquals(newer, upgrade.publishedEvent)
    }

    @Test
    fun aQrCodeLoadsTheEventOfItsAccount() = runBlocking {
        val (event) = StandInPublishedEvents.publish(StandInPublishedEvents.event("qr1", "Qr Fest", listOf("qr")))
        val viewModel = viewModel(EventInfoOpenType.QRCode(event.accountId, event.eventId))
        // Unlike a search result, the state is not Loaded at once here, so the test waits for it.
        val loaded = withTimeout(10_000) { viewModel.getEventInfoUiStateFlow().first { it is EventInfoUiState.Loaded } }
        assertEquals(event.eventId, (loaded as EventInfoUiState.Loaded).publishedEvent.eventId)
    }
}
