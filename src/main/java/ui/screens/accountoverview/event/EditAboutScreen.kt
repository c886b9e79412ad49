/*
 * Shows an editor for the account's about text inside a saveable scaffold and sends every edit,
 * save, back and close action to AccountViewModel. The text field shows uiState.updatedAboutText
 * and reports each keystroke through aboutTextChanged, so typed text only appears once the view
 * model emits a new EditAbout state.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.unit.Dp
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.about_screen_text_placeholder
import myapplication.shared.generated.resources.about_screen_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

@Composable
fun EditAboutScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditAbout,
    accountViewModel: AccountViewModel
) {
    // Back is intercepted only in single-pane mode, where it runs the same unsaved-changes check
    // as the close button; in multi-pane mode this handler is disabled.
    BackHandler(enabled = !isMultiPane) {
        accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
    }
    val scaffoldState = rememberScaffoldState()
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = stringResource(Res.string.about_screen_title),
        processingState = uiState.processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = object : DataValidityCheck {
            // The scaffold treats saving as valid only while isUnsavedChanges() returns true for
            // the current state.
            override fun isSaveValid(): Boolean =
                uiState.isUnsavedChanges()
        },
        onSaveClicked = {
            accountViewModel.saveAbout(uiState = uiState, updatedAbout = uiState.updatedAboutText)
        },
        onCloseClicked = {
            accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
        }
    ) { _ ->
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane
        ) {
            // The same padding is used above and below the field, for example doubleDefaultMargin
            // on both sides in multi-pane mode.
            val topPadding = if (isMultiPane) doubleDefaultMargin else defaultMargin
            // This resolves to the private overload below by its (Dp, String, lambda) parameters,
            // not to the public function.
            EditAboutScreen(
                topPadding,
                uiState.updatedAboutText
            ) {
                // The current uiState is passed with the new text so the view model can build the
                // next state from it.
                accountViewModel.aboutTextChanged(uiState, it)
            }
        }
    }
}

@Composable
private fun EditAboutScreen(
    initialPadding: Dp,
    value: String,
    onTextChanged: (String) -> Unit
) {
    // imePadding keeps the column's content above the on-screen keyboard.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(initialPadding))
        // The field stays between 10 and 25 lines tall, and its label and placeholder use the same
        // string.
        TextField(
            value = value,
            onValueChange = { onTextChanged(it) },
            colors = NonBrandedTextFieldColors(),
            modifier = Modifier.fillMaxWidth().imePadding(),
            label = {
                Text(stringResource(Res.string.about_screen_text_placeholder))
            },
            placeholder = { Text(stringResource(Res.string.about_screen_text_placeholder)) },
            maxLines = 25,
            minLines = 10
        )
        // This bottom spacer has the same height as the top spacer.
        Spacer(modifier = Modifier
            .height(initialPadding)
            .imePadding()
        )
    }
}
