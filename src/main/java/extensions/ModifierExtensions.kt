package extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Removes rippling when clicking
 *
 * @param onClick OnClick function
 * @receiver Modifier
 * @return Modifier
 */
inline fun Modifier.noRippleClickable(
    crossinline onClick: () -> Unit,
): Modifier = composed {
    clickable(
        indication = null, // UseNull instead of LocalIndication.current to avoid ripple
        interactionSource = remember { MutableInteractionSource() } ,
        onClick         = { onClick() }
    )
}

/**
 * Removes rippling when clicking
 *
 * @param onClick OnClick function
 * @param onLongClick OnLongClick function (not used by the click handling)
 * @receiver Modifier
 * @return Modifier
 */
inline fun Modifier.noRippleClickable(
    crossinline onClick: () -> Unit,
    onLongClick: () -> Unit,
): Modifier = composed {
    clickable(
        indication = null, // UseNull instead of LocalIndication.current to avoid ripple
        interactionSource = remember { MutableInteractionSource() } ,
        onClick         = { onClick() }
    )
}

/**
 * Adds gestures disabled
 *
 * @param disabled  Disables gestures
 * @return Modifier
 */
fun Modifier.gesturesDisabled(disabled: Boolean = true): Modifier {
    // When not disabled, the receiver is returned unchanged and no pointer handler is installed.
    return if(disabled) {
        this.pointerInput(Unit) {
            awaitPointerEventScope {
                while(true) {
                    // Reading at the Initial pass consumes every change before child composables
                    // see it, so children receive no pointer input while disabled.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    event.changes.forEach {
                        it.consume()
                    }
                }
            }
        }
    }else this
}

/**
 * Reports a press-and-hold event at a fixed cadence until the pointer is released.
 *
 * @param pollDelay       delay between repeated invocations (ms)
 * @param onTouchHeld     callback to run each interval
 */
fun Modifier.onTouchHeld(
    pollDelay: Long = 16L,
    onTouchHeld: () -> Unit
): Modifier = composed {
    val scope = rememberCoroutineScope()
    // The handler is rebuilt when the scope, callback or delay changes, so a stale callback is
    // never polled.
    val handler = remember(scope, onTouchHeld, pollDelay) {
        PointerInputEventHandler {
            awaitEachGesture {
                // With requireUnconsumed false, the hold still starts when a child has already
                // consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                // The loop runs in the composition scope because delay cannot be called inside the
                // restricted gesture scope; the gesture only starts and stops the job.
                val heldJob = scope.launch {
                    while (isActive) {
                        onTouchHeld()
                        delay(pollDelay)
                    }
                }
                waitForUpOrCancellation()
                // The job is cancelled on release or cancellation; without this the callback would
                // keep firing after the finger lifts. With the 16 ms default that is about 60
                // calls per second.
                heldJob.cancel()
            }
        }
    }
    // Keying on the callback restarts gesture detection when a new callback is passed.
    pointerInput(onTouchHeld, handler)
}

/**
 * Applies a keyboard-dismiss gesture: a fast downward swipe.
 *
 * @param keyboardController The controller to hide the keyboard when the gesture is detected.
 * @param minDistance        Minimum total downward distance (in pixels) to consider a “large” swipe.
 * @param maxTimeMs          Maximum duration (in ms) to consider a “fast” flick.
 * @param onDismissed        Optional callback run after the keyboard has been hidden.
 */
fun Modifier.keyboardDismissOnFastSwipeDown(
    keyboardController: SoftwareKeyboardController?,
    minDistance: Float = 60f,
    maxTimeMs: Long  = 300L,
    onDismissed: (() -> Unit)? = null
): Modifier = composed {
    // The handler is recreated when any threshold, the controller or the callback changes.
    val handler = remember(minDistance, maxTimeMs, keyboardController, onDismissed) {
        PointerInputEventHandler {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                val startY = down.position.y
                val startTime = down.uptimeMillis
                var dismissed = false
                do {
                    val event = awaitPointerEvent()
                    // The gesture ends when the original pointer is no longer in the event.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: break
                    // Hide the keyboard only once per gesture, on a quick and long enough downward swipe
                    if (!dismissed &&
                        change.uptimeMillis - startTime <= maxTimeMs &&
                        change.position.y - startY >= minDistance
                    ) {
                        // The flag is set before hiding so that later moves in the same gesture
                        // cannot fire the callback again.
                        dismissed = true
                        keyboardController?.hide()
                        onDismissed?.invoke()
                    }
                } while (change.pressed)
            }
        }
    }

    // Keying on the controller restarts the gesture when a different controller is supplied.
    pointerInput(keyboardController, handler)
}

/**
 * Adds tab key handling for focus
 *
 * @return Modifier
 */
fun Modifier.moveFocusOnTab(): Modifier =
    composed {
        // The handler is remembered per focus manager, so it is rebuilt only when that manager
        // changes.
        val focusManager = LocalFocusManager.current
        val handler =
            remember(focusManager) {
                fun(event: KeyEvent): Boolean {
                    return when {
                        // Forward Tab: Move focus forward
                        event.key == Key.Tab && !event.isShiftPressed && event.type == KeyEventType.KeyDown -> {
                            focusManager.moveFocus(FocusDirection.Next)
                            // Returning true stops the key event from reaching the focused child.
                            true // Event handled, do not propagate further
                        }

                        // Backward Tab: Move focus backward
                        event.key == Key.Tab && event.isShiftPressed && event.type == KeyEventType.KeyDown -> {
                            focusManager.moveFocus(FocusDirection.Previous)
                            true // Event handled
                        }

                        else -> false // Unhandled event, propagate further
                    }
                }
            }
        // The preview pass lets Tab be handled here before a child, such as a text field, can
        // consume it.
        this.onPreviewKeyEvent(handler)
    }
