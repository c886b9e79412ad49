/*
 * Same body as requestFocusFirst: it asks the given FocusRequester to take focus.
 */
package ui.screens.signin

import androidx.compose.ui.focus.FocusRequester

suspend fun requestFocusSecond(focusRequestor: FocusRequester){
    focusRequestor.requestFocus()
}
