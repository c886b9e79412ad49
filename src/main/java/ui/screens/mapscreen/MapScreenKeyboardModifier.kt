/*
 * Builds the map screen's key handler. Escape pops the navigator. Ctrl or Meta with Equals or
 * Minus zooms by a factor of 1.05 or 0.95 through setOffsetAndZoom, which is passed the image's
 * halved size and the current screen and image sizes. The handler returns true for these keys so
 * the event counts as consumed, and false for any other key so the event passes on.
 */
package ui.screens.mapscreen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.unit.IntSize
import cafe.adriel.voyager.navigator.Navigator
import extensions.isCtrlOrMetaPressed

fun mapScreenKeyboardModifier(
    navigator: Navigator,
    zoom: MutableState<Float>,
    offset: MutableState<Offset>,
    imagePositionInRoot: MutableState<Offset>,
    imageSize: MutableState<IntSize>,
    screenSize: MutableState<IntSize>
): (KeyEvent) -> Boolean = { keyEvent: KeyEvent ->
    if (keyEvent.key == Key.Escape) {
        navigator.pop()
        true
    } else if (keyEvent.isCtrlOrMetaPressed() && keyEvent.key == Key.Equals) {
        setOffsetAndZoom(
            zoom,
            offset,
            Offset.Zero,
            1.05f,
            imageSize.value.toHalvedOffset(),
            Offset.Zero,
            screenSize.value,
            imageSize.value
        )
        true
    } else if (keyEvent.isCtrlOrMetaPressed() && keyEvent.key == Key.Minus) {
        setOffsetAndZoom(
            zoom,
            offset,
            Offset.Zero,
            0.95f,
            imageSize.value.toHalvedOffset(),
            Offset.Zero,
            screenSize.value,
            imageSize.value
        )
        true
    } else {
        false
    }
}
