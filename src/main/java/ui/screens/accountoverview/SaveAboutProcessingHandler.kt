/*
 * Publishes the captured EditAbout state with each reported processing state, overwriting any
 * other state changes made since construction.
 */
package ui.screens.accountoverview

internal class SaveAboutProcessingHandler(
    private val viewModel: AccountViewModel,
    private val uiState: AccountUiState.EditAbout
) {
    operator fun invoke(it: ProcessingState) {
        val updatedUiState = uiState.copy(
            processingState = it
        )
        viewModel._accountUiStateFlow.value = updatedUiState
    }
}
