package ui.screens.draftSchedule.editing

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

/** Moves focus up when the effect is disposed. */
class MoveFocusUpOnDispose(
    private val focusManager: FocusManager,
) : DisposableEffectResult {
    /**
     * Moving focus can throw IllegalStateException during disposal; it is swallowed so disposal
     * always completes.
     */
    override fun dispose() {
        try {
            focusManager.moveFocus(FocusDirection.Up)
        } catch (exception: IllegalStateException) {
            // Can't move focus up; fails silently
        }
    }
}
