/*
 * Requests focus for the given requester, then captures it so it stays there.
 */
package ui.screens.mapscreen

import androidx.compose.ui.focus.FocusRequester

fun requestMapScreenFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
    focusRequester.captureFocus()
}
