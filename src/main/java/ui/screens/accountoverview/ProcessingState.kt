/*
 * Two singleton states, Processing and NotProcessing, that carry no data.
 */
package ui.screens.accountoverview

sealed class ProcessingState {
    data object Processing : ProcessingState()

    data object NotProcessing : ProcessingState()
}
