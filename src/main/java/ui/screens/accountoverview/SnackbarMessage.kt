/*
 * Snackbar content, made of a string resource and an optional code string.
 */
package ui.screens.accountoverview

import org.jetbrains.compose.resources.StringResource

data class SnackbarMessage(val message: StringResource, val code: String = "")
