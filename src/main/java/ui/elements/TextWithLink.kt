/*
 * Builds one text block from a string resource and turns the first place where a second resource
 * string appears into a tappable URL link. The full text is added once in the body color. A link
 * annotation with its own color and underline is then laid over the matched range, and the result
 * is shown at the given font size.
 */
package ui.elements

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

import models.customColorsPalette

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun TextWithLink(
    modifier: Modifier = Modifier,
    stringResource: StringResource,
    textToAddLinkTo: StringResource,
    linkUrl: String,
    textColor: Color = MaterialTheme.customColorsPalette.primaryTextColor,
    linkColor: Color = MaterialTheme.customColorsPalette.linkBlue,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    val fullText = stringResource(stringResource)
    val termsText = stringResource(textToAddLinkTo)

    // indexOf finds only the first match, or -1 when the link text is absent, and endIndex is
    // exclusive: for "Read the terms" and "terms" the range is 9 to 14.
    val startIndex = fullText.indexOf(termsText)
    val endIndex = startIndex + termsText.length

    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = textColor
            )
        ) {
            append(fullText)
        }

        if (startIndex >= 0) {
            addLink(
                LinkAnnotation.Url(
                    url = linkUrl,
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = linkColor,
                            textDecoration = TextDecoration.Underline
                        )
                    )
                ),
                start = startIndex,
                end = endIndex
            )
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        fontSize = fontSize
    )
}
