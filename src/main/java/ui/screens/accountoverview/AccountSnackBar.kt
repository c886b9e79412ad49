/*
 * Adapts the Material Snackbar to the app's palette. The SnackbarData, which a SnackbarHost passes
 * in, supplies the message and any action; this function only sets the colours.
 */
package ui.screens.accountoverview

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import models.customColorsPalette

/**
 * The snackbar of the organiser screens, drawn in the app's palette.
 */
@Composable
fun AccountSnackBar(snackbarData: SnackbarData) {
    // The action label uses the same primaryTextColor as the message, so both read alike on the
    // navigationBarBackground.
    Snackbar(
        snackbarData = snackbarData,
        backgroundColor = MaterialTheme.customColorsPalette.navigationBarBackground,
        contentColor = MaterialTheme.customColorsPalette.primaryTextColor,
        actionColor = MaterialTheme.customColorsPalette.primaryTextColor,
    )
}
