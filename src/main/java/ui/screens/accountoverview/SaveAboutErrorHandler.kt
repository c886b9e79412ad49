/*
 * Logs a saveAbout failure through the view model's logger and changes no UI state.
 */
package ui.screens.accountoverview

internal class SaveAboutErrorHandler(
    private val viewModel: AccountViewModel
) {
    operator fun invoke(error: Exception) {
        viewModel.logger.e("saveAbout error", error)
    }
}
