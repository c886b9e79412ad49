/*
 * After a successful directions save, puts the returned year data into the edit state and passes
 * it to returnToOverview.
 */
package ui.screens.accountoverview

import data.account.model.YearData

internal suspend fun AccountViewModel.saveDirectionsSuccess(
    uiState: AccountUiState.EditDirections,
    newYearData: YearData,
) {
    val updatedUiState = uiState.copy(yearData = newYearData)
    returnToOverview(updatedUiState)
}
