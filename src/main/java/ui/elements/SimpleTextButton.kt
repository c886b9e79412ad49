/*
 * Draws a text-only Material button in two overloads. The resource overload resolves its string
 * during composition and delegates to the plain-string overload, which renders the TextButton.
 */
package ui.elements

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SimpleTextButton(
    onClick: () -> Unit,
    text: StringResource,
    color: Color = MaterialTheme.customColorsPalette.primaryTextColor,
    isEnabled: Boolean = true
) {
    // The arguments are passed by position, so isEnabled lands in the other overload's isEnable.
    SimpleTextButton(onClick, stringResource(text), color, isEnabled)
}

@Composable
fun SimpleTextButton(
    onClick: () -> Unit,
    text: String,
    color: Color = MaterialTheme.customColorsPalette.primaryTextColor,
    isEnable: Boolean = true
) {
    TextButton(
        onClick = onClick,
        enabled = isEnable
    ) {
        // Setting color on Text directly replaces the content colour that TextButton supplies,
        // including when it is disabled.
        Text(
            text = text,
            color = color
        )
    }
}
