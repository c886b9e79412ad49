/*
 * Holds two composable lambdas as shared object properties. The host lambda draws a SnackbarHost,
 * and that host renders each snackbar through the snackbar lambda, which shows AccountSnackBar.
 */
package ui.screens.draftSchedule

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import ui.screens.accountoverview.AccountSnackBar

@Suppress("ktlint:standard:function-naming", "ktlint:standard:package-name")
object ComposableSingletonsDraftScheduleScreenKt {
    val snackbarLambda: @Composable (SnackbarData) -> Unit =
        @Composable
        { AccountSnackBar(it) }

    /**
     * Initialised once with the object, so callers reuse the same lambda instance.
     */
    val snackbarHostLambda: @Composable (SnackbarHostState) -> Unit =
        @Composable
        { SnackbarHost(it, snackbar = snackbarLambda) }
}
