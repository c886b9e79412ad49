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

    private var settingsNode: Preferences? = null

    fun start(): Koin {
        System.setProperty("user.home", dataHome.absolutePath)
        System.setProperty("standin.dataDir", dataHome.absolutePath + "/Library/Application Support/TuneworksApp")
        System.setProperty("standin.port", "0")
        val node = Preferences.userRoot().node("evdevio-test-" + UUID.randomUUID())
        settingsNode = node
        val testSettings = module { single<Settings> { PreferencesSettings(node) } }
        return startKoin { modules(appModule() + testSettings) }.koin
    }

    fun stop() {
        stopKoin()
        settingsNode?.removeNode()
    }
}
