/*
 * Scrolls the pager to the new page first, then removes the item at the given index from a copy of
 * the edited list and hands that copy to the view model.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.pager.PagerState

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

suspend fun scrollAndRemoveAdditionalContent(
    newPage: Int,
    uiState: AccountUiState.EditAdditionalContent,
    pagerState: PagerState,
    accountViewModel: AccountViewModel,
    page: Int,
) {
    // Skips scrolling only when the target is page 0 and a single item remains, so removing it
    // leaves the list empty.
    if (!(newPage == 0 && uiState.updatedAdditionalContent.size == 1)) {
        pagerState.scrollToPage(newPage)
    }
    val copyOfAdditionalContent = uiState.updatedAdditionalContent.toMutableList()
    copyOfAdditionalContent.removeAt(page)
    accountViewModel.updateAdditionalContent(uiState, copyOfAdditionalContent)
}
