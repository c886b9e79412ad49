/*
 * Wraps the string resource shown as a snackbar on the messaging screen.
 */
package ui.screens.messageguests

import org.jetbrains.compose.resources.StringResource

data class SnackBarMessage(
    val message: StringResource
)
