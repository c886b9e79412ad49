/*
 * Contract for taking in key events and exposing them as a flow.
 */
package di

import androidx.compose.ui.input.key.KeyEvent

import kotlinx.coroutines.flow.Flow

interface KeyboardListener {
    fun onKeyEvent(event: KeyEvent)
    fun listenToEvents(): Flow<KeyEvent>
}
