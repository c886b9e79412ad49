/*
 * Publishes a copy of the edit-directions state with the new processing state to the UI state
 * flow.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveDirectionsProcessingUpdate(
    uiState: AccountUiState.EditDirections,
    processingState: ProcessingState,
) {
    val newUIState = uiState.copy(
        processingState = processingState
    )
    _accountUiStateFlow.value = newUIState
}
