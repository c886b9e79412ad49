/*
 * Takes new text for the content field of one entry. It builds the page's list with the entry at
 * index swapped for a copy of additionalContent holding that text, then reports the changed page
 * to onContentChanged under pageIndex.
 */
package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.AdditionalContent
import data.account.model.AdditionalContentType.HeaderAndContent
import extensions.replaceAt

internal class ReplaceContentText(
    private val currentPage: AdditionalContent,
    private val index: Int,
    private val additionalContent: HeaderAndContent,
    private val onContentChanged: (Int, AdditionalContentType) -> Unit,
    private val pageIndex: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        // toMutableList gives a new list, so currentPage's own list is not edited.
        currentPage.additionalContent.toMutableList().replaceAt(
            index,
            additionalContent.copy(content = it)
        ).also { newAdditionalContent ->
            onContentChanged(pageIndex, currentPage.copy(additionalContent = newAdditionalContent))
        }
    }
}
