/*
 * Shows a snackbar listing a performance's artist, its comma-joined genres and its start and end
 * times, formatted with the festival day's time format.
 */
package ui.screens.home

import androidx.compose.material.ScaffoldState
import extensions.toDisplayTime
import models.DisplayPerformance
import ui.screens.FestivalDay

suspend fun showPerformanceSnackbar(
	displayPerformance: DisplayPerformance,
	festivalDay: FestivalDay,
	scaffoldState: ScaffoldState?,
) {
	val startTime = displayPerformance.startTime.toDisplayTime(festivalDay.timeFormat)
	val endTime = displayPerformance.endTime.toDisplayTime(festivalDay.timeFormat)
	// When scaffoldState is null, the safe calls skip the snackbar and result stays null.
	val snackbarHostState = scaffoldState?.snackbarHostState
	val result = snackbarHostState?.showSnackbar(
		message = "${displayPerformance.artistName}\n" +
				"${displayPerformance.genreList.joinToString(", ")}\n" +
				"$startTime - $endTime",
		actionLabel = displayPerformance.performanceId,
	)
}
