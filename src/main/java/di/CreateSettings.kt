/*
 * Backs key-value settings with Java Preferences under the user root node.
 */
package di

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import java.util.prefs.Preferences

internal fun createSettings(): Settings {
    return PreferencesSettings(
        Preferences.userRoot(),
    )
}
