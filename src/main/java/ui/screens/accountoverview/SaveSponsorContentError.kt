/*
 * Resets the sponsor edit state to not processing, then logs the failed save with its exception.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveSponsorContentError(
    uiState: AccountUiState.EditSponsor,
    t: Exception,
) {
    _accountUiStateFlow.value = uiState.copy(processingState = ProcessingState.NotProcessing)
    logger.e("saveSponsorContent error", t)
}
