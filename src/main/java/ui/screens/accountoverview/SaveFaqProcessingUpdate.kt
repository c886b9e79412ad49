/*
 * Publishes a copy of the edit-FAQ state with the new processing state to the UI state flow.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveFaqProcessingUpdate(
    uiState: AccountUiState.EditFaq,
    processingState: ProcessingState,
) {
    val newUIState = uiState.copy(
        processingState = processingState
    )
    _accountUiStateFlow.value = newUIState
}
