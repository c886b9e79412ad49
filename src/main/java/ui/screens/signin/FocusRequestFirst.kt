/*
 * Asks the given FocusRequester to move focus to the element it is attached to.
 */
package ui.screens.signin

import androidx.compose.ui.focus.FocusRequester

suspend fun requestFocusFirst(focusRequestor: FocusRequester){
    focusRequestor.requestFocus()
}
