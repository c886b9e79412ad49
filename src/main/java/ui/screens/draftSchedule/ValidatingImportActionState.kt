/*
 * Progress of saving a validated import: idle, saving, or failed with its exception.
 */
package ui.screens.draftSchedule

sealed class ValidatingImportActionState {
    object None : ValidatingImportActionState()
    object Processing : ValidatingImportActionState()
    data class Error(val exception: Exception) : ValidatingImportActionState()
}
