/*
 * Reports a resumed screen to the view model with the loaded account's id and year data.
 */
package ui.screens.accountoverview

fun resumeLoadedScreen(
    accountViewModel: AccountViewModel,
    uiState: AccountUiState
) {
    accountViewModel.eventLoadedScreenResumed(
        accountId = (uiState as AccountUiState.EventLoaded).loadedAccount.accountId,
        yearData = uiState.yearData
    )
}
