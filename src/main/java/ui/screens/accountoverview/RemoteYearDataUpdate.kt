/*
 * Handles a remote version notice for the year data an account has on screen. A failed notice is
 * logged and dropped, and so is any notice that arrives while isProcessingYearData is set.
 * Otherwise it fetches the draft year data for the reported version and compares versions. If the
 * draft is missing or its version differs from the remote yearDataVersion, an EventLoadedData
 * screen is refreshed and checked again, and any other screen gets the exit dialog. If the draft
 * matches but the shown yearData is older, an EventLoaded screen takes the fresh data, and other
 * screens get the exit dialog.
 */
package ui.screens.accountoverview

import data.account.ResultOf
import data.account.model.YearData
import data.artist.CurrentVersionState
import di.ContentSource

internal suspend fun AccountViewModel.onRemoteYearDataUpdate(
    accountId: String,
    yearData: YearData,
    remoteYearDataResult: ResultOf<CurrentVersionState>
) {
    // Binding the Success case here lets later code read successResult.result without a cast.
    val successResult = when (remoteYearDataResult) {
        is ResultOf.Failure -> {
            logger.e("Error listening For Updates", remoteYearDataResult.exception)
            return
        }
        is ResultOf.Success -> remoteYearDataResult
    }
    // If this change was made by the user using the app, ignore it.
    if (isProcessingYearData.value) {
        logger.i("Year Data change from self, ignoring update.")
        return
    }

    val latestYearData = accountRepo.getYearData(
        ContentSource.Draft,
        accountId,
        yearData.eventId,
        successResult.result
    )
    when (latestYearData) {
        is ResultOf.Failure -> {
            logger.e("Year Data Listener Error", latestYearData.exception)
        }
        is ResultOf.Success -> {
            val latestResult = latestYearData.result
            // The draft fetched does not match the remote version (or is gone), so the loaded
            // content cannot be trusted as current.
            if (latestResult == null || latestResult.version != successResult.result.yearDataVersion) {
                logger.i("Different Year Data Version.")
                val accountState = accountUiStateFlow.value
                if (accountState is EventLoadedData) {
                    logger.i(
                        "User is viewing a specific event data screen. Refresh content " +
                                "then check for changes on that screen."
                    )
                    refreshEventYearDataAndCheckForChanges(accountState)
                } else {
                    _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                }
            } else {
                // Example: shown version 4 while the draft and the remote are both at 5 means the
                // screen is out of date.
                if (yearData.version != successResult.result.yearDataVersion) {
                    logger.i(
                        "Displayed data is stale but fresh yeardata is available."
                    )
                    val accountState = accountUiStateFlow.value
                    if (accountState is AccountUiState.EventLoaded) {
                        logger.i("ON Loaded Screen UPDATING UI STATE WITH NEW YEAR DATA")
                        _accountUiStateFlow.value = accountState.copy(
                            yearData = latestResult
                        )
                    } else {
                        logger.i("Exiting to account screen.")
                        _exitEventDueToChangesFlow.value = ExitDueToChangesState.Dialog
                    }
                } else {
                    logger.i("Year Data same version, nothing to update.")
                }
            }
        }
    }
}
