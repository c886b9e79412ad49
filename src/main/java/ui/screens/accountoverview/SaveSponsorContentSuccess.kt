/*
 * Passes the sponsor edit state, updated with the saved year data, to returnToOverview.
 */
package ui.screens.accountoverview

import data.account.model.YearData

internal suspend fun AccountViewModel.saveSponsorContentSuccess(
    uiState: AccountUiState.EditSponsor,
    newYearData: YearData,
) {

    returnToOverview(uiState.copy(yearData = newYearData))
}
