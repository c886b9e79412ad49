/*
 * Merges saved year data into the edit state, then asks the view model to return to the overview.
 */
package ui.screens.accountoverview

import data.account.model.YearData

internal class SaveAdditionalContentSuccessHandler(
    private val uiState: AccountUiState.EditAdditionalContent,
    private val viewModel: AccountViewModel,
) {
    suspend fun handle(it: YearData) {
        // The cast requires the copied edit state to be EventLoadedData, or it throws
        // ClassCastException.
        val uiState = uiState.copy(yearData = it) as EventLoadedData

        viewModel.returnToOverview(uiState)
    }
}
