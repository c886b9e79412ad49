package di

import com.russhwolf.settings.PropertiesSettings
import com.russhwolf.settings.Settings
import java.util.Properties
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.model.ScreenModelStore
import cafe.adriel.voyager.core.screen.Screen

/**
 * Starts the program's Koin module as MyApp does, with its data (databases, stand-in store) in the
 * run's own folder (the build points user.home there), the stand-in server on a free port, the
 * settings in memory and Main on a thread of its own.
 */
object TestKoin {
    private var main: ExecutorCoroutineDispatcher? = null

    fun start(): Koin {
        System.setProperty("standin.port", "0")
        // The screen models' scope runs on Main; here that is a thread of its own (no display needed).
        // Texts read outside a composition (getString) ask the AWT screen for its density, which a
        // headless run has not got: here they are read for English at medium density.
        HeadlessResources.install()
        // One thread only: coroutines on Main run one at a time, in order, as on a UI thread.
        main = Executors.newSingleThreadExecutor().asCoroutineDispatcher().also {
            // A coroutine of the test before, ending, may read Main just as it is set (setMain then refuses): set it again.
            runCatching { Dispatchers.setMain(it) }.onFailure { _ -> Dispatchers.setMain(it) }
        }
        // A fresh Properties on each start, so no setting carries over from the test before. It is
        // listed after appModule so that its Settings replaces the module's own.
        val testSettings = module { single<Settings> { PropertiesSettings(Properties()) } }
        return startKoin { modules(appModule() + testSettings) }.koin
    }

    fun stop() {
        // Order matters: the screen models' coroutines are cancelled while Koin still holds what
        // they use. Main is reset before its thread is closed, so nothing is dispatched to a
        // closed executor.
        disposeScreenModelScopes()
        stopKoin()
        Dispatchers.resetMain()
        // main is null when start never ran.
        main?.close()
    }

    /**
     * Screen models made outside a navigator all share Voyager's one "standalone" scope; it is
     * cancelled here, as a navigator does when its screen goes, so no collector of one test's
     * models lives on into the next test.
     */
    fun disposeScreenModelScopes() {
        // Every holder's key starts with "", so this gone screen takes all of them with it.
        ScreenModelStore.onDispose(object : Screen {
            override val key = ""
            @Composable override fun Content() {}
        })
    }
}
