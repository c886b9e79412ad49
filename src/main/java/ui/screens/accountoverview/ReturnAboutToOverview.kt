/*
 * Leaves the about editor for the overview, copying the edited year data into the state.
 */
package ui.screens.accountoverview

import data.account.model.YearData

internal suspend fun AccountViewModel.returnAboutToOverview(
    uiState: AccountUiState.EditAbout,
    yearData: YearData
) {
    returnToOverview(
        uiState.copy(
            yearData = yearData
        )
    )
}
