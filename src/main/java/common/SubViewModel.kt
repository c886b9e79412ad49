/*
 * Lets a helper push UI and error state to an owning view model through callbacks that the helper
 * receives in initialize. Each push is tagged with the helper's source string. initialize must run
 * before updateUiState, updateErrorState, getUiState or scope is used, because those members read
 * what it stores.
 */
package common

import kotlinx.coroutines.CoroutineScope
import ui.screens.accountoverview.SnackbarMessage

interface SubViewModel<T> {

    val source: String

    var uiStateChanged: (T, String) -> Unit
    var getUiState: () -> T
    var errorStateChanged: (SnackbarMessage, String) -> Unit
    var scope: CoroutineScope

    fun initialize(
        uiStateChanged: (T, String) -> Unit,
        errorStateChanged: (SnackbarMessage, String) -> Unit,
        getUiState: () -> T,
        coroutineScope: CoroutineScope
    ) {
        this.errorStateChanged = errorStateChanged
        this.uiStateChanged = uiStateChanged
        this.getUiState = getUiState
        this.scope = coroutineScope
    }

    fun updateUiState(uiState: T) {
        uiStateChanged(uiState, source)
    }

    fun updateErrorState(uiState: SnackbarMessage) {
        errorStateChanged(uiState, source)
    }
}
