/*
 * Replaces the additional content editing state with a copy holding the given processing state.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.updateAdditionalContentProcessing(
    uiState: AccountUiState.EditAdditionalContent,
    processingState: ProcessingState
) {
    _accountUiStateFlow.value = uiState.copy(
        processingState = processingState
    )
}
