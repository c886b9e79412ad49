package ui.screens.myevents

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.myevents.MyEventRepositoryApi
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import di.TestKoin
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.koin.compose.KoinContext
import org.koin.core.Koin
import ui.screens.messageguests.PublishedTestEvent
import ui.screens.searchevents.StandInPublishedEvents
import unnamed.firstScreen
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test

/**
 * A guest joins a published event from the program's start, then opens it again from My Events,
 * and removes it there and joins it again: each time the event's home opens, as at the first join.
 */
class OpenFromMyEventsTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: Koin

    @BeforeTest
    fun start() {
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Waits up to 20 seconds for at least one node with this text.
     */
    private fun await(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onNodeWithText fails if no node or more than one node matches, so wait first.
     */
    private fun click(text: String) {
        await(text)
        compose.onNodeWithText(text).performClick()
    }

    /** The home's tabs show once its HomeViewModel has loaded the event; the drawer's button is the top bar's first. */
    private fun awaitHomeThenOpenMyEvents() {
        await("My shows")
        compose.onAllNodes(hasContentDescription("") and hasClickAction()).onFirst().performClick()
        click("My Events")
    }

    @Test
    fun aJoinedEventOpensFromMyEventsAndAfterItIsRemovedAndJoinedAgain() {
        // Written to the store before the user is signed out.
        val event = PublishedTestEvent(koin)
        runBlocking {
            // A new user: nobody signed in and no event joined (the test classes share one data folder).
            Firebase.auth.signOut()
            val myEvents = koin.get<MyEventRepositoryApi>()
            (myEvents.getMyEventList() as ResultOf.Success).result.forEach { myEvents.removeEvent(it) }
            // Under way, so it stands near the top of the search's list.
            StandInPublishedEvents.publish(
                StandInPublishedEvents.event(event.eventId, event.account.accountName, listOf("test"), startInDays = -2)
                    .copy(accountId = event.accountId)
            )
        }
        compose.setContent { KoinContext(koin) { Navigator(firstScreen(koin.get<Settings>())) } }
        click("Open as a guest")
        click("Test Festival")
        click("Open event")

        // After the first join the home opens; now reopen the event from My Events.
        awaitHomeThenOpenMyEvents()
        click("Test Festival")

        awaitHomeThenOpenMyEvents()
        await("Test Festival")
        // A long press on the joined event brings up the Remove option.
        compose.onNodeWithText("Test Festival").performTouchInput { longClick() }
        click("Remove")
        click("Search events")
        click("Test Festival")
        click("Open event")
        // After joining again, the event's home opens as it did the first time.
        await("My shows")
    }
}
