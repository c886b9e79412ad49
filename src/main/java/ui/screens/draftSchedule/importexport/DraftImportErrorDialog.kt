/*
 * Shows an OK dialog for a failed draft import, choosing its message by matching substrings in the
 * exception's lowercased message. A date-parse failure gets localized text with the raw message
 * and an example date-time. An unknown-column failure gets localized text with the raw message.
 * Any other message is shown unchanged, and a null message falls back to a localized unknown-error
 * text.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.runtime.Composable
import common.TimeProvider
import extensions.toLocalDateTimeUTC
import java.util.Locale
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.import_error_dialog_title
import myapplication.shared.generated.resources.import_error_invalid_columns
import myapplication.shared.generated.resources.import_error_invalid_date_format
import myapplication.shared.generated.resources.import_error_unknown_error
import org.jetbrains.compose.resources.stringResource
import ui.elements.OkDialog

@Composable
fun DraftImportErrorDialog(
    exception: Exception,
    onClose: () -> Unit
) {
    val exceptionMessage = exception.message
    // Locale.ROOT makes the lowercasing independent of the device locale, so the substring checks
    // match the same way everywhere.
    val exceptionMessageLowerCase = exceptionMessage?.lowercase(Locale.ROOT)
    val exampleDate = TimeProvider.now.toLocalDateTimeUTC()
    // Keeps only the hour and minute, so the example the user sees has no seconds or fractions.
    val exampleDateTime = LocalDateTime(exampleDate.date, LocalTime(exampleDate.hour, exampleDate.minute))

    val errorMessage =
        exceptionMessageLowerCase?.let {
            when {
                // This check runs before the column check, so a message that contains both
                // substrings gets the date-format text.
                exceptionMessageLowerCase.contains("datetimeparse") -> {
                    stringResource(
                        Res.string.import_error_invalid_date_format,
                        exceptionMessage!!,
                        exampleDateTime
                    )
                }

                exceptionMessageLowerCase.contains("unknown column") -> {
                    stringResource(
                        Res.string.import_error_invalid_columns,
                        exceptionMessage!!
                    )
                }

                else -> {
                    exception.message
                }
            }
        } ?: exception.message


    OkDialog(
        title = stringResource(Res.string.import_error_dialog_title),
        message = errorMessage ?: stringResource(Res.string.import_error_unknown_error),
        onDismiss = onClose
    )
}
