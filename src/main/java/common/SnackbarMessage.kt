/*
 * Holds a snackbar's text as a Compose string resource rather than a literal string.
 */
package common

import org.jetbrains.compose.resources.StringResource

data class SnackbarMessage(
    val message: StringResource
)
