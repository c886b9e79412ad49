/*
 * Shows a modal alert with an optional title, a scrollable message whose links can be clicked, and
 * one confirm button. The resource overload turns each string resource into text and passes it to
 * the String overload, which builds the dialog. Dismissing the dialog and pressing the button both
 * call the same onDismiss, so the caller must stop showing the dialog there.
 */
package ui.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialog_ok

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import sh.calvin.autolinktext.AutoLinkText
import sh.calvin.autolinktext.textRuleDefaults

/**
 * OK dialog for display to the user. Shows a message with an optional title.
 */
@Composable
fun OkDialog(title: StringResource? = null, message: StringResource, okButtonText: StringResource = Res.string.dialog_ok, onDismiss: () -> Unit) {
    // A null title is passed on as null instead of being resolved, so the String overload leaves
    // the title empty.
    OkDialog(if (title == null) null else stringResource(title), stringResource(message), stringResource(okButtonText), onDismiss)
}

/**
 * OK dialog for display to the user. Shows a scrollable message with an optional title.
 */
@Composable
fun OkDialog(title: String? = null, message: String, okButtonText: String = stringResource(Res.string.dialog_ok), onDismiss: () -> Unit) {
    // The same custom theme palette also gives the title, message and link colors below.
    val dialogBackground = MaterialTheme.customColorsPalette.dialogBackground

    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = dialogBackground,
        confirmButton = { SimpleTextButton(onDismiss, okButtonText) },
        title = { if (title != null) Text(title, color = MaterialTheme.customColorsPalette.primaryTextColor) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // AutoLinkText to make links clickable
                AutoLinkText(
                    text = message,
                    // Default rules, restyled as underlined links
                    textRules = textRuleDefaults.defaultList()
                        .map {
                            // Each default link rule keeps its other fields but gets the same
                            // underlined link-blue style in place of its own.
                            it.copy(style = SpanStyle(color = MaterialTheme.customColorsPalette.linkBlue, textDecoration = TextDecoration.Underline))
                        },
                    style = LocalTextStyle.current.copy(color = MaterialTheme.customColorsPalette.primaryTextColor)
                )
            }
        },
    )
}
