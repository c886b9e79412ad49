package ui.elements.topbar

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/**
 * Returned from a DisposableEffect so that focus moves off the search field when the effect leaves
 * composition.
 */
class FocusOnDispose(private val focusManager: FocusManager) : DisposableEffectResult {
    override fun dispose() {
        // On dispose, move focus from the search field back to the rest of the screen.
        focusManager.moveFocus(FocusDirection.Up)
    }
}
