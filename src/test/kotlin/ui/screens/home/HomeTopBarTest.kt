/*
 * Starts the program as a guest who has joined a published event and uses the home's top bar and
 * drawer: reading messages clears the unread mark, a single-stage event gets a messages tab,
 * typing opens the search, and opening the drawer is remembered. Each test gets a fresh Koin graph
 * in start and seeds an event through PublishedTestEvent. It writes the Settings keys that joining
 * stores, so firstScreen opens the home, and stop tears the graph down. homeDay reads the
 * FestivalDay that the top bar draws from, by finding the HomeViewModel in Voyager's
 * ScreenModelStore.
 */
package ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.KeyInjectionScope
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.withKeyDown
import cafe.adriel.voyager.core.model.ScreenModelStore
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.artist.ArtistRepositoryApi
import data.artist.CurrentVersionState
import data.messaging.MessagingRepositoryApi
import di.ContentSource
import di.TestKoin
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.koin.compose.KoinContext
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import ui.screens.FestivalDay
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.messageguests.PublishedTestEvent
import unnamed.firstScreen
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A guest who has joined a published event starts the program and uses the home's top bar. */
@OptIn(ExperimentalTestApi::class)
class HomeTopBarTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: Koin
    private lateinit var event: PublishedTestEvent

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
        // The event seeded here is the default; a test can call join again to point the settings
        // at another event before the home starts.
        join(PublishedTestEvent(koin))
    }

    private fun join(joined: PublishedTestEvent) {
        event = joined
        // What joining the event stores.
        koin.get<Settings>().putString("activeAccount", event.accountId)
        koin.get<Settings>().putString("activeEventSelectedKey", event.eventId)
        koin.get<Settings>().putString("onOpenAppLocationKey", OnOpenLocationType.User.key)
    }

    @AfterTest
    fun stop() = TestKoin.stop()

    private fun startHome() {
        // firstScreen decides the opening screen from Settings, so join must have run first; "My
        // shows" appearing marks that the home is drawn.
        compose.setContent { KoinContext(koin) { Navigator(firstScreen(koin.get<Settings>())) } }
        await("My shows")
    }

    /**
     * Polls for up to 20 seconds until any node carries the text, and throws on timeout.
     */
    private fun await(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** What the home's top bar and drawer are drawn from. */
    private fun homeDay(): FestivalDay {
        // Lets pending composition and state updates settle before the view model's state is read.
        compose.waitForIdle()
        // The home's view model, from the navigator's store (its map is internal to Kotlin callers).
        val models = ScreenModelStore.javaClass.getMethod("getScreenModels").invoke(ScreenModelStore) as Map<*, *>
        // single() fails if the store holds no HomeViewModel or more than one.
        val home = models.values.filterIsInstance<HomeViewModel>().single()
        // The cast fails if the home has not reached its loaded state.
        return (home.festivalUiState.value as FestivalUiState.Loaded).festivalDay
    }

    /**
     * The menu button is the first clickable node with an empty content description; the message
     * screens' back arrow is found the same way.
     */
    private val menuButton get() = compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst()

    @Test
    fun readingTheMessagesFromTheDrawerClearsTheUnreadMark() {
        runBlocking {
            val messaging = koin.get<MessagingRepositoryApi>()
            val artists = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Live) }
            // The version state is read anew before each send because sendMessage takes the
            // current one.
            listOf("Gates open", "Headliner moved").forEach { subject ->
                val state = (artists.getRemoteCurrentVersionState(ContentSource.Live, event.accountId, event.eventId) as ResultOf.Success<CurrentVersionState>).result
                // Each send must succeed, so a failed write stops the test before the UI is
                // started.
                assertEquals(ResultOf.Success(Unit), messaging.sendMessage(event.eventLookupData, event.message(subject, "About $subject"), state, event.yearData))
            }
        }
        startHome()
        assertTrue(homeDay().isUnreadMessage)

        menuButton.performClick()
        compose.onNodeWithText("My messages").performClick()
        await("Gates open")
        compose.onNodeWithText("Gates open").performClick()
        await("About Gates open")
        // The top bar's back arrow: to the list, then to the home.
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst().performClick()
        await("Headliner moved")
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst().performClick()
        await("My shows")
        // The unread mark is cleared after the screens are left, so the check polls instead of
        // reading once.
        compose.waitUntil(5_000) { !homeDay().isUnreadMessage }
    }

    @Test
    fun aSingleStageEventsMessagesTabShowsItsMessages() {
        // Replaces the event from start with a single-stage one; the first event stays in the
        // store, but the settings now name the new one.
        join(PublishedTestEvent(koin, isSingleStage = true))
        runBlocking {
            val artists = koin.get<ArtistRepositoryApi> { parametersOf(ContentSource.Live) }
            val state = (artists.getRemoteCurrentVersionState(ContentSource.Live, event.accountId, event.eventId) as ResultOf.Success<CurrentVersionState>).result
            assertEquals(ResultOf.Success(Unit), koin.get<MessagingRepositoryApi>().sendMessage(event.eventLookupData, event.message("Gates open", "At noon"), state, event.yearData))
        }
        startHome()
        compose.onNodeWithText("Messages").performClick()
        await("Gates open")
    }

    @Test
    fun searchOpensFromTheKeyboardAgainAfterItWasClosed() {
        startHome()
        // Quick search: a letter typed on the schedule opens the search with it; Ctrl+F opens it empty.
        listOf<Pair<KeyInjectionScope.() -> Unit, String>>(
            { s: KeyInjectionScope -> s.pressKey(Key.H) } to "h",
            { s: KeyInjectionScope -> s.pressKey(Key.B) } to "b",
            { s: KeyInjectionScope -> s.withKeyDown(Key.CtrlLeft) { pressKey(Key.F) } } to "",
        ).forEach { (keys, text) ->
            // The keys go to what has the focus: the top bar asks for it.
            compose.onNode(isFocused()).performKeyInput(keys)
            // The search counts as open once a Back control appears.
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isNotEmpty() }
            // The search field holds the typed letter, or nothing for Ctrl+F.
            compose.onNode(hasSetTextAction()).assert(hasText(text))
            compose.onNodeWithContentDescription("Back").performClick()
            // Waiting for Back to vanish makes sure the search is closed before the next key is
            // sent, which is the reopening the test name speaks of.
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun theMenuButtonStopsTurningOnceTheDrawerHasBeenOpened() {
        startHome()
        // False on a fresh start, true once the drawer has opened, and written to Settings so the
        // next start reads it.
        assertEquals(false, homeDay().hasOpenedDrawer)
        menuButton.performClick()
        await("My messages")
        assertTrue(homeDay().hasOpenedDrawer)
        // What the next start reads.
        assertTrue(koin.get<Settings>().getBoolean("hasOpenedDrawer", false))
    }
}
