/*
 * Shows a map image from a URL and lets the user pan and zoom it with touch gestures and double
 * taps, and on desktop also with the keyboard and held toolbar buttons. MapScreen owns the zoom,
 * offset and size states and passes them to MapScreenContent. MapScreenContent measures the box
 * and the image into those states and draws the image through a graphics layer scaled by zoom and
 * shifted by the offset. Every input path ends in setOffsetAndZoom, which clamps the new scale to
 * 1..10, keeps the focal point still, then bounds the offset through calculateMinMaxOffset. Two
 * file-level edge flags make that bounding depend on earlier calls.
 */
package ui.screens.mapscreen

import di.KmmBackHandler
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
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastAny
import androidx.compose.ui.util.fastForEach
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade
import kotlin.math.abs
import models.customColorsPalette

/**
 * Voyager screen for one map image; mapUrl is handed unchanged to the image loader in
 * MapScreenContent.
 */
class MapScreen(
    private val mapUrl: String
) : Screen {

    @Composable
    override fun Content() {
        val navigator: Navigator = LocalNavigator.currentOrThrow

        // Zoom, offset and sizes are remembered here rather than inside MapScreenContent, so the
        // toolbar buttons and keyboard handler change the same state the gestures do.
        val zoom = remember { mutableStateOf(1f) }
        val offset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) }
        val screenSize = remember { mutableStateOf(IntSize.Zero) }
        val imageSize = remember { mutableStateOf(IntSize.Zero) }
        // Not remembered, so it is re-created on each recomposition; it only decides whether the
        // desktop key, focus and toolbar code is built.
        val platform: OSPlatform = createOsPlatform()

        val imagePositionInRoot = remember { mutableStateOf(Offset.Zero) }

        val requester = remember { FocusRequester() }

        val analyticsLogger = koinInject<AnalyticsLogger>()
        val logger = koinInject<MultiLogger>()

        // Keyed on Unit, so the load is logged once each time the screen enters composition, not
        // on recomposition.
        LaunchedEffect(Unit) {
            logMapScreenLoaded(analyticsLogger, logger)
        }

        // Back is always enabled and pops this screen, the same as the toolbar close action.
        KmmBackHandler(true) {
            navigator.pop()
        }

        // Focus is requested after the first composition so the focusRequester below is already
        // attached; without focus the onKeyEvent handler would get no keys.
        if (platform is OSPlatform.Desktop) {
            LaunchedEffect(Unit) {
                requestMapScreenFocus(requester)
            }
        }

        // The returned handler is rebuilt for each key event and gets the same state objects as
        // the gestures, so key zooming and panning share their limits.
        val keyboardModifier = if (platform is OSPlatform.Desktop) {
            Modifier.onKeyEvent { keyEvent ->
                mapScreenKeyboardModifier(
                    navigator = navigator,
                    zoom = zoom,
                    offset = offset,
                    imagePositionInRoot = imagePositionInRoot,
                    imageSize = imageSize,
                    screenSize = screenSize,
                )(keyEvent)
            }
                .focusRequester(requester)
                .focusable()
        } else {
            Modifier
        }

        // The screen model is scoped to the navigator, so this screen reads the festival state
        // held by the home screen model rather than a new copy.
        ThemedScreen(
            contentSource = ContentSource.Live,
        ) { darkModeState: DarkModeState ->
            val screenModel = navigator.getNavigatorScreenModel<HomeViewModel>()
            val festivalUiState = screenModel.festivalUiState.collectAsStateWithLifecycle()

            LoadFestivalUiState(
                screenModel,
                festivalUiState.value,
            ) { festivalDay ->
                BasicThemedScaffold(
                    navigator = navigator, title = Res.string.map_screen_title,
                    isDarkMode = festivalDay.isDarkMode,
                    activeThemeColor = festivalDay.activeThemeColor,
                    closeIcon = Icons.AutoMirrored.Filled.ArrowBack,
                    closeAction = {
                        navigator.pop()
                    },
                    toolbarActions = {
                        if (platform is OSPlatform.Desktop) {

                            // Zooming happens while the buttons are held; a plain click does nothing.
                            Box(Modifier
                                .onTouchHeld(onTouchHeld = {
                                    setOffsetAndZoom(
                                        zoom,
                                        offset,
                                        Offset.Zero,
                                        0.95F,
                                        imageSize.value.toHalvedOffset(),
                                        Offset.Zero,
                                        screenSize.value,
                                        imageSize.value
                                    )
                                })
                            ) {
                                // Disabled at zoom 1, since the scale cannot drop below minZoom;
                                // the empty onClick leaves all work to the surrounding
                                // onTouchHeld.
                                SimpleToolbarIcon(
                                    isButtonEnabled = zoom.value > 1F,
                                    icon = GridZoom.ZoomOut.icon,
                                    tooltipText = gridShrinkKeyTooltip(platform)
                                ) {

                                }
                            }
                            // Each held tick multiplies zoom by 1.05 about the image centre; with
                            // positionInParent Zero the centroid is the halved image size itself.
                            Box(Modifier
                                .onTouchHeld(onTouchHeld = {
                                    setOffsetAndZoom(
                                        zoom,
                                        offset,
                                        Offset.Zero,
                                        1.05F,
                                        imageSize.value.toHalvedOffset(),
                                        Offset.Zero,
                                        screenSize.value,
                                        imageSize.value
                                    )
                                })) {

                                // Enabled only below 10, the maxZoom that setOffsetAndZoom clamps
                                // to.
                                SimpleToolbarIcon(
                                    isButtonEnabled = zoom.value < 10F,
                                    icon = GridZoom.ZoomIn.icon,
                                    tooltipText = gridExpandKeyTooltip(platform),
                                    onClick = {

                                    })
                            }

                        }
                    },
                    content = { paddingValues ->

                        MapScreenContent(
                            isFullMapScreen = true,
                            mapUrl = mapUrl,
                            mapSizeModifier = Modifier.fillMaxSize(),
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

/**
 * File-level and shared by every map view; once set by calculateMinMaxOffset they stay set until
 * the scaled image fits that axis again.
 */
private var enforceYEdge = false
private var enforceXEdge = false
/**
 * The toolbar's 0.95 and 1.05 factors match zoomOutAmount and zoomInAmount.
 */
private const val zoomInAmount = 1.05f
private const val zoomOutAmount = 0.95f
private const val maxZoom = 10.0f
private const val minZoom = 1.0f
/**
 * A gestureZoom equal to noZoom marks a pure pan in setOffsetAndZoom and isZoomGestureInImage.
 */
private const val noZoom = 1.0f

/**
 * Centre point of a size, e.g. 800x600 gives (400, 300); used as the zoom anchor for toolbar zooms
 * and off-image gestures.
 */
internal fun IntSize.toHalvedOffset(): Offset = Offset(width / 2.0f, height / 2.0f)

private fun IntSize.toOffset(): Offset = Offset(width.toFloat(), height.toFloat())

/**
 * Each state parameter defaults to a locally remembered one, so the view also works embedded
 * without a caller owning its state.
 */
@Composable
fun MapScreenContent(
    isFullMapScreen: Boolean,
    mapUrl: String,
    mapSizeModifier: Modifier,
    keyboardModifier: Modifier = Modifier,
    offset: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) },
    zoom: MutableState<Float> = remember { mutableStateOf(noZoom) },
    screenSize: MutableState<IntSize> = remember { mutableStateOf(IntSize.Zero) },
    imageSize: MutableState<IntSize> = remember { mutableStateOf(IntSize.Zero) },
    imagePositionInRoot: MutableState<Offset> = remember { mutableStateOf(Offset.Zero) },
) {
    val context = LocalPlatformContext.current

    val isImageLoading = remember { mutableStateOf(true) }

    // Both pointerInput blocks are keyed on Unit, so they keep the state objects and
    // isFullMapScreen value from their first run.
    BoxWithConstraints(
        keyboardModifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Rotation is dropped; only centroid, pan and zoom change per event reach
                // setOffsetAndZoom.
                detectTransformGesturesIgnoringUnzoomed(
                    currentZoom = zoom,
                ) { gestureCentroid, gesturePan, gestureZoom, _ ->

                    setOffsetAndZoom(
                        zoom = zoom,
                        offset = offset,
                        positionInParent = imagePositionInRoot.value,
                        gestureZoom = gestureZoom,
                        gestureCentroid = gestureCentroid,
                        gesturePan = gesturePan,
                        screenSize = screenSize.value,
                        imageSize = imageSize.value,
                    )
                }
            }
            .pointerInput(Unit) {
                // Double tap zooms in by 1.3 at the tap point, but only in the full-screen map.
                if (isFullMapScreen) {
                    detectTapGestures(
                        onDoubleTap = { gestureOffset ->
                            setOffsetAndZoom(
                                zoom = zoom,
                                offset = offset,
                                positionInParent = imagePositionInRoot.value,
                                gestureZoom = 1.3f,
                                gestureCentroid = gestureOffset,
                                gesturePan = Offset.Zero,
                                screenSize = screenSize.value,
                                imageSize = imageSize.value,
                            )
                        },
                    )
                }
            }
            .onGloballyPositioned { coordinates -> screenSize.value = coordinates.size },
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false,
    ) {
        // A square box counts as portrait and gets FillWidth.
        val isLandscape = maxWidth > maxHeight

        val resultingActualModifier = mapSizeModifier
            .onGloballyPositioned { coordinates ->
                imageSize.value = coordinates.size
                // The image's position inside the box is later subtracted from zoom centroids,
                // which arrive in box coordinates.
                imagePositionInRoot.value = coordinates.positionInParent()
            }
            .graphicsLayer {
                // With the origin at the top-left, image point p is drawn at (p - offset) * zoom;
                // e.g. zoom 2 and offset (50, 50) put image point (50, 50) at the box's corner.
                translationX = -offset.value.x * zoom.value
                translationY = -offset.value.y * zoom.value
                scaleX = zoom.value
                scaleY = zoom.value
                transformOrigin = TransformOrigin(0.0f, 0.0f)
            }

        AsyncImage(
            modifier = resultingActualModifier,
            model = ImageRequest.Builder(context)
                .size(4000, 4000)
                .data(mapUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            contentScale = if (isLandscape) ContentScale.FillHeight else ContentScale.FillWidth,
            onLoading = { isImageLoading.value = true },
            onSuccess = { isImageLoading.value = false },
            alignment = Alignment.Center,
        )

        // Overlaid in the box centre until onSuccess clears the flag.
        if (isImageLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
            )
        }
    }
}

/**
 * Applies one gesture step. The step multiplies the scale by gestureZoom, and for zooms moves the
 * offset so the image point under the centroid stays under it. It falls back to the image centre
 * when the centroid lies outside the zoomed image. The offset is then clamped and written back;
 * the offset is written before zoom.
 */
fun setOffsetAndZoom(
    zoom: MutableState<Float>,
    offset: MutableState<Offset>,
    positionInParent: Offset,
    gestureZoom: Float,
    gestureCentroid: Offset,
    gesturePan: Offset,
    screenSize: IntSize,
    imageSize: IntSize,
) {
    val oldScale = zoom.value
    // E.g. zoom 8 and gestureZoom 1.5 give 12, clamped to 10; zoom 1 and 0.95 stay at 1.
    val newScale = (zoom.value * gestureZoom).coerceIn(minZoom..maxZoom)

    // For a pure pan the centroid terms below cancel, since the old and new scales are equal, so
    // only the zoom case needs image coordinates.
    val adjustedGestureCentroid = if (gestureZoom == noZoom) {
        gestureCentroid
    } else {
        gestureCentroid - positionInParent
    }

    // Example: offset 0, scale 1 to 2, centroid (100, 100) gives offset (50, 50); drawn at (100 -
    // 50) * 2 = 100, the point stays put. A pan of (20, 0) at scale 2 lowers offset x by 10.
    var newOffset = offset.value + (adjustedGestureCentroid / oldScale) -
        ((adjustedGestureCentroid / newScale) + (gesturePan / oldScale))

    // The offset is passed already multiplied by the new scale, i.e. in screen pixels.
    val isZoomInGesture = isZoomGestureInImage(
        gestureZoom = gestureZoom,
        adjustedGestureCentroid = adjustedGestureCentroid,
        newOffset = newOffset * newScale,
        imageSize = imageSize,
        newScale = newScale,
    )

    // The image centre is used without subtracting positionInParent.
    if (!isZoomInGesture) {
        val centerZoom = imageSize.toHalvedOffset()
        newOffset = offset.value + (centerZoom / oldScale) - ((centerZoom / newScale) + (gesturePan / oldScale))
    }

    val newMinMaxOffset = calculateMinMaxOffset(
        zoom = newScale,
        screenSize = screenSize,
        imageSize = imageSize,
        originalOffset = offset.value,
        newOffset = newOffset,
    )
    // The clamped offset is stored before zoom, and the graphics layer reads both.
    offset.value = newMinMaxOffset
    zoom.value = newScale
}

/**
 * Pure pans always pass. Otherwise it is true only when centroid plus scaled offset lies within 0
 * and the scaled image size on both axes. E.g. an image 1000 wide, scale 2, offset 0 and centroid
 * x -10 gives a negative left check, so false.
 */
fun isZoomGestureInImage(
    gestureZoom: Float,
    adjustedGestureCentroid: Offset,
    newOffset: Offset,
    imageSize: IntSize,
    newScale: Float,
): Boolean {
    if (gestureZoom == noZoom) return true

    val adjustedImageSize = imageSize.toOffset() * newScale
    val leftOfImageOffsetCheck = adjustedGestureCentroid + newOffset
    val rightOfImageOffsetCheck = adjustedGestureCentroid - adjustedImageSize + newOffset

    return !(
        leftOfImageOffsetCheck.x < 0 ||
            leftOfImageOffsetCheck.y < 0 ||
            rightOfImageOffsetCheck.x > 0 ||
            rightOfImageOffsetCheck.y > 0
        )
}

/**
 * Bounds the offset in unscaled image units to 0..size * (zoom - 1) / zoom, e.g. width 1000 at
 * zoom 2 gives 0..500. On an axis where the scaled image exceeds the box, pushing past the
 * letterbox bars turns on the edge flag, which shrinks the range by edge at both ends.
 */
private fun calculateMinMaxOffset(
    zoom: Float,
    screenSize: IntSize,
    imageSize: IntSize,
    originalOffset: Offset,
    newOffset: Offset,
): Offset {
    // A 16 px margin in screen pixels, divided by zoom to match the image-unit offsets.
    val borderWidth = 16.0f / zoom
    val heightDifference = screenSize.height - imageSize.height
    val widthDifference = screenSize.width - imageSize.width

    val maxX = imageSize.width * (zoom - 1) / zoom
    val maxY = imageSize.height * (zoom - 1) / zoom

    val edgeY: Float
    if (imageSize.height * zoom > screenSize.height) {
        // E.g. box height 1000, image 600, zoom 2: 400 / 2 / 2 - 8 = 92.
        edgeY = (heightDifference / 2.0f / zoom) - borderWidth
        val isZoomedBeyondBars = (
            (imageSize.height * zoom) -
                (newOffset.y * zoom) + (edgeY * zoom)
            ) > screenSize.height
        if (newOffset.y > edgeY && isZoomedBeyondBars) {
            enforceYEdge = true
        }
    } else {
        // When the scaled image fits the axis, the flag is cleared and the range starts at 0.
        edgeY = 0.0f
        enforceYEdge = false
    }

    val edgeX: Float
    if (imageSize.width * zoom > screenSize.width) {
        edgeX = (widthDifference / 2.0f / zoom) - borderWidth
        val isZoomedBeyondBars = (
            (imageSize.width * zoom) -
                (newOffset.x * zoom) + (edgeX * zoom)
            ) > screenSize.width
        if (newOffset.x > edgeX && isZoomedBeyondBars) {
            enforceXEdge = true
        }
    } else {
        edgeX = 0.0f
        enforceXEdge = false
    }

    // If an enforced edge exceeds half the maximum, the minimum is above the maximum and coerceIn
    // throws; the previous offset is then kept unchanged.
    return try {
        val x = newOffset.x.coerceIn(
            minimumValue = if (enforceXEdge) edgeX else 0.0f,
            maximumValue = maxX - if (enforceXEdge) edgeX else 0.0f,
        )

        val y = newOffset.y.coerceIn(
            minimumValue = if (enforceYEdge) edgeY else 0.0f,
            maximumValue = maxY - if (enforceYEdge) edgeY else 0.0f,
        )

        Offset(x, y)
    } catch (exception: Exception) {
        println("Exception: $exception")
        originalOffset
    }
}

/**
 * Runs for every gesture. It accumulates zoom, rotation and pan until one of them exceeds touch
 * slop, then reports each later event's centroid and changes. It ends when another handler
 * consumes a change or all pointers lift.
 */
private suspend fun PointerInputScope.detectTransformGesturesIgnoringUnzoomed(
    currentZoom: State<Float>,
    panZoomLock: Boolean = false,
    onGesture: (centroid: Offset, pan: Offset, zoom: Float, rotation: Float) -> Unit,
) {
    awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        var lockedToPanZoom = false

        // Unconsumed is not required, so a down already claimed by a child still starts tracking.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            val canceled = event.changes.fastAny { it.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()

                // While unzoomed, plain pans are left unconsumed for other handlers.
                val ignoreChange = currentZoom.value == 1f && zoomChange == 1f

                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange

                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    // Converts accumulated degrees into arc length at the centroid radius so it
                    // compares with touch slop in pixels.
                    val rotationMotion = abs(rotation * Math.PI.toFloat() * centroidSize / 180f)
                    val panMotion = pan.getDistance()

                    if (zoomMotion > touchSlop ||
                        rotationMotion > touchSlop ||
                        panMotion > touchSlop
                    ) {
                        pastTouchSlop = true
                        // Never true with the default panZoomLock of false, so rotation is always
                        // reported.
                        lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    }
                }

                if (pastTouchSlop) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                    // Events with no change are skipped, so onGesture never runs for a pure hold.
                    if (effectiveRotation != 0f ||
                        zoomChange != 1f ||
                        panChange != Offset.Zero
                    ) {
                        onGesture(centroid, panChange, zoomChange, effectiveRotation)
                    }
                    event.changes.fastForEach {
                        if (it.positionChanged()) {
                            if (!ignoreChange) {
                                it.consume()
                            }
                        }
                    }
                }
            }
        } while (!canceled && event.changes.fastAny { it.pressed })
    }
}
