package ui.screens.home

import org.jetbrains.compose.resources.StringResource
import ui.screens.FestivalDay

/**
 * Represents the potential UI state for the FestivalScreen.
 * Edge cases are defined for various situations such as loading, reloading data, encountering an error,
 * or when an event is not found based on the given festival code.
 */
sealed class FestivalUiState {
    data object None : FestivalUiState()
    data object Loading : FestivalUiState()
    data object ChangingData : FestivalUiState()
    /**
     * Carries a numeric code that distinguishes a missing event from a general Error.
     */
    data class EventNotFoundError(
        val code: Int
    ) : FestivalUiState()
    /**
     * The message may be null, so the screen must cope with an error that has no text.
     */
    data class Error(val message: StringResource?) : FestivalUiState()
    data class Loaded(val festivalDay: FestivalDay) : FestivalUiState()
}
