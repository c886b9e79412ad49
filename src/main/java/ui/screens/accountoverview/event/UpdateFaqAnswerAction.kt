/*
 * Sets the answer of the FAQ at a fixed index in a copy of the edited list to the given text. The
 * copy then goes to the view model.
 */
package ui.screens.accountoverview.event

import data.account.model.Faq

import extensions.replaceAt

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class UpdateFaqAnswerAction(
    private val accountViewModel: AccountViewModel,
    private val uiState: AccountUiState.EditFaq,
    private val index: Int,
    private val faq: Faq
) : (String) -> Unit {
    override fun invoke(answer: String) {
        val updatedList = uiState.updatedFaqList.toMutableList()
        // The new entry copies the faq captured at construction, not the list's current entry at
        // index, so its question comes from that faq.
        updatedList.replaceAt(index, faq.copy(answer = answer))
        accountViewModel.updateFaqList(uiState, updatedList)
    }
}
