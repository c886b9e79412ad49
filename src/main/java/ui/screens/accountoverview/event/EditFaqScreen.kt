/*
 * Lets a user edit an event's FAQ entries and reorder them, sending edits, reordering and saves
 * through AccountViewModel. The public EditFaqScreen wraps the content in AccountSaveableScaffold.
 * The scaffold's save check combines the FAQ validity rule with the state's unsaved-change flag.
 * The private overload draws one row per entry of updatedFaqList. While a shared flag is set, it
 * also shows a reorder dialog whose result goes back through updateFaqList.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.dp

import data.account.model.Faq

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_dialog_ok
import myapplication.shared.generated.resources.faq_reorder_button
import myapplication.shared.generated.resources.faq_screen_title

import org.jetbrains.compose.resources.stringResource

import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.EventLoadedData
import ui.screens.accountoverview.ProcessingState
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.settings.ReOrderableDialog
import ui.screens.signin.NonBrandedTextFieldColors

/**
 * The returned check fails as soon as any entry has a blank question or answer, and an empty list
 * passes. For example, a list holding one entry with question "Q" and a blank answer gives false.
 */
fun List<Faq>.isValid(): DataValidityCheck = object : DataValidityCheck {
    override fun isSaveValid(): Boolean {
        forEach {
            if (it.question.isBlank() || it.answer.isBlank()) return false
        }
        return true
    }
}

@Composable
fun EditFaqScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditFaq,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel
) {
    val scaffoldState = rememberScaffoldState()
    // Enabled only in single-pane mode, where system back runs the same unsaved-change check as
    // the close button.
    BackHandler(!isMultiPane) { accountViewModel.checkForChangesBeforeReturnToOverview(uiState as EventLoadedData) }
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = stringResource(Res.string.faq_screen_title),
        processingState = processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = object : DataValidityCheck {
            // Save is enabled only when every entry not left wholly empty has a non-blank question and answer and the
            // state reports unsaved changes, so an unchanged list cannot be re-saved.
            override fun isSaveValid() = uiState.updatedFaqList.filterNot { it.isEmpty }.isValid().isSaveValid() && uiState.isUnsavedChanges()
        },
        onSaveClicked = { accountViewModel.saveFaq(uiState, uiState.updatedFaqList); },
        onCloseClicked = { accountViewModel.checkForChangesBeforeReturnToOverview(uiState as EventLoadedData) }
    ) {
        SingleOrMultiPanLayout(isMultiPane) {
            // The call has no isMultiPane argument, so it resolves to the private overload below.
            EditFaqScreen(uiState, accountViewModel)
        }
    }
}

@Composable
private fun EditFaqScreen(uiState: AccountUiState.EditFaq, accountViewModel: AccountViewModel) {
    // This same state object is handed to every row and to the dialog as openDialog, so they all
    // read and write one flag.
    val openFaqDialog = remember { mutableStateOf(false) }
    val textFieldColors = NonBrandedTextFieldColors()

    Column(modifier = Modifier.imePadding()) {
        LazyColumn(
            modifier = Modifier.heightIn(max = 50000.dp),
        ) {
            itemsIndexed(
                items = uiState.updatedFaqList
            ) { index, faq ->
                EditFaqItemContent(uiState.updatedFaqList, accountViewModel, uiState, textFieldColors, openFaqDialog)(this, index)
            }
        }
    }

    if (openFaqDialog.value) {
        // The copy is taken when the dialog enters composition and is kept while it stays open, so
        // reordering changes only this local list. The new order reaches the view model only
        // through onReorderComplete.
        val list = remember { uiState.updatedFaqList.toMutableStateList() }

        ReOrderableDialog(
            title = stringResource(Res.string.faq_reorder_button),
            confirmButtonText = stringResource(Res.string.event_dialog_ok),
            orderedStages = list,
            openDialog = openFaqDialog,
            onReorderComplete = { accountViewModel.updateFaqList(uiState, it) }
        )
    }
}
