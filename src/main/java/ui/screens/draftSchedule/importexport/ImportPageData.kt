/*
 * Holds a header string together with the performances listed beneath it.
 */
package ui.screens.draftSchedule.importexport

import models.DisplayPerformance

internal data class ImportPageData(
    val header: String,
    val performanceList: List<DisplayPerformance>
)
