/*
 * Either no dialog, or a shown dialog whose processing state defaults to NotProcessing.
 */
package ui.screens.accountoverview

sealed class ProcessingDialog {
    data object None : ProcessingDialog()

    data class Show(val processingState: ProcessingState = ProcessingState.NotProcessing) :
        ProcessingDialog()
}
