/*
 * Adds a blank FAQ entry (empty question and answer) to the end of the edited list when invoked.
 */
package ui.screens.accountoverview.event

import data.account.model.Faq

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class AddFaqAction(
    private val accountViewModel: AccountViewModel,
    private val uiState: AccountUiState.EditFaq
) : () -> Unit {

    override fun invoke() {
        // Works on a copy so the list held by uiState stays as it was; the view model receives the
        // copy.
        val updatedList = uiState.updatedFaqList.toMutableList()
        updatedList.add(Faq("", ""))
        accountViewModel.updateFaqList(uiState, updatedList)
    }
}
