/*
 * Shows a snackbar naming the removed performance's artist with an undo action, then hands the
 * outcome and that performance to the view model.
 */
package ui.screens.favorites

import androidx.compose.material.ScaffoldState
import models.DisplayPerformance
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.snackbar_removed
import myapplication.shared.generated.resources.snackbar_undo
import org.jetbrains.compose.resources.getString
import ui.screens.home.HomeViewModel

// Announces the removed performance and lets the view model undo the removal.
suspend fun showUndoSnackbar(
    scaffoldState: ScaffoldState?,
    performanceClicked: DisplayPerformance,
    viewModel: HomeViewModel,
) {
    // Without a scaffold state there is no host, so the function returns and the view model is
    // never told.
    val snackState = scaffoldState?.snackbarHostState ?: return
    // Suspends until the snackbar is dismissed or its undo action is pressed.
    val result =
        snackState.showSnackbar(
            getString(Res.string.snackbar_removed, performanceClicked.artistName),
            getString(Res.string.snackbar_undo),
        )
    viewModel.handleUndoResult(result, performanceClicked)
}
