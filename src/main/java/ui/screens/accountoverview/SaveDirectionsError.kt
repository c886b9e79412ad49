/*
 * Logs a failed directions save with its exception and leaves the UI state unchanged.
 */
package ui.screens.accountoverview

internal suspend fun AccountViewModel.saveDirectionsError(
    t: Exception,
) {
    logger.e("saveDirections error", t)
}
