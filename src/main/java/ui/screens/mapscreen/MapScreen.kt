package ui.screens.mapscreen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.ui.backhandler.BackHandler
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.evdevio.SimpleToolbarIcon
import common.analytics.AnalyticsLogger
import common.gridExpandKeyTooltip
import common.gridShrinkKeyTooltip
import common.states.DarkModeState
import di.ContentSource
import di.MultiLogger
import di.OSPlatform
import di.createOsPlatform
import extensions.onTouchHeld
import org.koin.compose.koinInject
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.map_screen_title
import ui.elements.BasicThemedScaffold
import ui.screens.ThemedScreen
import ui.screens.grid.GridZoom
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState

class MapScreen(
    private val mapUrl: String
) : Screen {

    @Composable
    override fun Content() {
        val navigator: Navigator = LocalNavigator.currentOrThrow

        // Zoom starts at 1x; the toolbar buttons treat 1x as the floor and 10x as the ceiling.
        val zoom = remember { mutableStateOf(1f) }
        // Offset, screen size, image size and image position are held here rather than in the map
        // content so the keyboard handler and toolbar buttons can read and change the same state.
        val offset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
        // Sizes start at zero until layout reports them; calculations that use them before then
        // work with an empty area.
        val screenSize = remember { mutableStateOf(IntSize.Zero) }
        val imageSize = remember { mutableStateOf(IntSize.Zero) }
        val platform: OSPlatform = createOsPlatform()

        val imagePositionInRoot = remember { mutableStateOf(Offset.Zero) }

        val requester = remember { FocusRequester() }

        val analyticsLogger = koinInject<AnalyticsLogger>()
        val logger = koinInject<MultiLogger>()

        // Keyed on Unit so the map-opened event is logged once per entry into composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            analyticsLogger.logMapOpened(logger)
        }

        // System back and the toolbar back icon both pop this screen, so both leave the map the
        // same way.
        BackHandler {
            navigator.pop()
        }

        // Desktop only: keyboard zoom and pan need this screen to hold focus, so focus is
        // requested once when the content first enters composition.
        if (platform is OSPlatform.Desktop) {
            LaunchedEffect(Unit) {
                requester.requestFocus()
            }
        }

        // Key handling reads the current image position and sizes at the moment of each key press,
        // so it always uses the latest layout values rather than ones captured at composition.
        val keyboardModifier = if (platform is OSPlatform.Desktop) {
            Modifier.onKeyEvent { keyEvent ->
                handleMapKey(
                    keyEvent = keyEvent,
                    navigator = navigator,
                    zoom = zoom,
                    offset = offset,
                    imagePositionInRoot = imagePositionInRoot.value,
                    imageSize = imageSize.value,
                    screenSize = screenSize.value,
                )
            }
                .focusRequester(requester)
                .focusable()
        } else {
            // Other platforms get a plain modifier, so no key handler or focus target is attached
            // and touch gestures alone drive the map.
            Modifier
        }

        ThemedScreen(
            source = ContentSource.Live,
        ) { darkModeState: DarkModeState ->
            val screenModel = navigator.getNavigatorScreenModel<HomeViewModel>()
            // Collected with the lifecycle so updates to the festival state stop while the screen
            // is not at least started.
            val festivalUiState = screenModel.festivalUiState.collectAsStateWithLifecycle()

            // The scaffold is built only once a festival day is available, since its dark mode and
            // background colour come from that day.
            LoadFestivalUiState(
                screenModel,
                festivalUiState.value,
            ) { festivalDay ->
                BasicThemedScaffold(
                    navigator = navigator, screenTitle = Res.string.map_screen_title,
                    darkMode = festivalDay.isDarkMode(),
                    backgroundColor = festivalDay.getActiveThemeColor(),
                    icon = Icons.AutoMirrored.Filled.ArrowBack,
                    iconClick = {
                        navigator.pop()
                    },
                    floatingActionButton = {
                        if (platform is OSPlatform.Desktop) {

                            // Zooming happens while the buttons are held; a plain click does nothing.
                            Box(Modifier
                                .onTouchHeld(onTouchHeld = {
                                    setOffsetAndZoom(
                                        zoom = zoom,
                                        offset = offset,
                                        imagePositionInRoot.value,
                                        0.95F,
                                        imageSize = imageSize.value.toHalvedOffset(),
                                        screenCenter = Offset.Zero,
                                        screenSize = screenSize.value,
                                        imageSize.value
                                    )
                                })
                            ) {
                                // The button's own click action is empty because zooming is driven
                                // by the surrounding hold handler; enabling only above 1x keeps
                                // zoom-out from going below the starting scale.
                                SimpleToolbarIcon(
                                    isButtonEnabled = zoom.value > 1F,
                                    icon = GridZoom.ZoomOut.icon,
                                    title = gridShrinkKeyTooltip(platform)
                                ) {

                                }
                            }
                            Box(Modifier
                                .onTouchHeld(onTouchHeld = {
                                    setOffsetAndZoom(
                                        zoom = zoom,
                                        offset = offset,
                                        imagePositionInRoot.value,
                                        1.05F,
                                        imageSize = imageSize.value.toHalvedOffset(),
                                        screenCenter = Offset.Zero,
                                        screenSize = screenSize.value,
                                        imageSize.value
                                    )
                                })) {

                                // Enabled only below 10x, which caps how far a held zoom-in button
                                // is shown as usable.
                                SimpleToolbarIcon(
                                    isButtonEnabled = zoom.value < 10F,
                                    icon = GridZoom.ZoomIn.icon,
                                    title = gridExpandKeyTooltip(platform),
                                    clickAction = {

                                    })
                            }

                        }
                    },
                    content = { paddingValues ->

                        MapScreenContent(
                            updatableImage = true,
                            mapUrl = mapUrl,
                            modifier = Modifier.fillMaxSize(),
                            keyboardModifier = keyboardModifier,
                            offset = offset,
                            zoom = zoom,
                            screenSize = screenSize,
                            imageSize = imageSize,
                            imagePositionInRoot = imagePositionInRoot,
                        )

                    })
            }
        }
    }
}
