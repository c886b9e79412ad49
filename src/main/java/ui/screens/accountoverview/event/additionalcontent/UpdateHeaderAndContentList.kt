/*
 * Replaces the page's whole entry list at once: a copy of currentPage holding the given list goes
 * to onContentChanged with pageIndex, so other page fields keep their captured values.
 */
package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType
import data.account.model.AdditionalContentType.AdditionalContent
import data.account.model.AdditionalContentType.HeaderAndContent

internal class UpdateHeaderAndContentList(
    private val onContentChanged: (Int, AdditionalContentType) -> Unit,
    private val pageIndex: Int,
    private val currentPage: AdditionalContent
) : (List<HeaderAndContent>) -> Unit {
    override fun invoke(it: List<HeaderAndContent>) {
        onContentChanged(pageIndex, currentPage.copy(additionalContent = it))
    }
}
