/*
 * Maps Tab key presses to focus moves, with Shift+Tab moving backward, for use as a key event
 * handler.
 */
package extensions

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class MoveFocusOnTabHandler(val focusManager: FocusManager) {
    operator fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown is matched, so one press moves focus once. Returning true consumes the Tab,
        // while other keys and key-up events return false and pass on.
        return if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.Tab) {
            focusManager.moveFocus(
                if (keyEvent.isShiftPressed) FocusDirection.Previous else FocusDirection.Next
            )
            true
        } else {
            false
        }
    }
}
