package unnamed

import com.russhwolf.settings.PreferencesSettings
import java.util.UUID
import java.util.prefs.Preferences
import ui.screens.home.HomeSpecialNavigator
import ui.screens.signin.SignInScreenNavigator
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertIs

class FirstScreenTest {
    private val node = Preferences.userRoot().node("evdevio-test-" + UUID.randomUUID())
    private val settings = PreferencesSettings(node)

    @AfterTest
    fun removeSettings() = node.removeNode()

    @Test
    fun aFirstStartOpensTheWelcomeScreen() {
        assertIs<SignInScreenNavigator>(firstScreen(settings))
    }

    @Test
    fun anOrganizerStartsAtSignIn() {
        settings.putString("onOpenAppLocationKey", "admin")
        settings.putString("activeAccount", "account1")
        assertIs<SignInScreenNavigator>(firstScreen(settings))
    }

    @Test
    fun anAttendeeWithAnEventReopensIt() {
        settings.putString("onOpenAppLocationKey", "user")
        settings.putString("activeAccount", "account1")
        assertIs<HomeSpecialNavigator>(firstScreen(settings))
    }

    @Test
    fun anAttendeeWithoutAnEventStartsAtTheWelcomeScreen() {
        settings.putString("onOpenAppLocationKey", "user")
        assertIs<SignInScreenNavigator>(firstScreen(settings))
    }
}
