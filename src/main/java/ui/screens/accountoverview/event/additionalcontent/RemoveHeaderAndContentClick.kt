/*
 * Hands singleClick a RemoveHeaderAndContentAt built from the same four values, so removing an
 * entry goes through singleClick; the page and index used are those given at construction.
 */
package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.AdditionalContent
import ui.screens.accountoverview.singleClick

internal class RemoveHeaderAndContentClick(
    private val currentPage: AdditionalContent,
    private val onContentChanged: (Int, AdditionalContentType) -> Unit,
    private val pageIndex: Int,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        singleClick(onClick = RemoveHeaderAndContentAt(currentPage, onContentChanged, pageIndex, index))
    }
}
