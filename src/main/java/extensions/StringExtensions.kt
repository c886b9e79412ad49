/*
 * Small string helpers for capitalizing text, splitting comma lists, checking for digits only,
 * building lowercase prefix lists for search and formatting a count of cents as dollars.
 */
package extensions

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale

@OptIn(ExperimentalComposeUiApi::class)
fun String.notInsaneCapitalized() = this.capitalize(Locale.current)

fun String.commaSeparatedToList(): List<String> {

    // An empty string gives an empty list, where split would give a list holding one empty string.
    return if (this.isEmpty()) {
        emptyList()
    } else {
        split(",").map { it.trim() }
    }
}

/**
 * The emptiness check is needed because all() is true on an empty string.
 */
val String.isDigitsOnly get() = all { it.isDigit() } && isNotEmpty()

fun String.doesNotStartWith(prefix: String): Boolean = !startsWith(prefix)

fun String.toFirebaseSearchList(): List<String> {
    val lowercase = this.lowercase()
    val sections = lowercase.split(" ")

    // For each word start, collect every prefix of the remaining phrase
    // that has at least three non-space characters
    return sections.indices.flatMap { index ->
        sections.subList(index, sections.size).joinToString(" ")
            .runningFold("") { acc, c -> acc + c }
            .filter { it.replace(" ", "").length >= 3 }
    }
}

fun String.formatFromCentsToDollars(): String {
    // Text that is not an integer formats as "$0.00". For example, "1234" gives "$12.34" and "5"
    // gives "$0.05".
    val regularCents = this.toIntOrNull() ?: 0
    return "$${regularCents / 100}.${(regularCents % 100).toString().padStart(2, '0')}"
}
