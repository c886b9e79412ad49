/*
 * True when either Ctrl or Meta is held, treating both as one shortcut modifier.
 */
package extensions

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed

internal fun KeyEvent.isCtrlOrMetaPressed(): Boolean = isCtrlPressed || isMetaPressed
