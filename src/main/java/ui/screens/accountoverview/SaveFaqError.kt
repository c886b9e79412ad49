/*
 * Logs a failed FAQ save with its exception and leaves the UI state unchanged.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveFaqError(
    t: Exception,
) {
    logger.e("saveFaq error", t)
}
