/*
 * Removes the FAQ at the index fixed at construction from a copy of the edited list. The copy then
 * goes to the view model.
 */
package ui.screens.accountoverview.event

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel

internal class RemoveFaqAction(
    private val accountViewModel: AccountViewModel,
    private val uiState: AccountUiState.EditFaq,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val updatedList = uiState.updatedFaqList.toMutableList()
        // An index outside the copied list makes removeAt throw IndexOutOfBoundsException.
        updatedList.removeAt(index)
        accountViewModel.updateFaqList(uiState, updatedList)
    }
}
