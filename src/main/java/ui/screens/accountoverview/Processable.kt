/*
 * Marks a state that exposes its current ProcessingState.
 */
package ui.screens.accountoverview

interface Processable {
    val processingState: ProcessingState
}
