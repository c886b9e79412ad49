package ui.screens.draftSchedule.editing

/** Represents how you want to increment the hour and minute */
sealed class AlterTimeIncrementType {
    /**
     * Start and end each move in both directions, giving four distinct adjustments.
     */
    data object IncreaseStart : AlterTimeIncrementType()
    data object DecreaseStart : AlterTimeIncrementType()
    data object IncreaseEnd : AlterTimeIncrementType()
    data object DecreaseEnd : AlterTimeIncrementType()
}
