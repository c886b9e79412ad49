// Stands in for the autolinktext library (sh.calvin.autolinktext), which the registry does not
// serve: a text whose web addresses and e-mail addresses become styled, clickable links, with the
// rules (TextRule, TextRuleDefaults.defaultList()) the code restyles.
package sh.calvin.autolinktext

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink

/**
 * One kind of link: the text [pattern] matches, the [style] the match is drawn in, and the
 * address ([urlOf]) a click on the match opens.
 */
data class TextRule(
    val pattern: Regex,
    val style: SpanStyle?,
    val urlOf: (String) -> String,
)

object TextRuleDefaults {
    private val linkStyle = SpanStyle(color = androidx.compose.ui.graphics.Color(0xFF1E88E5))

    private val url = TextRule(
        pattern = Regex("""(?i)\b(?:https?://|www\.)[^\s<>"]*[^\s<>".,;:!?'")\]}]"""),
        style = linkStyle,
        urlOf = { if (it.startsWith("www.", ignoreCase = true)) "https://$it" else it },
    )

    private val email = TextRule(
        pattern = Regex("""\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}\b"""),
        style = linkStyle,
        urlOf = { "mailto:$it" },
    )

    /** Web addresses first, then e-mail addresses. */
    fun defaultList(): List<TextRule> = listOf(url, email)
}

val textRuleDefaults: TextRuleDefaults get() = TextRuleDefaults

/** Builds [text] with every match of [textRules] turned into a link; earlier rules win overlaps. */
internal fun linkify(text: String, textRules: List<TextRule>): AnnotatedString {
    val taken = mutableListOf<Pair<IntRange, TextRule>>()
    for (rule in textRules) {
        for (match in rule.pattern.findAll(text)) {
            if (taken.none { (range, _) -> range.first <= match.range.last && match.range.first <= range.last }) {
                taken += match.range to rule
            }
        }
    }
    taken.sortBy { it.first.first }
    return buildAnnotatedString {
        var index = 0
        for ((range, rule) in taken) {
            append(text, index, range.first)
            val found = text.substring(range)
            withLink(LinkAnnotation.Url(rule.urlOf(found), TextLinkStyles(style = rule.style))) {
                append(found)
            }
            index = range.last + 1
        }
        append(text, index, text.length)
    }
}

/** Shows [text]; a click on a link opens it through the platform's URI handler. */
@Composable
fun AutoLinkText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textRules: List<TextRule> = TextRuleDefaults.defaultList(),
    overflow: TextOverflow = TextOverflow.Clip,
) {
    val annotated = remember(text, textRules) { linkify(text, textRules) }
    BasicText(text = annotated, modifier = modifier, style = style, overflow = overflow)
}
