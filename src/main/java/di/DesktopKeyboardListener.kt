/*
 * Pushes key events into a channel and exposes them as a flow that collectors read.
 */
package di

import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

// For intercepting global keyboard events
class DesktopKeyboardListener : KeyboardListener {

    /**
     * CONFLATED keeps only the newest unread event, so a slow collector skips earlier key presses.
     */
    private val _keyboardAction = Channel<KeyEvent>(Channel.CONFLATED)
    val keyboardAction = _keyboardAction.receiveAsFlow()

    override fun onKeyEvent(event: KeyEvent) {
        // trySend never suspends; on a conflated channel it replaces any unread event.
        _keyboardAction.trySend(event)
    }

    override fun listenToEvents(): Flow<KeyEvent> {
        return keyboardAction
    }
}
