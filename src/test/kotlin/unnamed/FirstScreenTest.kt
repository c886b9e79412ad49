/*
 * Checks that firstScreen picks the opening screen from the stored open-app location: "admin" with
 * an active account opens sign-in, and "user" reopens the event's home screen. The settings are
 * kept in memory in Properties, so no file is read or written.
 */
package unnamed

import com.russhwolf.settings.PropertiesSettings
import java.util.Properties
import ui.screens.home.HomeSpecialNavigator
import ui.screens.signin.SignInScreenNavigator
import kotlin.test.Test
import kotlin.test.assertIs

class FirstScreenTest {
    private val settings = PropertiesSettings(Properties())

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
}
