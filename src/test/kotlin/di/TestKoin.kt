package di

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import java.nio.file.Files
import java.util.UUID
import java.util.prefs.Preferences
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Starts the program's Koin module as MyApp does, with its data (databases, stand-in store) in a
 * fresh folder, the stand-in server on a free port and the settings in a node of their own.
 */
object TestKoin {
    private val dataHome = Files.createTempDirectory("evdevio-test").toFile()

    fun start(): Koin {
        System.setProperty("user.home", dataHome.absolutePath)
        System.setProperty("standin.dataDir", dataHome.absolutePath + "/Library/Application Support/TuneworksApp")
        System.setProperty("standin.port", "0")
        val settingsNode = Preferences.userRoot().node("evdevio-test-" + UUID.randomUUID())
        val testSettings = module { single<Settings> { PreferencesSettings(settingsNode) } }
        return startKoin { modules(appModule() + testSettings) }.koin
    }

    fun stop(koin: Koin) {
        (koin.get<Settings>() as PreferencesSettings).clear()
        stopKoin()
    }
}
