/*
 * Shows an alert dialog with a title, a scrollable message and a clickable help link, plus a
 * confirm area that becomes a spinner while work is in progress. The caller owns the state: it
 * passes isProcessing and reacts through onDismiss, which fires only from the button, and
 * onShowMultiUserHelp, which fires from the link. Showing and hiding the dialog is also left to
 * the caller.
 */
package ui.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_ok
import myapplication.shared.generated.resources.editing_exit_due_to_changes_helper_link_text
import myapplication.shared.generated.resources.help_icon
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ui.theme.defaultMargin

/**
 * okButtonText defaults to the localized OK string. Passing null explicitly also ends in that same
 * text, because of the elvis fallback on the button.
 */
@Composable
fun EventInfoChangedDialog(
    isProcessing: Boolean,
    title: String,
    message: String,
    okButtonText: String? = stringResource(Res.string.dialog_ok),
    onShowMultiUserHelp: () -> Unit,
    onDismiss: () -> Unit
    ) {
    // The palette is read once here for the container color, while the inner lambdas read
    // MaterialTheme.customColorsPalette again themselves.
    val dialogBackgroundColors = MaterialTheme.customColorsPalette
    AlertDialog(
        // Only the confirm button closes the dialog
        onDismissRequest = {},
        confirmButton = {
            Box(
                modifier = Modifier.height(48.dp),
                contentAlignment = Alignment.Center
            ) {
                // While isProcessing is true the button is not composed, so onDismiss cannot fire
                // until the caller clears the flag. The fixed 48dp Box keeps the dialog's height
                // steady when the spinner and the button swap.
                if(isProcessing)
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        strokeWidth = 4.dp
                    )
                else
                    SimpleTextButton(
                        text = okButtonText ?: stringResource(Res.string.dialog_ok),
                        onClick = onDismiss
                    )
            }
        },
        title = {
            Text(
                text = title,
                color = MaterialTheme.customColorsPalette.primaryTextColor
            ) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The message comes first, then a defaultMargin gap, then the help link.
                Text(
                    text = message,
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
                SpacerHeight(defaultMargin)
                // This key links appendInlineContent to its entry in the inlineContent map below.
                // If the two strings differ, the placeholder has no content and no icon is drawn.
                val icon = "icon"
                // The clickable modifier covers the whole Text, so a tap on the link text or on
                // the inline icon both call onShowMultiUserHelp.
                Text(
                    modifier = Modifier.clickable(onClick = { onShowMultiUserHelp() }),
                    text = buildAnnotatedString {
                        append(stringResource(Res.string.editing_exit_due_to_changes_helper_link_text))
                        appendInlineContent(icon)
                    },
                    color = MaterialTheme.customColorsPalette.linkBlue,
                    inlineContent = mapOf(
                        Pair(
                            icon,
                            InlineTextContent(
                                Placeholder(
                                    width = 18.sp,
                                    height = 18.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                                )
                            ) {
                                // The image fills the 18sp by 18sp placeholder, so it scales with
                                // text size. Its null contentDescription marks it as decorative,
                                // since the link text beside it already carries the meaning.
                                Image(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    painter = painterResource(Res.drawable.help_icon),
                                    contentDescription = null,
                                )
                            }
                        )
                    )
                )
            }
        },
        containerColor = dialogBackgroundColors.dialogBackground
    )
}
