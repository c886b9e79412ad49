package ui.screens.draftSchedule.grid

/**
 * Represents the type of state update during a drag-and-drop interaction on the schedule grid.
 */
sealed class DragUpdateType {
    /** Represents the final state when a drag-and-drop operation is complete. */
    data object FinalRelease : DragUpdateType()

    /** Represents an intermediate, "live" update while an item is being dragged. */
    data object MidDragUpdate : DragUpdateType()
}
