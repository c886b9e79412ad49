package ui.screens.eventinfo

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import data.account.model.Address
import data.account.model.Directions
import di.TestKoin
import kotlinx.datetime.LocalDate
import org.junit.Rule
import org.koin.compose.KoinContext
import ui.screens.draftSchedule.editing.ImageType
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test

/**
 * The event's about page: its name, about text and directions, with a map link only for a full
 * address.
 */
class AccountInfoContentTest {
    /**
     * The rule drives the composition; show() fills it with the screen for each test.
     */
    @get:Rule
    val compose = createComposeRule()

    private lateinit var koin: org.koin.core.Koin

    @BeforeTest
    fun start() {
        // Each test gets a fresh Koin; stop() ends it so the next test starts from nothing.
        koin = TestKoin.start()
    }

    @AfterTest
    fun stop() {
        TestKoin.stop()
    }

    /**
     * Compose keeps the first Koin it met as the default for koinInject for the whole JVM, which an
     * earlier test has stopped; this test's Koin is handed in as the program's one Koin would be.
     */
    private fun show(address: Address) = compose.setContent { KoinContext(koin) {
        AccountInfoContent(
            accountId = "acc-info", eventId = "ev-info", logoType = LogoType.None, accountName = "Test Festival",
            aboutMessage = "Three days of music by the lake.", startDate = LocalDate(2031, 7, 11),
            endDate = LocalDate(2031, 7, 13), shortLocation = "Lakeside, ON", sponsorImageUrl = ImageType.None,
            sponsorClickEndpoint = null, directions = Directions("Park at gate B", address), websiteUrl = null,
            storeUrl = null, isDarkMode = false, activeThemeColor = Color.Red, isCommunityEvent = false,
        )
    } }

    @Test
    fun aboutAndDirectionsWithAMapLink() {
        // Every part of the address is filled in, so the screen joins them with commas and offers
        // the map link.
        show(Address("1 Lake Rd", "Lakeside", "ON", "K0K 1A0", "Canada"))
        compose.onNodeWithText("Test Festival").assertExists()
        compose.onNodeWithText("Three days of music by the lake.").assertExists()
        compose.onNodeWithText("1 Lake Rd, Lakeside, ON, K0K 1A0, Canada").assertExists()
        compose.onNodeWithText("Park at gate B").assertExists()
        compose.onNodeWithText("See on map").assertExists()
    }

    @Test
    fun aPartAddressHasNoMapLink() {
        // Only the city and province are set: the directions text still shows, but the map link
        // must not.
        show(Address("", "Lakeside", "ON", "", ""))
        compose.onNodeWithText("Park at gate B").assertExists()
        compose.onNodeWithText("See on map").assertDoesNotExist()
    }
}
