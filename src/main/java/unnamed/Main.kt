package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import androidx.compose.ui.window.WindowState

import io.kamel.core.DataSource
import io.kamel.core.Resource
import io.kamel.core.config.KamelConfig
import io.kamel.core.config.ResourceConfig
import io.kamel.core.config.takeFrom
import io.kamel.core.decoder.Decoder
import io.kamel.core.fetcher.Fetcher
import io.kamel.image.config.Default
import io.kamel.image.config.LocalKamelConfig
import io.ktor.http.Url
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

import com.russhwolf.settings.Settings

import common.TimeFormat

import data.alarms.AlarmRepositoryApi

import di.KeyboardListener
import di.appModule

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.app_name

import org.jetbrains.compose.resources.stringResource
import org.koin.core.context.startKoin

import ui.screens.accountoverview.OnOpenLocationType
import ui.screens.home.HomeSpecialNavigator
import ui.screens.home.LocalIsSystemDarkMode
import ui.screens.morescreen.LocalIs12HourFormat
import ui.screens.signin.SignInScreenNavigator

import java.awt.Window
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

fun main() {
    val oS = System.getProperty("os.name").lowercase(Locale.ROOT)
    // On Windows, rendering is forced to OpenGL; this must be set before the application starts,
    // since skiko reads it when rendering begins.
    if (oS.contains("win")) {
        System.setProperty("skiko.renderApi", "OPENGL")
    }

    application {
        MyApp()
    }
}

/**
 * Starts Koin, then opens the window at the size saved by saveScreenResizing, with the root
 * navigator on the screen the stored open location asks for.
 */
@Composable
fun ApplicationScope.MyApp() {
    val koin = remember { startKoin { modules(appModule()) }.koin }
    val settings: Settings = remember { koin.get() }
    val keyboardListener: KeyboardListener = remember { koin.get() }
    // The stored alarms are scheduled again at each start, as after a reboot: timers end with the program.
    LaunchedEffect(Unit) { koin.get<AlarmRepositoryApi>().setAllAlarmsAfterReboot() }
    val savedWidth = settings.getIntOrNull(windowLastWidthKey)
    val savedHeight = settings.getIntOrNull(windowLastHeightKey)
    val windowState = rememberWindowState(
        size = if (savedWidth != null && savedHeight != null) DpSize(savedWidth.dp, savedHeight.dp) else DpSize(800.dp, 600.dp)
    )
    androidx.compose.ui.window.Window(
        onCloseRequest = ::exitApplication,
        state = windowState,
        title = stringResource(Res.string.app_name),
        // Every key event of the window goes to the listener first; none is consumed here.
        onPreviewKeyEvent = {
            keyboardListener.onKeyEvent(it)
            false
        },
    ) {
        saveScreenResizing(window, windowState, settings)
        CompositionLocalProvider(
            LocalIsSystemDarkMode provides isSystemInDarkTheme(),
            LocalIs12HourFormat provides (TimeFormat.getTimeFormat(settings.getString(TimeFormat.timeFormatSettingKey, TimeFormat.Twelve.keyValue)) is TimeFormat.Twelve),
            LocalKamelConfig provides remember { KamelConfig { takeFrom(KamelConfig.Default); fetcher(ResourceFileFetcher); decoder(ImageFileDecoder) } },
        ) {
            Navigator(remember { firstScreen(settings) })
        }
    }
}

/** Kamel's desktop fetchers read the web, files and the class path, not the file: address Res.getUri gives the program's own images. */
private object ResourceFileFetcher : Fetcher<Url> {
    override val inputDataKClass = Url::class
    override val source = DataSource.Disk
    override val Url.isSupported: Boolean get() = protocol.name == "file"
    override fun fetch(data: Url, resourceConfig: ResourceConfig) =
        flow<Resource<ByteReadChannel>> { emit(Resource.Success(ByteReadChannel(java.net.URI(data.toString()).toURL().readBytes()), source)) }
}

/** Kamel 0.9.3 (the one served) decodes with a ktor 2 call that the ktor 3 on the class path lacks; this decodes with Skia. */
private object ImageFileDecoder : Decoder<ImageBitmap> {
    override val outputKClass = ImageBitmap::class
    override suspend fun decode(channel: ByteReadChannel, resourceConfig: ResourceConfig) =
        org.jetbrains.skia.Image.makeFromEncoded(channel.toByteArray()).toComposeImageBitmap()
}

/**
 * An attendee who has chosen an event reopens it; an organizer, or nobody yet, starts at sign-in.
 */
fun firstScreen(settings: Settings): Screen {
    val openLocation = settings.getStringOrNull("onOpenAppLocationKey")?.let { OnOpenLocationType.from(it) }
    val isAccountChosen = settings.getStringOrNull("activeAccount") != null
    return if (openLocation is OnOpenLocationType.User && isAccountChosen) {
        HomeSpecialNavigator()
    } else {
        SignInScreenNavigator()
    }
}

@Composable
fun saveScreenResizing(
    window: Window,
    windowState: WindowState,
    settings: Settings
) {
    // Restarts on every size change, so only the size that holds for the full delay gets written.
    LaunchedEffect(windowState.size) {
        // Wait for resizing to settle before persisting the size
        delay(1500)
        settings.putInt(windowLastHeightKey, window.size.height)
        settings.putInt(windowLastWidthKey, window.size.width)
    }
}

private const val windowLastHeightKey = "windowLastHeightKey"
private const val windowLastWidthKey = "windowLastWidthKey"

private var isHandlingNetworkChange = false
