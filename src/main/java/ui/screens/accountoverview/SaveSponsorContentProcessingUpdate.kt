/*
 * Publishes the sponsor edit state with the given processing state to the UI state flow.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveSponsorContentProcessingUpdate(
    uiState: AccountUiState.EditSponsor,
    processingState: ProcessingState,
) {
    _accountUiStateFlow.value = uiState.copy(processingState = processingState)
}
