/*
 * Actions layered over the Explorer state: idle, discard dialog, processing, a pending CSV export
 * carrying its rows, or an error message.
 */
package ui.screens.draftSchedule

import data.importexport.ArtistCSVExport

sealed class ExplorerActionStates {
    data object None : ExplorerActionStates()
    data object ShowDiscardDialog : ExplorerActionStates()
    data object Processing : ExplorerActionStates()
    data class ExportData(val exportData: List<ArtistCSVExport>) : ExplorerActionStates()
    data class Error(val message: String) : ExplorerActionStates()
}
