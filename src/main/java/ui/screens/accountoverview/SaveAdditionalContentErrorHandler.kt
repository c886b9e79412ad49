/*
 * Logs a failed additional-content save through the view model's logger, leaving UI state
 * unchanged.
 */
package ui.screens.accountoverview

internal class SaveAdditionalContentErrorHandler(private val viewModel: AccountViewModel) {
    suspend fun handle(error: Exception) {
        viewModel.logger.e("saveAdditionalContent error", error)
    }
}
