/*
 * Removes the entry at index from the page's content list and reports the resulting page to
 * onContentChanged under pageIndex.
 */
package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.AdditionalContent

internal class RemoveHeaderAndContentAt(
    private val currentPage: AdditionalContent,
    private val onContentChanged: (Int, AdditionalContentType) -> Unit,
    private val pageIndex: Int,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Works on a new mutable copy, leaving currentPage unchanged; an out-of-range index
        // throws.
        currentPage.additionalContent.toMutableList().also { it.removeAt(index) }
            .also { newAdditionalContent ->
                onContentChanged(pageIndex, currentPage.copy(additionalContent = newAdditionalContent))
            }
    }
}
