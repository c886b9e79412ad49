package ui.screens.home

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import di.TestKoin
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.koin.compose.KoinContext
import org.koin.core.Koin
import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.searchevents.StandInPublishedEvents
import unnamed.firstScreen
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test

/** From sign-in, a stored event that no longer exists shows "not found", and "Choose new festival" opens the event search. */
class EventNotFoundTest {
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: Koin

    @BeforeTest
    fun start() { koin = TestKoin.start() }

    @AfterTest
    fun stop() = TestKoin.stop()

    private fun click(text: String) {
        // Screens load in the background, so this waits up to 20 seconds for the text to appear.
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun chooseNewFestivalOnTheNotFoundScreenOpensTheEventSearch() {
        val name = "Festival ${UUID.randomUUID()}"
        runBlocking {
            // Signed out, so the organiser start goes through the sign-in form.
            Firebase.auth.signOut()
            // Under way, so it stands near the top of the search's list.
            StandInPublishedEvents.publish(StandInPublishedEvents.event("EID-${UUID.randomUUID()}", name, listOf("test"), startInDays = -1))
        }
        // An organiser's stored account that the server no longer has (the settings are fresh for each TestKoin).
        koin.get<Settings>().putString("activeAccount", "AID-gone-${UUID.randomUUID()}")
        // The program opens on the organiser's side, where the stored account is looked up and not
        // found.
        koin.get<Settings>().putString("onOpenAppLocationKey", OnOpenLocationType.Admin.key)
        compose.setContent { KoinContext(koin) { Navigator(firstScreen(koin.get<Settings>())) } }
        click("Back to event") // on the e-mail/password form
        click("Choose new festival")
        compose.waitUntil(20_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
        // Once the search lists the new event, the not-found screen must be gone.
        compose.onNodeWithText("Choose new festival").assertDoesNotExist()
    }
}
