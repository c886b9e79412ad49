package ui.screens.home

import models.DisplayPerformance
import ui.screens.draftSchedule.AddPerformanceType

/**
 * This sealed class is used to represent actions that can be performed on the FestivalScreen.
 * It provides an organized way to manage and handle various user interactions and state transitions.
 */
sealed class FestivalAction {
    data class ToggleFavorite(
        val displayPerformance: DisplayPerformance
    ) : FestivalAction()

    /**
     * Identifies the performance by its id alone, for callers that hold no DisplayPerformance.
     */
    data class ToggleFavoriteById(
        val performanceId: String
    ) : FestivalAction()

    data class ToggleSeen(
        val displayPerformance: DisplayPerformance
    ) : FestivalAction()

    data class ShowJumpSnackbar(
        val displayPerformance: DisplayPerformance
    ) : FestivalAction()

    /**
     * Carries no data, so every instance is equal and a repeated completion cannot be told apart.
     */
    data object SearchPerformanceCompleted : FestivalAction()

    data class AddEditPerformance(
        val addType: AddPerformanceType
    ) : FestivalAction()

    /**
     * Kept apart from ToggleFavorite so a long press is not handled as a favorite toggle.
     */
    data class RowLongClicked(
        val displayPerformance: DisplayPerformance
    ) : FestivalAction()
}
